/*
 * Acts as one function object that several repositories and view models pass as a result callback.
 * The integer kind chooses the branch that handles the value, target holds the object that branch
 * works on, and argument carries extra data or a follow-up callback. Each branch casts p1, target
 * and argument to the types it expects, so all three must be set to match the kind, or a
 * ClassCastException is thrown when the callback fires. Branches forward a parsed or mapped result
 * to the callback in argument, update view model state and events, or launch a follow-up task in
 * the view model's scope.
 */
package app.practice.sync

import android.net.Uri
import android.view.View
import androidx.lifecycle.viewModelScope
import app.book.events.BookUnavailableEvent
import almelin.LoadBookEntityAndEmitCoroutine
import app.compare.AlmeLinListViewModel
import app.book.viewmodel.StudyViewModel
import app.bookmark.menu.BookEntity
import app.bookmark.dao.BookMarkDao
import app.cache.RepositoryHub
import app.callbacks.JsonUtils
import app.events.ShowBottomSheetEvent
import app.lifecycle.EmptyResult
import result.FetchResult.ErrorResult
import result.FetchResult.FetchSuccess
import app.lifecycle.ActionEvent
import app.onboarding2.runOnboardingLoadCoroutine as OnboardingLoadTask
import app.onboarding2.OnboardingViewModel
import app.plan.cart.AddToCartSuspendLambda as AddToCartTask
import app.plan.cart.PlanViewModel
import app.plan.cart.ShowErrorSuspendLambda as ShowErrorTask
import app.plan.entity.PlanEntity
import app.plan.payment.InitialisePaymentCoroutine as PaymentInitTask
import app.plan.payment.PaymentViewModel
import app.plan.repository.LearningRepository
import app.plan.store.AppRepositoryFactory
import app.practicetest.cache.PracticeTestEntity
import app.practicetest3.SyncPracticeTestCoroutine as PracticeTestSyncTask
import app.practicetest3.PracticeTestViewModel
import app.prefs.AppPrefs
import app.profile.edit.ProfileSaveTask
import app.profile.edit.ProfileViewModel
import app.question.bookmark.QuestionRepository
import app.chapter.ChapterEntity
import app.trending.events.PlanEventFailure
import app.trending.events.PlanEventSuccess
import app.trending.ui.TrendingViewModel
import kotlinx.coroutines.launch
import com.google.gson.reflect.TypeToken
import com.mimevel.app.chapter.data.remote.model.ChapterResponse
import com.mimevel.app.plan.data.remote.response.PlanListResponse
import com.mimevel.app.profile.data.remote.data.ProfileData
import com.mimevel.app.question.data.remote.model.QuestionResponse
import com.mimevel.app.study.data.remote.model.KeyBookResponse
import com.mimevel.app.study.data.remote.model.StudyResponse
import com.mimevel.core.network.ErrorModel
import com.mimevel.core.network.GenericErrorResponse
import java.lang.reflect.Type

