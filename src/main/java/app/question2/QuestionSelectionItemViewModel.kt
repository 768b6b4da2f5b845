/*
 * Backs one row of a question list and keeps its icon and color in step with a shared selection
 * observable. The row shows the filled diamond and primary color when the selected question's
 * prompt equals this row's; otherwise it shows the outline and body color.
 */
package app.question2

import androidx.core.content.ContextCompat
import app.lifecycle.ActionEvent
import app.database.migration.ResourceProvider
import app.question.model.QuestionEditState
import app.observable.ObservableString
import ui.list.LifecycleOwner as ItemViewModel
import com.mimevel.app.R

class QuestionSelectionItemViewModel(
    val resources: ResourceProvider,
    @JvmField
    val question: QuestionEditState,
    selectedQuestion: ObservableString,
    @JvmField
    val event: ActionEvent,
) : ItemViewModel {

    @JvmField
    val questionText = ObservableString(question.prompt)

    @JvmField
    val icon = ObservableString(resources.getDrawable(R.drawable.diamond_outline))

    @JvmField
    val color = ObservableString(
        ContextCompat.getColorStateList(resources.context, R.color.body2)
    )

    init {
        // Applies the current selection once before subscribing, so the row is right on first
        // bind; the cast fails if the observable holds anything but a QuestionEditState or null.
        updateSelection(selectedQuestion.value as QuestionEditState?)
        selectedQuestion.addCallback { selection ->
            updateSelection(selection as QuestionEditState?)
        }
    }

    fun updateSelection(selection: QuestionEditState?) {
        // Matching is by prompt text, so rows with equal prompts light up together, and a null
        // prompt never matches.
        if (selection != null && selection.prompt != null && selection.prompt == question.prompt) {
            icon.set(resources.getDrawable(R.drawable.diamond_fill))
            color.set(ContextCompat.getColorStateList(resources.context, R.color.primary))
        } else {
            icon.set(resources.getDrawable(R.drawable.diamond_outline))
            color.set(ContextCompat.getColorStateList(resources.context, R.color.body2))
        }
    }
}
