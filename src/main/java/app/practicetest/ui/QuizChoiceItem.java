/*
 * Concrete choice row for a quiz question. A click becomes an ItemChoiceSelected event carrying
 * the question and the choice id. applyChoiceStyle sets the four display fields from four facts:
 * whether the choice is correct, whether it is selected, whether answers are submitted and whether
 * the question is single-answer. Before submission, the correct ids alone decide the look; after
 * it, membership in selectedIds also counts.
 */
package app.practicetest.ui;

import app.observable.ObservableString;

import app.observable.ObservableBoolean;

import com.mimevel.app.question.data.remote.model.QuizChoice;

import androidx.core.content.ContextCompat;

import app.database.migration.ResourceProvider;

import app.lifecycle.ActionEvent;

import app.quiz.events.ItemChoiceSelected;

import app.question.model.QuestionRecord;

import java.util.List;

public final class QuizChoiceItem extends QuizChoiceItemVM {

    // Reports the clicked choice unless the answer has already been submitted
    @Override
    public final void onChoiceClicked() {
        // After submission a click emits nothing, so choiceEvent receives no further selections
        // from this item.
        if (!isSubmitted.value) {
            choiceEvent.setValue(new ItemChoiceSelected(question, choice.getId()));
        }
    }

    // Picks icon, tint, background and background colour of the choice
    @Override
    public final void applyChoiceStyle(
            List correctIds,
            boolean isSubmitted,
            boolean isSingleAnswer
    ) {
        // A null correctIds list marks no choice as correct, so every choice then takes a
        // non-correct style.
        boolean correct    = correctIds != null && correctIds.contains(choice.getId());

        // Before submission selectedIds is not read, so correctness alone picks between the
        // "#F7FFFF" style and the plain "#FFFFFF" one.
        if (!isSubmitted) {
            if (correct) {
                icon           .h(resources.getDrawable(2131165714));
                iconTint       .h(ContextCompat.getColorStateList(resources.context, 2131034230));
                background     .h(resources.getDrawable(2131165388));
                backgroundColor.h("#F7FFFF");

            } else {
                icon           .h(resources.getDrawable(2131165713));
                iconTint       .h(ContextCompat.getColorStateList(resources.context, 2131034273));
                background     .h(resources.getDrawable(2131165394));
                backgroundColor.h("#FFFFFF");
            }

        } else if (isSingleAnswer) {
            // From here on selectedIds is read without a null check, so it must be non-null once
            // the item is submitted.
            boolean selected   = selectedIds.contains(choice.getId());
            if (selected) {
                // A selected wrong choice gets the same "#eeffe2" style as a selected right one,
                // differing only in the icon. Example: with correct ids [B] and selection [A], A
                // shows the other icon on "#eeffe2", B gets "#fff3f4" and the rest stay plain.
                icon           .h(resources.getDrawable(correct ? 2131165714 : 2131165713));
                iconTint       .h(ContextCompat.getColorStateList(resources.context, 2131034167));
                background     .h(resources.getDrawable(2131165389));
                backgroundColor.h("#eeffe2");

            } else if (correct) {
                icon           .h(resources.getDrawable(2131165714));
                iconTint       .h(ContextCompat.getColorStateList(resources.context, 2131034955));
                background     .h(resources.getDrawable(2131165392));
                backgroundColor.h("#fff3f4");

            } else {
                icon           .h(resources.getDrawable(2131165713));
                iconTint       .h(ContextCompat.getColorStateList(resources.context, 2131034273));
                background     .h(resources.getDrawable(2131165394));
                backgroundColor.h("#FFFFFF");
            }

        } else {
            // Unlike the single-answer case, a selected wrong choice here gets the plain style.
            // Example: with correct ids [B, C] and selection [B, D], B gets "#eeffe2", C gets
            // "#fff3f4" and D is plain.
            if (correct && selectedIds.contains(choice.getId())) {
                icon           .h(resources.getDrawable(2131165714));
                iconTint       .h(ContextCompat.getColorStateList(resources.context, 2131034167));
                background     .h(resources.getDrawable(2131165389));
                backgroundColor.h("#eeffe2");

            } else if (correct && !selectedIds.contains(choice.getId())) {
                icon           .h(resources.getDrawable(2131165714));
                iconTint       .h(ContextCompat.getColorStateList(resources.context, 2131034955));
                background     .h(resources.getDrawable(2131165392));
                backgroundColor.h("#fff3f4");

            } else {
                icon           .h(resources.getDrawable(2131165713));
                iconTint       .h(ContextCompat.getColorStateList(resources.context, 2131034273));
                background     .h(resources.getDrawable(2131165394));
                backgroundColor.h("#FFFFFF");
            }
        }
    }

    public QuizChoiceItem(
            ResourceProvider           resources,
            QuestionRecord             question,
            QuizChoice                 choice,
            List                       selectedIds,
            ObservableString                      answers,
            ActionEvent                choiceEvent,
            ObservableBoolean                      isSubmitted,
            ObservableBoolean                      isSingleAnswer
    ) {
        super(resources, question, choice, selectedIds, answers, choiceEvent, isSubmitted, isSingleAnswer);
    }
}
