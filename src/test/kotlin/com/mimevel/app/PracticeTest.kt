/*
 * Drives the practice tab end to end under Robolectric: each test builds MainActivity against a
 * freshly started server, moves by clicking views looked up by their text, and polls with waitFor
 * until the expected fragment and texts appear. The helpers build on each other: top() reads the
 * fragment in R.id.container, tap() clicks a view on it, openBook() goes from the home bottom
 * navigation to a book's test list, and startTest() signs in and sets a plan id before opening
 * question 1. Assertions read both the shown texts and the server's state, always inside
 * synchronized(server.state()). The database must be emptied before the activity is built, and
 * tearDown must stop the server and reset Amplify, so that each test starts from nothing.
 */
package com.mimevel.app

import com.mimevel.app.Screens.clickable
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.home.HomeFragment
import app.prefs.AppPrefs
import app.ui.binding.BottomNavigationBinding
import com.mimevel.app.Screens.texts
import com.mimevel.app.Screens.waitFor
import com.mimevel.app.activity.presentation.ui.view.MainActivity
import app.registration.RegistrationFragment
import app.ui.binding.ProfileDetailBinding
import app.ui.binding.RegistrationBindingBase
import org.robolectric.shadows.ShadowLog
import ui.more.MoreFragment
import S5.PracticeTestListFragment
import app.plan3.PlanListFragment
import app.practicetest.view2.PracticeTestFragment
import app.practicetest.result.PracticeTestResultFragment
import app.practicetest.view.PracticeQuestionNumberListFragment
import app.practice.fragment.PracticeTestReviewFragment
import app.practicetest.model.AnswerStatus
import app.ui.binding.FragmentListBinding
import app.ui.binding.ItemCardBinding
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import androidx.fragment.app.DialogFragment
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import replacement.server.ReplacementServer

/**
 * The practice tab as a user of class a-10 reaches it against the replacement server: the practice
 * books, a book's tests, the sign-in and plan checks, and a test started at its first question.
 */
@RunWith(RobolectricTestRunner::class)
class PracticeTest {
    /**
     * Set in setUp and stopped in tearDown; tests read its state() only while holding that same
     * object's monitor.
     */
    private lateinit var server: ReplacementServer
    private lateinit var activity: MainActivity

    @Before
    fun setUp() {
        // A test taken by an earlier test would show as taken.
        Screens.emptyDatabase()
        // Started before the activity is built, so the requests made during the activity's setup()
        // have a server to reach.
        server = Screens.startOnline()
        // setup() takes the activity through create, start and resume, so R.id.container already
        // holds a fragment when a test first calls top().
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    }

    @After
    fun tearDown() {
        // JUnit runs this after each test even when the test fails, so a failed test cannot leave
        // its server running for the next one.
        server.stop()
        AmplifyReset.reset()
    }

    /**
     * Every check of which screen is open goes through this, so navigation is judged by the
     * container's current fragment; the !! throws if the container is empty.
     */
    private fun top() = activity.supportFragmentManager.findFragmentById(R.id.container)!!

    /**
     * The !! turns a missing text into a NullPointerException, so a tap on a screen that does not
     * show the text fails the test instead of doing nothing.
     */
    private fun tap(text: String) = clickable(top().requireView(), text)!!.performClick()

    private fun signIn(number: String) {
        Screens.signIn(activity, number)
    }

    /**
     * The cast needs HomeFragment on top, so this works only from the home screen; selecting the
     * item switches tabs in the same way a user's tap would.
     */
    private fun openBook() {
        ((top() as HomeFragment).getViewDataBinding() as BottomNavigationBinding).bottomNavigation.selectedItemId = R.id.navPracticeTest
        // Both book names must be present, so the list is known to be loaded before Maths is
        // tapped.
        waitFor("the practice books") { "Maths Practice Papers" in texts(top().requireView()) && "Science Practice Papers" in texts(top().requireView()) }
        tap("Maths Practice Papers")
        // Practice Test 2 is the last row, so its presence means the whole list has been bound.
        waitFor("the book's tests") { top() is PracticeTestListFragment && "Practice Test 2" in texts(top().requireView()) }
    }

