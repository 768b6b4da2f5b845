/*
 * Models one answer choice row: init records the id, binds the text, registers observers on the
 * shared selection, submission and answer-visibility observables, then styles the row from their
 * current values. Styling picks the icon, tint, drawable and background colour from three states:
 * not yet submitted, submitted with the answer hidden, and submitted with the answer shown. Clicks
 * post an ItemChoiceSelected event only before submission. The aliases below expose the same
 * observables to subclasses and to the generated binding.
 */
package app.practicetest.ui

import androidx.core.content.ContextCompat
import app.callbacks.JsonUtils
import app.database.migration.ResourceProvider
import app.kotlin.collections.ResourceStrings
import app.lifecycle.ActionEvent
import app.observable.ObservableBoolean
import app.observable.ObservableString
import app.question.model.QuestionRecord
import app.quiz.events.ItemChoiceSelected
import com.mimevel.app.R
import com.mimevel.app.question.data.remote.model.QuizChoice
import ui.list.LifecycleOwner

/**
 * solutionId holds the correct ids; the submitted branches of applyChoiceStyle read solutionId[0],
 * so it must have at least one element once isSubmittedAnswer is true.
 */
open class QuizChoiceItemVM(
    private val resourceProvider: ResourceProvider,
    private val questionEntity: QuestionRecord,
    @JvmField protected val choice: QuizChoice,
    private val solutionId: List<String>,
    selectedChoice: ObservableString,
    private val event: ActionEvent,
    val isSubmittedAnswer: ObservableBoolean,
    val answerVisibility: ObservableBoolean,
) : LifecycleOwner {
    val statusIcon: ObservableString = ObservableString(resourceProvider.getDrawable(R.drawable.circle_outline))

    val choiceBackground: ObservableString = ObservableString(resourceProvider.getDrawable(R.drawable.radio_button_unchecked))

    val tintColor: ObservableString =
        ObservableString(ContextCompat.getColorStateList(resourceProvider.context, R.color.dark_gray))

    val choiceId: ObservableString = ObservableString()

    val choiceText: ObservableString = ObservableString()

    val htmlHeader: ObservableString = ObservableString()

    /**
     * Starts true, so a choice of an unrecognised type counts as plain text with empty content.
     */
    val isTextChoice: ObservableBoolean = ObservableBoolean(true)

    @JvmField
    val backgroundColor: ObservableString = ObservableString("#FFFFFF")

    // The names the multi-answer row (QuizChoiceItem) and the state observers read; declared
    // before init, since init styles the row through the overridable applyChoiceStyle.
    @JvmField protected val resources: ResourceProvider = resourceProvider
    @JvmField protected val question: QuestionRecord = questionEntity
    @JvmField protected val selectedIds: List<String> = solutionId
    @JvmField protected val choiceEvent: ActionEvent = event
    @JvmField val isSubmitted: ObservableBoolean = isSubmittedAnswer
    @JvmField val isSingleAnswer: ObservableBoolean = answerVisibility
    @JvmField protected val icon: ObservableString = statusIcon
    @JvmField protected val iconTint: ObservableString = tintColor
    @JvmField protected val background: ObservableString = choiceBackground

    // WebContentBinding (item_practice_test_choice) reads these observables as Java fields under
    // its own names: they are the ones above, not copies.
    @JvmField val titleField: ObservableString = backgroundColor
    @JvmField val selectedState: ObservableBoolean = isTextChoice
    @JvmField val subtitleField: ObservableString = choiceText
    @JvmField val descriptionField: ObservableString = htmlHeader
    @JvmField val iconField: ObservableString = statusIcon
    @JvmField val backgroundField: ObservableString = choiceBackground
    @JvmField val tintField: ObservableString = tintColor
    @JvmField val tagField: ObservableString = choiceId

    init {
        choiceId.set(choice.id)
        bindChoiceContent()
        observeSelection(selectedChoice)
        // The selection observable's value is treated as a list of chosen ids; the current values
        // are applied here because the observers react only to later changes.
        applyChoiceStyle(
            selectedValues = selectedChoice.get() as List<String?>?,
            isSubmittedAnswer = isSubmittedAnswer.get(),
            answerVisibility = answerVisibility.get()
        )
    }

    /**
     * Each call adds three new callbacks without removing earlier ones; the selection observer
     * gets kind 0, and the state observers get 0 for submission and 1 for answer visibility.
     */
    fun observeSelection(selectedChoice: ObservableString) {
        selectedChoice.addOnPropertyChangedCallback(ChoiceSelectionObserver(this, 0))
        isSubmittedAnswer.addOnPropertyChangedCallback(ChoiceStateObserver(this, selectedChoice, 0))
        answerVisibility.addOnPropertyChangedCallback(ChoiceStateObserver(this, selectedChoice, 1))
    }

    /**
     * After submission clicks are ignored; before it the record and this choice's id are posted on
     * the shared event.
     */
    open fun onChoiceClicked() {
        if (!isSubmittedAnswer.get()) {
            val id = choice.id
            val selected = ItemChoiceSelected(questionEntity, id)
            event.setValue(selected)
        }
    }

    fun bindChoiceContent() {
        // text and id go through fromHtml; katex, html and code keep raw HTML with the shared
        // header; other types keep the defaults.
        when (choice.type) {
            "text", "id" -> {
                choiceText.set(JsonUtils.fromHtml(choice.data))
                isTextChoice.set(true)
            }

            "katex", "html", "code" -> {
                htmlHeader.set(ResourceStrings.htmlHeader(resourceProvider))
                choiceText.set(choice.data)
                isTextChoice.set(false)
            }
        }
    }

    /**
     * Every branch sets all four of choiceBackground, tintColor, statusIcon and backgroundColor,
     * so the result depends only on the arguments and not on earlier styling. Example with the
     * answer shown, correct id "b" and selection ["a"]: row "a" gets the danger_red tint, row "b"
     * the accent tint with the unchecked drawable, and row "c" the dark_gray style.
     */
    open fun applyChoiceStyle(
        selectedValues: List<String?>?,
        isSubmittedAnswer: Boolean,
        answerVisibility: Boolean
    ) = when {
        // Here a selected row's outcome depends on whether the selection as a whole contains
        // solutionId[0], while an unselected row is marked only when it is solutionId[0] itself.
        isSubmittedAnswer && answerVisibility -> {
            if (selectedValues?.contains(choice.id) == true) {
                if (selectedValues.contains(solutionId[0])) {
                    choiceBackground.set(resourceProvider.getDrawable(R.drawable.check_circle_24px))
                    tintColor.set(ContextCompat.getColorStateList(resourceProvider.context, R.color.accent))
                    statusIcon.set(resourceProvider.getDrawable(R.drawable.check_circle_black_24dp))
                    backgroundColor.set("#eeffe2")
                } else {
                    choiceBackground.set(resourceProvider.getDrawable(R.drawable.check_circle_24px))
                    tintColor.set(ContextCompat.getColorStateList(resourceProvider.context, R.color.danger_red))
                    statusIcon.set(resourceProvider.getDrawable(R.drawable.do_not_disturb_on_black_24dp))
                    backgroundColor.set("#fff3f4")
                }
            } else if (choice.id == solutionId[0]) {
                choiceBackground.set(resourceProvider.getDrawable(R.drawable.radio_button_unchecked))
                tintColor.set(ContextCompat.getColorStateList(resourceProvider.context, R.color.accent))
                statusIcon.set(resourceProvider.getDrawable(R.drawable.check_circle_black_24dp))
                backgroundColor.set("#eeffe2")
            } else {
                choiceBackground.set(resourceProvider.getDrawable(R.drawable.radio_button_unchecked))
                tintColor.set(ContextCompat.getColorStateList(resourceProvider.context, R.color.dark_gray))
                statusIcon.set(resourceProvider.getDrawable(R.drawable.circle))
                backgroundColor.set("#FFFFFF")
            }
        }

        // With the answer hidden, a selected row is compared by its own id with solutionId[0], and
        // the correct row is not marked when it was not selected.
        isSubmittedAnswer && !answerVisibility -> {
            if (selectedValues?.contains(choice.id) == true) {
                if (choice.id == solutionId[0]) {
                    choiceBackground.set(resourceProvider.getDrawable(R.drawable.check_circle_24px))
                    tintColor.set(ContextCompat.getColorStateList(resourceProvider.context, R.color.accent))
                    statusIcon.set(resourceProvider.getDrawable(R.drawable.check_circle_black_24dp))
                    backgroundColor.set("#eeffe2")
                } else {
                    choiceBackground.set(resourceProvider.getDrawable(R.drawable.check_circle_24px))
                    tintColor.set(ContextCompat.getColorStateList(resourceProvider.context, R.color.danger_red))
                    statusIcon.set(resourceProvider.getDrawable(R.drawable.do_not_disturb_on_black_24dp))
                    backgroundColor.set("#fff3f4")
                }
            } else {
                choiceBackground.set(resourceProvider.getDrawable(R.drawable.radio_button_unchecked))
                tintColor.set(ContextCompat.getColorStateList(resourceProvider.context, R.color.dark_gray))
                statusIcon.set(resourceProvider.getDrawable(R.drawable.circle))
                backgroundColor.set("#FFFFFF")
            }
        }

        else -> {
            // Before submission only the selection is shown, with the light_sky_blue tint for
            // chosen rows; a null selection styles every row as unselected.
            if (selectedValues?.contains(choice.id) == true) {
                choiceBackground.set(resourceProvider.getDrawable(R.drawable.check_circle_24px))
                tintColor.set(ContextCompat.getColorStateList(resourceProvider.context, R.color.light_sky_blue))
                statusIcon.set(resourceProvider.getDrawable(R.drawable.check_circle_blue_24dp))
                backgroundColor.set("#F7FFFF")
            } else {
                choiceBackground.set(resourceProvider.getDrawable(R.drawable.radio_button_unchecked))
                tintColor.set(ContextCompat.getColorStateList(resourceProvider.context, R.color.dark_gray))
                statusIcon.set(resourceProvider.getDrawable(R.drawable.circle))
                backgroundColor.set("#FFFFFF")
            }
        }
    }
}
