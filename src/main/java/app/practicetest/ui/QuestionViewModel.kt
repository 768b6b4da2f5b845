package app.practicetest.ui

import app.observable.ObservableString

import app.observable.ObservableBoolean

import app.observable.ObservableInt

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.callbacks.JsonUtils
import app.callbacks.TextHelper
import app.lifecycle.ActionEvent
import app.data.MultiRoleHandler
import app.database.migration.ResourceProvider
import app.onboarding2.ErrorStateHolder
import app.practice.sync.PracticeSyncRepository
import app.practicetest.attempt.ResultBannerState
import app.practicetest.data.db.PracticeTestSectionEntity
import app.practicetest.cache.PracticeTestEntity
import app.practicetest.model.AnswerStatus
import app.question.model.QuestionRecord
import com.google.gson.reflect.TypeToken
import com.mimevel.app.R
import com.mimevel.app.practicetest.data.remote.model.AttemptDto
import com.mimevel.app.question.data.remote.model.Choice
import com.mimevel.app.question.data.remote.model.QuizAnswer
import java.lang.reflect.Type
import kotlin.math.min
import kotlinx.coroutines.launch
import androidx.lifecycle.Observer
import app.question.bookmark.QuestionRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.sync.Mutex
import result.FetchResult
import result.FetchResult.FetchLoading
import result.FetchResult.FetchSuccess
import presentation.InteractorViewModel

/**
 * ViewModel for the practice test questions screen.
 */
