/*
 * Drives a read-only review of a finished practice test, one section at a time. restoreState reads
 * the test and book ids and launches the attempt and section-list collectors. Navigation goes
 * through goToQuestion, which moves currentIndex along pages. If the section's question is already
 * in questions, it is graded from the stored attempt JSON and pushed into the observable fields.
 * Otherwise a batch of up to pageSize question keys is requested. pages, questions, currentIndex,
 * practiceTest and score are shared across these methods and the companion's updateProgressText.
 */
package app.practicetest.attempt

import android.os.Bundle
import androidx.core.content.ContextCompat
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import app.question.bookmark.QuestionRepository
import androidx.lifecycle.viewModelScope
import app.callbacks.JsonUtils
import app.callbacks.TextHelper
import app.data.MultiRoleHandler
import app.database.migration.ResourceProvider
import app.onboarding2.ErrorStateHolder
import app.practice.sync.PracticeSyncRepository
import app.practicetest.data.db.PracticeTestSectionEntity
import app.practicetest.cache.PracticeTestEntity
import app.question.model.QuestionRecord
import app.quiz.events.SubmitClickEvent
import com.google.gson.reflect.TypeToken
import com.mimevel.app.practicetest.data.remote.model.AttemptDto
import com.mimevel.app.question.data.remote.model.Choice
import com.mimevel.app.question.data.remote.model.QuizAnswer
import java.lang.reflect.Type
import kotlinx.coroutines.launch
import app.observable.ObservableBoolean
import app.observable.ObservableInt
import app.observable.ObservableString
import presentation.InteractorViewModel
import app.practicetest.model.AnswerStatus

