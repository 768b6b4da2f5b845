/*
 * Abstract holder for a page layout's views: three TextViews, a FrameLayout stored as
 * fragmentContainer, a WebView stored as titleText and a root view, with an untyped viewModel
 * slot. The two constructors take the views in different orders, with the root view typed as
 * either a TextView or an ImageButton, and pass 7 or 6 respectively to the superclass.
 */
package app.ui.binding;

import app.binding.BindingMapper;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

public abstract class PageBinding extends BindingMapper {

    public Object viewModel;

    public final View rootLayout;

    public final TextView subtitleText;

    public final TextView footerText;

    public final TextView watermarkText;

    public final FrameLayout fragmentContainer;

    public final WebView titleText;

    public PageBinding(Object bindingComponent, View root,
            TextView subtitleText, TextView footerText, TextView watermarkText, TextView rootLayout,
            FrameLayout contentLayout, WebView titleText) {
        super(bindingComponent, root, 7);
        this.subtitleText = subtitleText;
        this.footerText = footerText;
        this.watermarkText = watermarkText;
        this.rootLayout = rootLayout;
        this.fragmentContainer = contentLayout;
        this.titleText = titleText;
    }

    /**
     * Here rootLayout comes first among the views, whereas the other constructor takes it fourth,
     * so the chosen overload decides which argument lands in which field.
     */
    public PageBinding(Object bindingComponent,
            View root,
            ImageButton rootLayout,
            TextView subtitleText,
            TextView footerText,
            TextView watermarkText,
            FrameLayout contentLayout,
            WebView titleText
    ) {
        super(bindingComponent, root, 6);
        this.rootLayout = rootLayout;
        this.subtitleText = subtitleText;
        this.footerText = footerText;
        this.watermarkText = watermarkText;
        this.fragmentContainer = contentLayout;
        this.titleText = titleText;
    }
}
