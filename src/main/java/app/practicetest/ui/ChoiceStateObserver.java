/*
 * Restyles a QuizChoiceItemVM when one of its boolean observables changes, using the list held in
 * source as the correct ids. With kind 0, the changed observable is taken as the submitted flag
 * and is also handed on to owner.isSubmitted. With any other kind, it is taken as the
 * single-answer flag, and the submitted state is read from owner.
 */
package app.practicetest.ui;

import app.observable.ObservableString;

import app.observable.ObservableBoolean;

import java.util.List;

public final class ChoiceStateObserver extends androidx.databinding.Observable.OnPropertyChangedCallback {

    public final QuizChoiceItemVM owner;
    public final ObservableString source;
    public final int kind;

    public ChoiceStateObserver(QuizChoiceItemVM owner, ObservableString source, int i) {
        super();
        kind = i;
        this.owner = owner;
        this.source = source;
    }

    @Override
    public final void onPropertyChanged(androidx.databinding.Observable observable, int i) {
        switch (kind) {
            case 0: {
                boolean submitted = ((ObservableBoolean) observable).value;
                owner.isSubmitted.h(submitted);
                owner.applyChoiceStyle((List) source.value, submitted, owner.isSingleAnswer.value);
                return;
            }
            default: {
                boolean singleAnswer = ((ObservableBoolean) observable).value;
                owner.applyChoiceStyle((List) source.value, owner.isSubmitted.value, singleAnswer);
                return;
            }
        }
    }
}