/** Callback shared by several repositories and view models; [kind] picks which body runs. */
class ResultCallback(
    val kind: Int,
    val target: Any?,
    val argument: Any?,
) : (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        when (kind) {

            // Kind 0 passes a missing book response on as null; otherwise it maps the response to
            // a book, stores it through the repository's store and hands that same entity to the
            // callback after the insert call returns.
            0 -> {
                val dto = p1 as KeyBookResponse?
                @Suppress("UNCHECKED_CAST")
                val cb = argument as (Any?) -> Unit
                if (dto == null) {
                    cb(null)
                } else {
                    val repo = target as PracticeSyncRepository
                    val entity = repo.apiService.toBook(dto)
                    repo.store.insertBooks(listOf(entity))
                    cb(entity)
                }
            }

            // Kind 1 uses argument as the id string given to the load task; a null book instead
            // posts the empty state and then raises the book-unavailable event.
            1 -> {
                val dto = p1 as BookEntity?
                val vm = target as AlmeLinListViewModel
                if (dto != null) {
                    // Starts the task in the view model's scope.
                    vm.viewModelScope.launch { LoadBookEntityAndEmitCoroutine(vm, argument as String)() }
                } else {
                    vm.loadState.post(EmptyResult)
                    vm.event.setValue(BookUnavailableEvent)
                }
            }

            2 -> {
                val body = p1 as String?
                @Suppress("UNCHECKED_CAST")
                val cb = argument as (Any?) -> Unit
                // Kinds 2, 5, 9 and 13 treat both a null and an empty body as no data and pass
                // null to the callback without parsing.
                if (body.isNullOrEmpty()) {
                    cb(null)
                } else {
                    val repo = target as AppRepositoryFactory
                    val study: StudyResponse? = JsonUtils.gson().fromJson(body, repo.studyResponseType as Type)
                    cb(study)
                }
            }

            // Kind 3 matches kind 0 but works through the bookmark DAO, whose store must be a
            // RepositoryHub for the insert.
            3 -> {
                val dto = p1 as KeyBookResponse?
                @Suppress("UNCHECKED_CAST")
                val cb = argument as (Any?) -> Unit
                if (dto == null) {
                    cb(null)
                } else {
                    val repo = target as BookMarkDao
                    val entity = repo.toBook(dto)
                    (repo.store as RepositoryHub).insertBooks(listOf(entity))
                    cb(entity)
                }
            }

            // Kind 4 passes the book and the string in argument to openBook; a null book posts the
            // empty state and then shows the bottom sheet event.
            4 -> {
                val dto = p1 as BookEntity?
                val vm = target as StudyViewModel
                if (dto != null) {
                    StudyViewModel.openBook(vm, dto, argument as String)
                } else {
                    vm.loadState.post(EmptyResult)
                    vm.event.setValue(ShowBottomSheetEvent)
                }
            }

            5 -> {
                val body = p1 as String?
                @Suppress("UNCHECKED_CAST")
                val cb = argument as (Any?) -> Unit
                if (body.isNullOrEmpty()) {
                    cb(null)
                } else {
                    val repo = target as LearningRepository
                    val list: List<*>? = JsonUtils.gson().fromJson(body, repo.listType as Type)
                    cb(list)
                }
            }

            // Kind 6 launches the sync task for any body, including null, with argument as the
            // PracticeTestEntity.
            6 -> {
                val body = p1 as String?
                val vm = target as PracticeTestViewModel
                vm.viewModelScope.launch { PracticeTestSyncTask(vm, body, argument as PracticeTestEntity)() }
            }

            // Kind 7 stores the id under guestIdentityId, using an empty string when it is null,
            // before starting the onboarding load.
            7 -> {
                val userId = p1 as String?
                AppPrefs.putString("guestIdentityId", userId ?: "")
                val uri = argument as Uri
                // The table id is the second path segment, so for the path /open/42 tableId is 42;
                // a uri with fewer than two segments throws IndexOutOfBoundsException.
                val tableId: String = uri.pathSegments[1]
                val vm = target as OnboardingViewModel
                vm.viewModelScope.launch { OnboardingLoadTask(vm, tableId) }
            }

            // Kind 8 hands the raw body and the ProfileData in argument to the save task without
            // checking the body.
            8 -> {
                val body = p1 as String?
                val vm = target as ProfileViewModel
                vm.viewModelScope.launch { ProfileSaveTask(vm, body, argument as ProfileData)() }
            }

            9 -> {
                val body = p1 as String?
                @Suppress("UNCHECKED_CAST")
                val cb = argument as (Any?) -> Unit
                if (body.isNullOrEmpty()) {
                    cb(null)
                } else {
                    val type = object : TypeToken<PlanListResponse>() {}.type
                    val parsed: PlanListResponse? = JsonUtils.gson().fromJson(body, type)
                    // A missing response or a missing trial field stores 0 days.
                    val days = parsed?.freeTrialExpireDays ?: 0
                    AppPrefs.editor().putInt("FREE_TRAIL_EXPIRY_IN_DAYS", days)
                    AppPrefs.editor().apply()
                    // target is a path suffix added to the cache key: with target "/all", both the
                    // cache-control value and the last-modified string go under
                    // "learning/plans/all", with 0 and an empty string used when the response
                    // lacks them.
                    val path = target as String
                    AppPrefs.setCacheControl(parsed?.cacheControl ?: 0, "learning/plans$path")
                    AppPrefs.setLastModified("learning/plans$path", parsed?.lastModified ?: "")
                    cb(parsed)
                }
            }

            // Kind 11 hides the progress indicator and stops when the payment reference is empty;
            // otherwise it stores the reference on the view model first and then starts the
            // payment task with the PlanEntity from argument.
            11 -> {
                val body = p1 as String?
                val vm = target as PaymentViewModel
                if (body.isNullOrEmpty()) {
                    vm.isProgressShown.set(false)
                    vm.progressVisibility.set(View.GONE)
                } else {
                    vm.paymentReference = body
                    vm.viewModelScope.launch { PaymentInitTask(vm, argument as PlanEntity)() }
                }
            }

            // Kind 12 merges the single response into the existing question list in argument. It
            // publishes the merged list as a success, passes it to onQuestionsLoaded and publishes
            // the related questions, using an empty list when the response has none.
            12 -> {
                val dto = p1 as QuestionResponse?
                val repo = target as QuestionRepository
                if (dto != null) {
                    val entities = listOf(dto)
                    val questions = repo.mergeQuestions(argument as List<*>, entities)
                    @Suppress("UNCHECKED_CAST")
                    (repo.questionsState as ActionEvent).setValue(FetchSuccess(questions))
                    repo.onQuestionsLoaded(questions)
                    @Suppress("UNCHECKED_CAST")
                    (repo.relatedQuestions as ActionEvent).setValue(dto.relatedQuestions ?: emptyList<Any>())
                } else {
                    // A null response publishes an error with code UNKNOWN_ERROR and an empty
                    // message, and leaves the related questions unchanged.
                    @Suppress("UNCHECKED_CAST")
                    (repo.questionsState as ActionEvent).setValue(ErrorResult(GenericErrorResponse("UNKNOWN_ERROR", "")))
                }
            }

            13 -> {
                val body = p1 as String?
                @Suppress("UNCHECKED_CAST")
                val cb = argument as (Any?) -> Unit
                if (body.isNullOrEmpty()) {
                    cb(null)
                } else {
                    val repo = target as LearningRepository
                    val list: List<*>? = JsonUtils.gson().fromJson(body, repo.listType as Type)
                    cb(list)
                }
            }

            14 -> {
                val dto = p1 as ChapterResponse?
                @Suppress("UNCHECKED_CAST")
                val cb = argument as (Any?) -> Unit
                if (dto == null) {
                    cb(null)
                } else {
                    val repo = target as LearningRepository
                    // mapChapters gets a one-element list and two empty strings, and only the
                    // first mapped chapter is passed on.
                    cb(LearningRepository.mapChapters(repo, listOf(dto), "", "")[0])
                }
            }

            // Kind 16 puts the string from argument into the success event; a null chapter posts
            // the empty state and a failure event instead.
            16 -> {
                val dto = p1 as ChapterEntity?
                val vm = target as TrendingViewModel
                if (dto != null) {
                    vm.event.setValue(PlanEventSuccess(argument as String))
                } else {
                    vm.loadState.post(EmptyResult)
                    vm.event.setValue(PlanEventFailure)
                }
            }

            // Kind 17 follows kind 11 for the cart: an empty body hides progress, and otherwise
            // the add-to-cart task gets the plan, the view model and the body.
            17 -> {
                val body = p1 as String?
                val vm = target as PlanViewModel
                if (body.isNullOrEmpty()) {
                    vm.isProgressShown.set(false)
                    vm.progressVisibility.set(View.GONE)
                } else {
                    vm.viewModelScope.launch { AddToCartTask(argument as PlanEntity, vm, body) }
                }
            }

            else -> {
                // Every kind not matched above, including 10 and 15, ends here and expects a
                // PlanViewModel target and an ErrorModel argument for the error task.
                p1 as String?
                val vm = target as PlanViewModel
                vm.viewModelScope.launch { ShowErrorTask(vm, argument as ErrorModel) }
            }
        }
    }
}
