package databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.binding.BindingMapper;
import shareapp.ShareAppViewModel;

/**
 * Base of the share-app sheet's binding (fragment_bottom_sheet_share_app; the implementation is
 * app.ui.binding.ItemCountryBinding): the two share icons, the title and the share text, bound to
 * ShareAppViewModel.
 */
public abstract class FragmentShareAppBinding extends BindingMapper {

    public final ImageView leftIcon;
    public final ImageView rightIcon;
    public final TextView titleText;
    public final TextView subtitleText;
    public ShareAppViewModel viewModel;

    public FragmentShareAppBinding(Object bindingComponent, View root, ImageView leftIcon, ImageView rightIcon,
            TextView titleText, TextView subtitleText) {
        // One observed field: the view model's title.
        super(bindingComponent, root, 1);
        this.leftIcon = leftIcon;
        this.rightIcon = rightIcon;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
    }

    public abstract void setViewModel(ShareAppViewModel viewModel);

    public ShareAppViewModel getViewModel() {
        return viewModel;
    }

    /** Inflates fragment_bottom_sheet_share_app (the mapper builds ItemCountryBinding). */
    public static FragmentShareAppBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup parent, boolean attachToParent) {
        return inflateInternal(inflater, com.mimevel.app.R.layout.fragment_bottom_sheet_share_app, parent, attachToParent, null);
    }
}
