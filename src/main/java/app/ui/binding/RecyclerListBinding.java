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
        // One observable slot.
        super(parent, root, 1);
        this.recyclerView = recyclerView;
    }
    public abstract void setViewModel(@Nullable PracticeTestViewModel viewModel);
}
