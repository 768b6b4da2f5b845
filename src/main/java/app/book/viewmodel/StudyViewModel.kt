package app.book.viewmodel

import android.os.Bundle
import android.util.Log
import app.observable.ObservableInt
import app.lifecycle.ActionEvent
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.bookmark.dao.BookMarkDao
import app.bookmark.menu.BookEntity
import app.bookmark.menu.BookSummary
import app.error.ErrorType
import app.events.HideProgressEvent
import app.events.OpenQuestionEvent
import app.events.ShowProgressEvent
import app.book.viewmodel.resolveBook as resolveBookAsync
import app.book.viewmodel.openRemoteBook as openRemoteBookAsync
import app.cache.RepositoryHub
import app.callbacks.JsonUtils
import app.data.remote.executeApiCall
import app.database.migration.ResourceProvider
import app.events.OpenChapterEvent
import almelin.CallbackObserver
import app.onboarding2.ErrorStateHolder
import app.plan.repository.LearningRepository
import app.plan.store.AppRepositoryFactory
import app.prefs.AppPrefs
import app.practice.sync.ResponseHandler
import app.practice.sync.ResultCallback
import presentation.InteractorViewModel
import result.FetchResult.ErrorResult
import result.FetchResult.FetchLoading
import result.FetchResult.FetchSuccess
import com.mimevel.core.network.GenericErrorResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class StudyViewModel(
    resourceProvider: ResourceProvider,
    val studyInteractor: LearningRepository
) : InteractorViewModel(resourceProvider, studyInteractor) {

    lateinit var apiOutcomeLiveData: LiveData<Any?>
    var deepLink: String = ""
    var deepLinkHandled = false
    val resultMapper = ErrorStateHolder(resourceProvider, stateLiveData)
    val navigationEvents = MutableLiveData<Any>()
    val errorEvents = MutableLiveData<Any>()
    @JvmField
    val textbookCache = ObservableInt(8)
    @JvmField
    val paperCache = ObservableInt(8)
    val sessionObserver = BooksResultCallback(this, 0)

    /** Names the continuations and the ImageList binding use for the event channel and the error holder. */
    val uiEvent get() = stateLiveData
    @JvmField
    val events = stateLiveData
    val errorMessage get() = resultMapper
    /** The textbooks of the study response (BooksResultCallback mode 1) and the first three trending items (other modes): the lists the study body observes. */
    val featuredBooks get() = navigationEvents
    val remoteBooks get() = errorEvents
    /** The book list (bookUi) shows once remote books exist; the "more" button once there are more than three. */
    val listVisibility get() = textbookCache
    val moreVisibility get() = paperCache

    /** The state events under the names the book-fetch callback (ResultCallback kind 4) uses. */
    val event: ActionEvent get() = stateLiveData
    val loadState: ActionEvent get() = stateLiveData

    companion object {
        /** Opens a book fetched by its web id (ResultCallback kind 4) as a deep link opens it. */
        fun openBook(vm: StudyViewModel, book: BookEntity, title: String) = vm.routeDeepLink(book, title)
    }

    /** Loads the trending list (stored rows first, then learning/trending) once the textbooks are shown. */
    suspend fun loadRecentBooks() = trendingFetchLauncher(this)

    /** Opens a book that was found locally or synced (as a deep link does); a book that could not be loaded reports no network. */
    fun handleSyncResult(book: BookEntity?, title: String) {
        uiEvent.postValue(HideProgressEvent)
        if (book == null) {
            errorMessage.show(ErrorType.NETWORK)
            return
        }
        routeDeepLink(book, title)
    }

    /** Opens a book by its web id (deep link): locally stored it opens at once, else it is synced first (see ResolveBookContinuation). */
    fun resolveBook(bookId: String, title: String) {
        viewModelScope.launch { resolveBookAsync(bookId, title) }
    }

    /** Opens a practice/key book (deep link "keybook"): see OpenRemoteBookContinuation. */
    fun openRemoteBook(bookId: String, bundle: Bundle?) {
        viewModelScope.launch { openRemoteBookAsync(bookId, bundle) }
    }

    /**
     * Opens a chapter (trending "module" item, deep link "module"): a stored chapter opens the
     * question screen at once; otherwise it is loaded from the server when online
     * (OpenBookFromBundleContinuation), or no network is reported.
     */
    fun openRemoteTextBook(chapterId: String, bundle: Bundle?) {
        viewModelScope.launch {
            val chapter = withContext(Dispatchers.IO) { loadBookRemote(chapterId) }
            if (chapter != null) {
                uiEvent.postValue(OpenQuestionEvent(bundle))
            } else if (JsonUtils.isOnline()) {
                uiEvent.postValue(ShowProgressEvent)
                openBookFromBundle(chapterId, bundle)
            } else {
                errorMessage.show(ErrorType.NETWORK)
                uiEvent.postValue(HideProgressEvent)
            }
        }
    }

    fun routeDeepLink(entity: BookEntity, text: String) {
        val type = entity.type
        // Only textbook entries emit a navigation event; the paper types return without changing
        // state.
        if (type == "textbook") {
            val chapterEvent = OpenChapterEvent(entity.id, text)
            stateLiveData.value = chapterEvent
            return
        }
        if (type == "board-paper") {
            return
        }
        if (type == "sample-paper") {
            return
        }
    }

    override fun restoreState(nullableBundle: Bundle?) {
        // A missing bundle or key yields an empty deep link, never null.
        deepLink = nullableBundle?.getString("BUNDLE_DEEP_LINK", "") ?: ""
        Log.d("deeplink", deepLink)
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                val interactor = studyInteractor
                val book = interactor.primary as BookMarkDao
                // The same three types drive the count, the cached query and the remote response
                // handler.
                val listOf = listOf("textbook", "sample-paper", "board-paper")
                val cache = book.hub as RepositoryHub
                val text = cache.countBooksByType(listOf)
                val output = book.liveData
                val hasResponse = if (text > 0) true else false
                if (hasResponse) {
                    val books = cache.getBooksWithSubjectName(listOf)
                    val success = FetchSuccess(books)
                    output.value = success
                }
                if (JsonUtils.hasNetwork()) {
                    // Loading is shown only when nothing is cached, so cached books stay visible
                    // while the request runs.
                    if (!hasResponse) {
                        val loading = FetchLoading()
                        output.value = loading
                    }
                    val handler = ResponseHandler(book, 2, listOf, hasResponse)
                    val session = book.remote as AppRepositoryFactory
                    val map = hashMapOf<String, String>().apply {
                        // The class id, from the preferences the study source holds (session.dao).
                        put("classId", (session.dao as AppPrefs).let { AppPrefs.getClassId() })
                    }
                    val callbackListener = ResultCallback(2, session, handler)
                    executeApiCall(session, "learning/study", map, "callStudyApi", callbackListener)
                    return@withContext
                }
                // When offline with cached books, the cached result stands and no error is
                // emitted.
                if (hasResponse) {
                    return@withContext
                }
                val error = GenericErrorResponse("NO_NETWORK_ERROR", "")
                val errorResult = ErrorResult(error)
                output.value = errorResult
            }
        }
        val interactor = studyInteractor
        val book = interactor.primary as BookMarkDao
        val output = book.liveData
        // apiOutcomeLiveData is lateinit; reading it before restoreState has run throws.
        apiOutcomeLiveData = output
        val events = eventLiveData
        // The source is removed before it is added again, so calling restoreState again leaves no
        // duplicate registration. Each call creates a new observer, and a source that is already
        // registered cannot be added again with a different observer.
        events.removeSource(output)
        val outcome = apiOutcomeLiveData
        val outcomeObserver = BooksResultCallback(this, 1)
        val observableOutcome = CallbackObserver(3, outcomeObserver)
        events.addSource(outcome, observableOutcome)
        val cached = interactor.secondary as BookMarkDao
        val autoQuestions = events
        // Same remove-then-add order for the bookmark source, for the same reason.
        autoQuestions.removeSource(cached.liveData)
        val bookmarks = cached.liveData
        val observer = BooksResultCallback(this, 2)
        val textbookExercises = CallbackObserver(3, observer)
        autoQuestions.addSource(bookmarks, textbookExercises)
    }
}
