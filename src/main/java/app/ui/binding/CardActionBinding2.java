/*
 * Binds one practice-test card to a PracticeTestItemState. Six observable fields of the state
 * drive the start button's tint and text, the icon, the subtitle and progress texts, and the
 * review button's visibility. The two buttons post click events back through the state's event
 * stream. Each field owns one bit of mDirtyFlags (textColor 1, icon 2, title 4, showProgress 8,
 * progress 16, subtitle 32); a new view model sets 64 and a full rebind sets 128. onFieldChange
 * and setVariable only set bits, and executeBindings later takes and clears them and touches just
 * the views whose masks match.
 */
package app.ui.binding;

import app.binding.callback.OnClickListener;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.button.MaterialButton;
import androidx.databinding.adapters.TextViewBindingAdapter;
import app.practicetest3.PracticeTestItemState;
import app.quiz.events.ItemPracticeTestClick;
import app.quiz.events.ReviewPracticeTestClick;
import app.quiz.events.ShowReTestConfirmation;
import app.binding.callback.TextChangeListener;
import androidx.databinding.Observable;
import app.binding.BindingMapper;
import app.observable.ObservableBoolean;
import app.observable.ObservableString;
import ui.list.LifecycleOwner;

public final class CardActionBinding2 extends BindingMapper
        implements TextChangeListener {
    public PracticeTestItemState mViewModel;
    public final MaterialButton reviewButton;
    public final AppCompatButton startButton;
    public final ImageView iconView;
    public final TextView subtitleText;
    public final TextView progressText;
    /**
     * Bits marking what executeBindings must refresh; once the binding is built, they are changed
     * only inside synchronized (this).
     */
    public long mDirtyFlags;
    /**
     * Source id 2, attached to startButton during a full rebind.
     */
    public final OnClickListener mCallback56;
    /**
     * Source id 1, attached to reviewButton during a full rebind.
     */
    public final OnClickListener mCallback55;

    public CardActionBinding2(View view) {
        // Six views are mapped; the private constructor reads objs[0] to objs[5], with the root
        // ConstraintLayout at index 0.
        this(view, BindingMapper.mapBindings(view, 6, null, null));
    }

    // The bound views are mapped before the superclass constructor runs.
    private CardActionBinding2(View view, Object[] objs) {
        super(null, view, 6);
        // All bits set, but requestRebind at the end of the constructor replaces this with 128
        // before any pass runs.
        this.mDirtyFlags = -1L;
        MaterialButton materialButton = (MaterialButton) objs[4];
        this.reviewButton = materialButton;
        materialButton.setTag((Object) null);
        AppCompatButton appCompatButton = (AppCompatButton) objs[5];
        this.startButton = appCompatButton;
        appCompatButton.setTag((Object) null);
        ImageView imageView = (ImageView) objs[1];
        this.iconView = imageView;
        imageView.setTag((Object) null);
        ConstraintLayout constraintLayout = (ConstraintLayout) objs[0];
        constraintLayout.setTag((Object) null);
        TextView textView = (TextView) objs[3];
        this.subtitleText = textView;
        textView.setTag((Object) null);
        TextView textView2 = (TextView) objs[2];
        this.progressText = textView2;
        textView2.setTag((Object) null);
        bindRootView(view);
        // Ids 2 and 1 are the sourceId values handleClick branches on; the listeners only reach
        // the buttons in executeBindings.
        this.mCallback56 = new OnClickListener(2, 1, this);
        this.mCallback55 = new OnClickListener(1, 1, this);
        // Sets bit 128 alone and schedules the first pass, which reads every field and attaches
        // both listeners.
        requestRebind();
    }

    // Source 1 reviews the test; source 2 asks to retake a scored test or starts an unscored one.
    @Override
    public final void handleClick(int sourceId, View view) {
        if (sourceId == 1) {
            PracticeTestItemState viewModel = this.mViewModel;
            // With no view model bound yet, a tap does nothing.
            if (viewModel != null) {
                viewModel.event.postValue(new ReviewPracticeTestClick(viewModel.practiceTest));
            }
        } else if (sourceId == 2) {
            PracticeTestItemState viewModel2 = this.mViewModel;
            if (viewModel2 != null) {
                // Any marksScored above -1.0 counts as already taken: 0.0 leads to the retake
                // confirmation, while -1.0 or less opens the test directly.
                boolean hasFinished = viewModel2.practiceTest.marksScored > -1.0d;
                app.lifecycle.ActionEvent event = viewModel2.event;
                if (hasFinished) {
                    event.postValue(new ShowReTestConfirmation(viewModel2.practiceTest));
                } else {
                    event.postValue(new ItemPracticeTestClick(viewModel2.practiceTest));
                }
            }
        }
    }

    @Override
    public final void executeBindings() {
        SpannableString subtitle;
        Drawable icon;
        String title;
        ColorStateList textColor;
        long dirtyFlags;
        String progress;
        int showProgressVisibility;
        synchronized (this) {
            // Taking the flags and clearing them in one locked step means a field change during
            // this pass sets its bit again and gets a further pass instead of being lost.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        PracticeTestItemState viewModel = this.mViewModel;
        // 255 covers bits 1 through 128; with none set, every value below stays null or 0 and no
        // view is touched.
        if ((255 & dirtyFlags) != 0) {
            // 193 = 128 + 64 + 1, so textColor is re-read when it changed, when the view model
            // changed, or on a full rebind; 194, 196, 200, 208 and 224 follow the same pattern for
            // the other fields.
            if ((dirtyFlags & 193) != 0) {
                ObservableString textColorField;
                if (viewModel != null) {
                    textColorField = viewModel.textColor;
                } else {
                    textColorField = null;
                }
                // Points slot 0 at the current textColor field, so its later changes arrive in
                // onFieldChange as localFieldId 0 and set bit 1.
                updateRegistration(0, textColorField);
                if (textColorField != null) {
                    textColor = (ColorStateList) textColorField.value;
                } else {
                    textColor = null;
                }
            } else {
                textColor = null;
            }
            if ((dirtyFlags & 194) != 0) {
                ObservableString iconField;
                if (viewModel != null) {
                    iconField = viewModel.icon;
                } else {
                    iconField = null;
                }
                updateRegistration(1, iconField);
                if (iconField != null) {
                    icon = (Drawable) iconField.value;
                } else {
                    icon = null;
                }
            } else {
                icon = null;
            }
            if ((dirtyFlags & 196) != 0) {
                ObservableString titleField;
                if (viewModel != null) {
                    titleField = viewModel.title;
                } else {
                    titleField = null;
                }
                updateRegistration(2, titleField);
                if (titleField != null) {
                    title = (String) titleField.value;
                } else {
                    title = null;
                }
            } else {
                title = null;
            }
            // Example: only showProgress changed, so dirtyFlags is 8; 8 & 200 is non-zero while
            // 193, 194, 196, 208 and 224 all miss, so only the review button's visibility is
            // rewritten.
            long visibilityFlags = dirtyFlags & 200;
            if (visibilityFlags != 0) {
                ObservableBoolean showProgressField;
                if (viewModel != null) {
                    showProgressField = viewModel.showProgress;
                } else {
                    showProgressField = null;
                }
                updateRegistration(3, showProgressField);
                boolean showProgress;
                if (showProgressField != null) {
                    showProgress = showProgressField.value;
                } else {
                    showProgress = false;
                }
                if (visibilityFlags != 0) {
                    if (showProgress) {
                        dirtyFlags |= 512;
                    } else {
                        dirtyFlags |= 256;
                    }
                }
                // 8 is View.GONE and 0 is View.VISIBLE: the review button shows only while
                // showProgress is true, and a missing field counts as false.
                if (!showProgress) {
                    showProgressVisibility = 8;
                } else {
                    showProgressVisibility = 0;
                }
            } else {
                showProgressVisibility = 0;
            }
            if ((dirtyFlags & 208) != 0) {
                ObservableString progressField;
                if (viewModel != null) {
                    progressField = viewModel.progress;
                } else {
                    progressField = null;
                }
                updateRegistration(4, progressField);
                if (progressField != null) {
                    progress = (String) progressField.value;
                } else {
                    progress = null;
                }
            } else {
                progress = null;
            }
            if ((dirtyFlags & 224) != 0) {
                ObservableString subtitleField;
                if (viewModel != null) {
                    subtitleField = viewModel.subtitle;
                } else {
                    subtitleField = null;
                }
                updateRegistration(5, subtitleField);
                if (subtitleField != null) {
                    subtitle = (SpannableString) subtitleField.value;
                } else {
                    subtitle = null;
                }
            } else {
                subtitle = null;
            }
        } else {
            title = null;
            icon = null;
            showProgressVisibility = 0;
            textColor = null;
            subtitle = null;
            progress = null;
        }
        // Bit 128 is set only by requestRebind, so the listeners are attached on a full rebind and
        // not on every field change.
        if ((128 & dirtyFlags) != 0) {
            this.reviewButton.setOnClickListener(this.mCallback55);
            this.startButton.setOnClickListener(this.mCallback56);
        }
        if ((dirtyFlags & 200) != 0) {
            this.reviewButton.setVisibility(showProgressVisibility);
        }
        // setBackgroundTintList needs API level 21, so on older devices the tint is skipped and
        // the button keeps its current background.
        if ((dirtyFlags & 193) != 0 && BindingMapper.sdkInt >= 21) {
            this.startButton.setBackgroundTintList(textColor);
        }
        if ((dirtyFlags & 196) != 0) {
            // The title becomes startButton's own text.
            TextViewBindingAdapter.setText(this.startButton, title);
        }
        if ((dirtyFlags & 194) != 0) {
            this.iconView.setImageDrawable(icon);
        }
        if ((dirtyFlags & 224) != 0) {
            TextViewBindingAdapter.setText(this.subtitleText, subtitle);
        }
        if ((dirtyFlags & 208) != 0) {
            TextViewBindingAdapter.setText(this.progressText, progress);
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            // True while any bit is still waiting for executeBindings.
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public final void requestRebind() {
        synchronized (this) {
            // Plain assignment, not OR: pending bits are replaced by 128, which on its own still
            // matches every mask in executeBindings.
            this.mDirtyFlags = 128;
        }
        postRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, int fIn, Observable observable) {
        // localFieldId is the slot given to updateRegistration in executeBindings, 0 to 5, and
        // each slot sets the matching bit from 1 to 32.
        if (localFieldId == 0) {
            ObservableString observableString = (ObservableString) observable;
            // Only a change reported with fIn 0 is recorded; any other value leaves the flags as
            // they are and returns false.
            if (fIn != 0) {
                return false;
            }
            synchronized (this) {
                this.mDirtyFlags |= 1;
            }
            return true;
        } else if (localFieldId == 1) {
            ObservableString observableString2 = (ObservableString) observable;
            if (fIn != 0) {
                return false;
            }
            synchronized (this) {
                this.mDirtyFlags |= 2;
            }
            return true;
        } else if (localFieldId == 2) {
            ObservableString observableString3 = (ObservableString) observable;
            if (fIn != 0) {
                return false;
            }
            synchronized (this) {
                this.mDirtyFlags |= 4;
            }
            return true;
        } else if (localFieldId == 3) {
            ObservableBoolean observableBoolean = (ObservableBoolean) observable;
            if (fIn != 0) {
                return false;
            }
            synchronized (this) {
                this.mDirtyFlags |= 8;
            }
            return true;
        } else if (localFieldId == 4) {
            ObservableString observableString4 = (ObservableString) observable;
            if (fIn != 0) {
                return false;
            }
            synchronized (this) {
                this.mDirtyFlags |= 16;
            }
            return true;
        } else if (localFieldId != 5) {
            // Ids outside 0 to 5 are never registered by this binding and are ignored.
            return false;
        } else {
            ObservableString observableString5 = (ObservableString) observable;
            if (fIn != 0) {
                return false;
            }
            synchronized (this) {
                this.mDirtyFlags |= 32;
            }
            return true;
        }
    }

    @Override
    public final boolean setVariable(Object viewModel) {
        // The cast throws ClassCastException for any other type; null is accepted, and the next
        // pass then sets nulls on the views and hides the review button.
        this.mViewModel = (PracticeTestItemState) viewModel;
        synchronized (this) {
            // Bit 64 is part of every field mask, so the next pass re-reads all six fields and
            // re-registers them against the new view model.
            this.mDirtyFlags |= 64;
        }
        notifyChange();
        postRebind();
        return true;
    }
}
