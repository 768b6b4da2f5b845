package com.mimevel.app

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Bundle
import android.os.Looper
import androidx.lifecycle.LiveData
import app.bookmark.menu.BookEntity
import app.bookmark.menu.BookMarkActionHandler
import app.cache.RepositoryHub
import app.callbacks.JsonUtils
import app.chapter.ChapterEntity
import app.chapter2.ChapterViewModel
import app.component.ComponentLocator
import app.database.migration.ResourceProvider
import app.interactor.InteractorWrapper
import app.lifecycle.ActionEvent
import app.plan.repository.LearningRepository
import app.plan.store.BoardEntity
import app.reportissue.viewmodel.ReportIssueViewModel
import app.wrapper.TaggedWrapper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import replacement.server.ReplacementServer
import result.FetchResult.ErrorResult
import result.FetchResult.FetchSuccess
import sdk.network.ServiceAdapter
import startup.AppStartupHelper

/**
 * The data layer as the view models use it: the app's repositories fetch from the replacement
 * server (on the port the app's endpoint setting names), store in the Room database and read back;
 * posts reach the server's state; the server's error answer reaches the code's error path.
 *
 * Robolectric's connectivity shadow gives its active (mobile) network the cellular transport but
 * not NET_CAPABILITY_INTERNET, so JsonUtils.isNetworkAvailable (right for a device) says "offline";
 * [setUp] gives that network the capability, as a connected device has it.
 */
@RunWith(RobolectricTestRunner::class)
class DataLayerTest {

    private lateinit var server: ReplacementServer
    private lateinit var context: Context