    @Test
    fun signedOutThePracticeTabListsTheBooksABookItsTwoTestsAndStartAsksToSignInThenOpensThePlansOverTheTests() {
        openBook()
        val shown = texts(top().requireView())
        // The slice starts at "Practice Test 1", so headings above the rows are ignored; both rows
        // offer Start because setUp emptied the database.
        assertEquals(listOf("Practice Test 1", "10 questions • 15 marks", "Start", "Practice Test 2", "10 questions • 15 marks", "Start"),
            shown.subList(shown.indexOf("Practice Test 1"), shown.size))
        // Of the two Start buttons this reaches Practice Test 1, as the title on the question
        // screen in the next test shows.
        tap("Start")
        waitFor("the sign-in screen") { top() is RegistrationFragment }
        // After the code the sign-in screen is gone: without a plan, the plans screen opens over the book's tests.
        Screens.enterCode(activity, "9876543251")
        // The wait requires both the stored login and the plans screen, so it cannot pass on a
        // plans screen that opened before the sign-in was recorded.
        waitFor("the plans screen") { AppPrefs.isLoggedIn() && top() is PlanListFragment }
        // Back leaves the plans screen and lands on the test list, because the sign-in screen is
        // no longer on the stack.
        activity.onBackPressedDispatcher.onBackPressed()
        waitFor("the tests again") { top() is PracticeTestListFragment && "Practice Test 2" in texts(top().requireView()) }
    }

    @Test
    fun signedInWithoutAPlanStartGoesToThePlansAndAfterTheFreeTrialTheFirstStartShowsQuestionOneAndTheTimer() {
        signIn("9876543250")
        openBook()
        tap("Start")
        // The wait also requires the trial button, because tapping before it exists would fail the
        // !! in tap().
        waitFor("the plans screen") { top() is PlanListFragment && clickable(top().requireView(), "Start free trial") != null }
        tap("Start free trial")
        // Only the fixed prefix is matched, because the end date that follows it changes from day
        // to day.
        waitFor("the trial shown") { texts(top().requireView()).any { it.startsWith("7-day free trial active till ") } }
        activity.onBackPressedDispatcher.onBackPressed()
        waitFor("the tests again") { top() is PracticeTestListFragment && "Practice Test 2" in texts(top().requireView()) }
        // With the trial now active, the same Start opens the test rather than the plans.
        tap("Start")
        waitFor("question 1") { top() is PracticeTestFragment && "What is 11 × 17?" in texts(top().requireView()) }
        val shown = texts(top().requireView())
        assertTrue(shown.toString(), shown.containsAll(listOf("Practice Test 1", "1/10 completed", "Question Q1", "169", "187")))
        // Matches a timer such as "14 : 59": two digits, space, colon, space, two digits. Only the
        // format is checked, not the value.
        assertTrue(shown.toString(), shown.any { Regex("\\d\\d : \\d\\d").matches(it) })
    }

    private fun test() = top() as PracticeTestFragment

    /** The footer's answer/next button (its label follows the view model's button text). */
    private fun footer() = (test().getViewDataBinding() as FragmentListBinding).toolbarInclude as ItemCardBinding

