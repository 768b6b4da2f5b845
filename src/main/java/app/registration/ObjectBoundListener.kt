package app.registration

import com.mimevel.app.R
import android.content.ClipData
import android.graphics.Canvas
import android.os.Bundle
import android.os.Parcelable
import android.util.Log
import android.view.MenuItem
import android.view.View

import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.c_2
import androidx.core.view.d_2
import androidx.fragment.app.q0_2
import androidx.lifecycle.viewModelScope

import coroutine.context.CoroutineBuilders

import com.amplifyframework.devmenu.DeveloperMenu
import com.amplifyframework.devmenu.DeveloperMenuActivity
import com.google.android.datatransport.Transformer
import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader
import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkInitializer
import com.google.android.datatransport.runtime.scheduling.persistence.ClientHealthMetricsStore
import com.google.android.datatransport.runtime.scheduling.persistence.EventStore
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard
import com.google.android.gms.auth.api.identity.Identity
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.android.material.bottomsheet.BottomSheetDragHandleView
import com.google.android.material.canvas.CanvasCompat
import com.google.android.material.carousel.MaskableFrameLayout
import com.google.android.material.navigation.NavigationView
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.crashlytics.internal.CrashlyticsNativeComponentDeferredProxy
import com.google.firebase.crashlytics.internal.CrashlyticsRemoteConfigListener
import com.google.firebase.crashlytics.internal.RemoteConfigDeferredProxy
import com.google.firebase.crashlytics.internal.common.SessionReportingCoordinator
import com.google.firebase.crashlytics.internal.common.Utils
import com.google.firebase.inject.Deferred
import com.google.firebase.inject.Provider
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.internal.ConfigContainer
import com.google.firebase.remoteconfig.internal.ConfigFetchHandler
import com.google.firebase.sessions.EventGDTLogger
import com.google.firebase.sessions.SessionEvent

import app.accessibility.CommandArgs
import app.accessibility.ViewCommand
import app.account.ProfileFragment
import app.base.ui.BaseActivity
import app.callbacks.JsonUtils
import app.calls.CallListener
import app.calls.ListenerFactory
import app.calls.NetworkCall
import app.chapters.ChapterTabsFragment
import app.home.HomeFragment
import app.inputcontent.ContentSource
import app.plan.HomeViewModel
import app.plan.cart.PlanViewModel
import app.plan.cart.ShowLoadingSuspendLambda
import app.plans.PlanFragment
import app.practicetest.RegistrationViewModel
import app.practicetest3.PracticeTestViewModel
import S5.PracticeTestListFragment
import app.prefs.AppPrefs
import app.profile.ProfileViewModel
import app.questionbank.QuestionListViewModel
import app.question.observer.QuestionListFragment
import app.quiz.events.ItemPracticeTestClick
import app.results.ResultCallback
import app.results.ResultData
import app.about.SubjectEntity
import app.subjects.SubjectListEvent
import app.wrapper.TaggedWrapper

import java.util.concurrent.CountDownLatch

