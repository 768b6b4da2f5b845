/*
 * Binds a test-result view model to a result card: an icon, a title, correct, wrong and partial
 * counts, a time and a score, plus an action button. Changes to the model's seven observable
 * fields reach onFieldChange, which sets one low bit each in mDirtyFlags; setViewModel sets bit
 * 128 and requestRebind sets bit 256. executeBindings copies and clears the flags under the lock,
 * reads only the fields whose bits are set and writes only the matching views. A click on the
 * action button posts NoOpEvent.INSTANCE through the model's stateLiveData.
 */
package app.ui.binding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import androidx.databinding.adapters.TextViewBindingAdapter;
import app.binding.callback.OnClickListener;

import app.binding.BindingMapper;
import app.observable.ObservableString;
import app.observable.ObservableString;
import app.quiz.events.NoOpEvent;
import app.binding.callback.TextChangeListener;
import ui.list.LifecycleOwner;
import practicetest.TestResultViewModel;
import presentation.InteractorViewModel;

public final class ItemCardBinding3 extends ItemDetailBindingBase implements TextChangeListener {
    /**
     * Keys are resource ids and values are slots 9 to 16 of the 17-slot array that mapBindings is
     * given; the static block fills it before any constructor runs.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    // 256: full rebind, 128: view model replaced, 1..64: observable fields 0..6
    public long mDirtyFlags = -1L;
    /**
     * Created with ids 1, 1 and this binding; attached to the action button only on a full rebind.
     */
    public final OnClickListener clickCallback;

    static {
        sViewsWithIds.put(2131296746, 9);
        sViewsWithIds.put(2131297130, 10);
        sViewsWithIds.put(2131296769, 11);
        sViewsWithIds.put(2131297253, 12);
        sViewsWithIds.put(2131296766, 13);
        sViewsWithIds.put(2131297210, 14);
        sViewsWithIds.put(2131296767, 15);
        sViewsWithIds.put(2131297225, 16);
    }

    public ItemCardBinding3(View root) {
        // The private constructor casts each slot to a fixed view type, so the layout must match
        // these types or a ClassCastException is thrown.
        this(root, BindingMapper.mapBindings(root, 17, null, sViewsWithIds));
    }

    // Views are looked up once and handed to the base class constructor
    private ItemCardBinding3(View root, Object[] bindings) {
        // Slot 0 is the root ScrollView, which gets its tag cleared separately below; slots 1 to 8
        // become base-class fields, in the order the base constructor expects.
        super(null, root, (AppCompatButton) bindings[8], (ImageView) bindings[1], (TextView) bindings[4],
                (TextView) bindings[3], (TextView) bindings[6], (TextView) bindings[7], (TextView) bindings[2],
                (TextView) bindings[5]);
        this.actionButton.setTag((Object) null);
        this.iconView.setTag((Object) null);
        ((ScrollView) bindings[0]).setTag((Object) null);
        this.correctCountView.setTag((Object) null);
        this.titleView.setTag((Object) null);
        this.partialCountView.setTag((Object) null);
        this.timeView.setTag((Object) null);
        this.scoreView.setTag((Object) null);
        this.wrongCountView.setTag((Object) null);
        setRootTag(root);
        this.clickCallback = new OnClickListener(1, 1, this);
        // Replaces the initial -1 with the rebind bit alone, so the first pass attaches the click
        // listener and reads every field.
        requestRebind();
    }

    /**
     * sourceId and view are ignored, and nothing happens without a view model. The event is
     * delivered with post, not the send call that DetailContentBinding uses.
     */
    @Override
    public final void onClick(int sourceId, View view) {
        InteractorViewModel interactor = this.viewModel;
        if (interactor != null) {
            NoOpEvent event = NoOpEvent.INSTANCE;
            interactor.stateLiveData.post(event);
        }
    }

