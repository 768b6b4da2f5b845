/*
 * Abstract base for a pull-to-refresh list screen, holding the list, the refresh layout and a
 * SubjectViewModel that subclasses set through setViewModel. inflate creates a binding for one
 * fixed layout.
 */
package app.ui.binding;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.binding.BindingMapper;
import app.subject.viewmodel.SubjectViewModel;

public abstract class SwipeListBinding extends BindingMapper {

    public static final int DEFAULT_FLAG = 0;

    public SubjectViewModel viewModel;

    public final RecyclerView listView;

    public final SwipeRefreshLayout refreshLayout;

    public SwipeListBinding(Object component, View root, RecyclerView listView, SwipeRefreshLayout refreshLayout) {
        // Passes the fixed count 1 to BindingMapper.
        super(component, root, 1);
        this.listView = listView;
        this.refreshLayout = refreshLayout;
    }

    public abstract void setViewModel(SubjectViewModel viewModel);

    /** Inflates fragment_bookmark_list (the mapper builds the concrete binding). */
    public static SwipeListBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup parent, boolean attachToParent) {
        // Passes a null component; the result is whatever binding inflateInternal builds for that
        // layout.
        return inflateInternal(inflater, com.mimevel.app.R.layout.fragment_bookmark_list, parent, attachToParent, null);
    }
}
