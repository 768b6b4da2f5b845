/*
 * Declares the view fields of a plan detail layout: an action button, nine icons, a title, a
 * spacer, a footer and two included plan card bindings, plus a PlanViewModel slot that the
 * subclass fills. The constructor first stores each view under a positional name and then sets
 * four alias fields to the same objects, so code can reach one view by two names.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import app.binding.BindingMapper;
import app.plan.viewmodel.PlanViewModel;

/**
 * Holds the views of an item detail layout, including two nested CardItemBinding (item_plan) includes.
 * Subclasses implement setItem for the PlanViewModel.
 */
public abstract class AbstractItemDetailBinding extends BindingMapper {

  public final AppCompatButton actionButton;

  public final CardItemBinding firstInclude;

  public final CardItemBinding secondInclude;

  public final View spacer;

  public final View footer;

  public final ImageView ninthIcon;

  public final ImageView thirdIcon;

  public final TextView titleText;

  public final ImageView secondIcon;

  public final ImageView sixthIcon;

  public final ImageView fourthIcon;

  public final ImageView firstIcon;

  public final ImageView seventhIcon;

  public final ImageView fifthIcon;

  public final ImageView eighthIcon;

  public PlanViewModel item;

  // The names the subclass uses: its two included plan rows (second = the first include passed,
  // first = the second) and two of the icons.
  public final CardItemBinding second;

  public final CardItemBinding first;

  public final ImageView check;

  public final ImageView checkIcon;

  /**
   * Nine of these parameters share the ImageView type and two share CardItemBinding, so the
   * subclass must pass them in exactly this order; a swapped argument still compiles but lands in
   * the wrong field.
   */
  public AbstractItemDetailBinding(Object localBindingComponent,  View rootView, AppCompatButton actionButton, ImageView firstIcon, ImageView secondIcon, ImageView thirdIcon, ImageView fourthIcon, ImageView fifthIcon, ImageView sixthIcon, ImageView seventhIcon, ImageView eighthIcon, ImageView ninthIcon, CardItemBinding firstInclude, CardItemBinding secondInclude, TextView titleText, View spacer, View footer) {
    super(localBindingComponent, rootView, 10);
    this.actionButton = actionButton;
    this.firstIcon = firstIcon;
    this.secondIcon = secondIcon;
    this.thirdIcon = thirdIcon;
    this.fourthIcon = fourthIcon;
    this.fifthIcon = fifthIcon;
    this.sixthIcon = sixthIcon;
    this.seventhIcon = seventhIcon;
    this.eighthIcon = eighthIcon;
    this.ninthIcon = ninthIcon;
    this.firstInclude = firstInclude;
    this.secondInclude = secondInclude;
    this.titleText = titleText;
    this.spacer = spacer;
    this.footer = footer;
    // The aliases are the same references, not new views: check is thirdIcon and checkIcon is
    // ninthIcon, so a change made through one name shows through the other.
    this.second = firstInclude;
    this.first = secondInclude;
    this.check = thirdIcon;
    this.checkIcon = ninthIcon;
  }

  public static final int sUnusedFlag = 0;

  public abstract void setItem(PlanViewModel item);

}
