package app.practicetest.ui;

import app.observable.ObservableString;

import java.lang.ref.ReferenceQueue;
import java.util.List;

import app.question.viewmodel.ChoiceItemViewModel;
import app.question2.QuestionSelectionItemViewModel;
import app.question2.QuestionTypeItemViewModel;
import app.question.model.QuestionEditState;
import app.onboarding2.BoardItemViewModel;
import app.onboarding2.ClassItemViewModel;

import ui.list.LifecycleOwner;

// Property change callback whose reaction depends on kind; kind 1 forwards changes to a weakly held binding
public final class ObserverWrapper extends T.e_2 {

    public final Object target;
    public final int kind;

    /**
     * This constructor always sets kind 1. The binding goes into a T.n_2 together with this
     * callback and the queue.
     */
    public ObserverWrapper(T.m_2 binding, int i, ReferenceQueue queue) {
        super();
        kind = 1;
        target = new T.n_2(binding, i, this, queue);
    }
    /**
     * i picks the reaction in a(). owner must be the type that branch casts to, or a() throws
     * ClassCastException. Kind 1 does not fit here, because target would not be a T.n_2.
     */
    public ObserverWrapper(LifecycleOwner owner, int i) {
        super();
        kind = i;
        target = owner;
    }

    @Override
    public final void a(T.a_2 observable, int i) {
        switch (kind) {
            case 0: {
                // For kind 0 the observable's value is the correct-id list. Restyling reuses the
                // item's current submitted and single-answer flags.
                List correctIds = (List)
                        ((ObservableString) observable).value;
                QuizChoiceItemVM item = (QuizChoiceItemVM) this.target;
                item.applyChoiceStyle(correctIds, item.isSubmitted.b, item.isSingleAnswer.b);
                return;
            }
            case 1: {
                T.n_2 reference = (T.n_2) this.target;
                T.m_2 binding = (T.m_2) reference.get();
                // A null binding means it is gone. a() is called on the reference and the change
                // is dropped.
                if (binding == null) {
                    reference.a();
                }
                // Changes from any observable other than the one stored in reference.c are
                // ignored.
                if (binding != null && (T.a_2) reference.c == observable) {
                    // r() runs only when q returns true for this field id and change.
                    if (binding.q(reference.b, i, observable)) {
                        binding.r();
                    }
                }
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
            // Any kind above 5, or a negative kind, is treated as a ChoiceItemViewModel.
            default: {
                List values = (List)
                        ((ObservableString) observable).value;
                ((ChoiceItemViewModel) this.target).updateSelection(values);
                return;
            }
        }
    }

    public void b(T.b_2 registry) {
        registry.d(this);
    }

    public void c(Object observable) {
        // Detaches from the observable
        T.a_2 observable_ = (T.a_2) observable;
        T.i list;
        // Only reading the list is done under the observable's lock. The removal locks the list
        // itself.
        synchronized (observable_) {
            list = observable_.a;
            if (list == null) {
                return;
            }
        }
        synchronized (list) {
            // When d is zero the entry is removed at once. Otherwise the index of the last
            // occurrence goes to f(), and nothing happens if this callback is absent.
            if (list.d == 0) {
                list.a.remove(this);
            } else {
                int lastIndexOf = list.a.lastIndexOf(this);
                if (lastIndexOf >= 0) {
                    list.f(lastIndexOf);
                }
            }
        }
    }
}
