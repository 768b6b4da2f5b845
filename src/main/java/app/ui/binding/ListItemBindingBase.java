/*
 * Base for a list row binding that keeps two images, three text views and the ResultBannerState
 * variable. Subclasses implement setViewModel, and setState forwards to it.
 */
package app.ui.binding;

import app.binding.BindingMapper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.practicetest.attempt.ResultBannerState;

public abstract class ListItemBindingBase extends BindingMapper {

    public final ImageView leftImage;
    public final ImageView rightImage;
    public final TextView titleText;
    public final TextView subtitleText;
    public final TextView valueText;
    public ResultBannerState viewModel;

    /**
     * Each view is stored as passed, so the caller decides which view fills each slot;
     * ListItemBindingImpl passes bindings 1, 5, 4, 3 and 2.
     */
    public ListItemBindingBase(
            Object bindingComponent, View root, ImageView leftImage, ImageView rightImage
            , TextView titleText, TextView subtitleText, TextView valueText
    ) {
        super(bindingComponent, root, 5);
        this.leftImage = leftImage;
        this.rightImage = rightImage;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.valueText = valueText;
    }

    public abstract void setViewModel(ResultBannerState viewModel);

    /** The same variable under the name the review screen's binding sets it by. */
    public void setState(ResultBannerState state) {
        setViewModel(state);
    }
}
