/*
 * Single property-change callback shared by several list item view models. The kind decides both
 * the type target is cast to and the type the changed ObservableString's value is cast to. Kind 0
 * restyles a QuizChoiceItemVM, using the new value as its correct-id list. Kinds 2 to 5 pass the
 * value to updateSelection on board, class, question-selection or question-type items. Kind 1 and
 * every other value fall to the default branch for ChoiceItemViewModel.
 */
package app.practicetest.ui;

import androidx.databinding.Observable;
import app.observable.ObservableString;

import java.util.List;

import app.question.viewmodel.ChoiceItemViewModel;
import app.question2.QuestionSelectionItemViewModel;
import app.question2.QuestionTypeItemViewModel;
import app.question.model.QuestionEditState;
import app.onboarding2.BoardItemViewModel;
import app.onboarding2.ClassItemViewModel;

import ui.list.LifecycleOwner;

// Property change callback whose reaction depends on kind
public final class ObserverWrapper extends Observable.OnPropertyChangedCallback {

    /**
     * Held as Object and cast on every change, so a mismatched kind and target only fail when a
     * change arrives, not at construction.
     */
    public final Object target;
    public final int kind;

    /**
     * i picks the reaction in onPropertyChanged(). owner must be the type that branch casts to, or
     * it throws ClassCastException.
     */
    public ObserverWrapper(LifecycleOwner owner, int i) {
        super();
        kind = i;
        target = owner;
    }

    @Override
    public final void onPropertyChanged(Observable observable, int i) {
        switch (kind) {
            case 0: {
                List correctIds = (List)
                        ((ObservableString) observable).value;
                QuizChoiceItemVM item = (QuizChoiceItemVM) this.target;
                // Only the correct-id list comes from the change. The two flags are read from the
                // item's own observables at that moment.
                item.applyChoiceStyle(correctIds, item.isSubmitted.b, item.isSingleAnswer.b);
                return;
            }
            case 2: {
                String a = (String)
                        ((ObservableString) observable).value;
                ((BoardItemViewModel) this.target).updateSelection(a);
                return;
            }
            case 3: {
                String a2 = (String)
                        ((ObservableString) observable).value;
                ((ClassItemViewModel) this.target).updateSelection(a2);
                return;
            }
            case 4: {
                QuestionEditState state = (QuestionEditState)
                        ((ObservableString) observable).value;
                ((QuestionSelectionItemViewModel) this.target).updateSelection(state);
                return;
            }
            case 5: {
                QuestionEditState state = (QuestionEditState)
                        ((ObservableString) observable).value;
                ((QuestionTypeItemViewModel) this.target).updateSelection(state);
                return;
            }
            default: {
                List values = (List)
                        ((ObservableString) observable).value;
                ((ChoiceItemViewModel) this.target).updateSelection(values);
                return;
            }
        }
    }

}
