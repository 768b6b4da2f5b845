/*
 * Bundles callbacks for observers and result listeners from several screens into one Function1,
 * casting the argument and the captured view model or fragment differently in each branch. Fetch
 * results drive shared error-view and loading-visibility fields, then publish data to LiveData.
 * Fragment result events are filtered by request and result code before view-model methods are
 * called. String and boolean results either start coroutines in viewModelScope or update
 * observable state. Case 3 creates a new instance with case 4 as the token callback, so those two
 * branches run in sequence.
 */
@file:Suppress("UNCHECKED_CAST")

package app.kotlin.collections

import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import app.bookmark.StudyQuestionEntity
import app.chapter.event.ChapterItemClickEvent
import app.chapter.ChapterEntity
import app.chapter2.ChapterViewModel
import result.FetchResult.ErrorResult
import app.error.ErrorType
import result.FetchResult.FetchLoading
import result.FetchResult
import result.FetchResult.FetchSuccess
import almelin.ItemComparator
import app.plan.coupon.ApplyCouponAction
import plan.coupon.CouponViewModel
import ui.more.MoreFragment
import app.payment.PlanCheckoutFragment
import app.plan.coupon.PlanCouponViewModel
import plan.coupon.ValidateCouponCoroutine
import app.plan3.PlanFeatureRefreshCoroutine
import app.plan3.PlanListFragment
import app.plan.cart.PlanViewModel as PlanListViewModel
import app.plan.payment.PaymentViewModel
import app.plan.payment.submitPayment
import app.plan.ui.PlanBottomSheet
import app.plan.viewmodel.PlanLoadCoroutine
import app.plan.viewmodel.PlanTitleCoroutine
import app.plan.viewmodel.PlanViewModel
import S5.PracticeTestListFragment
import app.practicetest3.PracticeTestViewModel
import app.practicetest.viewmodel.ReloadTestsCoroutine
import app.prefs.AppPrefs
import profile.ProfileNameUpdateLambda
import profile.ProfileViewModel as MoreProfileViewModel
import app.profileedit.prepareProfile
import app.profileedit.ProfileViewModel
import rateapp.RateAppViewModel
import rateapp.ToastRunnable
import app.rateapp.state.RateAppSuccess
import app.reportissue.state.ReportError
import app.reportissue.state.ReportSuccess
import app.reportissue.viewmodel.ReportIssueViewModel
import app.share.ShareAppBottomSheetFragment
import app.studylist.StudyQuestionEvent
import app.studylist.viewmodel.StudyListViewModel
import app.subject.viewmodel.launchTopicLoadCoroutine
import app.subject.viewmodel.SubjectViewModel
import app.events.TrendingItemClickEvent
import trending.TrendingEntity
import app.trending.ui.TrendingViewModel
import app.callbacks.JsonUtils.fetchDeviceToken
import app.callbacks.isNetworkAvailable
import app.callbacks.showDialogSafely
import app.callbacks.showToast
import android.os.Handler
import android.os.Looper
import com.mimevel.app.bookmark.presentation.list.ui.view.BookMarkListFragment
import com.mimevel.app.plan.data.remote.response.CouponDto
import com.mimevel.core.utility.callback.FragmentResultEvent
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Lambda

