/*
 * Holds the toolbar and the frame behind it for a base screen layout, keeps the
 * InteractorViewModel that subclasses bind, and inflates that layout through the app's binding
 * mapper.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.Toolbar;

import app.binding.BindingMapper;
import presentation.InteractorViewModel;

public abstract class ToolbarBindingBase extends BindingMapper {
    public static final int DEFAULT_VALUE;
    public final FrameLayout statusBarBg;
    public final Toolbar toolbar;
    public InteractorViewModel viewModel;

    static {
        DEFAULT_VALUE = 0;
    }

    public ToolbarBindingBase(Object bindingModel, View view, FrameLayout frameLayout, Toolbar toolbar) {
        super(bindingModel, view, 4);
        this.statusBarBg = frameLayout;
        this.toolbar = toolbar;
    }

    public abstract void setViewModel(InteractorViewModel interactorViewModel);

    /** The frame the toolbar screen's own content goes into. */
    public FrameLayout getContainer() {
        // Returns statusBarBg itself, so the container and the status-bar frame are one view.
        return statusBarBg;
    }

    public Toolbar getToolBar() {
        return toolbar;
    }

    /** Inflates fragment_base through the app's binding mapper. */
    public static ToolbarBindingBase inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflateInternal(inflater, com.mimevel.app.R.layout.fragment_base, root, attachToRoot, null);
    }
}
