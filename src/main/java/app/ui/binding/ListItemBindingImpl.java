/*
 * Binds a row of two clickable images and three text views to a ResultBannerState. Each of the
 * five observables in the state owns one dirty bit, which it sets through q. setViewModel and n
 * add bits of their own, and h takes the whole set under the lock, re-reads only the observables
 * whose mask matches and updates the matching views. Taps on the images come back through onClick,
 * which posts an event on the state's events.
 */
package app.ui.binding;

import app.observable.ObservableString;
import app.observable.ObservableInt;
import app.binding.callback.OnClickListener;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.Observable;
import android.content.res.ColorStateList;
import android.graphics.drawable.ColorDrawable;
import android.text.SpannableString;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.practicetest.attempt.ResultBannerState;
import app.quiz.events.NoOpEvent;
import app.quiz.events.ShareClickEvent;
import app.binding.callback.TextChangeListener;

public final class ListItemBindingImpl extends ListItemBindingBase implements TextChangeListener {

    /**
     * Handed to p together with a count of 7; its single entry names slot 6, past the slots 0 to 5
     * that the constructor reads.
     */
    public static final SparseIntArray viewIdMap;

    static {
        viewIdMap = new SparseIntArray();

        viewIdMap.put(2131297203, 6);
    }

    /**
     * Bits are 0x1 highlight, 0x2 label, 0x4 badge, 0x8 message, 0x10 tint, 0x20 the state object
     * and 0x40 a full rebind. The starting value of -1 is replaced by 0x40 when the constructor
     * calls n.
     */
    public long mDirtyFlags = -1L;
    public final ConstraintLayout rootLayout;
    public final OnClickListener leftImageClickListener;
    public final OnClickListener rightImageClickListener;

    public ListItemBindingImpl(View root) {
        this(root, p(root, 7, null, viewIdMap));
    }

