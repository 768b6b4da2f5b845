/*
 * Declares two frames, a toolbar and the app.viewmodel2 StudyViewModel variable of the study main
 * layout. ToolbarListBinding supplies setViewState and fills these fields from its view array.
 * inflate returns the binding that inflateInternal builds.
 */
package app.ui.binding;

import android.view.View;

import app.viewmodel2.StudyViewModel;
import app.binding.BindingMapper;

public abstract class ToolbarFrameBinding extends BindingMapper {

    public static final int DEFAULT_FLAGS;
    static {
        DEFAULT_FLAGS = 0;
    }

    // views
    public final android.widget.FrameLayout firstFrame;
    public final android.widget.FrameLayout secondFrame;
    public final androidx.appcompat.widget.Toolbar toolbar;
    // variables
    public StudyViewModel mViewState;

    public ToolbarFrameBinding(Object _bindingComponent, View _root
        , android.widget.FrameLayout firstFrame, android.widget.FrameLayout secondFrame
        , androidx.appcompat.widget.Toolbar toolbar
    ) {
        super(_bindingComponent, _root, 2);
        this.firstFrame = firstFrame;
        this.secondFrame = secondFrame;
        this.toolbar = toolbar;
    }

    public abstract void setViewState(StudyViewModel ViewState);

    /** Inflates fragment_study_main (the mapper builds the concrete binding). */
    public static ToolbarFrameBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup parent, boolean attachToParent) {
        return inflateInternal(inflater, com.mimevel.app.R.layout.fragment_study_main, parent, attachToParent, null);
    }
}
