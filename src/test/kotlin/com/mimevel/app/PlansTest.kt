/*
 * Tests the plans and payment screens of a signed-in user, with a fresh server and MainActivity
 * for every test. The helpers build on each other: signIn returns to the More tab, openPlans opens
 * its plans row and waits for the server's prices, and openCheckout buys the free-trial plan from
 * that list. Every check on the server goes through its shared state under that state's lock and
 * compares JSON strings. Checkout's test outcome is global, so tearDown clears it together with
 * the server.
 */
package com.mimevel.app

import com.mimevel.app.Screens.clickable
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.coupon.list.CouponListFragment
import app.home.HomeFragment
import app.payment.PlanCheckoutFragment
import app.plan.payment.PaymentViewModel
import app.plan3.PlanListFragment
import app.plan.ui.PlanBottomSheet
import app.ui.binding.AbstractItemDetailBinding
import app.prefs.AppPrefs
import app.registration.RegistrationFragment
import app.ui.binding.BottomNavigationBinding
import app.ui.binding.DetailScreenBinding
import app.ui.binding.LoginFormBinding
import app.ui.binding.PlanDetailBinding2
import app.ui.binding.ProfileDetailBinding
import app.ui.binding.RecyclerInputBindingBase
import app.ui.binding.RegistrationBindingBase
import com.mimevel.app.Screens.texts
import com.mimevel.app.Screens.waitFor
import com.mimevel.app.activity.presentation.ui.view.MainActivity
import com.razorpay.Checkout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowNetworkCapabilities
import referral.ReferralCodeDialog
import replacement.server.ReplacementServer
import ui.more.MoreFragment

/**
 * Plans and payments as a signed-in user (class a-10) reaches them from the More tab's plans row,
 * against the replacement server: the plan list, checkout with coupons and a referral code, and
 * paying through the billing stand-in (unpaid, unless a test asks it for a paid answer).
 */
@RunWith(RobolectricTestRunner::class)
class PlansTest {
    private lateinit var server: ReplacementServer
    private lateinit var activity: MainActivity

    @Before
    fun setUp() {
        server = Screens.startOnline()
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    }

    @After
    fun tearDown() {
        // Clears the paid outcome that a test may set, so later tests get the unpaid answer again.
        Checkout.setTestOutcome(null, null)
        server.stop()
        AmplifyReset.reset()
    }

    /**
     * The fragment in the activity's container; all taps and text checks go through it.
     */
    private fun top() = activity.supportFragmentManager.findFragmentById(R.id.container)!!


    /**
     * Clicks the clickable view with this text in the top fragment; the !! fails the test if there
     * is none.
     */
    private fun tap(text: String) = clickable(top().requireView(), text)!!.performClick()

    /**
     * Returns null until the home screen's inner container holds a MoreFragment, so it can be
     * polled in waitFor.
     */
    private fun more() = (top() as HomeFragment).childFragmentManager.findFragmentById(R.id.fragmentContainer) as? MoreFragment

    /** Signs in from the More tab (as QuestionsTest.signIn) and stays on the More tab. */
    private fun signIn(number: String) {
        Screens.signIn(activity, number)
        ((top() as HomeFragment).getViewDataBinding() as BottomNavigationBinding).bottomNavigation.selectedItemId = R.id.navMore
        waitFor("the More tab again") { more()?.view != null }
    }

    /** Signs in, opens More's plans row and waits for the server's plans. */
    private fun openPlans(number: String): PlanListFragment {
        signIn(number)
        clickable(more()!!.requireView(), "Plans")!!.performClick()
        // ₹799 is the Pro plan's discounted price, so finding it shows that the server's plans
        // have been drawn.
        waitFor("the plan list") { (top() as? PlanListFragment)?.view?.let { "₹799" in texts(it) } == true }
        return top() as PlanListFragment
    }

    /** Chooses the Basic plan (the free-trial row, type 1) and buys it: checkout opens with its price. */
    private fun openCheckout(number: String): PlanCheckoutFragment {
        val list = openPlans(number)
        // Tapping the row chooses the plan; the binding's btnNegative then buys it.
        tap("Try all books and tests free")
        (list.getViewDataBinding() as PlanDetailBinding2).btnNegative.performClick()
        waitFor("checkout") { (top() as? PlanCheckoutFragment)?.view?.let { "₹399" in texts(it) } == true }
        return top() as PlanCheckoutFragment
    }

    /**
     * Empty when no dialog has been shown or the latest dialog is closed; otherwise the texts in
     * its window.
     */
    private fun shownDialog(): List<String> =
        ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.let { texts(it.window!!.decorView) } ?: emptyList()