    /** The dialog a screen shows (in its child fragments). */
    private fun dialog() = activity.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }
        .filterIsInstance<DialogFragment>().lastOrNull { it.dialog?.isShowing == true }?.dialog?.window?.decorView

    /**
     * Setting plan id 1 after the sign-in lets Start skip the plans screen and go straight to
     * question 1.
     */
    private fun startTest(number: String) {
        signIn(number)
        AppPrefs.setPlanId(1)
        openBook()
        tap("Start")
        // The wait also needs the footer's click listener, because performClick on a view that has
        // no listener does nothing, and answer() depends on that click.
        waitFor("question 1") { top() is PracticeTestFragment && "Question Q1" in texts(top().requireView()) && footer().mLayout4.hasOnClickListeners() }
    }

    /** Picks [choice] of the shown question and answers it: the button then offers Next. */
    private fun answer(choice: String) {
        tap(choice)
        // Waiting until exactly one answer is selected makes sure the pick has registered before
        // the footer click submits it.
        waitFor("$choice picked") { (test().viewModel.selectedAnswers.get() as List<*>?)?.size == 1 }
        footer().mLayout4.performClick()
        // The footer title turning into "Next" is the sign that the app has accepted the answer.
        waitFor("the answer taken") { footer().mTitle.text.toString() == "Next" }
    }

    /** Answers question 1 right (187) and question 2 wrong (197), then views the result from the question numbers. */
    private fun answerTwoAndSubmit() {
        assertTrue(texts(top().requireView()).contains("What is 11 × 17?"))
        answer("187")
        // The same footer button, now labelled Next, moves on to the next question.
        footer().mLayout4.performClick()
        // The label must stop being "Next", which shows the footer has reset to answering for the
        // new question.
        waitFor("question 2, not yet answered") { "What is 23 × 9?" in texts(top().requireView()) && footer().mTitle.text.toString() != "Next" }
        assertTrue(texts(top().requireView()).contains("2/10 completed"))
        answer("197")
        // Question 3 is shown and left unanswered (the app posts it as "-1").
        footer().mLayout4.performClick()
        waitFor("question 3, not answered") { "What is 11 × 14?" in texts(top().requireView()) && footer().mTitle.text.toString() != "Next" }
        // Opens the question-number list from the test screen.
        tap("Questions")
        // Waiting for "Incorrect" makes sure question 2's wrong answer has reached the list before
        // the rows are read.
        waitFor("the question numbers") { top() is PracticeQuestionNumberListFragment && "Incorrect" in texts(top().requireView()) && clickable(top().requireView(), "View result") != null }
        // Each question shows its own marks: part A's are worth 1, part B's 2.
        waitFor("the questions' states") { texts(top().requireView()).drop(1).take(7) == listOf("Q1", "1/1 marks", "Correct", "", "Q2", "0/1 marks", "Incorrect") }
        // Q6 is in part B, so its mark value differs from questions 1 and 2.
        tap("Q6")
        waitFor("question 6") { top() is PracticeTestFragment && "Solve 3x + 20 = 65." in texts(top().requireView()) }
        assertTrue(texts(top().requireView()).toString(), texts(top().requireView()).contains("2 marks"))
        tap("Questions")
        waitFor("the question numbers again") { top() is PracticeQuestionNumberListFragment && "Q6" in texts(top().requireView()) && clickable(top().requireView(), "View result") != null }
        // The text right after "Q6" is its marks: 0 of 2, because it was shown but not answered.
        texts(top().requireView()).let { assertEquals(it.toString(), "0/2 marks", it[it.indexOf("Q6") + 1]) }
        tap("View result")
        // "View result" asks for confirmation first. dialog() searches the fragments' child
        // managers for a DialogFragment that is showing.
        waitFor("the confirmation") { dialog()?.let { clickable(it, "View result") } != null }
        clickable(dialog()!!, "View result")!!.performClick()
        // 1 / 15: only question 1's single mark was scored out of the test's 15.
        waitFor("the result") { top() is PracticeTestResultFragment && "1 / 15" in texts(top().requireView()) }
    }

    @Test
    fun answeringTwoQuestionsAndSubmittingShowsTheServersMarksAndPostsTheScoreThenReviewAndRetest() {
        startTest("9876543271")
        answerTwoAndSubmit()
        // 11 × 17 = 187 is right (1 mark), 23 × 9 is not 197: one right, one wrong, none partly.
        waitFor("the result's counts") { texts(top().requireView()).take(5) == listOf("1 / 15", "Better luck next time!", "1", "1", "0") }
        // Flattens every user's scores. singleOrNull gives null both before any score arrives and
        // if two arrive for the test, so a duplicate post keeps the later wait from passing.
        val score = { synchronized(server.state()) { server.state().scores.values.flatten().singleOrNull { it.get("testId").asString == "pt-a-10-1-1" } } }
        waitFor("the server's score") { score() != null }
        val posted = score()!!
        // A delta of 0.0 makes the comparison exact.
        assertEquals(1.0, posted.get("marksScored").asDouble, 0.0)
        // Two answered; questions 3 and 6 were only shown.
        assertEquals(2, posted.get("attemptedQuestionCount").asInt)

        // Back from the result reaches the tests, where the test taken offers its review and a retest.
        activity.onBackPressedDispatcher.onBackPressed()
        // The row now shows the scored marks (1/15) in place of the total.
        waitFor("the test taken") { top() is PracticeTestListFragment && "10 questions • 1/15 marks" in texts(top().requireView()) }
        // The four texts of the first row: title, marks, and the two actions that replace Start.
        assertEquals(listOf("Practice Test 1", "10 questions • 1/15 marks", "Review", "Retest"), texts(top().requireView()).let { it.subList(it.indexOf("Practice Test 1"), it.indexOf("Practice Test 1") + 4) })
        tap("Review")
        waitFor("the review of question 1") { top() is PracticeTestReviewFragment && texts(top().requireView()).any { "11 × 17 = 187" in it } }
        val review = (top() as PracticeTestReviewFragment).viewModel
        assertTrue(texts(top().requireView()).containsAll(listOf("Question Q1", "What is 11 × 17?", "Correct answer")))
        // 187 is choice b, the right one.
        assertEquals(listOf("b"), review.selectedAnswers.get())
        // The review's view model marks the current question as correct, matching the result's
        // count.
        assertEquals(AnswerStatus.CORRECT, review.currentQuestion!!.status)
        // The review's share offers the test's link.
        val reviewScreen = top() as PracticeTestReviewFragment
        (reviewScreen.getViewDataBinding() as app.ui.binding.ShimmerListBinding).footer.rightImage.performClick()
        // The share sheet is looked up by tag in the review fragment's child manager, not the
        // activity's.
        waitFor("the share sheet") { reviewScreen.childFragmentManager.findFragmentByTag("ShareAppBottomSheetFragment") != null }
        val sheet = reviewScreen.childFragmentManager.findFragmentByTag("ShareAppBottomSheetFragment") as DialogFragment
        // The link holds the book id and the test's title in lower-case, hyphenated form.
        assertTrue(sheet.requireArguments().getString("BUNDLE_MESSAGE")!!.contains("/practice/pb-a-10-1/maths-practice-papers-practice-test-1"))
        sheet.dismiss()
        activity.onBackPressedDispatcher.onBackPressed()
        waitFor("the tests again") { top() is PracticeTestListFragment && clickable(top().requireView(), "Retest") != null }
        tap("Retest")
        // Retest asks for confirmation first, in the same way View result does.
        waitFor("the retest confirmation") { dialog()?.let { clickable(it, "Retest") } != null }
        clickable(dialog()!!, "Retest")!!.performClick()
        waitFor("a fresh test") { top() is PracticeTestFragment && "Question Q1" in texts(top().requireView()) && footer().mLayout4.hasOnClickListeners() }
        assertTrue(texts(top().requireView()).containsAll(listOf("What is 11 × 17?", "1/10 completed")))
        // No selection carries over from the earlier attempt into the fresh test.
        assertEquals(null, test().viewModel.selectedAnswers.get())
    }

    @Test
    fun anAnswerStoredAfterTheQuestionNumbersOpenShowsThere() {
        startTest("9876543273")
        answer("187")
        // Question 1's answer must reach the server before moving on, so that only question 2 is
        // pending during the locked block below.
        waitFor("question 1's answer at the server") { synchronized(server.state()) { server.state().scores.values.flatten().any { it.getAsJsonObject("attempt").has("q-a10ma-111") } } }
        footer().mLayout4.performClick()
        waitFor("question 2") { "What is 23 × 9?" in texts(top().requireView()) && footer().mTitle.text.toString() != "Next" }
        // Q2's row as three texts: number, marks and state.
        val q2 = { texts(top().requireView()).let { it.subList(it.indexOf("Q2"), it.indexOf("Q2") + 3) } }
        // A slow network: the server answers question 2 only once the question numbers are open.
        synchronized(server.state()) {
            // While this block holds the state's monitor, any server code that synchronizes on the
            // same object has to wait. This is how the answer is delayed until the list is open.
            answer("197")
            tap("Questions")
            waitFor("the question numbers") { top() is PracticeQuestionNumberListFragment && "Q2" in texts(top().requireView()) }
            // While the block still holds the monitor, question 2 is still shown as unanswered.
            assertEquals(listOf("Q2", "0/1 marks", "Unanswered"), q2())
        }
        // Once the monitor is released, the open list updates to "Incorrect" without being
        // reopened.
        waitFor("question 2's answer in the question numbers") { q2() == listOf("Q2", "0/1 marks", "Incorrect") }
    }

    @Test
    fun backDuringATestAsksForConfirmation() {
        startTest("9876543272")
        // Back during a test does not leave it; it opens a confirmation dialog.
        activity.onBackPressedDispatcher.onBackPressed()
        waitFor("the confirmation") { dialog()?.let { clickable(it, "Cancel") } != null }
        clickable(dialog()!!, "Cancel")!!.performClick()
        waitFor("the confirmation closed") { dialog() == null }
        // Cancel keeps the test open.
        assertTrue(top() is PracticeTestFragment)
        activity.onBackPressedDispatcher.onBackPressed()
        waitFor("the confirmation again") { dialog()?.let { clickable(it, "Exit") } != null }
        // Exit leaves the test and returns to the book's test list.
        clickable(dialog()!!, "Exit")!!.performClick()
        waitFor("the book's tests") { top() is PracticeTestListFragment && "Practice Test 2" in texts(top().requireView()) }
    }
}
