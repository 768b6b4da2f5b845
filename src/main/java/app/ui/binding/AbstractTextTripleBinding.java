/*
 * Declares three text views and a CouponItemViewModel field for a coupon detail layout, leaving
 * the binding of that state to the text views to a concrete subclass.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import app.binding.BindingMapper;
import app.plan.coupon.CouponItemViewModel;

public abstract class AbstractTextTripleBinding extends BindingMapper {

  public final TextView firstText;

  public final TextView thirdText;

  public final TextView secondText;

  public CouponItemViewModel detailState;

  public AbstractTextTripleBinding(Object localBindingComponent,  View rootView, TextView firstText, TextView secondText, TextView thirdText) {
    super(localBindingComponent, rootView, 4);
    this.firstText = firstText;
    this.secondText = secondText;
    this.thirdText = thirdText;
  }

}