    /**
     * Each payment is turned into its string while the lock is held, so the tests below can search
     * the JSON with contains.
     */
    private fun payments() = synchronized(server.state()) { server.state().payments.values.map { it.toString() } }

    private fun userPlans() = synchronized(server.state()) { server.state().userPlans.values.map { it.toString() } }

    @Test
    fun plansRowShowsTheServersPlansAndTheSubscriptionChosenOnTheComparisonSheetOpensCheckoutWithItsPrice() {
        // Pro (999 less 200), the subscription, and Basic (499 less 100), the free-trial plan, each with its full price.
        val list = openPlans("9876500001")
        // 999 less 200 gives 799 and 499 less 100 gives 399; both full prices stay on the screen.
        assertTrue(texts(list.requireView()).containsAll(listOf("Subscription", "₹799", "₹999", "Free trial", "₹399", "₹499")))
        // Buying the subscription while the free-trial plan exists compares the two on a sheet first.
        tap("Full access to all books and tests")
        (list.getViewDataBinding() as PlanDetailBinding2).btnNegative.performClick()
        val sheet = { list.childFragmentManager.findFragmentByTag("PlanBottomSheet") as? PlanBottomSheet }
        waitFor("the comparison sheet") { sheet()?.dialog?.isShowing == true && "₹799" in texts(sheet()!!.dialog!!.window!!.decorView) }
        clickable(sheet()!!.dialog!!.window!!.decorView, "Full access to all books and tests")!!.performClick()
        // Index 0 is the subscription on the sheet.
        waitFor("the subscription chosen") { sheet()!!.getSheetViewModel().selectedPlan == 0 }
        (sheet()!!.getViewDataBinding() as AbstractItemDetailBinding).actionButton.performClick()
        waitFor("checkout") { (top() as? PlanCheckoutFragment)?.view?.let { "₹799" in texts(it) } == true }
        assertTrue(texts(top().requireView()).containsAll(listOf("₹999", "-₹200")))
        // The plan went into the user's cart on the server.
        synchronized(server.state()) { assertTrue(server.state().carts.values.single().containsKey("plan-pro")) }
        // Back on the list, the sheet's choice opens checkout again.
        activity.onBackPressedDispatcher.onBackPressed()
        // The identity check shows that Back returned to the same list fragment, not a new one.
        waitFor("the plan list again") { top() === list && list.view?.let { "₹799" in texts(it) } == true }
        tap("Full access to all books and tests")
        (list.getViewDataBinding() as PlanDetailBinding2).btnNegative.performClick()
        waitFor("the comparison sheet again") { sheet()?.dialog?.isShowing == true && "₹799" in texts(sheet()!!.dialog!!.window!!.decorView) }
        clickable(sheet()!!.dialog!!.window!!.decorView, "Full access to all books and tests")!!.performClick()
        waitFor("the subscription chosen again") { sheet()!!.getSheetViewModel().selectedPlan == 0 }
        (sheet()!!.getViewDataBinding() as AbstractItemDetailBinding).actionButton.performClick()
        waitFor("checkout again") { (top() as? PlanCheckoutFragment)?.view?.let { "₹799" in texts(it) } == true }
    }

