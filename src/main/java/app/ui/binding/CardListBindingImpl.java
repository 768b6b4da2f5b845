/*
 * Binds a card holding a title, an image and three clickable layouts (previous, questions, next)
 * to a PracticeTestReviewViewModel. Three observable fields of the view model report changes
 * through q, which sets one bit each in mDirtyFlags, while setViewModel and n set bits of their
 * own. h later takes and clears all bits under the lock and updates only the views whose mask
 * matches. Taps come back through onClick, which moves currentIndex, posts a ShowQuestions event
 * or calls publishResult.
 */
package app.ui.binding;

import app.observable.ObservableString;
import app.observable.ObservableBoolean;
import app.binding.callback.OnClickListener;
import app.binding.BindingMapper;
import androidx.databinding.adapters.ViewBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.Observable;
import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.practicetest.attempt.PracticeTestReviewViewModel;
import app.quiz.events.ShowQuestions;
import app.binding.callback.TextChangeListener;

import java.util.List;

public final class CardListBindingImpl extends PageItemBindingBase implements TextChangeListener {

    /**
     * Handed to p together with a count of 10; its four entries name slots 6 to 9, above the slots
     * 0 to 5 that the constructor reads.
     */
    public static final SparseIntArray viewIdMap;

    static {
        viewIdMap = new SparseIntArray();
        viewIdMap.put(2131296691, 6);
        viewIdMap.put(2131297181, 7);
        viewIdMap.put(2131296711, 8);
        viewIdMap.put(2131297249, 9);
    }

    /**
     * Bits are 0x1 previousTextLive, 0x2 hasPreviousQuestion, 0x4 previousIconRes, 0x8 the view
     * model itself and 0x10 a full rebind. The starting value of -1 is replaced by 0x10 when the
     * constructor calls n.
     */
    public long mDirtyFlags = -1L;
    public final ConstraintLayout previousLayout;
    public final ConstraintLayout questionsLayout;
    public final ConstraintLayout nextLayout;
    public final OnClickListener questionsClickListener;
    public final OnClickListener nextClickListener;
    public final OnClickListener previousClickListener;

    public CardListBindingImpl(View view) {
        this(view, p(view, 10, null, viewIdMap));
    }

    // the views are looked up once and shared by both constructors
    private CardListBindingImpl(View view, Object[] bindings) {
        // Slots 4 and 5 become pageImage and pageTitle in the base class, slots 1 to 3 are the
        // three layouts, and slot 0 is the card.
        super(null, view, (ImageView) bindings[4], (TextView) bindings[5]);
        this.pageImage.setTag(null);
        ((CardView) bindings[0]).setTag(null);
        this.previousLayout = (ConstraintLayout) bindings[1];
        this.previousLayout.setTag(null);
        this.questionsLayout = (ConstraintLayout) bindings[2];
        this.questionsLayout.setTag(null);
        this.nextLayout = (ConstraintLayout) bindings[3];
        this.nextLayout.setTag(null);
        this.pageTitle.setTag(null);
        s(view);
        // listeners
        questionsClickListener = new OnClickListener(2, 1, this);
        nextClickListener = new OnClickListener(3, 1, this);
        previousClickListener = new OnClickListener(1, 1, this);
        // Runs after every field is assigned, so the full-rebind bit also covers the listener
        // fields set just above.
        n();
    }

