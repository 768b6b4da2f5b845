/*
 * Backs one row of a question-type list, showing the type's source text and highlighting itself
 * when a shared selection observable holds a type with the same value. It syncs once at
 * construction and then on every change through a callback.
 */
package app.question2

import androidx.core.content.ContextCompat
import app.lifecycle.ActionEvent
import app.database.migration.ResourceProvider
import app.question.model.QuestionEditState
import app.observable.ObservableString
import ui.list.LifecycleOwner as ItemViewModel
import com.mimevel.app.R

class QuestionTypeItemViewModel(
    val resources: ResourceProvider,
    val questionType: QuestionEditState,
    selectedQuestionType: ObservableString,
    @JvmField
    val event: ActionEvent,
    val position: Int
) : ItemViewModel {

    @JvmField
    val typeName = ObservableString(questionType.source)

    @JvmField
    val icon = ObservableString(resources.getDrawable(R.drawable.diamond_outline))

    @JvmField
    val color = ObservableString(
        ContextCompat.getColorStateList(resources.context, R.color.body2)
    )

    init {
        // The cast on the initial value fails for anything but a QuestionEditState or null.
        updateSelection(selectedQuestionType.value as QuestionEditState?)
        selectedQuestionType.addCallback { selection ->
            updateSelection(selection as QuestionEditState?)
        }
    }

    fun updateSelection(selection: QuestionEditState?) {

        // Matching is by value rather than by identity, so a null value never matches and two
        // types with equal values are highlighted together.
        if (selection != null && selection.value != null && selection.value == questionType.value) {
            icon.set(resources.getDrawable(R.drawable.diamond_fill))
            color.set(ContextCompat.getColorStateList(resources.context, R.color.primary))
        } else {
            icon.set(resources.getDrawable(R.drawable.diamond_outline))
            color.set(ContextCompat.getColorStateList(resources.context, R.color.body2))

        }
    }
}
