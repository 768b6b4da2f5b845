/*
 * Abstract binding base holding four shared views: a container FrameLayout, an icon view, a label
 * TextView and a separator view. Its two constructors fill the same fields from differently typed
 * widgets. Subclasses cast iconView and separatorView back to the widget type their constructor
 * passed in.
 */
package app.ui.binding;

import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.binding.BindingMapper;
import ui.list.LifecycleOwner;

public abstract class ContentBindingBase extends BindingMapper {

    @NonNull
    public final FrameLayout containerLayout;
    /**
     * Typed as View because it holds an ImageView from the first constructor or a WebView from the
     * second.
     */
    @NonNull
    public final View iconView;
    @NonNull
    public final TextView labelText;
    /**
     * Typed as View because it holds a FrameLayout or a TextView, depending on the constructor
     * used.
     */
    @NonNull
    public final View separatorView;

    @Nullable
    public LifecycleOwner viewModel;

    /**
     * WebContentBinding uses this form, and its onFieldChange handles local indexes 0 to 7, eight
     * in all, alongside the 8 passed here.
     */
    public ContentBindingBase(@Nullable Object parent, @NonNull View root, @NonNull FrameLayout frameLayout, @NonNull ImageView imageView, @NonNull TextView textView, @NonNull FrameLayout frameLayout2) {
        super(parent, root, 8);
        this.containerLayout = frameLayout;
        this.iconView = imageView;
        this.labelText = textView;
        this.separatorView = frameLayout2;
    }

    public ContentBindingBase(@Nullable Object parent, @NonNull View root, @NonNull TextView textView, @NonNull TextView textView2, @NonNull FrameLayout frameLayout, @NonNull WebView webView) {
        super(parent, root, 5);
        this.labelText = textView;
        this.separatorView = textView2;
        this.containerLayout = frameLayout;
        this.iconView = webView;
    }

}
