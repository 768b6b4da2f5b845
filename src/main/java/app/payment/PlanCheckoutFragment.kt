/*
 * Drives the plan checkout screen by reacting to the named events that PaymentViewModel posts on
 * eventLiveData. It opens the coupon list, referral and coupon-success dialogs, shows one progress
 * dialog that is reused, and starts Razorpay checkout. Results from those dialogs and from
 * checkout come back through FragmentResultBus under codes 101, 102, 110 and 111. All four codes
 * go to the single resultCallback, and onDestroy unregisters them. handleBackPressed can consume
 * one back press to apply a coupon, until a successful payment sets isPlanSelected.
 */
package app.payment

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import app.lifecycle.get
import androidx.lifecycle.lifecycleScope
import app.base.ui.ToolbarFragment
import app.cache.RepositoryHub
import app.callbacks.TextHelper
import app.coupon.list.CouponListFragment
import app.dialog.CouponSuccessDialog
import di.ViewModelComponent as FactoryBuilder
import app.kotlin.collections.ObserverLambda
import app.lifecycle.NamedEvent
import app.practice.ui.ResultObserver
import app.plan.event.ClearRequest
import app.plan.event.CloseScreen
import app.plan.event.EnterReferralClick
import app.plan.event.OpenPaymentFlow
import app.plan.event.PaymentSuccess
import app.quiz.events.DismissProgressDialogEvent
import app.plan.event.SelectCouponClick
import app.plan.event.ShowCouponAppliedDialog
import app.plan.event.ShowProgress
import app.plan.event.ShowProgressDialog
import app.plan.event.ShowErrorEvent
import app.plan.payment.PaymentViewModel
import app.prefs.AppPrefs
import app.registration.GenericDialog
import app.ui.binding.DetailScreenBinding
import app.error.ErrorType
import referral.ReferralCodeDialog
import com.mimevel.app.R
import com.mimevel.app.application.MimeVelApplication
import com.google.firebase.crashlytics.FirebaseCrashlytics
import modules.AppModule
import com.mimevel.core.utility.callback.FragmentResultBus
import com.mimevel.core.utility.callback.FragmentResultCallBack
import com.mimevel.core.utility.callback.FragmentResultEvent
import com.razorpay.Checkout
import com.razorpay.PayloadHelper
import java.io.Serializable
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class PlanCheckoutFragment : ToolbarFragment<RepositoryHub, PaymentViewModel,
        DetailScreenBinding>() {
    /**
     * Created lazily by showProgressDialog and reused for every later progress, error or result
     * display while the view exists.
     */
    private var progressDialog: GenericDialog? = null

    /**
     * Dismisses and drops the dialog before the view goes away, so the next view builds a new
     * dialog from its own context.
     */
    override fun onDestroyView() {
        progressDialog?.dismiss()
        progressDialog = null
        super.onDestroyView()
    }

    /**
     * The same callback is registered under every request code, so whatever ObserverLambda does
     * must tell results apart by their code.
     */
    private val resultCallback: FragmentResultCallBack = FragmentResultCallBack { ObserverLambda(this, 13)(it) }

    override fun getScreenName(): String = "PlanCheckoutFragment"

    /**
     * Inflates without attaching; the base fragment adds the root to the container.
     */
    override fun createViewBinding(inflater: LayoutInflater, container: ViewGroup?): DetailScreenBinding {
        return DetailScreenBinding.inflate(inflater, container, false)
    }

    /**
     * A single dispatcher for every event type; an event type with no branch here is ignored.
     */
    override fun onUiEvent(event: NamedEvent) {
        when (event) {
            is ClearRequest -> navigateBack()
            // The selected plan is not among the stored plans of the class.
            is CloseScreen -> navigateBack()
            is ShowProgress -> showProgressDialog()

            is SelectCouponClick -> {
                // Registers for code 110 before the list opens, so the chosen coupon reaches
                // resultCallback.
                FragmentResultBus.register(110, resultCallback)
                val bundle = Bundle().apply {
                    // The cast requires the list's runtime type to be Serializable; otherwise it
                    // throws before the dialog is shown.
                    putSerializable("BUNDLE_COUPONS", event.couponList as Serializable)
                    putDouble("BUNDLE_CART_AMOUNT", event.cartAmount)
                    putSerializable("BUNDLE_PAYMENT_DETAILS", event.paymentLineItem)
                }
                CouponListFragment().apply {
                    this.setArguments(bundle)
                    TextHelper.showDialogSafely(this@PlanCheckoutFragment, "CouponListFragment", this)
                }
            }

            is EnterReferralClick -> {
                // Referral results arrive under 111. Unlike the coupon list, only the amount and
                // the payment details are passed.
                FragmentResultBus.register(111, resultCallback)
                val bundle = Bundle().apply {
                    putDouble("BUNDLE_CART_AMOUNT", event.cartAmount)
                    putSerializable("BUNDLE_PAYMENT_DETAILS", event.paymentLineItem)
                }
                ReferralCodeDialog().apply {
                    this.setArguments(bundle)
                    TextHelper.showDialogSafely(this@PlanCheckoutFragment, "ReferralCodeDialog", this)
                }
            }

            is DismissProgressDialogEvent -> progressDialog?.dismiss()

            is ShowProgressDialog -> showProgressDialog()

            // The error (or payment result) is in the dialog's ErrorStateHolder, set just before.
            // PaymentState marks the dialog as shown, so its Okay and close control send a dismissed event.
            is ShowErrorEvent -> {
                // Makes sure the dialog exists and is visible before the state is sent, so the
                // dialog has something to render it into.
                showProgressDialog()
                viewModel.stateLiveData.send(PaymentState)
            }
            is PaymentFailedDismissed, is PaymentSucceededDismissed -> progressDialog?.dismiss()

            is ShowCouponAppliedDialog -> {
                // The code, discount and nudge flag are what CouponSuccessDialog reads from its
                // arguments.
                val args = Bundle().apply {
                    putString("BUNDLE_CODE", event.couponCode)
                    putDouble("BUNDLE_DISCOUNT_AMOUNT", event.discountAmount)
                    putBoolean("BUNDLE_IS_NUDGE", event.isNudge)
                }
                CouponSuccessDialog().apply {
                    this.setArguments(args)
                    TextHelper.showDialogSafely(this@PlanCheckoutFragment, "CouponSuccessDialog", this)
                }
            }

            is OpenPaymentFlow -> {
                // Runs in lifecycleScope so that delay can suspend, and so the job is cancelled if
                // the fragment is destroyed mid-flow.
                lifecycleScope.launch {
                    // Both checkout result codes are registered before open is called, so the
                    // payment outcome cannot arrive unheard.
                    FragmentResultBus.register(102, resultCallback)
                    FragmentResultBus.register(101, resultCallback)
                    val razorpayCheckout = Checkout()
                    razorpayCheckout.setKeyID("YOUR_RAZORPAY_KEY_ID")
                    // This local shadows the viewModel property for the rest of the coroutine.
                    val viewModel = getViewModel() as PaymentViewModel
                    try {
                        // toInt truncates the amount, so 499.99 becomes 499. The setters that
                        // follow set the currency, order id and amount again to the same values.
                        val payload = PayloadHelper("INR", event.amount.toInt(), event.orderId).apply {
                            setName(getString(R.string.company_name))
                            setImage("https://cdn.example/img/home/logo400X400.jpg")
                            setColor("#5c9d2b")
                            setCurrency("INR")
                            setOrderId(event.orderId)
                            setAmount(event.amount.toInt())
                            setPrefillName(AppPrefs.getUserName())
                            setPrefillContact(AppPrefs.getUserPhone())
                        }
                        // Checkout takes the payload as JSON and needs a live activity;
                        // requireActivity throws if the fragment is detached, which lands in the
                        // catch.
                        razorpayCheckout.open(requireActivity(), payload.json)
                        Checkout.sdkCheckIntegration(requireActivity())
                        // Keeps processingState true for two seconds after checkout opens.
                        delay(2000)
                    } catch (e: Exception) {
                        // Any failure while building the payload or opening checkout shows
                        // PAYMENT_FAILED, logs the exception, clears the busy flag and returns,
                        // skipping the block below.
                        viewModel.showError(ErrorType.PAYMENT_FAILED)
                        FirebaseCrashlytics.getInstance().recordException(Throwable(e))
                        viewModel.processingState.setValue(false)
                        return@launch
                    }
                    try {
                        // Clears the busy flag once the delay completes.
                        viewModel.processingState.setValue(false)
                    } catch (e: Exception) {
                        viewModel.showError(ErrorType.PAYMENT_FAILED)
                        FirebaseCrashlytics.getInstance().recordException(Throwable(e))
                        viewModel.processingState.setValue(false)
                    }
                }
            }
            is PaymentSuccess -> {
                (getViewModel() as PaymentViewModel).isPlanSelected = true
                // isPlanSelected stops handleBackPressed from intercepting back presses. The
                // dialog is closed before leaving the screen.
                progressDialog?.dismiss()
                navigateBack()
                // Posts code 112 with result -1 after navigating back, for whichever listener is
                // registered on that code.
                FragmentResultBus.postEvent(FragmentResultEvent(112, -1, null))
            }

        }
    }

    /** The payment steps (OpenPaymentFlow, ClearRequest, PaymentSuccess) arrive on eventLiveData. */
    override fun observeData() {
        super.observeData()
        // Bound to viewLifecycleOwner, so the observer is removed with the view and a recreated
        // view gets a new one.
        viewModel.eventLiveData.observe(viewLifecycleOwner, ResultObserver(this, 7))
    }

    override fun onBindViews(savedInstanceState: Bundle?) {
        super.onBindViews(savedInstanceState)
        // Gives the layout's data binding the view model it reads from.
        getViewDataBinding().setViewModel(getViewModel() as PaymentViewModel)
        // Warms up the checkout SDK with the application context ahead of any open call.
        Checkout.preload(MimeVelApplication.appContext)
    }

    override fun initViewModel() {
        // Builds the factory from module instances; PaymentViewModel is created through it in the
        // next statement.
        vmFactory = (FactoryBuilder(AppModule(25),
                AppModule(23), AppModule(18), AppModule(0),
                AppModule(0), AppModule(28),
                AppModule(13), AppModule(0), AppModule(15)).build())
        // Scoped to this fragment's viewModelStore, so the same PaymentViewModel survives view
        // recreation.
        viewModel = (ViewModelProvider(viewModelStore, getVMFactory(), defaultViewModelCreationExtras).get(PaymentViewModel::class))
    }

    /**
     * Cancels any running verifyJob and releases every code this fragment registered; 112 is only
     * posted, never registered.
     */
    override fun onDestroy() {
        super.onDestroy()
        (getViewModel() as PaymentViewModel).verifyJob?.cancel(null)
        FragmentResultBus.unRegister(102, resultCallback)
        FragmentResultBus.unRegister(101, resultCallback)
        FragmentResultBus.unRegister(110, resultCallback)
        FragmentResultBus.unRegister(111, resultCallback)
    }

    override fun handleBackPressed(): Boolean {
        // After a successful payment, back is not consumed.
        if ((getViewModel() as PaymentViewModel).isPlanSelected) return false
        // Offers an eligible type-3 coupon once instead of leaving checkout
        val viewModel = getViewModel() as PaymentViewModel
        // Example: no pending payment, and the first type-3 coupon is eligible for the remaining
        // amount. The flag is set, the coupon is applied and back is consumed. A second press
        // finds the flag set and returns false.
        val remaining = viewModel.computeRemainingAmount()
        val bestCoupon = viewModel.coupons.find { it.type == 3 }
        return if (!viewModel.hasPendingPayment && bestCoupon != null && bestCoupon.isEligible(remaining)) {
            viewModel.hasPendingPayment = true
            viewModel.applyCoupon(bestCoupon)
            true
        } else false
    }

    /**
     * Builds the dialog once and binds the price formatter to it. The dialog is shown only when it
     * is not already showing, and the cast makes show a no-op unless the instance is a Dialog.
     */
    private fun showProgressDialog() {
        if (progressDialog == null) {
            progressDialog = GenericDialog(requireContext(), 1).apply {
                bindViewModel((getViewModel() as PaymentViewModel).priceFormatter)
            }
        }
        (progressDialog as? Dialog)?.takeIf { (!it.isShowing) }?.show()
    }
}