// One shared listener bound to [_owner]; [kind] selects which of the implemented behaviours an instance performs.
class ObjectBoundListener(
    val _owner: Any,
    val kind: Int
) : ResultCallback, q0_2, DeveloperMenu.HideAction,
    SynchronizationGuard.CriticalSection<Any?>, ViewCommand, CanvasCompat.CanvasOperation,
    Deferred.DeferredHandler<Any?>, Continuation<Any?, Any?>, SuccessContinuation<Any?, Any?>,
    Transformer<Any?, Any?>, TabLayoutMediator.TabConfigurationStrategy,
    NavigationView.OnNavigationItemSelectedListener, ListenerFactory {

    /**
     * Every call gets the owner itself as its listener, whatever the call.
     */
    override fun create(call: NetworkCall): CallListener {
        val owner = _owner as CallListener
        return owner
    }

    /**
     * The kind decides which fragment type _owner must be. A mismatch throws ClassCastException.
     */
    override fun c(bundle: Bundle, requestKey: String) {
        when (kind) {
            1 -> {
                val owner = _owner as HomeFragment
                val homeVM = owner.viewModel as HomeViewModel
                // A missing FRAGMENT_TYPE falls back to "HOME".
                homeVM.currentScreen = bundle.getString("FRAGMENT_TYPE", "HOME")
                owner.handleEvent(null)
            }
            3 -> {
                val owner = _owner as PracticeTestListFragment
                // getBoolean gives false for an absent key, so a result without this flag does
                // nothing.
                if (bundle.getBoolean("BUNDLE_LOGIN_SUCCESS")) {
                    // The pending flag is set before the selected test is resumed. If no test is
                    // selected, only the flag changes.
                    AppPrefs.putBoolean("IS_UPDATE_PROFILE_PENDING", true)
                    val viewModel = owner.viewModel as PracticeTestViewModel
                    viewModel.selectedTest?.let { test ->
                        owner.handleTestSelected(ItemPracticeTestClick(test))
                    }
                }
            }
            5 -> {
                val owner = _owner as ProfileFragment
                if (bundle.getBoolean("BUNDLE_PROFILE_SUCCESS")) {
                    val viewModel = owner.viewModel as ProfileViewModel
                    viewModel.loadProfile()
                }
            }
            23 ->{
                val owner = _owner as QuestionListFragment
                if (bundle.getBoolean("BUNDLE_LOGIN_SUCCESS")) {
                    AppPrefs.putBoolean("IS_UPDATE_PROFILE_PENDING", true)
                    val viewModel = owner.viewModel as QuestionListViewModel
                    viewModel.selectedQuestion?.let { question ->
                        (owner.viewModel as QuestionListViewModel).updateQuestion(question,!question.isPublished)
                    }
                }
            }
            else -> {
                val owner = _owner as PlanFragment
                if (bundle.getBoolean("BUNDLE_LOGIN_SUCCESS")) {
                    val viewModel = owner.viewModel as PlanViewModel
                    // The reload runs in the view model's scope, so it is cancelled together with
                    // the view model.
                    CoroutineBuilders.launch(
                        viewModel.viewModelScope, null, null,
                        ShowLoadingSuspendLambda(
                            viewModel, viewModel.sourceTag, null
                        ), 3
                    )
                }
            }
        }
    }

    override fun onResult(value: Any?) {
        val result = value as ResultData
        val owner = _owner as RegistrationFragment
        // Any failure while reading the phone hint is recorded, not rethrown, and the phone field
        // is left unchanged.
        try {
            owner.onPhoneHintResult()
            Identity.getSignInClient(owner.requireActivity())
                .getPhoneNumberFromIntent(result.data).let {
                    // An empty number leaves the current phone value in place.
                    if (it.isNotEmpty()) {
                        (owner.viewModel as RegistrationViewModel).onPhoneChanged(JsonUtils.formatPhoneNumber(it))
                    }
                }
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(Throwable(e))
        }
    }

    override fun apply(event: Any?): Any? {
        val owner = _owner as EventGDTLogger
        return EventGDTLogger.a(owner, event as SessionEvent)
    }

    override fun perform(view: View?, arguments: CommandArgs?): Boolean {
        val owner = _owner as BottomSheetDragHandleView
        return BottomSheetDragHandleView.c(owner, view)
    }

    // Requests URI read permission when the IME asks for it, then passes the content on to the view.
    fun insertContentFromIme(contentInfo: TaggedWrapper, inputConnectionRemote: Int, opts: Bundle?): Boolean {
        var opts = opts
        // The permission is requested only on API 25 and above, and only when bit 0 of the flags
        // is set.
        if (android.os.Build.VERSION.SDK_INT >= 25 && (inputConnectionRemote and 1) != 0) {
            try {
                (contentInfo.value as ContentSource).requestPermission()
            } catch (e: Exception) {
                Log.w("InputConnectionCompat", "Can't insert content from IME; requestPermission() failed", e)
                // A failed permission request means the content is not inserted at all.
                return false
            }
            val parcelable = (contentInfo.value as ContentSource).unwrap() as Parcelable
            // The bundle is copied so the caller's opts are not modified.
            opts = (if (opts == null) Bundle() else Bundle(opts)).apply {
                putParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO", parcelable)
            }
        }
        val context = contentInfo.value as ContentSource
        val builder: c_2
        val clipData = ClipData(context.getDescription(), ClipData.Item(context.getContentUri()))
        // API 31 and above use one builder type, and lower levels use the other. Both get the same
        // clip and the same values.
        builder = if (android.os.Build.VERSION.SDK_INT >= 31) {
            TaggedWrapper(clipData, 2)
        } else {
            d_2().apply {
                b = clipData
                c = 2
            }
        }
        builder.o(context.getLinkUri())
        builder.setExtras(opts)
        val result = builder.build()
        val r = ViewCompat.performReceiveContent(_owner as View, result)
        // performReceiveContent returns the part nobody consumed, so this is true only when all
        // content was taken.
        return r == null
    }

    override fun hideDeveloperMenu() {
        val actBond = _owner as DeveloperMenuActivity
        actBond.finish()
    }

    /**
     * Kinds 9, 8 and 7 each expect their own owner type. Any other kind treats the owner as a
     * WorkInitializer.
     */
    override fun execute(): Any? {
        val owner = _owner
        return when (kind) {
            9 -> Uploader.c(owner as Uploader)
            8 -> (owner as ClientHealthMetricsStore).loadClientMetrics()
            7 -> (owner as EventStore).cleanUp()
            else -> WorkInitializer.a(owner as WorkInitializer)
        }
    }

    override fun handle(provider: Provider<Any?>) {
        when (kind) {
            14 -> CrashlyticsNativeComponentDeferredProxy.b(_owner as CrashlyticsNativeComponentDeferredProxy, provider)
            else -> RemoteConfigDeferredProxy.a(_owner as CrashlyticsRemoteConfigListener, provider)
        }
    }

    override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {
        val bean = _owner as SubjectListEvent
        // position must be a valid index into subjects, or this throws.
        tab.setText((bean.subjects[position] as SubjectEntity).name)
    }

    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        val mKind = _owner as ChapterTabsFragment
        // Unknown items only reselect the default tab without calling either show method.
        when (item.itemId) {
            R.id.questionTab -> {
                mKind.showQuestions()
                mKind.selectTab("QUESTION")
            }

            R.id.examTab -> {
                mKind.showExercises()
                mKind.selectTab("EXERCISE")
            }

            else -> {
                mKind.selectTab(mKind.defaultTab)
            }
        }
        // Every item reports the selection as handled.
        return true
    }

    override fun run(canvas: Canvas) {
        when (kind) {
            12 -> MaskableFrameLayout.b(_owner as MaskableFrameLayout, canvas)
            else -> NavigationView.a(_owner as NavigationView, canvas)
        }
    }

    /**
     * Kind 17 needs a CountDownLatch owner, and kind 16 needs a SessionReportingCoordinator. Any
     * other kind needs a Task owner.
     */
    override fun then(bolt: Task<Any?>): Any? = when (kind) {
        17 -> Utils.b(_owner as CountDownLatch, bolt)
        16 -> SessionReportingCoordinator.b(_owner as SessionReportingCoordinator, bolt)
        else -> FirebaseRemoteConfig.d(_owner as Task<*>, bolt)
    }

    @Suppress("UNCHECKED_CAST")
    override fun then(bolt: Any?): Task<Any?> =
        ConfigFetchHandler.b(_owner as ConfigFetchHandler.FetchResponse, bolt as ConfigContainer) as Task<Any?>
}
