/*
 * Shows one answer choice of a question: a label built from the choice id, the choice's HTML
 * answer text, and a tick icon when the choice's id is in the shared solution-id list. The
 * constructor renders the text, subscribes to that list and applies its current value once. Each
 * later change of the list runs updateSelection again, which sets or clears the icon.
 */
package app.question.viewmodel

import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.text.SpannableString
import android.text.Spanned
import android.text.style.StyleSpan
import androidx.core.text.HtmlCompat
import androidx.databinding.Observable
import androidx.databinding.ObservableField
import app.callbacks.JsonUtils
import com.mimevel.app.R
import com.mimevel.app.question.data.remote.model.Choice
import ui.list.LifecycleOwner
import app.database.migration.ResourceProvider

class ChoiceItemViewModel(val resourceProvider: ResourceProvider, val choice: Choice, solutionId: ObservableField<List<String>>) : LifecycleOwner {
    val label = ObservableField<String>()
    val answerText = ObservableField<SpannableString>()
    val solutionState = ObservableField<Drawable?>()

    init {
        // Example: a choice with id "B" gets the label "B.".
        label.set(String.format("%s.", choice.id))
        val spanned: Spanned =
            HtmlCompat.fromHtml(JsonUtils.prepareHtml(choice.aText), HtmlCompat.FROM_HTML_MODE_LEGACY)
        answerText.set(SpannableString(spanned))
        solutionId.addOnPropertyChangedCallback(
            object : Observable.OnPropertyChangedCallback() {
                override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
                    updateSelection(solutionId.get())
                }
            },
        )
        // The callback only fires on later changes, so the current solution ids are applied here
        // once.
        updateSelection(solutionId.get())
    }

    fun updateSelection(ids: List<String>?) {
        // A null list counts as not selected, because null == true is false.
        if (ids?.contains(choice.id) == true) {
            solutionState.set(resourceProvider.getDrawable(R.drawable.ic_question_tick))
            val spannedText: Spanned =
                HtmlCompat.fromHtml(JsonUtils.prepareHtml(choice.aText) + " ", HtmlCompat.FROM_HTML_MODE_LEGACY)
            val spannedString = SpannableString(spannedText)
            spannedString.setSpan(
                StyleSpan(Typeface.BOLD),
                0,
                spannedString.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE,
            )
            spannedString.setSpan(
                StyleSpan(Typeface.ITALIC),
                0,
                spannedString.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE,
            )
            answerText.set(spannedString)
        } else {
            solutionState.set(null)
        }
    }
}