// Several one-argument callbacks share this class; caseCode selects the callback and capture is the object it works on.
class ObserverLambda(@JvmField val capture: Any?, @JvmField val caseCode: Int) : Lambda<Any?>(1), Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? {
        return when (caseCode) {
            // Handles the boolean outcome of a report submission.
            2 -> {
                val booleanValue = p1 as Boolean
                val vm = capture as ReportIssueViewModel
                // Loading is switched off before branching, so it ends in both outcomes; a false
                // result both reports ErrorType.UNKNOWN and sets the error title.
                vm.setLoading(false)
                val title = vm.title
                if (booleanValue) {
                    title.set(ReportSuccess)
                } else {
                    val error = ErrorType.UNKNOWN
                    vm.errorHandler.onError(error)
                    title.set(ReportError)
                }
                Unit
            }
            3 -> {
                val event = p1 as FragmentResultEvent
                // Only request code 103 paired with result code -1 reloads the profile; every
                // other event is ignored.
                if (event.requestCode == 103 && event.resultCode == -1) {
                    val vm = (capture as MoreFragment).getViewModel() as MoreProfileViewModel
                    // The stored token is checked before reload() runs, so the check reflects the
                    // token as it was when the result arrived. If it is empty, a token fetch
                    // starts, and its callback is a new instance in case 4.
                    val tokenMissing = AppPrefs.deviceToken.length == 0
                    vm.reload()
                    if (tokenMissing) {
                        fetchDeviceToken(false, ObserverLambda(vm, 4))
                    }
                }
                Unit
            }
            4 -> {
                val token = p1 as String?
                val vm = capture as MoreProfileViewModel
                // The token passed in may be null; the name update runs in viewModelScope, so it
                // is cancelled together with the view model.
                vm.viewModelScope.launch { ProfileNameUpdateLambda(vm, token)() }
                Unit
            }
            5 -> {
                val event = p1 as FragmentResultEvent
                val requestCode = event.requestCode
                val fragment = capture as PracticeTestListFragment
                if (requestCode == 103) {
                    // Request 103 refreshes only for those two account types, while request 104
                    // relaunches the test-loading coroutine instead of calling refresh().
                    if (event.resultCode == -1 && (AppPrefs.accountType == 1 || AppPrefs.accountType == -1)) {
                        (fragment.getViewModel() as PracticeTestViewModel).refresh()
                    }
                } else if (event.requestCode == 104 && event.resultCode == -1) {
                    val vm = fragment.getViewModel() as PracticeTestViewModel
                    vm.viewModelScope.launch(block = ReloadTestsCoroutine(vm, null))
                }
                Unit
            }
            11 -> {
                // A null result matches none of the branches and leaves the views untouched, but
                // firstLoad is still cleared below.
                val result = p1 as FetchResult<*>?
                val vm = capture as StudyListViewModel
                if (result is FetchSuccess<*>) {
                    vm.errorView.visibility.set(8)
                    vm.loadingVisibility.set(8)
                    // distinctBy keeps the first entity for each id, so ids a, b, a yield a, b;
                    // the pair tags the list with the current page.
                    val distinctItems = (result.data as Iterable<StudyQuestionEntity>).distinctBy { it.id }
                    vm.pagedItems.value = Pair(vm.page, distinctItems)
                    // A pending question id triggers one navigation event once data arrives.
                    // Clearing it stops later loads from navigating again.
                    if (vm.pendingQuestionId.length > 0) {
                        val entity = StudyQuestionEntity()
                        entity.id = vm.pendingQuestionId
                        entity.studyId = vm.pendingStudyId
                        vm.navigation.value = StudyQuestionEvent(entity)
                        vm.pendingQuestionId = ""
                    }
                } else if (result is ErrorResult) {
                    vm.errorView.visibility.set(0)
                    vm.loadingVisibility.set(8)
                    val errorCode = result.error.errorCode
                    vm.errorView.showError(errorCode)
                } else if (result is FetchLoading) {
                    vm.loadingVisibility.set(0)
                    vm.errorView.visibility.set(8)
                }
                // Set after every call, including loading, error and null results.
                vm.firstLoad = false
                Unit
            }
            13 -> {
                val event = p1 as FragmentResultEvent
                val requestCode = event.requestCode
                val fragment = capture as PlanCheckoutFragment
                // Request 110 sends the chosen coupon to validation, while 111 applies it directly
                // and recomputes the price. A missing bundle or coupon does nothing in either
                // case.
                if (requestCode == 110) {
                    if (event.resultCode == -1) {
                        val data: Bundle? = event.data
                        val dto = data?.getSerializable("BUNDLE_SELECTED_COUPON") as CouponDto?
                        if (dto != null) {
                            (fragment.getViewModel() as PaymentViewModel).validateCoupon(dto)
                        }
                    }
                } else if (event.requestCode == 111) {
                    if (event.resultCode == -1) {
                        val data: Bundle? = event.data
                        val dto = data?.getSerializable("BUNDLE_SELECTED_COUPON") as CouponDto?
                        if (dto != null) {
                            val vm = fragment.getViewModel() as PaymentViewModel
                            vm.selectedCoupon = dto
                            vm.couponApplied.set(true)
                            vm.couponId.set(dto.id)
                            vm.couponDescription.set(dto.description)
                            vm.updatePrice()
                        }
                    }
                } else if (event.requestCode == 101) {
                    if (event.resultCode == -1) {
                        // Missing extras fall back to empty strings, so submitPayment always
                        // receives two non-null strings.
                        val paymentId = event.data?.getString("BUNDLE_RAZORPAY_PAYMENT_ID", "") ?: ""
                        val signature = event.data?.getString("BUNDLE_RAZORPAY_SIGNATURE", "") ?: ""
                        val vm = fragment.getViewModel() as PaymentViewModel
                        // Without a network the payment is not submitted, and a NO_INTERNET error
                        // is shown instead.
                        if (isNetworkAvailable()) {
                            vm.viewModelScope.launch { vm.submitPayment(paymentId, signature) }
                        } else {
                            vm.showError(ErrorType.NO_INTERNET)
                        }
                    }
                } else if (event.requestCode == 102 && event.resultCode == -1) {
                    (fragment.getViewModel() as PaymentViewModel).showError(ErrorType.PAYMENT_FAILED)
                }
                Unit
            }
            14 -> {
                val result = p1 as FetchResult<*>?
                val vm = capture as SubjectViewModel
                if (result is FetchSuccess<*>) {
                    vm.errorView.visibility.set(8)
                    vm.loadingVisibility.set(8)
                    // Items are sorted with ItemComparator(12) before they are published. Topic
                    // loading is launched only after the list has been set.
                    vm.items.value = (result.data as Iterable<Any?>).sortedWith(ItemComparator(12))
                    vm.viewModelScope.launch { vm.launchTopicLoadCoroutine() }
                } else if (result is ErrorResult) {
                    vm.errorView.visibility.set(0)
                    vm.loadingVisibility.set(8)
                    val errorCode = result.error.errorCode
                    vm.errorView.showError(errorCode)
                } else if (result is FetchLoading) {
                    vm.loadingVisibility.set(0)
                    vm.errorView.visibility.set(8)
                }
                Unit
            }
            15 -> {
                val message = p1 as String?
                val fragment = capture as BookMarkListFragment
                // A null or blank message shows a toast string instead of the share sheet.
                // Otherwise the sheet gets a title from resources and the message as its
                // arguments.
                if (message != null && !message.isBlank()) {
                    val bundle = Bundle()
                    bundle.putString(
                        "BUNDLE_TITLE",
                        (fragment.getViewModel() as SubjectViewModel).resourceProvider.getString(2131952122)
                    )
                    bundle.putString("BUNDLE_MESSAGE", message)
                    val sheet = ShareAppBottomSheetFragment()
                    sheet.arguments = bundle
                    showDialogSafely(fragment, "ShareAppBottomSheetFragment", sheet)
                } else {
                    showToast((fragment.getViewModel() as SubjectViewModel).resourceProvider.getString(2131952138))
                }
                Unit
            }
            17 -> {
                val code = p1 as String?
                val vm = capture as PlanCouponViewModel
                // A null or empty code skips the coupon request and only clears isLoading, so
                // loading does not stay set.
                if (code != null && code.length != 0) {
                    vm.viewModelScope.launch { ApplyCouponAction(vm, code)() }
                } else {
                    vm.isLoading.set(false)
                }
                Unit
            }
            18 -> {
                val name = p1 as String?
                val vm = capture as ProfileViewModel
                // The name may be null and is passed unchanged to prepareProfile inside
                // viewModelScope.
                vm.viewModelScope.launch { vm.prepareProfile(name) }
                Unit
            }
            19 -> {
                val event = p1 as FragmentResultEvent
                if (event.requestCode == 107 && event.resultCode == -1) {
                    // The plan flags and the selected plan (-1) are reset before reloading, so the
                    // reload starts from a cleared selection. The two coroutines are launched
                    // independently and may finish in either order.
                    val vm = (capture as PlanBottomSheet).getSheetViewModel() as PlanViewModel
                    vm.isPlanSelected.set(false)
                    vm.isCouponApplied.set(false)
                    vm.isOfferShown.set(false)
                    vm.selectPlan(-1)
                    vm.viewModelScope.launch(block = PlanLoadCoroutine(vm, null))
                    vm.viewModelScope.launch(block = PlanTitleCoroutine(vm, false, null))
                }
                Unit
            }
            23 -> {
                val entity = p1 as TrendingEntity
                (capture as TrendingViewModel).trendingState.post(TrendingItemClickEvent(entity))
                Unit
            }
            24 -> {
                val event = p1 as FragmentResultEvent
                val requestCode = event.requestCode
                val fragment = capture as PlanListFragment
                // Requests 107 and 109 with result -1 only clear the selection. Request 108
                // selects the plan taken from the bundle. Request 112 clears the plan and coupon,
                // reloads plans and refreshes features in the fragment's lifecycleScope.
                if (requestCode != 107 && event.requestCode != 109) {
                    if (event.requestCode == 108) {
                        if (event.resultCode == -1) {
                            // Bundle.getInt returns 0 for a missing key, so this is null only when
                            // the event has no data bundle.
                            val selectedPlan: Int? = event.data?.getInt("BUNDLE_SELECTED_PLAN")
                            if (selectedPlan != null) {
                                (fragment.getViewModel() as PlanListViewModel).selectPlan(selectedPlan)
                            }
                        }
                    } else if (event.requestCode == 112 && event.resultCode == -1) {
                        (fragment.getViewModel() as PlanListViewModel).selectPlan(-1)
                        (fragment.getViewModel() as PlanListViewModel).clearCoupon()
                        (fragment.getViewModel() as PlanListViewModel).reloadPlans()
                        fragment.lifecycleScope.launch(block = PlanFeatureRefreshCoroutine(fragment, null))
                    }
                } else if (event.resultCode == -1) {
                    (fragment.getViewModel() as PlanListViewModel).selectPlan(-1)
                }
                Unit
            }
            27 -> {
                val result = p1 as FetchResult<*>?
                val vm = capture as ChapterViewModel
                if (result is FetchSuccess<*>) {
                    vm.errorView.visibility.set(8)
                    vm.loadingVisibility.set(8)
                    vm.items.value = (result.data as Iterable<Any?>).sortedWith(ItemComparator(20))
                    val chapters = result.data as List<ChapterEntity>
                    // A stored chapter name is matched against each chapter's webId, in the order
                    // of the unsorted result. It is cleared only on a match, so an unmatched name
                    // is tried again on the next successful load.
                    if (vm.chapterName.length > 0) {
                        val clickEvent: ChapterEntity? = chapters.firstOrNull { it.webId == vm.chapterName }
                        if (clickEvent != null) {
                            vm.navigationEvent.value = ChapterItemClickEvent(clickEvent)
                            vm.chapterName = ""
                        }
                    }
                } else if (result is ErrorResult) {
                    vm.errorView.visibility.set(0)
                    vm.loadingVisibility.set(8)
                    val errorCode = result.error.errorCode
                    vm.errorView.showError(errorCode)
                } else if (result is FetchLoading) {
                    vm.loadingVisibility.set(0)
                    vm.errorView.visibility.set(8)
                }
                Unit
            }
            28 -> {
                val booleanValue = p1 as Boolean
                val vm = capture as RateAppViewModel
                vm.setLoading(false)
                // Loading is cleared first, and success also sets RateAppSuccess. The toast for
                // either outcome is posted to the main looper, so it runs on the main thread.
                if (booleanValue) {
                    val success = RateAppSuccess
                    vm.state.set(success)
                    Handler(Looper.getMainLooper()).post(ToastRunnable(vm, 0))
                } else {
                    Handler(Looper.getMainLooper()).post(ToastRunnable(vm, 1))
                }
                Unit
            }
            else -> {
                // Every caseCode without its own branch lands here and treats capture as a
                // CouponViewModel; a null or empty code only clears loadingState.
                val code = p1 as String?
                val vm = capture as CouponViewModel
                if (code != null && code.length != 0) {
                    vm.viewModelScope.launch { ValidateCouponCoroutine(vm, code).validate() }
                } else {
                    vm.loadingState.set(false)
                }
                Unit
            }
        }
    }
}
