/*
 * Abstract base for the trending layout, holding its RecyclerView and a public TrendingViewModel
 * slot and fixing the field count at 1 for BindingMapper. Subclasses implement setViewModel, and
 * inflate builds the concrete binding through inflateInternal with fragment_trending.
 */
package app.ui.binding;

import app.binding.BindingMapper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.trending.ui.TrendingViewModel;

public abstract class RecyclerBinding3 extends BindingMapper {

    public final RecyclerView recyclerView;

    public TrendingViewModel viewModel;

    public RecyclerBinding3(Object component, View root, RecyclerView recyclerView) {
        super(component, root, 1);
        this.recyclerView = recyclerView;
    }

    public abstract void setViewModel(TrendingViewModel viewState);

    public static final int defaultIndex = 0;

    /** Inflates fragment_trending (the mapper builds the concrete binding). */
    public static RecyclerBinding3 inflate(android.view.LayoutInflater inflater, android.view.ViewGroup parent, boolean attachToParent) {
        return inflateInternal(inflater, com.mimevel.app.R.layout.fragment_trending, parent, attachToParent, null);
    }
}
