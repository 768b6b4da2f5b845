package app.ui.binding;

import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.RecyclerView;

import app.binding.BindingMapper;
import app.profileedit.ProfileViewModel;

/**
 * Base of the change-class sheet's binding (fragment_bottom_sheet_change_class; the implementation
 * is CouponItemBinding): the save button, its progress bar and the board and class lists, bound to
 * the change-class ProfileViewModel.
 */
public abstract class ButtonListBinding extends BindingMapper {

    public final AppCompatButton actionButton;
    public final ProgressBar progressBar;
    public final RecyclerView boardList;
    public final RecyclerView classList;
    public ProfileViewModel mViewModel;

    public ButtonListBinding(Object bindingComponent, View root, AppCompatButton actionButton,
            ProgressBar progressBar, RecyclerView boardList, RecyclerView classList) {
        // Three observed fields: hint visibility, hint text and the loading flag.
        super(bindingComponent, root, 3);
        this.actionButton = actionButton;
        this.progressBar = progressBar;
        this.boardList = boardList;
        this.classList = classList;
    }

    public abstract void setViewModel(ProfileViewModel viewModel);

    /** Inflates fragment_bottom_sheet_change_class (the mapper builds CouponItemBinding). */
    public static ButtonListBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup parent, boolean attachToParent) {
        return inflateInternal(inflater, com.mimevel.app.R.layout.fragment_bottom_sheet_change_class, parent, attachToParent, null);
    }
}