    @Override
    public final boolean l() {
        synchronized (this) {
            if (mDirtyFlags == 0L) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final void n() {
        synchronized (this) {
            mDirtyFlags = 0x10L;
        }
        r();
    }

    @Override
    public final boolean q(int i, int index, Observable observable) {
        return i != 0 ? i != 1 ? i != 2 ? false : onChangeViewModelPreviousIconRes((ObservableString) observable, index) : onChangeViewModelHasPreviousQuestion((ObservableBoolean) observable, index) : onChangeViewModelPreviousTextLive((ObservableString) observable, index);
    }

    private boolean onChangeViewModelPreviousTextLive(ObservableString object, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    private boolean onChangeViewModelHasPreviousQuestion(ObservableBoolean object, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }

    private boolean onChangeViewModelPreviousIconRes(ObservableString object, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x4L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public final boolean t(Object variable) {
        setViewModel((PracticeTestReviewViewModel) (Object) variable);
        return true;
    }

    @Override
    public final void setViewModel(PracticeTestReviewViewModel practiceTestReviewViewModel) {
        this.viewModel = practiceTestReviewViewModel;
        synchronized (this) {
            mDirtyFlags |= 0x8L;
        }
        g();
        r();
    }

    @Override
    public final void h() {
        long dirtyFlags;
        synchronized (this) {
            // The flags are copied and cleared together under the lock, so a change reported while
            // h runs sets a fresh bit for the next pass instead of being wiped out.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        float alpha = 0.0F;
        String text = null;
        ObservableString previousTextLive = null;
        boolean hasPrevious = false;
        ObservableBoolean hasPreviousQuestion = null;
        Drawable drawable = null;
        ObservableString previousIconRes = null;
        PracticeTestReviewViewModel practiceTestReviewViewModel = viewModel;
        // 0x19 means previousTextLive, model or full rebind; 0x1a swaps in hasPreviousQuestion and
        // 0x1c swaps in previousIconRes. For example, a change to hasPreviousQuestion alone (0x2)
        // passes only the 0x1a test, so the title and the image are left as they are.
        if ((0x1fL & dirtyFlags) != 0) {
            if ((dirtyFlags & 0x19L) != 0) {

                if (practiceTestReviewViewModel != null)
                    previousTextLive = practiceTestReviewViewModel.previousTextLive;
                u(0, previousTextLive);

                if (previousTextLive != null)
                    text = (String) previousTextLive.b;
            }
            long hasPreviousDirty = dirtyFlags & 0x1aL;
            if (hasPreviousDirty != 0) {

                if (practiceTestReviewViewModel != null)
                    hasPreviousQuestion = practiceTestReviewViewModel.hasPreviousQuestion;
                u(1, hasPreviousQuestion);

                // A null model or a null observable leaves hasPrevious false, which is treated the
                // same as having no previous question.
                if (hasPreviousQuestion != null)
                    hasPrevious = hasPreviousQuestion.b;
                if (hasPreviousDirty != 0)
                    dirtyFlags |= hasPrevious ? 64L : 32L;
                // dims the previous button when there is no previous question
                alpha = hasPrevious ? 1.0F : 0.3F;
            }
            if ((dirtyFlags & 0x1cL) != 0) {

                if (practiceTestReviewViewModel != null)
                    previousIconRes = practiceTestReviewViewModel.previousIconRes;
                u(2, previousIconRes);

                if (previousIconRes != null) {
                    drawable = (Drawable) previousIconRes.b;
                }
            }
        }
        if ((0x1cL & dirtyFlags) != 0)
            pageImage.setImageDrawable(drawable);
        if ((dirtyFlags & 0x1aL) != 0) {
            if (BindingMapper.o_2 >= 11)
                previousLayout.setAlpha(alpha);
            // The library adapter also sets the layout's clickable state from hasPrevious, so the
            // layout stops reacting to taps when there is no previous question.
            ViewBindingAdapter.setClickListener(previousLayout, previousClickListener, hasPrevious);
        }
        // These listener objects are final and never change, so they are attached only on a full
        // rebind.
        if ((0x10L & dirtyFlags) != 0) {
            questionsLayout.setOnClickListener(questionsClickListener);
            nextLayout.setOnClickListener(nextClickListener);
        }
        if ((dirtyFlags & 0x19L) != 0)
            TextViewBindingAdapter.setText(pageTitle, text);
    }

    @Override
    public final void onClick(int i, View view) {
        switch (i) {
            case 1: {
                PracticeTestReviewViewModel practiceTestReviewViewModel = viewModel;
                if (practiceTestReviewViewModel != null) {
                    int currentIndex = practiceTestReviewViewModel.currentIndex;
                    if (currentIndex > 0)
                        practiceTestReviewViewModel.goToQuestion(practiceTestReviewViewModel.currentIndex = currentIndex - 1);
                }
                return;
            }
            case 2: {
                PracticeTestReviewViewModel practiceTestReviewViewModel = viewModel;
                if (practiceTestReviewViewModel != null) {
                    // The event carries the test id and the position the user is currently on.
                    ShowQuestions event = new ShowQuestions(
                            practiceTestReviewViewModel.testId,
                            practiceTestReviewViewModel.currentIndex
                    );
                    practiceTestReviewViewModel.eventLiveData.setValue(event);
                }
                return;
            }
            case 3: {
                PracticeTestReviewViewModel practiceTestReviewViewModel = viewModel;
                if (practiceTestReviewViewModel != null) {
                    List questions = practiceTestReviewViewModel.questions;
                    // A null list counts as empty, which gives lastIndex -1. With 5 questions
                    // lastIndex is 4: index 2 moves to 3, and index 4 calls publishResult. With no
                    // list, index 0 publishes.
                    int lastIndex = (questions != null ? questions.size() : 0) - 1;
                    int currentIndex = practiceTestReviewViewModel.currentIndex;
                    if (currentIndex < lastIndex)
                        practiceTestReviewViewModel.goToQuestion(practiceTestReviewViewModel.currentIndex = currentIndex + 1);
                    else
                        practiceTestReviewViewModel.publishResult();
                }
                return;
            }
        }
    }
}