class PracticeTestViewModel(
    resourceProvider: ResourceProvider,
    val practiceTestInteractor: MultiRoleHandler,
) : InteractorViewModel(resourceProvider, practiceTestInteractor) {

    /**
     * TypeToken keeps the generic type at runtime so Gson can build a List<Choice> instead of a
     * raw list.
     */
    private val quizAnswerType: Type = object : TypeToken<QuizAnswer>() {}.type
    private val listOfChoiceType: Type = object : TypeToken<List<Choice>>() {}.type
    val clientListType: Type = object : TypeToken<List<String>>() {}.type
    private val errorState = ErrorStateHolder(resourceProvider, stateLiveData)

    override fun restoreState(bundle: Bundle?) {
        if (bundle == null) return
        // Missing keys fall back to empty ids and index 0.
        testId = bundle.getString("BUNDLE_TEST_ID", "")
        bookId = bundle.getString("BUNDLE_BOOK_ID", "")
        lastAttemptedIndex = bundle.getInt("BUNDLE_LAST_ATTEMPTED_QUESTION", 0)

        viewModelScope.launch {
            practiceTest = practiceTestInteractor.getPracticeTest(bookId, testId)
            updateHeader()
        }
        JsonUtils.checkInternetConnection(false) { isLoadingVisible.h(false)
            ResultEventHandler(0, this)(it ?: "")
        }

        // The question list loads only once per ViewModel. The test details above are re-read on
        // every call.
        if (!needsSetup) return
        needsSetup = false
        viewModelScope.launch {
            questions = practiceTestInteractor.getQuestionList(testId)
            moveToQuestion(lastAttemptedIndex)
        }
    }

    /**
     * With the user's token ([answer], as ResultEventHandler 0 hands it on): the test's question rows
     * from user/tests/{id} (and its latest score), then the test and its questions are read again.
     */
    suspend fun evaluateAnswer(answer: String) {
        SubmitAnswerCoroutine(this, answer).invokeSuspend()
        practiceTest = practiceTestInteractor.getPracticeTest(bookId, testId)
        updateHeader()
        if (currentQuestion == null) {
            questions = practiceTestInteractor.getQuestionList(testId)
            // A test not begun has no last question (-1): it starts at the first one.
            moveToQuestion(lastAttemptedIndex.coerceAtLeast(0))
        }
    }

    // ===== Configuration =====

    var bookId: String = ""
    @JvmField
    var testId: String = ""
    var canNavigate = true

    // Practice test details, including the saved attempts
    @JvmField
    var practiceTest: PracticeTestEntity? = null
    /** Held by each submit's read of the stored test (SubmitScoreJob). */
    val practiceTestReads = Mutex()

    // ===== Attempt Data =====
    val questionItems = ArrayList<QuestionRecord>()

    // ===== State =====
    @JvmField
    var questions: List<PracticeTestSectionEntity>? = null
    @JvmField
    var currentIndex = 0
    private var lastAttemptedIndex = 0
    private var isInitialLoad = true

    // Number of questions loaded at once
    @JvmField val pageSize = 5

    // ===== Timer =====
    @JvmField var timer: QuizCountdownTimer? = null
    @JvmField var elapsedSeconds = 0
    private var timerStarted = false

    private var needsSetup = true

    // ===== Header State =====
    @JvmField
    var currentQuestion: QuestionRecord? = null
    @JvmField
    val headerState = ResultBannerState(resourceProvider, stateLiveData)

    // ===== UI State =====
    @JvmField
    val isLoadingVisible = ObservableBoolean(false)
    @JvmField
    val isNextVisible = ObservableBoolean(false)
    @JvmField
    val isPreviousVisible = ObservableBoolean(false)
    @JvmField
    val isSubmitEnabled = ObservableBoolean(false)
    @JvmField
    val isBackEnabled = ObservableBoolean(true)
    @JvmField
    val buttonText = ObservableString(resourceProvider.getString(R.string.question_left_text))
    @JvmField
    val buttonIcon = ObservableString(resourceProvider.getDrawable(R.drawable.ic_answer))

    // ===== Question Display =====
    val questionState = MutableLiveData<List<QuestionRecord>?>()
    @JvmField
    val selectedAnswers = ObservableString()
    val isAnswerLocked = ObservableBoolean()
    val isNextEnabled = ObservableBoolean(false)
    val timeSpentText = ObservableString()
    @JvmField
    val resultText = ObservableString()
    @JvmField
    val loaderVisibility = ObservableInt(View.GONE)
    @JvmField
    val feedbackText = ObservableString()
    @JvmField
    val feedbackIcon = ObservableString()
    @JvmField
    val buttonTint = ObservableString(
        ContextCompat.getColorStateList(resourceProvider.context, R.color.om_add_to_cart)
    )

    /** Countdown duration for an unanswered question (1 hour) */
    val testDurationMillis = 3_600_000L

    override fun onCleared() {
        // The timer is cancelled so it stops ticking once the ViewModel is cleared.
        timer?.cancel()
    }

    // ===== Quiz Logic =====

    /** Find the loaded question for the current index; true if it is already loaded */
    fun hasAttempt(): Boolean {
        val list = questions
        // Returns false before the question list loads and for an out-of-range index.
        if (list == null || currentIndex < 0 || currentIndex >= list.size) return false
        val currentItem = list[currentIndex]
        val title = currentItem?.title ?: ""
        // Questions are matched by title, and the first loaded record with that title wins.
        val question = questionItems.firstOrNull { it.title == title }
        // When nothing matches, this becomes null, so restoreAttempt does nothing.
        currentQuestion = question
        return question != null
    }

    /** Show the current question and restore its saved attempt, if any */
    fun restoreAttempt() {
        // The author is copied from the list item before mapping, so the shown state includes it.
        currentQuestion?.author = questions?.getOrNull(currentIndex)?.author ?: ""
        currentQuestion?.let { question ->
            questionState.setValue(listOf(question))

            val questionTitle = questions?.get(currentIndex)?.title ?: ""
            // A missing or empty attemptsJson gives an empty map, so every question is treated as
            // unanswered.
            val choicesMap = practiceTest?.attemptsJson
                ?.takeIf { it.isNotEmpty() }
                ?.let {
                    JsonUtils.gson().fromJson<Any>(it, PracticeSyncRepository.attemptType) as HashMap<String, AttemptDto>
                }
                ?: HashMap()

            val lastQuestionIndex = (questions?.size ?: 0) - 1
            val hasSavedAttempt = choicesMap.keys.any { it == questionTitle }

            if (hasSavedAttempt) {
                val savedAnswers = choicesMap[questionTitle]?.value?.data
                    ?.takeIf { it.isNotEmpty() }
                    ?.let { it.last() as List<String> }
                // A saved list containing "-1" is shown as an empty selection, which
                // evaluateAnswer grades as UNATTEMPTED.
                if (savedAnswers != null && savedAnswers.contains("-1")) {
                    selectedAnswers.h(emptyList<String>())
                } else {
                    selectedAnswers.h(savedAnswers)
                }
                // Resetting timerStarted lets the next unanswered question start a fresh timer,
                // since startTimer does nothing while the flag is set.
                timer?.cancel()
                timerStarted = false

                evaluateAnswer(question, selectedAnswers.value as List<String>?)
                isAnswerLocked.h(true)
                isSubmitEnabled.h(true)
                isNextEnabled.h(false)
                isNextVisible.h(true)
                isPreviousVisible.h(true)
                // The last question offers a repeat action instead of next.
                if (currentIndex < lastQuestionIndex) {
                    buttonText.h(resourceProvider.getString(R.string.next))
                    buttonIcon.h(resourceProvider.getDrawable(R.drawable.ic_arrow_forward))
                } else {
                    buttonText.h(resourceProvider.getString(R.string.repeat))
                    buttonIcon.h(resourceProvider.getDrawable(R.drawable.ic_replay))
                }

                val timeSpentSeconds = TextHelper.intOrZero(
                    choicesMap[questionTitle]?.timeSpent
                        ?.takeIf { it.isNotEmpty() }
                        ?.let { it.last() as Int? }
                )
                elapsedSeconds = timeSpentSeconds
                // Example: 125 seconds shows "02 : 05".
                val timeMinutes = timeSpentSeconds / 60
                val remainingSeconds = timeSpentSeconds % 60
                timeSpentText.h("%02d : %02d".format(timeMinutes, remainingSeconds))
            } else {
                // Unanswered questions count down from 3,600,000 ms, which is one hour.
                startTimer(testDurationMillis)
                selectedAnswers.h(null)
                isNextEnabled.h(false)
                isAnswerLocked.h(false)
                isSubmitEnabled.h(false)
                isNextVisible.h(false)
                isPreviousVisible.h(false)
                buttonText.h(resourceProvider.getString(R.string.question_left_text))
                buttonIcon.h(resourceProvider.getDrawable(R.drawable.ic_answer))
            }

        }
    }

    /** Start countdown timer */
    fun startTimer(startDuration: Long) {
        // Only one timer runs at a time, and later calls are ignored until the flag is cleared.
        // Returning to an unanswered question keeps the timer that is already running.
        if (!timerStarted) {
            timerStarted = true
            timer = QuizCountdownTimer(startDuration, this)
            timer?.start()
        }
    }

    /** Load the question details for the given question titles */
    private fun loadChoices(choices: List<String?>) {
        if (choices.isNotEmpty()) {
            viewModelScope.launch {
                // Records from earlier pages are kept. hasAttempt looks up the current question
                // again once this page arrives.
                questionItems.addAll(practiceTestInteractor.getQuestions(bookId, choices))
                if (hasAttempt()) restoreAttempt()
                // Questions not stored yet are fetched (learning/questions stores them), then read.
                val missing = choices.filterNotNull().filter { id -> questionItems.none { it.title == id } }
                if (missing.isNotEmpty()) {
                    val repository = practiceTestInteractor.helper as QuestionRepository
                    val before = repository.questionsLiveData.value
                    repository.questionsLiveData.observeForever(object : Observer<Any?> {
                        override fun onChanged(value: Any?) {
                            // The fetch's loading, then its questions or its error (ResultEventHandler 1).
                            if (value === before || value !is FetchResult<*>) return
                            if (value !is FetchLoading) repository.questionsLiveData.removeObserver(this)
                            ResultEventHandler(1, this@PracticeTestViewModel)(value)
                        }
                    })
                    withContext(Dispatchers.IO) { repository.getQuestions(missing, false, false, false) }
                }
            }
        }
    }

    /** Show the test title, progress and question count in the header */
    private fun updateHeader() {
        val test = practiceTest
        if (test != null) {
            headerState.title.h(test.title ?: "")
            updateProgress()
            val questionCount = TextHelper.intOrZero(practiceTest?.questionCount)
            // The singular label is used only for a count of exactly 1. Zero uses the plural
            // label.
            val isSingleQuestion = TextHelper.intOrZero(practiceTest?.questionCount) == 1
            val countText = "%s %s".format(
                questionCount,
                if (isSingleQuestion) resourceProvider.getString(R.string.question_count_single)
                else resourceProvider.getString(R.string.question_count_plural)
            )
            headerState.countText.h(TextHelper.highlight(countText, questionCount.toString()))
        }
    }

    /** Show "current/total" progress in the header */
    private fun updateProgress() {
        // Progress is one-based. Index 2 with 10 total questions shows "3/10". The total comes
        // from totalQuestions, not the loaded list size.
        val progress = "%s/%s".format(currentIndex + 1, TextHelper.intOrZero(practiceTest?.totalQuestions))
        headerState.progressText.h(
            TextHelper.highlight(
                "%s %s".format(progress, resourceProvider.getString(R.string.progress_label)),
                progress
            )
        )
    }

    /** Grade the selected answers and store status, marks and time spent on the question */
    fun evaluateAnswer(question: QuestionRecord, selected: List<String>?) {
        // With an empty answerJson there are no correct answers, so a non-multiChoice answer is
        // never graded CORRECT.
        val answerJson = question.answerJson.takeIf { it.length > 0 }
        val correctAnswers = if (answerJson != null) {
            (JsonUtils.gson().fromJson<Any>(answerJson, quizAnswerType) as QuizAnswer).data ?: emptyList()
        } else {
            emptyList()
        }
        var choices: List<Choice> = emptyList()
        val choicesJson = question.choicesJson.takeIf { it.length > 0 }
        if (choicesJson != null) {
            choices = JsonUtils.gson().fromJson<Any>(choicesJson, listOfChoiceType) as List<Choice>
        }

        var marks = 0.0
        var status: AnswerStatus
        // A null or empty selection is UNATTEMPTED and scores 0.
        if (!selected.isNullOrEmpty()) {
            status = AnswerStatus.INCORRECT
            if (question.choiceType == "multiChoice") {
                // A choice counts when it is selected exactly if it is correct
                var matched = 0
                for (choice in choices) {
                    // A choice matches when it is both correct and selected, or neither correct
                    // nor selected. Example: with 4 choices where A and B are correct and A and C
                    // are selected, only A and D match, so matched is 2.
                    if (correctAnswers.contains(choice.id) && selected.contains(choice.id) ||
                        !correctAnswers.contains(choice.id) && !selected.contains(choice.id)
                    ) {
                        matched++
                    }
                }
                if (matched == choices.size) {
                    marks = TextHelper.numberOrZero(question.marks)
                    status = AnswerStatus.CORRECT
                } else if (matched > 0) {
                    // Partial credit is proportional to matching choices. Example: 2.0 marks, 4
                    // choices, 3 matched gives 2.0 / 4 * 3 = 1.5. With no matches the status stays
                    // INCORRECT and marks stay 0.
                    marks = TextHelper.numberOrZero(question.marks) / choices.size * matched
                    status = AnswerStatus.PARTIALLY_CORRECT
                }
            } else if (correctAnswers.contains(selected[0])) {
                marks = TextHelper.numberOrZero(question.marks)
                status = AnswerStatus.CORRECT
            }
        } else {
            status = AnswerStatus.UNATTEMPTED
        }
        question.status = status
        question.marksScored = marks
        question.timeSpent = elapsedSeconds
        viewModelScope.launch { ApplyTypeStyleJob(status, this@PracticeTestViewModel).run() }
    }

    /** Move to the question at [index], loading the next questions if it is not loaded yet */
    fun moveToQuestion(index: Int) {
        val count = TextHelper.intOrZero(questions?.size)
        // An out-of-range index is ignored and leaves the current question unchanged.
        if (index >= 0 && index < count) {
            currentIndex = index
            updateProgress()
            if (hasAttempt()) {
                restoreAttempt()
            } else {
                // The page runs from the current index for up to pageSize questions, clamped to
                // the list end. Example: index 8 of 10 questions loads indices 8 and 9.
                val page = questions?.let {
                    it.subList(currentIndex, min(currentIndex + pageSize, TextHelper.intOrZero(it.size)))
                }
                val titles = page?.map { it.title } ?: emptyList()
                loadChoices(titles)
            }
        }
    }

    /** Tally the saved attempts and submit the result */
    fun calculateResults() {
        // Counters are reset so that repeated calls do not count the same attempts twice.
        correctAttempts = 0
        incorrectAttempts = 0
        partialAttempts = 0
        totalMarksScored = 0.0
        totalTimeSpent = 0
        val attempts = practiceTest?.attemptsJson
            ?.takeIf { it.isNotEmpty() }
            ?.let {
                JsonUtils.gson().fromJson<Any>(it, PracticeSyncRepository.attemptType) as HashMap<String, AttemptDto>
            }
            ?: HashMap()
        for (key in attempts.keys) {
            val attempt = attempts[key]
            val result = attempt?.result
                ?.takeIf { it.isNotEmpty() }
                ?.let { it.last() as Int? }
            val marks = TextHelper.doubleOrZero(
                attempt?.marksScored
                    ?.takeIf { it.isNotEmpty() }
                    ?.let { it.last() as Double? }
            )
            val timeSpent = TextHelper.intOrZero(
                attempt?.timeSpent
                    ?.takeIf { it.isNotEmpty() }
                    ?.let { it.last() as Int? }
            )
            totalTimeSpent += timeSpent
            // Result codes are 2 for correct, 0 for incorrect and 1 for partial. Any other or
            // missing code adds to no counter, though its time was already added. Only correct and
            // partial results add marks.
            when (result) {
                2 -> {
                    correctAttempts++
                    totalMarksScored += marks
                }
                0 -> incorrectAttempts++
                1 -> {
                    partialAttempts++
                    totalMarksScored += marks
                }
            }
        }
        val question = currentQuestion
        if (question != null) {
            val answers = selectedAnswers.value as List<String>?
            JsonUtils.checkInternetConnection(false) {
                viewModelScope.launch { SubmitScoreJob(this@PracticeTestViewModel, question, answers, true, it ?: "").run() }
            }
        }
    }

    /** Quiz metrics, set by calculateResults */
    var totalTimeSpent = 0
    var totalMarksScored = 0.0
    private var correctAttempts = 0
    private var incorrectAttempts = 0
    private var partialAttempts = 0


    // ===== Read by the test screen and its jobs =====
    /** Error panel of the screen's error dialog. */
    val bannerState: ErrorStateHolder get() = errorState

    /** Dialog events (ShowErrorDialogEvent, DismissErrorDialogEvent) of the screen. */
    val messageEvent: ActionEvent get() = stateLiveData

    /** Counts of the last calculateResults. */
    val correctCount: Int get() = correctAttempts
    val incorrectCount: Int get() = incorrectAttempts
    val partialCount: Int get() = partialAttempts

    /** Set until the test is submitted; back asks for confirmation while it is set. */
    var firstLoad: Boolean
        get() = isInitialLoad
        set(value) { isInitialLoad = value }

    /** The running countdown; the screen cancels it in onStop. */
    val countDownTimer: QuizCountdownTimer? get() = timer
    var isTimerRunning: Boolean
        get() = timerStarted
        set(value) { timerStarted = value }

    /** Time shown on the question card; the countdown updates it every second. */
    val timerText: ObservableString get() = timeSpentText

    /** Full countdown length, which QuizCountdownTimer measures the elapsed seconds from. */
    @JvmField val timerDuration: Long = testDurationMillis

    /** Jump to the question picked in the question list. */
    fun onNavigationClicked(index: Int) = moveToQuestion(index)

    // ===== Read by the question card's footer (ItemCardBinding) under these names =====
    /** The screen's event stream; the footer sends ShowQuestions and ViewResultClickEvent on it. */
    @JvmField val events: ActionEvent = stateLiveData

    /** Set once the shown question is answered; the footer's next press then moves on. */
    @JvmField val isAnswered: ObservableBoolean = isAnswerLocked

    /** Set while the answer of the shown question is revealed (ShowFlagStateJob). */
    @JvmField val isOptionSelected: ObservableBoolean = isNextEnabled

    @JvmField val resources: ResourceProvider = resourceProvider

    fun updateCounter() = updateProgress()

    /** True when the record of the current question is loaded (it becomes currentQuestion). */
    fun isPageLoaded(): Boolean = hasAttempt()

    fun showCurrentPage() = restoreAttempt()

    /** Load the question records of these question titles (one page). */
    fun loadQuestions(titles: List<String?>) = loadChoices(titles)

    fun checkAnswer(question: QuestionRecord, selected: List<String>?) = evaluateAnswer(question, selected)

    /** Every question answered: tally and submit the result. */
    fun finishTest() = calculateResults()
}
