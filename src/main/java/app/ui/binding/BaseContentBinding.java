/*
 * Abstract BindingMapper base that keeps one content view, set by one of three constructors: a
 * frame layout with an overlay, a progress bar or a text view. Each constructor hands its own
 * integer to the BindingMapper constructor.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.binding.BindingMapper;

public abstract class BaseContentBinding extends BindingMapper {
    public final View contentView;
    /**
     * Only the frame-layout constructor sets this, to the overlay; the other two constructors
     * leave it null.
     */
    public Object mExtraView;

    public BaseContentBinding(Object bindingComponent, View root, FrameLayout contentView, FrameLayout overlay) {
        super(bindingComponent, root, 0);
        this.contentView = contentView;
        mExtraView = overlay;
    }

    public BaseContentBinding(Object bindingComponent, View root, ProgressBar progress) {
        super(bindingComponent, root, 2);
        contentView = progress;
    }

    public BaseContentBinding(Object bindingComponent, View root, TextView textView) {
        super(bindingComponent, root, 5);
        contentView = textView;
    }
}
