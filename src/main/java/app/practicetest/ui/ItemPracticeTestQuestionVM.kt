/*
 * Builds the view model for one practice-test question card. The constructor turns the record's
 * JSON strings into display observables and hands the choices, the shared state observables and
 * the correct ids to choiceGroup. Three observables owned by the caller drive later updates
 * through QuestionChangeObserver callbacks registered in init, which call back into
 * updateCountText and loadSolutions. Solutions are parsed only once answer visibility is on,
 * either at construction or when the shared flag later turns true.
 */
package app.practicetest.ui

import android.text.TextUtils
import androidx.core.content.ContextCompat
import app.callbacks.JsonUtils
import app.callbacks.TextHelper
import app.database.migration.ResourceProvider
import app.kotlin.collections.ResourceStrings
import app.lifecycle.ActionEvent
import app.observable.ObservableBoolean
import app.observable.ObservableString
import app.question.adapter.MultiChoiceAdapter
import app.question.adapter2.MultiTypeAdapter
import app.question.model.QuestionRecord
import com.google.gson.internal.LinkedTreeMap
import com.google.gson.reflect.TypeToken
import com.mimevel.app.R
import com.mimevel.app.question.data.remote.model.QuestionDetails
import com.mimevel.app.question.data.remote.model.QuizAnswer
import com.mimevel.app.question.data.remote.model.QuizChoice
import com.mimevel.app.question.data.remote.model.SolutionDetail
import com.mimevel.app.question.data.remote.model.Solutions
import java.lang.reflect.Type
import java.util.ArrayList
import ui.list.LifecycleOwner

/**
 * index is used only for the fallback title, as index + 1, so it is zero-based; the four shared
 * observable parameters are held by reference and also given to choiceGroup.
 */