    @Before
    fun setUp() {
        context = RuntimeEnvironment.getApplication()
        val connectivity = context.getSystemService(ConnectivityManager::class.java)
        assertFalse(JsonUtils.isNetworkAvailable())
        val capabilities = ShadowNetworkCapabilities.newInstance()
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, capabilities)
        assertTrue(JsonUtils.isNetworkAvailable())
        server = startServer()
    }

    /** The app's endpoint setting names port 18765; another run on this machine may hold it for a while. */
    private fun startServer(): ReplacementServer {
        val deadline = System.currentTimeMillis() + 120_000
        while (true) {
            try {
                return ReplacementServer.start(18765)
            } catch (e: java.net.BindException) {
                if (System.currentTimeMillis() > deadline) throw e
                Thread.sleep(200)
            }
        }
    }

    @After
    fun tearDown() {
        server.stop()
        AmplifyReset.reset()
    }

    /** Runs [block] off the main thread (the view models use Dispatchers.IO) and waits for it. */
    private fun onIo(block: () -> Unit) {
        var failure: Throwable? = null
        Thread { try { block() } catch (e: Throwable) { failure = e } }.apply { start(); join() }
        failure?.let { throw it }
    }

    /** Runs the main looper (and waits for background work) until [done] holds or 15 s pass. */
    private fun awaitTrue(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 15_000
        while (!done() && System.currentTimeMillis() < deadline) {
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertTrue(done())
    }

    private fun count(sql: String, arg: String? = null): Int {
        var n = 0
        onIo {
            val db = AppStartupHelper.getDatabase(context).openHelper.readableDatabase
            db.query(sql, if (arg == null) emptyArray() else arrayOf(arg)).use { if (it.moveToFirst()) n = it.getInt(0) }
        }
        return n
    }

    private fun boardName(id: String): String? {
        var name: String? = null
        onIo {
            AppStartupHelper.getDatabase(context).openHelper.readableDatabase
                .query("SELECT name FROM board WHERE id = ?", arrayOf(id)).use { if (it.moveToFirst()) name = it.getString(0) }
        }
        return name
    }

    @Test
    fun onboardingBoardsAreFetchedStoredAndReadBack() {
        // The repository chain OnboardingFragment builds (its board store seeds board "a" as ICSE);
        // OnboardingViewModel calls it on Dispatchers.IO.
        val locator = ComponentLocator.get(context)
        val repository = LearningRepository(LearningRepository(locator.practiceTestRepository(), locator.userCache()))
        assertEquals("ICSE", boardName("a"))
        onIo { repository.loadOnboardingData(false) }
        // learning/onboard names board "a" CBSE: the server's boards replace the seeded ones.
        awaitTrue { boardName("a") == "CBSE" }
        assertEquals(2, count("SELECT COUNT(*) FROM board"))
        assertEquals("ICSE", boardName("b"))

        // Read back: with useCache the repository answers from the database alone, boards with their classes.
        onIo { repository.loadOnboardingData(true) }
        shadowOf(Looper.getMainLooper()).idle()
        @Suppress("UNCHECKED_CAST")
        val stored = ((repository.secondary as LiveData<Any?>).value as FetchSuccess<*>).data as List<*>
        val board = stored.map { it as BoardEntity }.single { it.id == "a" }
        assertEquals("CBSE", board.name)
        assertTrue(board.grades!!.any { it.id == "a-10" })
    }

    private fun chapterViewModel(): Pair<ChapterViewModel, ActionEvent> {
        // The sources ChapterListFragment builds.
        val database = AppStartupHelper.getDatabase(context)
        val bookSource = InteractorWrapper(RepositoryHub(database.bookDao()), 7)
        val chapterSource = LearningRepository(LearningRepository(database.getChapterDao()), RepositoryHub(database.contentDao()))
        val viewModel = ChapterViewModel(ResourceProvider(context), BookMarkActionHandler(bookSource, chapterSource))
        return viewModel to (chapterSource.tertiary as ActionEvent)
    }

    @Test
    fun chaptersOfATextbookAreFetchedAndStored() {
        val book = BookEntity().apply { id = "bk-a-10-maths-1"; name = "Mathematics Textbook Class 10"; subjectId = "a-10-maths"; classId = "a-10" }
        onIo { RepositoryHub(AppStartupHelper.getDatabase(context).bookDao()).insertBooks(listOf(book)) }
        val (viewModel, chapters) = chapterViewModel()
        viewModel.restoreState(Bundle().apply { putString("BUNDLE_BOOK_ID", book.id) })
        awaitTrue { chapters.value is FetchSuccess<*> && count("SELECT COUNT(*) FROM chapter WHERE bookId = ?", book.id) > 1 }
        val shown = (chapters.value as FetchSuccess<*>).data as List<*>
        assertTrue(shown.size > 1)
        assertTrue(shown.all { (it as ChapterEntity).bookId == book.id })
    }

    @Test
    fun serverErrorReachesTheErrorPath() {
        // A book the server does not know: learning/modules answers 404 with a GenericErrorResponse.
        val book = BookEntity().apply { id = "bk-unknown"; name = "Unknown"; subjectId = "a-10-maths"; classId = "a-10" }
        onIo { RepositoryHub(AppStartupHelper.getDatabase(context).bookDao()).insertBooks(listOf(book)) }
        val (viewModel, chapters) = chapterViewModel()
        viewModel.restoreState(Bundle().apply { putString("BUNDLE_BOOK_ID", book.id) })
        awaitTrue { chapters.value is ErrorResult }
        // The chapter path reports a failed answer as UNKNOWN_ERROR (NO_NETWORK_ERROR would mean it never asked).
        assertEquals("UNKNOWN_ERROR", (chapters.value as ErrorResult).error.errorCode)
        assertEquals(0, count("SELECT COUNT(*) FROM chapter WHERE bookId = ?", book.id))
    }

    @Test
    fun bugReportReachesTheServer() {
        // The interactor ReportIssueFragment builds.
        val viewModel = ReportIssueViewModel(ResourceProvider(context), TaggedWrapper(TaggedWrapper(ServiceAdapter(8), 5), 4))
        viewModel.restoreState(Bundle().apply {
            putString("BUNDLE_QUESTION_ID", "q-a10ma-111"); putString("BUNDLE_SOURCE", "question")
        })
        viewModel.selectOption(context.getString(R.string.label_question))
        viewModel.descriptionInput.set("The answer key looks wrong.")
        viewModel.description = "The answer key looks wrong."
        viewModel.submit()
        awaitTrue { synchronized(server.state()) { server.state().bugReports.isNotEmpty() } }
        val report = synchronized(server.state()) { server.state().bugReports.single() }
        assertTrue(report.toString(), report.toString().contains("q-a10ma-111"))
        assertTrue(report.toString(), report.toString().contains("The answer key looks wrong."))
    }
}
