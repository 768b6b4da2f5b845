/*
 * Abstract binding base for a review screen. It holds a header and a footer, which are nested
 * bindings rather than views, along with a container, a list and a shimmer view, and it exposes a
 * public viewModel field that subclasses fill through setViewModel. The static inflate method
 * passes the review layout to inflateInternal.
 */
package app.ui.binding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.shimmer.ShimmerFrameLayout;

import app.practicetest.attempt.PracticeTestReviewViewModel;
import app.binding.BindingMapper;

public abstract class ShimmerListBinding extends BindingMapper {
    public static final int NO_FLAGS;
    public PracticeTestReviewViewModel viewModel;
    public final PageItemBindingBase header;
    public final ConstraintLayout container;
    public final ListItemBindingBase footer;
    public final RecyclerView recyclerView;
    public final ShimmerFrameLayout shimmerView;

    static {
        NO_FLAGS = 0;
    }

    /**
     * root2 is stored as container. The 8 goes to the BindingMapper constructor unchanged.
     */
    public ShimmerListBinding(Object bindingComponent, View root, PageItemBindingBase header, ConstraintLayout root2, ListItemBindingBase footer, RecyclerView recyclerView, ShimmerFrameLayout shimmerView) {
        super(bindingComponent, root, 8);
        this.header = header;
        this.container = root2;
        this.footer = footer;
        this.recyclerView = recyclerView;
        this.shimmerView = shimmerView;
    }

    public abstract void setViewModel(PracticeTestReviewViewModel viewModel);

    /** Inflates fragment_practice_test_review (the mapper builds the concrete binding). */
    public static ShimmerListBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup parent, boolean attachToParent) {
        // null goes in as the last argument, and the result is returned as this abstract type.
        return inflateInternal(inflater, com.mimevel.app.R.layout.fragment_practice_test_review, parent, attachToParent, null);
    }
}
