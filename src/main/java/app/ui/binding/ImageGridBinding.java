/*
 * Declares the views of the rate-app dialog layout together with its RateAppViewModel variable.
 * The views are an action button, five image views, a container and a progress bar. The concrete
 * binding returned by inflate through inflateInternal must implement setMedia. getMedia returns
 * whatever that setter stored, or null before it runs.
 */
package app.ui.binding;

import android.view.View;

import rateapp.RateAppViewModel;
import app.binding.BindingMapper;

public abstract class ImageGridBinding extends BindingMapper {

    public static final int DEFAULT_FLAGS;
    static {
        DEFAULT_FLAGS = 0;
    }

    // views
    public final androidx.appcompat.widget.AppCompatButton actionButton;
    public final android.widget.ImageView firstImage;
    public final android.widget.ImageView secondImage;
    public final android.widget.ImageView thirdImage;
    public final android.widget.ImageView fourthImage;
    public final android.widget.ImageView fifthImage;
    public final android.widget.LinearLayout container;
    public final android.widget.ProgressBar loadingBar;
    // variables
    public RateAppViewModel mMedia;

    public RateAppViewModel getMedia() { return mMedia; }

    public ImageGridBinding(Object _bindingComponent, View _root
        , androidx.appcompat.widget.AppCompatButton actionButton, android.widget.ImageView firstImage
        , android.widget.ImageView secondImage, android.widget.ImageView thirdImage
        , android.widget.ImageView fourthImage, android.widget.ImageView fifthImage
        , android.widget.LinearLayout container, android.widget.ProgressBar loadingBar
    ) {
        super(_bindingComponent, _root, 16);
        this.actionButton = actionButton;
        this.firstImage = firstImage;
        this.secondImage = secondImage;
        this.thirdImage = thirdImage;
        this.fourthImage = fourthImage;
        this.fifthImage = fifthImage;
        this.container = container;
        this.loadingBar = loadingBar;
    }

    public abstract void setMedia(RateAppViewModel Media);

    /** Inflates fragment_dialog_rate_app (the mapper builds the concrete binding). */
    public static ImageGridBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup parent, boolean attachToParent) {
        return inflateInternal(inflater, com.mimevel.app.R.layout.fragment_dialog_rate_app, parent, attachToParent, null);
    }
}