    @Test
    fun offlineAPlansNoInternetDialogClosesWithItsOkayAndItsCloseControl() {
        val list = openPlans("9876500006")
        val connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)
        // Capabilities built with newInstance carry no transports or capabilities, so the active
        // network counts as having no internet.
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, ShadowNetworkCapabilities.newInstance())
        // The same offline purchase is tried twice, once for each way of closing the dialog, and
        // the plan list must stay on top after each.
        for (control in listOf("Okay", "close")) {
            tap("Try all books and tests free")
            (list.getViewDataBinding() as PlanDetailBinding2).btnNegative.performClick()
            waitFor("the no-internet dialog") { "No internet connection" in shownDialog() }
            val dialog = ShadowDialog.getLatestDialog()
            if (control == "Okay") clickable(dialog.window!!.decorView, "Okay")!!.performClick()
            else dialog.findViewById<View>(R.id.genericDialogClose).performClick()
            waitFor("the dialog closed by its $control") { !dialog.isShowing }
            assertTrue(top() === list)
        }
    }

    @Test
    fun expiredAndUnknownCouponsShowTheirErrorsValidCouponAndReferralCodeLowerTheTotal() {
        val checkout = openCheckout("9876500002")
        val summary = checkout.getViewDataBinding() as DetailScreenBinding
        // Here the reloadButton opens the coupon sheet.
        summary.reloadButton.performClick()
        val list = { checkout.childFragmentManager.findFragmentByTag("CouponListFragment") as? CouponListFragment }
        waitFor("the coupons") { list()?.view?.let { "WELCOME10" in texts(it) } == true }
        val form = list()!!.binding as RecyclerInputBindingBase
        form.inputEdit.setText("SUMMER20")
        form.submitButton.performClick()
        waitFor("the expired code's error") { form.inputLayout.error?.toString() == "This coupon has expired." }
        form.inputEdit.setText("NOPE")
        form.submitButton.performClick()
        waitFor("the code's error") { form.inputLayout.error?.toString() == "Invalid coupon code." }

        form.inputEdit.setText("WELCOME10")
        form.submitButton.performClick()
        // The coupon is on the totals by the time the sheet has closed.
        waitFor("the sheet closed") { list() == null }
        // The coupon lowers the Basic plan's 399 by 40 to 359 exactly, with a tolerance of 0.0.
        assertEquals(359.0, (checkout.getViewModel() as PaymentViewModel).payableAmount, 0.0)
        waitFor("the applied dialog") { "Coupon WELCOME10 applied" in shownDialog() }
        assertTrue("You save ₹40 on this payment." in shownDialog())
        assertTrue("₹359" in texts(checkout.requireView()))

        summary.footerLayout.performClick()
        val referral = { checkout.childFragmentManager.findFragmentByTag("ReferralCodeDialog") as? ReferralCodeDialog }
        waitFor("the referral dialog") { (referral()?.getViewDataBinding() as? LoginFormBinding)?.submitButton?.hasOnClickListeners() == true }
        val code = referral()!!.getViewDataBinding() as LoginFormBinding
        code.emailInput.setText("FRIEND25")
        code.submitButton.performClick()
        // The referral discount (25) is applied to the plan's 399.
        waitFor("the referral discount") { "₹374" in texts(checkout.requireView()) }
        assertTrue("Referral discount" in texts(checkout.requireView()))
    }

    @Test
    fun theFreeTrialButtonStartsTheServersTrialAndShowsItsEnd() {
        val list = openPlans("9876500005")
        waitFor("the free-trial offer") { "7 days free" in texts(list.requireView()) }
        tap("Start free trial")
        // The app has stored the trial's validity under this key once it is not empty.
        waitFor("the trial's validity") { AppPrefs.getPref("p-1-0").isNotEmpty() }
        // The stored value must equal the single trial recorded on the server.
        synchronized(server.state()) { assertEquals(AppPrefs.getPref("p-1-0"), server.state().freeTrials.values.single()) }
        // The offer gives way to the trial's end date.
        waitFor("the trial shown") { clickable(list.requireView(), "Start free trial") == null }
        assertTrue(texts(list.requireView()).any { it.startsWith("7-day free trial active till ") })
    }

    @Test
    fun payingWithTheUnpaidBillingStandInEndsOnThePaymentFailedPath() {
        openCheckout("9876500003")
        tap("Pay")
        waitFor("the payment-failed dialog") { "The payment could not be completed. Please try again later." in shownDialog() }
        // Its title stands above its message.
        val drawn = Screens.textsTopDown(ShadowDialog.getLatestDialog().window!!.decorView)
        // The title must be found (index not -1) and drawn above the message; the list is given as
        // the failure message.
        assertTrue(drawn.toString(), drawn.indexOf("Could not sync") in 0 until drawn.indexOf("The payment could not be completed. Please try again later."))
        // The order was made on the server, never verified, and the user has no plan.
        assertTrue(payments().single().contains("\"status\":\"created\""))
        assertTrue(userPlans().isEmpty())
        // Okay closes the dialog and checkout stays.
        val dialog = ShadowDialog.getLatestDialog()
        clickable(dialog.window!!.decorView, "Okay")!!.performClick()
        waitFor("the payment-failed dialog closed by its Okay") { !dialog.isShowing }
        assertTrue(top() is PlanCheckoutFragment)
    }

    @Test
    fun aPaidAnswerSetByTheTestIsVerifiedAndTheUserHoldsThePlan() {
        openCheckout("9876500004")
        // The paid answer carries the payment id, and its signature is made by the server, so the
        // server's own check passes.
        Checkout.setTestOutcome("pay_test_1") { orderId, paymentId -> server.signPayment(orderId, paymentId) }
        tap("Pay")
        // Verification succeeded: checkout closes back to the plan list.
        waitFor("the plan list again") { top() is PlanListFragment }
        assertTrue(payments().single().contains("\"status\":\"paid\""))
        assertTrue(userPlans().single().contains("\"value\":\"plan-basic\""))
        // The app refreshed the user's attributes: it holds the Basic plan (type 1) till its validity.
        waitFor("the plan held") { AppPrefs.getPlanId() == 1 }
        assertTrue(AppPrefs.getPref("Basic").isNotEmpty())
        waitFor("the plan shown as held") { texts(top().requireView()).any { it.startsWith("Your plan") && "is active" in it } }
    }
}