class PracticeTestReviewViewModel(
    resourceProvider: ResourceProvider,
    val practiceTestInteractor: MultiRoleHandler
) : InteractorViewModel(resourceProvider, practiceTestInteractor) {

    /**
     * The anonymous TypeToken subclasses keep the generic type at runtime despite erasure, so Gson
     * can build a QuizAnswer and a List<Choice> in bindCurrentQuestion.
     */
    val quizAnswerType: Type = object : TypeToken<QuizAnswer>() {}.type
    val listOfChoiceType: Type = object : TypeToken<List<Choice>>() {}.type

    init {
        object : TypeToken<List<Any>>() {}.type
    }

    val progressFormatter = ErrorStateHolder(resourceProvider, stateLiveData)
    var bookId = ""
    @JvmField
    var testId = ""
    @JvmField
    val questions = ArrayList<QuestionRecord>()
    /**
     * Upper bound on how many section keys goToQuestion requests in one loadItems call, counted
     * from currentIndex.
     */
    val pageSize = 5
    /**
     * Lets restoreState launch collectList only on the first non-null bundle, so restoring again
     * does not start a second collector.
     */
    var isFirstLoad = true
    /**
     * Sections in display order, indexed by currentIndex; each questionId is matched against
     * QuestionRecord.title and also keys the stored attempt map.
     */
    var pages: List<PracticeTestSectionEntity>? = null
    @JvmField
    val resultState = ResultBannerState(resourceProvider, stateLiveData)
    @JvmField
    val loadingState: ObservableBoolean = ObservableBoolean(false)
    val currentQuestionLive: MutableLiveData<Any> = MutableLiveData<Any>()
    var currentQuestion: QuestionRecord? = null
    var practiceTest: PracticeTestEntity? = null
    val selectedAnswers: ObservableString = ObservableString()
    val answerRevealed: ObservableBoolean = ObservableBoolean()
    var correctCount = 0
    var wrongCount = 0
    var skippedCount = 0
    var totalAttempts = 0
    var score = 0.0
    val timeSpentText: ObservableString = ObservableString()
    @JvmField
    val hasPreviousQuestion: ObservableBoolean = ObservableBoolean()
    @JvmField
    val previousIconRes = ObservableString(resourceProvider.getDrawable(2131165776))
    @JvmField
    val previousTextLive = ObservableString(resourceProvider.getString(2131951991))
    @JvmField
    var currentIndex = 0
    @JvmField
    val statusLive: ObservableString = ObservableString()
    /**
     * Starts at 8, the value of View.GONE.
     */
    @JvmField
    val visibilityLive: ObservableInt = ObservableInt(8)
    @JvmField
    val titleLive: ObservableString = ObservableString()
    @JvmField
    val subtitleLive: ObservableString = ObservableString()
    @JvmField
    val colorLive = ObservableString(ContextCompat.getColorStateList(resourceProvider.context, 2131034244))

    /** Receives the question repository's results while the review is open (see loadCurrentPage). */
    val questionsObserver = Observer<Any?> { ResponseHandler(1, this)(it) }

    /**
     * The cast requires the interactor's helper to be a QuestionRepository. Removing the observer
     * stops that repository's LiveData from holding this view model after it is cleared.
     */
    override fun onCleared() {
        (practiceTestInteractor.helper as QuestionRepository)._questionsLiveData.removeObserver(questionsObserver)
    }

    init {
        val context = resourceProvider.context
        resultState.label.set(ResourceProvider.getColor(context, 2131034234))
        resultState.tint.set(ContextCompat.getColorStateList(context, 2131034235))
    }

    /**
     * A null bundle leaves all state untouched; missing keys fall back to empty ids.
     */
    override fun restoreState(bundle: Bundle?) {
        if (bundle != null) {
            this.testId = bundle.getString("BUNDLE_TEST_ID", "")
            this.bookId = bundle.getString("BUNDLE_BOOK_ID", "")
            viewModelScope.launch { collectAttempts(this@PracticeTestReviewViewModel) }
            JsonUtils.load(false, ResponseHandler(0, this))
            if (isFirstLoad) {
                isFirstLoad = false
                viewModelScope.launch { collectList(this@PracticeTestReviewViewModel) }
            }
        }
    }

    /**
     * Sets currentQuestion to the loaded question whose title equals the current section's
     * questionId and reports whether one was found. When pages is null or currentIndex is outside
     * it (e.g. index 3 of 3 sections), it returns false and leaves currentQuestion as it was.
     */
    fun loadSavedAttempt(): Boolean {
        val pages = this.pages
        if (pages != null) {
            val index = currentIndex
            if (index >= 0 && index < pages.size) {
                val title = this.pages?.get(currentIndex)?.questionId
                val questionKey = title ?: ""
                currentQuestion = questions.firstOrNull { it.title == questionKey }
                return if (currentQuestion != null) true else false
            }
        }
        return false
    }

    /**
     * With currentIndex 2 and totalQuestionCount 10, the text is "3/10" plus a resource string,
     * and colorSubstring marks the "3/10" part.
     */
    fun updateQuestionCounter() {
        val number = currentIndex + 1
        val totalCount = practiceTest?.totalQuestionCount
        val formatted = String.format("%s/%s", number, TextHelper.unboxInt(totalCount))
        val s = String.format("%s %s", formatted, resourceProvider.getString(2131952069))
        resultState.highlight.set(TextHelper.colorSubstring(s, formatted))
    }

    /**
     * Grades the current question from practiceTest.attemptString and publishes selection, time,
     * status and score. It then updates the previous/next controls whether or not a question is
     * set.
     */
    fun bindCurrentQuestion() {
        val size = pages?.size ?: 0
        val questionItem = currentQuestion
        if (questionItem != null) {
            val index = currentIndex
            // An index outside pages gives an empty author rather than a lookup.
            val author = if (index >= 0 && index < size) {
                pages?.get(index)?.author ?: ""
            } else {
                ""
            }
            questionItem.author = author
            currentQuestionLive.setValue(listOf(questionItem))
            val questionKey = pages?.get(currentIndex)?.questionId ?: ""
            // The attempt JSON is a map keyed by questionId; a null or empty string gives an empty
            // map, so the question is treated as not attempted.
            val attemptsJson = practiceTest?.attemptString?.takeIf { it.isNotEmpty() }
            val attempts: HashMap<String, AttemptDto> = if (attemptsJson != null) {
                JsonUtils.gson.fromJson<Any>(
                    attemptsJson, PracticeSyncRepository.attemptType
                ) as HashMap<String, AttemptDto>
            } else {
                HashMap()
            }
            val attemptKey = attempts.keys.firstOrNull { key -> key == questionKey }
            if (attemptKey != null) {
                // Only the last entry of the answer history counts as the final answer; an empty
                // history yields null.
                val answers = attempts[questionKey]?.value?.data?.takeIf { it.isNotEmpty() }
                val lastAnswer = answers?.last()
                // a "-1" entry clears the selection
                if (lastAnswer != null && lastAnswer.contains("-1")) {
                    selectedAnswers.set(emptyList<String>())
                } else {
                    selectedAnswers.set(lastAnswer)
                }
                // The last timeSpent entry is read as seconds. For example, 135 shows "02 : 15",
                // and 0 is raised to "00 : 01".
                val timeSpent = attempts[questionKey]?.timeSpent?.takeIf { it.isNotEmpty() }
                val intValue = TextHelper.unboxInt(timeSpent?.last())
                val minutes = intValue / 60
                var remainderSeconds = intValue % 60
                if (minutes == 0 && remainderSeconds == 0) {
                    // an attempted question shows at least one second
                    remainderSeconds = 1
                    timeSpentText.set(String.format("%02d : %02d", minutes, remainderSeconds))
                } else {
                    timeSpentText.set(String.format("%02d : %02d", minutes, remainderSeconds))
                }
                // This reads back what was just stored, so a "-1" answer yields an empty list and
                // falls through to SKIPPED below.
                val selectedIds = selectedAnswers.value as List<String>?
                var correctIds: List<String> = emptyList()
                // The question's comment holds the correct choice ids as QuizAnswer JSON,
                // explanation holds the choice list, and tags holds the question's marks as a
                // number.
                val answerJson = questionItem.comment.takeIf { it.isNotEmpty() }
                if (answerJson != null) {
                    val answer = JsonUtils.gson.fromJson<Any>(answerJson, quizAnswerType) as QuizAnswer
                    correctIds = answer.data ?: emptyList()
                }
                var choices: List<Choice> = emptyList()
                val explanationJson = questionItem.explanation.takeIf { it.isNotEmpty() }
                if (explanationJson != null) {
                    choices = JsonUtils.gson.fromJson<Any>(explanationJson, listOfChoiceType) as List<Choice>
                }
                val state: AnswerStatus
                var active = 0.0
                if (selectedIds != null && selectedIds.isNotEmpty()) {
                    if (questionItem.reference == "multiChoice") {
                        // a choice counts when it is both correct and selected, or neither
                        var correctMatches = 0
                        for (choice in choices) {
                            if (correctIds.contains(choice.id) && selectedIds.contains(choice.id)
                                || !correctIds.contains(choice.id) && !selectedIds.contains(choice.id)) {
                                correctMatches++
                            }
                        }
                        // Example: choices a,b,c,d with correct {a,b} and selection {a}. Here a, c
                        // and d match but b does not, so 3 of 4 match. With tags "2" that is
                        // partial credit of 2 / 4 * 3 = 1.5.
                        if (correctMatches != choices.size) {
                            if (correctMatches > 0) {
                                active = TextHelper.parseDoubleSafe(questionItem.tags) / choices.size * correctMatches
                                state = AnswerStatus.PARTIALLY_CORRECT
                            } else {
                                state = AnswerStatus.INCORRECT
                            }
                        } else {
                            active = TextHelper.parseDoubleSafe(questionItem.tags)
                            state = AnswerStatus.CORRECT
                        }
                    } else if (correctIds.contains(selectedIds[0])) {
                        active = TextHelper.parseDoubleSafe(questionItem.tags)
                        state = AnswerStatus.CORRECT
                    } else {
                        state = AnswerStatus.INCORRECT
                    }
                } else {
                    // A null or empty selection earns nothing and is marked skipped.
                    state = AnswerStatus.SKIPPED
                }
                questionItem.status = state
                questionItem.score = active
                viewModelScope.launch { applyStatusStyle(state, this@PracticeTestReviewViewModel) }
                answerRevealed.set(true)
            } else {
                selectedAnswers.set(null)
                timeSpentText.set("00:00")
                viewModelScope.launch { applyStatusStyle(AnswerStatus.NOT_ATTEMPTED, this@PracticeTestReviewViewModel) }
            }
        }
        // From the last section onward (index >= size - 1), the second control swaps to an
        // alternate icon and label, and back again on earlier sections.
        hasPreviousQuestion.set(currentIndex > 0)
        if (currentIndex >= size - 1) {
            previousIconRes.set(resourceProvider.getDrawable(2131165784))
            previousTextLive.set(resourceProvider.getString(2131952084))
        } else {
            previousIconRes.set(resourceProvider.getDrawable(2131165776))
            previousTextLive.set(resourceProvider.getString(2131951991))
        }
    }

    /**
     * Out-of-range indexes are ignored. A question already in questions is bound at once;
     * otherwise keys are requested from currentIndex. For example, with 12 sections and index 10,
     * subList(10, 12) sends two keys.
     */
    fun goToQuestion(index: Int) {
        val number = TextHelper.unboxInt(pages?.size)
        if (index >= 0 && index < number) {
            currentIndex = index
            updateQuestionCounter()
            if (loadSavedAttempt()) {
                bindCurrentQuestion()
            } else {
                // fetch the next page of questions starting at the current one
                val pageItems = pages?.let {
                    val start = currentIndex
                    it.subList(start, Math.min(pageSize + start, TextHelper.unboxInt(it.size)))
                }
                val keys = pageItems?.map { it.questionId } ?: emptyList()
                if (keys.isNotEmpty()) {
                    viewModelScope.launch { loadItems(this@PracticeTestReviewViewModel, keys) }
                }
            }
        }
    }

    /**
     * Posts the score, the maximum and the percentage to stateLiveData; score 15 of 20 marks gives
     * 75.0. The division is on Double, so a maximum of 0 gives Infinity, or NaN when the score is
     * also 0, instead of throwing.
     */
    fun publishResult() {
        val max = TextHelper.unboxInt(practiceTest?.totalMarks)
        val score = this.score
        val pct = 100 * (score / max)
        val score1 = SubmitClickEvent(max, score, pct)
        stateLiveData.value = score1
    }

    companion object {
        @JvmStatic
        fun updateProgressText(viewModel: PracticeTestReviewViewModel) {
            val it = viewModel.practiceTest
            if (it != null) {
                val state = viewModel.resultState
                state.badge.set(it.name)
                viewModel.updateQuestionCounter()
                val formatted = TextHelper.formatPrice(viewModel.score).toString()
                val totalStr = String.format(
                    "%s/%s", formatted, TextHelper.unboxInt(viewModel.practiceTest?.totalMarks)
                )
                val totalMarks = TextHelper.unboxInt(viewModel.practiceTest?.totalMarks)
                val resources = viewModel.resourceProvider
                val finalStr = String.format(
                    "%s %s", totalStr,
                    if (totalMarks == 1) resources.getString(2131951889) else resources.getString(2131951890)
                )
                state.message.set(TextHelper.colorSubstring(finalStr, totalStr))
            }
        }
    }
}
