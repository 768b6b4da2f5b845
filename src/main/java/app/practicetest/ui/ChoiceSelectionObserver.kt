package app.practicetest.ui

import androidx.databinding.Observable
import app.observable.ObservableString

/**
 * Watches the selected choice ids of a question (kind 0) and restyles the owning choice row from
 * the new selection, keeping the row's current submitted and answer-visibility flags.
 */
class ChoiceSelectionObserver(
    private val owner: QuizChoiceItemVM,
    private val kind: Int,
) : Observable.OnPropertyChangedCallback() {

    override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
        when (kind) {
            0 -> {
                @Suppress("UNCHECKED_CAST")
                val selected = (sender as ObservableString).value as List<String?>?
                owner.applyChoiceStyle(
                    selected,
                    owner.isSubmittedAnswer.get(),
                    owner.answerVisibility.get()
                )
            }
        }
    }
}