    // the views are looked up once and shared by both constructors
    private ListItemBindingImpl(View root, Object[] bindings) {
        // Slot 0 is the root layout, slots 1 and 5 are the left and right images, and slots 4, 3
        // and 2 are the title, subtitle and value texts.
        super(null, root,
                (ImageView) bindings[1]
                , (ImageView) bindings[5]
                , (TextView) bindings[4]
                , (TextView) bindings[3]
                , (TextView) bindings[2]
        );
        this.leftImage.setTag(null);
        this.rightImage.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.titleText.setTag(null);
        this.subtitleText.setTag(null);
        this.valueText.setTag(null);
        s(root);
        // listeners
        leftImageClickListener = new OnClickListener(1, 1, this);
        rightImageClickListener = new OnClickListener(2, 1, this);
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
        synchronized(this) {
            mDirtyFlags = 0x40L;
        }
        r();
    }
    @Override
    public final boolean q(int localFieldId, int index, Observable observable) {
        switch (localFieldId) {
            case 0:
                return onChangeViewModelHighlight((ObservableString) observable, index);
            case 1:
                return onChangeViewModelLabel((ObservableInt) observable, index);
            case 2:
                return onChangeViewModelBadge((ObservableString) observable, index);
            case 3:
                return onChangeViewModelMessage((ObservableString) observable, index);
            case 4:
                return onChangeViewModelTint((ObservableString) observable, index);
        }
        return false;
    }
    private boolean onChangeViewModelHighlight(ObservableString object, int fieldId) {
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
    private boolean onChangeViewModelLabel(ObservableInt object, int fieldId) {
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
    private boolean onChangeViewModelBadge(ObservableString object, int fieldId) {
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
    private boolean onChangeViewModelMessage(ObservableString object, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x8L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeViewModelTint(ObservableString object, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x10L;
                }
                return true;
            }
        }
        return false;
    }
    @Override
    public final boolean t(Object variable) {
        setViewModel((ResultBannerState) (Object) variable);
        return true;
    }
    @Override
    public final void setViewModel(ResultBannerState variable) {
        this.viewModel = variable;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        g();
        r();
    }
    @Override
    public final void h() {
        long dirtyFlags;
        synchronized(this) {
            // The flags are copied and cleared under the lock, so any change reported during this
            // pass stays pending for the next one.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        int viewModelLabel = 0;
        ColorStateList viewModelTint = null;
        SpannableString viewModelMessage = null;
        SpannableString viewModelHighlight = null;
        String viewModelBadge = null;
        ObservableString viewModelHighlight1 = null;
        ObservableInt viewModelLabel1 = null;
        ResultBannerState viewModel = this.viewModel;
        ObservableString viewModelBadge1 = null;
        ObservableString viewModelMessage1 = null;
        ObservableString viewModelTint1 = null;

        // Each field mask is one field bit plus 0x20 and 0x40. For example, a tint change alone
        // (0x10) passes only 0x70, so only the two text colours are reset.
        if ((dirtyFlags & 0x7fL) != 0) {
            if ((dirtyFlags & 0x61L) != 0) {

                if (viewModel != null) {
                    viewModelHighlight1 = viewModel.highlight;
                }
                u(0, viewModelHighlight1);

                if (viewModelHighlight1 != null) {
                    viewModelHighlight = (SpannableString) viewModelHighlight1.b;
                }
            }
            if ((dirtyFlags & 0x62L) != 0) {

                if (viewModel != null) {
                    viewModelLabel1 = viewModel.label;
                }
                u(1, viewModelLabel1);

                // With no state or no label, viewModelLabel stays 0, and ColorDrawable(0) paints a
                // fully transparent background.
                if (viewModelLabel1 != null) {
                    viewModelLabel = viewModelLabel1.b;
                }
            }
            if ((dirtyFlags & 0x64L) != 0) {

                if (viewModel != null) {
                    viewModelBadge1 = viewModel.badge;
                }
                u(2, viewModelBadge1);

                if (viewModelBadge1 != null) {
                    viewModelBadge = (String) viewModelBadge1.b;
                }
            }
            if ((dirtyFlags & 0x68L) != 0) {

                if (viewModel != null) {
                    viewModelMessage1 = viewModel.message;
                }
                u(3, viewModelMessage1);

                if (viewModelMessage1 != null) {
                    viewModelMessage = (SpannableString) viewModelMessage1.b;
                }
            }
            if ((dirtyFlags & 0x70L) != 0) {

                if (viewModel != null) {
                    viewModelTint1 = viewModel.tint;
                }
                u(4, viewModelTint1);

                if (viewModelTint1 != null) {
                    viewModelTint = (ColorStateList) viewModelTint1.b;
                }
            }
        }
        // The listener objects are final, so they are attached only on a full rebind.
        if ((dirtyFlags & 0x40L) != 0) {
            this.leftImage.setOnClickListener(this.leftImageClickListener);
            this.rightImage.setOnClickListener(this.rightImageClickListener);
        }
        if ((dirtyFlags & 0x62L) != 0) {
            this.rootLayout.setBackground(new ColorDrawable(viewModelLabel));
        }
        if ((dirtyFlags & 0x68L) != 0) {
            TextViewBindingAdapter.setText(this.titleText, viewModelMessage);
        }
        if ((dirtyFlags & 0x70L) != 0) {
            // A single tint colours both the title and the subtitle.
            this.titleText.setTextColor(viewModelTint);
            this.subtitleText.setTextColor(viewModelTint);
        }
        if ((dirtyFlags & 0x61L) != 0) {
            TextViewBindingAdapter.setText(this.subtitleText, viewModelHighlight);
        }
        if ((dirtyFlags & 0x64L) != 0) {
            TextViewBindingAdapter.setText(this.valueText, viewModelBadge);
        }
    }
    @Override
    public final void onClick(int sourceId, View callbackArg_1) {
        ResultBannerState viewModel = this.viewModel;
        boolean viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {

            switch(sourceId) {
                case 1: {
                    viewModel.events.setValue(NoOpEvent.INSTANCE);
                    break;
                }
                case 2: {
                    viewModel.events.setValue(ShareClickEvent.INSTANCE);
                    break;
                }
            }
        }
    }
}