class PracticeQuestionItemVM(
    private val resourceProvider: ResourceProvider,
    @JvmField
    val questionEntity: QuestionRecord,
    index: Int,
    private val event: ActionEvent,
    private val selectedChoice: ObservableString,
    private val isSubmittedAnswer: ObservableBoolean,
    private val answerVisibilityObservable: ObservableBoolean,
    private val timerObservable: ObservableString,
) : LifecycleOwner {
    /**
     * Public because QuestionChangeObserver reuses it to re-parse the choices; the anonymous
     * TypeToken subclass keeps the generic list type that Gson needs at runtime.
     */
    val listOfChoiceType: Type = object: TypeToken<MutableList<QuizChoice?>?>() {}.type

    private val quizAnswerType: Type = object: TypeToken<QuizAnswer?>() {}.type

    val questionTitle: ObservableString = ObservableString("")

    val solutionCountText: ObservableString = ObservableString()

    val timerText: ObservableString = ObservableString("00 : 00")

    val questionHeader: ObservableString = ObservableString()

    val questionText: ObservableString = ObservableString()

    val isTextQuestion: ObservableBoolean = ObservableBoolean(false)

    val isMultiChoice: ObservableBoolean = ObservableBoolean(questionEntity.choiceType == "multiChoice")

    val solutionTitle: ObservableString = ObservableString()

    val isAnswerVisible: ObservableBoolean = ObservableBoolean(false)

    val solutionContent: ObservableString = ObservableString()

    val solutionHeader: ObservableString = ObservableString()

    val isSolutionPlain: ObservableBoolean = ObservableBoolean(false)

    val choiceAdapter: MultiTypeAdapter = MultiTypeAdapter(resourceProvider, 0)

    val hasImage: ObservableBoolean = ObservableBoolean(false)

    val listOfSolutionType: Type = object: TypeToken<MutableList<Solutions?>?>() {}.type

    private val listOfQuestionDetailsType: Type = object: TypeToken<MutableList<QuestionDetails?>?>() {}.type

    /**
     * Assigned only by loadSolutions when the solution string is non-empty; reading it before then
     * throws UninitializedPropertyAccessException.
     */
    lateinit var solutionList: List<Solutions>

    val choiceGroup: MultiChoiceAdapter = MultiChoiceAdapter(resourceProvider)

    // DetailContentBinding (item_practice_test_question) reads these observables as Java fields
    // under its own names: they are the ones above, not copies.
    @JvmField val stateLiveData: ActionEvent = event
    @JvmField val caption: ObservableString = questionTitle
    @JvmField val errorMessage: ObservableString = timerText
    @JvmField val title: ObservableString = solutionCountText
    @JvmField val primaryHtml: ObservableString = questionText
    @JvmField val primaryCss: ObservableString = questionHeader
    @JvmField val primaryWebVisible: ObservableBoolean = isTextQuestion
    @JvmField val subtitleVisible: ObservableBoolean = isMultiChoice
    @JvmField val primaryAdapter: MultiChoiceAdapter = choiceGroup
    @JvmField val rootVisible: ObservableBoolean = isAnswerVisible
    @JvmField val actionLabel: ObservableString = solutionTitle
    @JvmField val secondaryTitle: ObservableString = solutionContent
    @JvmField val secondaryStyle: ObservableString = solutionHeader
    @JvmField val optionsVisible: ObservableBoolean = isSolutionPlain
    @JvmField val secondaryAdapter: MultiTypeAdapter = choiceAdapter
    @JvmField val secondaryVisible: ObservableBoolean = hasImage

    init {
        when {
            // With a non-empty question field the title is the lbl_question string followed by
            // that field; otherwise it falls back to the position, so index 2 gives the label
            // followed by 3.
            questionEntity.question.isNotEmpty() -> questionTitle.set(String.format("%s %s", *arrayOf(resourceProvider.getString(R.string.lbl_question), questionEntity.question)))
            else -> questionTitle.set(String.format("%s %d", resourceProvider.getString(R.string.lbl_question), index + 1))
        }
        // An empty questionText skips parsing, and a parsed but empty list is handled the same
        // way, so questionText stays empty and isTextQuestion stays false.
        val questionJson: String? = questionEntity.questionText.run { if (isNotEmpty()) this else null }
        var questionList: MutableList<QuestionDetails?>? = null
        var qText = ""
        if (questionJson != null) {
            val parsed: MutableList<QuestionDetails?> =
                JsonUtils.gson.fromJson(questionJson, listOfQuestionDetailsType)
            questionList = if (parsed.isNotEmpty()) parsed else null
        }
        if (questionList != null) {
            // Image parts are left out of the text, but the break is keyed on the part's position
            // in the full list, so parts [img, text a, text b] give "<br/>a<br/>b".
            questionList.forEachIndexed { qIndex, question ->
                if (question?.type != "img") {
                    if (qIndex != 0) qText += "<br/>"
                    // Code, html and katex parts are wrapped in h1 tags; every other non-image
                    // part is appended as its raw data.
                    qText += if (question?.type == "code" || question?.type == "html" ||
                        question?.type == "katex"
                    ) {
                        "<h1>${question?.data}</h1>"
                    } else {
                        question?.data
                    }
                }
            }

            // The mode comes from the first part alone, even when it is an image left out of
            // qText: rich types keep raw HTML with the shared header and isTextQuestion false,
            // others go through fromHtml with isTextQuestion true.
            val qType = questionList[0]?.type
            when (qType == "katex" || qType == "html" || qType == "code") {
                true -> {
                    questionHeader.set(ResourceStrings.htmlHeader(resourceProvider))
                    questionText.set(qText)
                    isTextQuestion.set(false)
                }
                else -> {
                    questionText.set(JsonUtils.fromHtml(qText))
                    isTextQuestion.set(true)
                }
            }
        }
        // The local flag starts from the shared one because the callbacks below fire only on later
        // changes, not on registration.
        isAnswerVisible.set(answerVisibilityObservable.get())
        // The second argument selects the branch in QuestionChangeObserver: 0 answer visibility, 1
        // timer text, 2 submission state.
        answerVisibilityObservable.addOnPropertyChangedCallback(QuestionChangeObserver(this, 0))
        timerObservable.addOnPropertyChangedCallback(QuestionChangeObserver(this, 1))
        isSubmittedAnswer.addOnPropertyChangedCallback(QuestionChangeObserver(this, 2))
        choiceGroup.event = event
        choiceGroup.selectedChoice = selectedChoice
        choiceGroup.isSubmittedAnswer = isSubmittedAnswer
        choiceGroup.answerVisibilityObservable = answerVisibilityObservable
        choiceGroup.questionEntity = questionEntity
        // solutionIds stays empty when the answer string is empty or its data is null. The record
        // keeps the quiz answer in comment and the quiz choices in explanation (answer holds topics).
        var solutionIds: List<String> = emptyList()
        val answerJson: String? = questionEntity.comment.run { if (isNotEmpty()) this else null }
        if (answerJson != null) {
            val fetched: QuizAnswer = JsonUtils.gson.fromJson(answerJson, quizAnswerType)
            fetched.data?.let { solutionIds = it }
        }
        choiceGroup.solutionIds = solutionIds
        val choicesJson: String? = questionEntity.explanation.run { if (isNotEmpty()) this else null }
        if (choicesJson != null) {
            val parsed: List<QuizChoice> = JsonUtils.gson.fromJson(choicesJson, listOfChoiceType)
            // Choices are shuffled on each parse, so every construction, and every return to the
            // unsubmitted state through QuestionChangeObserver, gives a new order.
            choiceGroup.setChoices(parsed.shuffled().toMutableList())
        }
        updateCountText()
        timerText.set(timerObservable.get())
        // Solutions are parsed here only if the answer is already visible; otherwise loadSolutions
        // waits for the visibility callback.
        if (isAnswerVisible.get()) {
            loadSolutions()
        }
    }

    /**
     * Before submission the text is the marks plus a unit; after it the score is put in front,
     * with 0 when score is not above 0.0, so score 0.0 and marks "1" give "0/1" with lbl_mark. The
     * plural label needs marks parsing above 1. The whole string is coloured, marks_highlight
     * after submission and marks_default before.
     */
    fun updateCountText() {
        if (isSubmittedAnswer.get()) {
            val s =
                "${if (questionEntity.score > 0.0) TextHelper.formatPrice(questionEntity.score) else 0}/${questionEntity.marks} ${
                    if (TextHelper.parseDoubleSafe(questionEntity.marks) > 1) resourceProvider.getString(R.string.lbl_marks) else resourceProvider.getString(
                        R.string.lbl_mark
                    )
                }"
            val rawMessage = TextHelper.toSpannable(s)
            val message = TextHelper.colorSpan(rawMessage, s, ResourceProvider.getColor(resourceProvider.context, R.color.marks_highlight))
            solutionCountText.set(message)
        } else {
            val s =
                "${questionEntity.marks} ${if (TextHelper.parseDoubleSafe(questionEntity.marks) > 1) resourceProvider.getString(R.string.lbl_marks) else resourceProvider.getString(R.string.lbl_mark)}"
            val rawMessage = TextHelper.toSpannable(s)
            val message = TextHelper.colorSpan(rawMessage, s, ResourceProvider.getColor(resourceProvider.context, R.color.marks_default))
            solutionCountText.set(message)
        }
    }

    /**
     * Does nothing when the solution string is empty or no solution is flagged isPrimary;
     * otherwise it rebuilds the title, content and images from that solution's details, re-parsing
     * on every call.
     */
    fun loadSolutions() {
        val solutionStr: String? = questionEntity.solution.run { if (isNotEmpty()) this else null }
        var solution: SolutionDetail? = null
        if (solutionStr != null) {
            solutionList = JsonUtils.gson.fromJson(solutionStr, listOfSolutionType)
            val item: Solutions? = solutionList.firstOrNull { it.isPrimary }
            if (item != null) {
                // The first detail supplies both the title and the rendering type, so the primary
                // solution's details must not be empty.
                val detail = item.details[0]
                solutionTitle.set(detail?.title)
                var detailAnswer = ""
                // Non-image details are joined like the question parts; each one after the first
                // also gets its own non-empty title as a paragraph, and data that is not a String
                // is skipped.
                item.details.forEachIndexed { solutionIndex, detail ->
                    if (detail?.type != "img") {
                        if (solutionIndex != 0) {
                            detailAnswer += "<br/>"
                            val title = detail?.title.run { if (isNullOrEmpty()) null else this }
                            if (title != null) {
                                detailAnswer += "<p>${detail?.title}</p>"
                            }
                        }
                        if (detail?.data is String) {
                            detailAnswer += detail?.data
                        }
                    }
                }
                val type = item.details[0]?.type
                // text and id go through fromHtml as plain content; katex, html and code keep raw
                // HTML with the shared header; any other type leaves solutionContent,
                // solutionHeader and isSolutionPlain as they were.
                when (type == "text" || type == "id") {
                    true -> {
                        solutionContent.set(JsonUtils.fromHtml(detailAnswer))
                        isSolutionPlain.set(true)
                    }
                    else -> {
                        if (type == "katex" || type == "html" || type == "code") {
                            val solutionLabel: String = ResourceStrings.htmlHeader(resourceProvider)
                            solutionHeader.set(solutionLabel)
                            solutionContent.set(detailAnswer)
                            isSolutionPlain.set(false)
                        }
                    }
                }
                // Only the first image detail is used; with no such detail, or null data, hasImage
                // turns false and the method returns.
                solution = item.details.firstOrNull { it?.type == "img" }
                val dataObject: Any? = solution?.data
                if (dataObject == null) {
                    hasImage.set(false)
                    return
                }
                if (dataObject is List<*>) {
                    val solutions = ArrayList<String>()
                    for (image in dataObject) {
                        // Each entry is cast to LinkedTreeMap, the type Gson produces for a JSON
                        // object read into an untyped value; hasImage is set even when the entry
                        // has no usable source, and data that is not a list leaves hasImage and
                        // choiceAdapter unchanged.
                        val imageData: Map<String, String> =
                            image as LinkedTreeMap<String, String>
                        hasImage.set(true)
                        // Prefer the JPEG source, then the default one, then WebP
                        var imageDetail = imageData.get("jpgSrc")
                        if (imageDetail == null) {
                            imageDetail = imageData.get("defaultSrc")
                            if (imageDetail == null) {
                                imageDetail = imageData.get("webpSrc")
                            }
                        }
                        if (!TextUtils.isEmpty(imageDetail)) {
                            solutions.add(imageDetail!!)
                        }
                    }
                    choiceAdapter.event = event
                    choiceAdapter.setItems(solutions)
                }
            }
        }
    }
}
