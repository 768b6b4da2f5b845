/*
 * Declares the views and the ItemViewModel variable of a card layout with one action button; the
 * concrete binding that inflate gets through inflateInternal implements setViewState. The action
 * button and the title view are each exposed under two field names, and each pair refers to the
 * same view object.
 */
package app.ui.binding;

import android.view.View;

import app.freetrial.viewmodel.ItemViewModel;
import app.binding.BindingMapper;

public abstract class CardActionBinding extends BindingMapper {

    public static final int DEFAULT_FLAGS;
    static {
        DEFAULT_FLAGS = 0;
    }

    // views
    public final androidx.appcompat.widget.AppCompatButton actionButton;
    public final androidx.appcompat.widget.AppCompatButton ivDelete; // = actionButton, under the name a subclass uses
    public final android.widget.ImageView iconView;
    public final android.widget.TextView titleView;
    public final android.widget.TextView left; // = titleView, under the name a subclass uses
    public final android.view.View dividerView;
    public final android.view.View footerView;
    // variables
    public ItemViewModel mViewState;

    public CardActionBinding(Object _bindingComponent, View _root
        , androidx.appcompat.widget.AppCompatButton actionButton, android.widget.ImageView iconView
        , android.widget.TextView titleView, android.view.View dividerView
        , android.view.View footerView
    ) {
        super(_bindingComponent, _root, 1);
        this.actionButton = actionButton;
        this.ivDelete = actionButton;
        this.iconView = iconView;
        this.titleView = titleView;
        this.left = titleView;
        this.dividerView = dividerView;
        this.footerView = footerView;
    }

    public abstract void setViewState(ItemViewModel ViewState);

    /** Inflates fragment_free_trail_info (the mapper builds the concrete binding). */
    public static CardActionBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup parent, boolean attachToParent) {
        return inflateInternal(inflater, com.mimevel.app.R.layout.fragment_free_trail_info, parent, attachToParent, null);
    }

    /**
     * Returns whatever the last setViewState call stored, or null before any call. This class
     * never writes mViewState itself.
     */
    public ItemViewModel getViewState() {
        return mViewState;
    }
}
