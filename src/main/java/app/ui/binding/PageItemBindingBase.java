/*
 * Base for a binding with an image, a title and a PracticeTestReviewViewModel variable.
 * CardListBindingImpl supplies the two views and implements setViewModel, which stores the
 * variable and marks it for rebinding.
 */
package app.ui.binding;

import app.binding.BindingMapper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.practicetest.attempt.PracticeTestReviewViewModel;

public abstract class PageItemBindingBase extends BindingMapper {

    public final ImageView pageImage;
    public final TextView pageTitle;
    public PracticeTestReviewViewModel viewModel;

    public PageItemBindingBase(Object _bindingComponent, View root, ImageView pageImage
    , TextView pageTitle) {
        super(_bindingComponent, root, 3);
        this.pageImage = pageImage;
        this.pageTitle = pageTitle;
    }

    public abstract void setViewModel(PracticeTestReviewViewModel viewModel);
}
