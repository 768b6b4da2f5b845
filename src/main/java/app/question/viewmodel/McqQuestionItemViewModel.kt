/*
 * Extends the shared question row model for multiple-choice questions. After the base constructor
 * has filled the heading, question text, solution and counter state, this init decodes the
 * record's choice, question-detail and solution JSON. Choices become items of a choice adapter,
 * and the first detail flagged afterChoices becomes sanitized text shown below them. The primary
 * solution's detail strings go into an observable list that the adapter also holds. @JvmField
 * mirrors then expose these and the base observables to the row's binding.
 */
package app.question.viewmodel

import androidx.databinding.ObservableField
import app.callbacks.JsonUtils
import app.database.migration.ResourceProvider
import app.lifecycle.ActionEvent
import app.question.adapter2.ChoiceAdapter
import app.question.model.QuestionRecord
import com.google.gson.reflect.TypeToken
import com.mimevel.app.question.data.remote.model.Choice
import com.mimevel.app.question.data.remote.model.QuestionDetails
import com.mimevel.app.question.data.remote.model.Solutions
import ui.list.RecyclerViewItem as ViewTypeItem
import java.lang.reflect.Type

class McqQuestionItemViewModel(
    resources: ResourceProvider,
    questionType: Int,
    questionEntity: QuestionRecord,
    eventHandler: ActionEvent,
    bookmarkState: ObservableField<Pair<String, Boolean>>,
    likeState: ObservableField<Pair<String, Pair<Boolean, Int>?>>
) : QuestionItemViewModel(
    resources, questionType, questionEntity, eventHandler, bookmarkState, likeState
) {
    val solutionTexts = ObservableField<List<String>>()
    val choiceItems: ObservableField<Any>
    val afterChoicesText = ObservableField<String>()

    init {
        val choiceAdapter = ChoiceAdapter(resources)
        val type: Type = object : TypeToken<List<Choice>>() {}.type
        choiceItems = ObservableField<Any>(choiceAdapter)
        // The adapter holds this same observable, so the primary solution texts set further down
        // are visible through it; with no solution JSON or no primary entry it stays unset.
        choiceAdapter.solutionId = solutionTexts
        // An empty choice string leaves the adapter's items as they are; otherwise its items are
        // replaced with one item per parsed choice and it is told to redraw.
        questionEntity.choice.takeIf { it.isNotEmpty() }?.let { choiceString ->
            val choices = JsonUtils.getGson().fromJson<Any>(choiceString, type) as List<Choice>
            choiceAdapter.items.clear()
            choices.forEach { choiceAdapter.items.add(ViewTypeItem("VIEW_TYPE_ITEM", it)) }
            choiceAdapter.notifyDataSetChanged()
        }
        questionEntity.questionText.takeIf { it.isNotEmpty() }?.let { questionDetailString ->
            (JsonUtils.getGson().fromJson<Any>(questionDetailString, detailsListType) as List<QuestionDetails>)
                .find { it.afterChoices == true }
                .let { afterChoicesText.set(JsonUtils.sanitizeText(it?.data ?: "")) }
        }
        questionEntity.solution.takeIf { it.isNotEmpty() }?.let { solutionDetailString ->
            val solutions = JsonUtils.getGson().fromJson<Any>(solutionDetailString, solutionListType) as List<Solutions>
            // Only the first primary solution is used, and the cast requires every one of its
            // details to hold String data.
            solutions.find { it.isPrimary }?.let { either ->
                val data = either.details.map { it.data as String }
                solutionTexts.set(data)
            }
        }
    }

    // The MCQ row's binding (DetailBinding2, item_mcq_question_list) reads these as fields: the
    // heading, the like count and like icon (tapping either likes), the bookmark icon, the plain
    // (spanned) question text or its html with the style sheet, the text after the choices and
    // the choices' adapter.
    @JvmField
    val header = mirrorOf(titleText)
    @JvmField
    val summary = mirrorOf(countText)
    @JvmField
    val backIcon = mirrorOf(upvoteIcon)
    @JvmField
    val footerIcon = mirrorOf(bookmarkIcon)
    @JvmField
    val amountVisible = mirrorOf(isRichContent)
    @JvmField
    val amount = mirrorOf(richSpannedText)
    @JvmField
    val webBody = mirrorOf(plainText)
    @JvmField
    val webExtra = mirrorOf(questionStyle)
    @JvmField
    val detail = mirrorOf(afterChoicesText)
    @JvmField
    val choiceAdapter = mirrorOf(choiceItems)
}
