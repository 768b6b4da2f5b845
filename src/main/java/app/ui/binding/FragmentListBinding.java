/*
 * Holds the views of the practice test screen: an included toolbar binding, a scroll view with its
 * content layout, an included header binding, the list and a shimmer placeholder. The concrete
 * binding that inflate returns supplies these views and implements setViewModel.
 */
package app.ui.binding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import app.practicetest.ui.PracticeTestViewModel;

import com.facebook.shimmer.ShimmerFrameLayout;

public abstract class FragmentListBinding extends app.binding.BindingMapper {

    public static final int DEFAULT_STATE = 0;
    
    public final BaseItemBinding toolbarInclude;
    public final NestedScrollView scrollView;
    public final ConstraintLayout contentRoot;
    public final ListItemBindingBase header;
    public final RecyclerView recyclerView;
    public final ShimmerFrameLayout shimmerLayout;
    public PracticeTestViewModel viewModel;

    public FragmentListBinding(Object root, View view, 
            BaseItemBinding toolbarInclude,
            NestedScrollView scrollView,
            ConstraintLayout contentRoot,
            ListItemBindingBase header,
            RecyclerView recyclerView,
            ShimmerFrameLayout shimmerLayout) {
        // The third argument is the count of observed-field slots, as in CardItemBinding, where 11
        // matches local ids 0 to 10.
        super(root, view, 8);
        this.toolbarInclude = toolbarInclude;
        this.scrollView = scrollView;
        this.contentRoot = contentRoot;
        this.header = header;
        this.recyclerView = recyclerView;
        this.shimmerLayout = shimmerLayout;
    }

    public abstract void setViewModel(PracticeTestViewModel viewModel);

    /** Inflates fragment_practice_test (the mapper builds the concrete binding). */
    public static FragmentListBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup parent, boolean attachToParent) {
        return inflateInternal(inflater, com.mimevel.app.R.layout.fragment_practice_test, parent, attachToParent, null);
    }
}
