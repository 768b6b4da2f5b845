/*
 * Serves two roles from one pair of untyped slots, first and second, and each role casts them
 * unchecked. As a ViewModel factory it builds a RateAppViewModel from a ResourceProvider in first
 * and an ApiClient in second. As a popup-menu callback it reads a BookMarkListFragment from first
 * and a bookmark entity from second. The menu path then either removes the bookmark through the
 * fragment's SubjectViewModel, opens a ReportIssueFragment for its question, or decodes the
 * bookmark's stored JSON and shares the question. The slots must be filled before either role is
 * used.
 */
package app.bookmark.menu

import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.view.menu.MenuBuilder
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.mimevel.app.bookmark.data.db.BookMarkEntity as BookMark
import app.bookmark.event.BookMarkListError
import app.subject.viewmodel.SubjectViewModel
import app.subject.viewmodel.removeBookMark
import app.callbacks.JsonUtils
import app.callbacks.shareQuestion
import app.database.migration.ResourceProvider
import app.error.ErrorType
import app.kotlin.collections.ObserverLambda
import app.lifecycle.ViewModelFactory
import app.data.remote.ApiInterceptor
import app.navigation.FragmentNavigator
import app.profile2.ApiClient
import rateapp.RateAppViewModel
import app.report.ReportIssueFragment
import com.mimevel.app.bookmark.data.remote.model.KeybookBookMarkData
import com.mimevel.app.bookmark.data.remote.model.ModuleBookMarkData
import com.mimevel.app.bookmark.data.remote.model.QuestionBookMarkData
import com.mimevel.app.bookmark.presentation.list.ui.view.BookMarkListFragment
import kotlinx.coroutines.launch
import androidx.room.RoomDatabase
import practicetest.PracticeTestDao

class BookMarkActionHandler : ViewModelFactory, ApiInterceptor, MenuBuilder.Callback {
    @JvmField
    var first: Any? = null

    @JvmField
    var second: Any? = null

    /** The database and insertion adapter of the DAO instance (AppDatabase's getPracticeTestDao slot). */
    @JvmField
    var database: RoomDatabase? = null

    @JvmField
    var adapter: PracticeTestDao? = null

    /** The chapter screen's interactor role (ChapterViewModel): the book source, an InteractorWrapper
     * over the book hub (first), and the chapter source, the kind-18 chapter LearningRepository (second). */
    val bookSource: Any?
        get() = first

    val chapterSource: Any?
        get() = second

    /**
     * Leaves both slots null, and the flag is not stored, so first and second must be assigned
     * before create or onMenuItemSelected runs, or their casts throw.
     */
    public constructor(flag: Int)

    public constructor(first: Any?, second: Any?) {
        this.first = first
        this.second = second
    }

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(clazz: Class<T>): T {
        // The test asks whether the requested class accepts a RateAppViewModel, so asking for
        // ViewModel itself also yields a RateAppViewModel; every other class throws.
        if (clazz.isAssignableFrom(RateAppViewModel::class.java)) {
            return RateAppViewModel(this.first as ResourceProvider, this.second as ApiClient) as T
        }
        throw IllegalArgumentException("ViewModel Not Found")
    }

    /**
     * Both casts run before the item id is checked, so the slots must hold a bookmark and a
     * BookMarkListFragment even for ids that reach the empty else branch; the method returns true
     * for every item.
     */
    override fun onMenuItemSelected(menu: MenuBuilder, item: MenuItem): Boolean {
        val bookMark = second as BookMark
        val fragment = first as BookMarkListFragment
        when (item.itemId) {
            2131296805 -> {
                // Remove the bookmark only when online, otherwise report the missing connection
                val viewModel = fragment.viewModel as SubjectViewModel
                if (JsonUtils.isNetworkAvailable()) {
                    // Removal runs in the view model's scope, so it is cancelled when that view
                    // model is cleared, not when this handler goes away.
                    viewModel.viewModelScope.launch { viewModel.removeBookMark(bookMark) }
                } else {
                    viewModel.adapter.show(ErrorType.NETWORK_ERROR)
                    viewModel.stateLiveData.setValue(BookMarkListError)
                }
            }
            2131296806 -> {
                val bundle = Bundle()
                // The report screen gets the question id under BUNDLE_QUESTION_ID and the fixed
                // source tag "solution" under BUNDLE_SOURCE.
                bundle.putString("BUNDLE_QUESTION_ID", bookMark.questionId)
                bundle.putString("BUNDLE_SOURCE", "solution")
                val host = fragment.activityHost
                // With no activity host the report screen is not opened and nothing is shown.
                if (host != null) {
                    val reportFragment = ReportIssueFragment()
                    reportFragment.arguments = bundle
                    FragmentNavigator.addFragment(host, reportFragment)
                }
            }
            2131296807 -> {
                // An empty question string skips sharing entirely, while an empty keybook or
                // module string only leaves that id as an empty string.
                val questionJson = bookMark.question.takeIf { it.length > 0 }
                if (questionJson != null) {
                    val keybookData: KeybookBookMarkData? = if (bookMark.keybook.length > 0) {
                        JsonUtils.getGson().fromJson<KeybookBookMarkData>(bookMark.keybook, KeybookBookMarkData::class.java)
                    } else {
                        null
                    }
                    val moduleData: ModuleBookMarkData? = if (bookMark.module.length > 0) {
                        JsonUtils.getGson().fromJson<ModuleBookMarkData>(bookMark.module, ModuleBookMarkData::class.java)
                    } else {
                        null
                    }
                    val questionData: QuestionBookMarkData? =
                        JsonUtils.getGson().fromJson<QuestionBookMarkData>(questionJson, QuestionBookMarkData::class.java)
                    // Missing slug, keybook id or module id are passed as empty strings, and the
                    // sixth argument is always empty.
                    JsonUtils.shareQuestion(
                        bookMark.questionId,
                        questionData?.slug ?: "",
                        questionData?.webDetails,
                        keybookData?.id ?: "",
                        moduleData?.id ?: "",
                        "",
                        ObserverLambda(fragment, 15)
                    )
                }
            }
            else -> {
            }
        }
        return true
    }

    override fun onMenuModeChange(menu: MenuBuilder) {
    }


}
