/*
 * Declares the views of an item action layout (a button, a frame container, an icon and two text
 * views) plus a DiscountViewModel slot that a concrete subclass fills through setItem. The static
 * inflate method hands the layout id to inflateInternal, so callers receive the concrete binding
 * typed as this base class.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import app.binding.BindingMapper;
import app.discount.DiscountViewModel;

public abstract class AbstractItemActionBinding extends BindingMapper {

  public final AppCompatButton actionButton;

  public final FrameLayout container;

  public final ImageView iconView;

  public final TextView subtitleText;

  public final TextView titleText;

  public DiscountViewModel itemModel;

  /**
   * The parameter order (button, icon, container, title, subtitle) differs from the field
   * declaration order, and two arguments share the TextView type, so a concrete subclass that
   * swaps them still compiles but binds the wrong views.
   */
  public AbstractItemActionBinding(Object localBindingComponent,  View rootView, AppCompatButton actionButton, ImageView iconView, FrameLayout container, TextView titleText, TextView subtitleText) {
    super(localBindingComponent, rootView, 2);
    this.actionButton = actionButton;
    this.iconView = iconView;
    this.container = container;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
  }

  public static final int sNoValue = 0;

  public abstract void setItem(DiscountViewModel itemModel);

    /** Inflates dialog_coupon_success (the mapper builds the concrete binding). */
    public static AbstractItemActionBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup parent, boolean attachToParent) {
        return inflateInternal(inflater, com.mimevel.app.R.layout.dialog_coupon_success, parent, attachToParent, null);
    }
}
