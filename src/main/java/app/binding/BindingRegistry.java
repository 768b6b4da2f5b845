package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

/**
 * Entry points that create bindings through the app's mapper (the parts of DataBindingUtil that
 * the first commit calls as BindingRegistry and BindingDecoder).
 */
public final class BindingRegistry {

    private BindingRegistry() {
    }

    /** DataBindingUtil.inflate. */
    public static <T extends ViewDataBinding> T inflate(LayoutInflater inflater, int layoutId,
            ViewGroup parent, boolean attachToParent) {
        return DataBindingUtil.inflate(inflater, layoutId, parent, attachToParent);
    }

    /**
     * Binds the views that setContentView added to the content frame (the internals of
     * DataBindingUtil.setContentView). A layout with one root gives its binding; the mapper binds
     * no layout with several roots, so that case gives null.
     */
    public static ViewDataBinding bindToAddedViews(ViewGroup parent, int startChildren, int layoutId) {
        final int endChildren = parent.getChildCount();
        if (endChildren - startChildren != 1) {
            return null;
        }
        View childView = parent.getChildAt(endChildren - 1);
        return BindingMapper.bind(null, childView, layoutId);
    }
}
