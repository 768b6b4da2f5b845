/*
 * Abstract binding for a layout with a single RecyclerView. It holds a PracticeTestViewModel from
 * the practicetest3 package, which is distinct from the one PracticeTestBinding uses.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import app.practicetest3.PracticeTestViewModel;
import app.binding.BindingMapper;

/**
 * Base for a layout holding one RecyclerView; subclasses decide how a PracticeTestViewModel is
 * applied.
 */
public abstract class RecyclerListBinding extends BindingMapper {

    @NonNull
    public final RecyclerView recyclerView;
    @Nullable
    public PracticeTestViewModel viewModel;
    
    public static final int defaultFlag = 0;

    public RecyclerListBinding(@Nullable Object parent, @NonNull View root, @NonNull RecyclerView recyclerView) {
        super(parent, root, 1);
        this.recyclerView = recyclerView;
    }
    /**
     * Subclasses decide whether setting the model also marks dirty bits and requests a rebind.
     */
    public abstract void setViewModel(@Nullable PracticeTestViewModel viewModel);

    /** Inflates fragment_practice_test_list (the mapper builds the concrete binding). */
    public static RecyclerListBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup parent, boolean attachToParent) {
        // attachToParent is forwarded unchanged, and the final argument is always null.
        return inflateInternal(inflater, com.mimevel.app.R.layout.fragment_practice_test_list, parent, attachToParent, null);
    }
}
