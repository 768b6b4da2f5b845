/*
 * Abstract binding for an item with an image and a title; subclasses apply a PracticeTestViewModel
 * to them in setViewModel.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.practicetest.ui.PracticeTestViewModel;
import app.binding.BindingMapper;

public abstract class BaseItemBinding extends BindingMapper
{
    public PracticeTestViewModel mViewModel;
    public final ImageView mImage;
    public final TextView mTitle;

    public BaseItemBinding(Object dataBindingComponent, View view, ImageView imageview, TextView textView)
    {
        // The 6 matches ItemCardBinding's observable slots 0 to 5.
        super(dataBindingComponent, view, 6);
        mImage = imageview;
        mTitle = textView;
    }

    public abstract void setViewModel(PracticeTestViewModel practicetestviewmodel);
}
