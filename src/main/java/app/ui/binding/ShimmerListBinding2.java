/*
 * Abstract holder for a question list screen. The constructor stores two lists, a divider, a
 * shimmer placeholder and two texts as passed, and subclasses receive a QuestionViewModel through
 * setViewModel.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.shimmer.ShimmerFrameLayout;

import app.binding.BindingMapper;
import app.question.viewmodel.QuestionViewModel;

public abstract class ShimmerListBinding2 extends BindingMapper {

    public static final int DEFAULT_FLAG = 0;

    /**
     * Not assigned in this class, so it is null until set.
     */
    public QuestionViewModel viewModel;

    public final RecyclerView listView;

    public final RecyclerView secondaryListView;

    public final View dividerView;

    public final ShimmerFrameLayout shimmerLayout;

    public final TextView titleText;

    public final TextView subtitleText;

    public ShimmerListBinding2(Object component, View root, RecyclerView listView, RecyclerView secondaryListView, View dividerView, ShimmerFrameLayout shimmerLayout, TextView titleText, TextView subtitleText) {
        // Passes the fixed count 4 to BindingMapper before the views are stored.
        super(component, root, 4);
        this.listView = listView;
        this.secondaryListView = secondaryListView;
        this.dividerView = dividerView;
        this.shimmerLayout = shimmerLayout;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
    }

    public abstract void setViewModel(QuestionViewModel viewModel);
}