    /**
     * Each view mask is 384 (bit 128 for a view-model swap plus bit 256 for a rebind) plus one
     * field bit, and 511 covers bits 0 to 8. Example: wrongCount changes, so onFieldChange(3, 0,
     * …) sets 8. Here dirtyFlags is 8, only mask 392 = 384 + 8 matches, and only wrongCountView is
     * rewritten.
     */
    @Override
    public final void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }

        TestResultViewModel model = this.viewModel;
        // score starts as null, so its branch below needs no else when scoreText is missing.
        String score = null;
        String correct;
        Drawable icon;
        String title;
        String wrong;
        String partial;
        String time;
        if ((dirtyFlags & 511L) != 0L) {
            // 385 is 384 + 1, the correctCount bit, field 0.
            if ((dirtyFlags & 385L) != 0L) {
                ObservableString correctCount;
                if (model != null) {
                    correctCount = model.correctCount;
                }
                else {
                    correctCount = null;
                }

                this.updateRegistration(0, correctCount);
                if (correctCount != null) {
                    correct = (String) correctCount.value;
                }
                else {
                    correct = null;
                }
            }
            else {
                correct = null;
            }

            // 386 adds the icon2 bit, field 1. The value is cast to Drawable, so the field must
            // hold a Drawable or null.
            if ((dirtyFlags & 386L) != 0L) {
                ObservableString iconField;
                if (model != null) {
                    iconField = model.icon2;
                }
                else {
                    iconField = null;
                }

                this.updateRegistration(1, iconField);
                if (iconField != null) {
                    icon = (Drawable) iconField.value;
                }
                else {
                    icon = null;
                }
            }
            else {
                icon = null;
            }

            // 388 adds the titleText bit, field 2.
            if ((dirtyFlags & 388L) != 0L) {
                ObservableString titleText;
                if (model != null) {
                    titleText = model.titleText;
                }
                else {
                    titleText = null;
                }

                this.updateRegistration(2, titleText);
                if (titleText != null) {
                    title = (String) titleText.value;
                }
                else {
                    title = null;
                }
            }
            else {
                title = null;
            }

            // 392 adds the wrongCount bit, field 3.
            if ((dirtyFlags & 392L) != 0L) {
                ObservableString wrongCount;
                if (model != null) {
                    wrongCount = model.wrongCount;
                }
                else {
                    wrongCount = null;
                }

                this.updateRegistration(3, wrongCount);
                if (wrongCount != null) {
                    wrong = (String) wrongCount.value;
                }
                else {
                    wrong = null;
                }
            }
            else {
                wrong = null;
            }

            // 400 adds the partialCount bit, field 4.
            if ((dirtyFlags & 400L) != 0L) {
                ObservableString partialCount;
                if (model != null) {
                    partialCount = model.partialCount;
                }
                else {
                    partialCount = null;
                }

                this.updateRegistration(4, partialCount);
                if (partialCount != null) {
                    partial = (String) partialCount.value;
                }
                else {
                    partial = null;
                }
            }
            else {
                partial = null;
            }

            // 416 adds the timeText bit, field 5.
            if ((dirtyFlags & 416L) != 0L) {
                ObservableString timeText;
                if (model != null) {
                    timeText = model.timeText;
                }
                else {
                    timeText = null;
                }

                this.updateRegistration(5, timeText);
                if (timeText != null) {
                    time = (String) timeText.value;
                }
                else {
                    time = null;
                }
            }
            else {
                time = null;
            }

            // 448 adds the scoreText bit, field 6.
            if ((dirtyFlags & 448L) != 0L) {
                ObservableString scoreText;
                if (model != null) {
                    scoreText = model.scoreText;
                }
                else {
                    scoreText = null;
                }

                this.updateRegistration(6, scoreText);
                if (scoreText != null) {
                    score = (String) scoreText.value;
                }
            }
        }
        else {
            score = null;
            correct = null;
            icon = null;
            title = null;
            time = null;
            wrong = null;
            partial = null;
        }

        // Only a full rebind attaches the listener; setViewModel's bit 128 does not.
        if ((dirtyFlags & 256L) != 0L) {
            this.actionButton.setOnClickListener(this.clickCallback);
        }

        if ((dirtyFlags & 386L) != 0L) {
            this.iconView.setImageDrawable(icon);
        }

        if ((dirtyFlags & 385L) != 0L) {
            TextViewBindingAdapter.setText(this.correctCountView, correct);
        }

        if ((dirtyFlags & 388L) != 0L) {
            TextViewBindingAdapter.setText(this.titleView, title);
        }

        if ((dirtyFlags & 400L) != 0L) {
            TextViewBindingAdapter.setText(this.partialCountView, partial);
        }

        if ((dirtyFlags & 416L) != 0L) {
            TextViewBindingAdapter.setText(this.timeView, time);
        }

        if ((dirtyFlags & 448L) != 0L) {
            TextViewBindingAdapter.setText(this.scoreView, score);
        }

        if ((dirtyFlags & 392L) != 0L) {
            TextViewBindingAdapter.setText(this.wrongCountView, wrong);
        }
    }

    /**
     * True while any bit is set; executeBindings clears them all.
     */
    @Override
    public final boolean hasPendingBindings() {
        synchronized(this) {
            if(this.mDirtyFlags != 0) {
                return true;
            }

            return false;
        }
    }

    /**
     * The assignment drops any pending field bits. Every view mask except the listener one still
     * contains 256, so the next pass rewrites every view.
     */
    @Override
    public final void requestRebind() {
        synchronized(this) {
            this.mDirtyFlags = 256;
        }

        this.invalidateRoot();
    }

    /**
     * Field ids match the updateRegistration calls: 0 correctCount, 1 icon2, 2 titleText, 3
     * wrongCount, 4 partialCount, 5 timeText, 6 scoreText. Field n sets bit 1 << n when status is
     * 0 and returns true; any other status returns false and leaves the flags unchanged.
     */
    @Override
    public final boolean onFieldChange(int fieldId, int status, androidx.databinding.Observable observable) {
        boolean ret = true;
        switch (fieldId) {
            case 0: {
                if (status == 0) {
                    synchronized (this) {
                        mDirtyFlags |= 1;
                    }
                }
                else {
                    ret = false;
                }

                return ret;
            }
            case 1: {
                if (status == 0) {
                    synchronized (this) {
                        mDirtyFlags |= 2;
                    }
                }
                else {
                    ret = false;
                }

                return ret;
            }
            case 2: {
                if (status == 0) {
                    synchronized (this) {
                        mDirtyFlags |= 4;
                    }
                }
                else {
                    ret = false;
                }

                return ret;
            }
            case 3: {
                if (status == 0) {
                    synchronized (this) {
                        mDirtyFlags |= 8;
                    }
                }
                else {
                    ret = false;
                }

                return ret;
            }
            case 4: {
                if (status == 0) {
                    synchronized (this) {
                        mDirtyFlags |= 16;
                    }
                }
                else {
                    ret = false;
                }

                return ret;
            }
            case 5: {
                if (status == 0) {
                    synchronized (this) {
                        mDirtyFlags |= 32;
                    }
                }
                else {
                    ret = false;
                }

                return ret;
            }
            case 6: {
                if (status == 0) {
                    synchronized (this) {
                        mDirtyFlags |= 64;
                    }
                }
                else {
                    ret = false;
                }

                return ret;
            }
            // Ids above 6 are not this binding's fields, so they mark nothing.
            default: {
                return false;
            }
        }
    }

    /**
     * The cast is unchecked, so any other type throws ClassCastException; null passes through. The
     * method always returns true.
     */
    @Override
    public final boolean setVariable(Object variable) {
        TestResultViewModel model = (TestResultViewModel) (Object) variable;
        this.setViewModel(model);
        return true;
    }

    /**
     * ORs in 128 so that any field bits already pending survive. The next pass re-reads all seven
     * fields but does not re-attach the click listener.
     */
    @Override
    public final void setViewModel(TestResultViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized(this) {
            this.mDirtyFlags |= 128;
        }

        this.invalidateAll();
        this.invalidateRoot();
    }
}
