package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import app.binding.BindingMapper;
import practicetest.TestResultViewModel;

/**
 * Only stores the button b, the icon and the text views p1 to p6 as passed, with no null checks.
 * The TestResultViewModel arrives through the abstract setViewModel.
 */
public abstract class ItemDetailBindingBase extends BindingMapper {
    public static final int DEFAULT_VALUE;
    public final AppCompatButton b;
    public final ImageView icon;
    public final TextView p1;
    public final TextView p2;
    public final TextView p3;
    public final TextView p4;
    public final TextView p5;
    public final TextView p6;
    public TestResultViewModel viewModel;

    static {
        DEFAULT_VALUE = 0;
    }

    public ItemDetailBindingBase(Object bindingComponent, View root, AppCompatButton b, ImageView icon, TextView p1, TextView p2, TextView p3, TextView p4, TextView p5, TextView p6) {
        super(bindingComponent, root, 7);
        this.b = b;
        this.icon = icon;
        this.p1 = p1;
        this.p2 = p2;
        this.p3 = p3;
        this.p4 = p4;
        this.p5 = p5;
        this.p6 = p6;
    }

    public abstract void setViewModel(TestResultViewModel viewModel);
}
