package app.practicetest.ui;

import java.util.List;

public final class ChoiceStateObserver extends T.e_2 {

    public final QuizChoiceItemVM owner;
    public final T.g_2 source;
    public final int kind;

    /**
     * i 0 watches the submitted flag, and any other value watches the single-answer flag. source
     * holds the correct-id list.
     */
    public ChoiceStateObserver(QuizChoiceItemVM owner, T.g_2 source, int i) {
        super();
        kind = i;
        this.owner = owner;
        this.source = source;
    }

    @Override
    public final void a(T.a_2 observable, int i) {
        switch (kind) {
            case 0: {
                boolean submitted = ((T.f_2) observable).b;
                // Only kind 0 copies its flag into the owner before restyling. Kind 1 passes the
                // new value but leaves isSingleAnswer unwritten.
                owner.isSubmitted.h(submitted);
                owner.applyChoiceStyle((List) source.b, submitted, owner.isSingleAnswer.b);
                return;
            }
            default: {
                boolean singleAnswer = ((T.f_2) observable).b;
                owner.applyChoiceStyle((List) source.b, owner.isSubmitted.b, singleAnswer);
                return;
            }
        }
    }
}
