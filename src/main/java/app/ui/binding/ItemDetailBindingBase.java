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
    public final AppCompatButton actionButton; // = b, under the name a subclass uses
    public final ImageView icon;
    public final ImageView iconView; // = icon, under the name a subclass uses
    public final TextView p1;
    public final TextView correctCountView; // = p1, under the name a subclass uses
    public final TextView p2;
    public final TextView titleView; // = p2, under the name a subclass uses
    public final TextView p3;
    public final TextView partialCountView; // = p3, under the name a subclass uses
    public final TextView p4;
    public final TextView timeView; // = p4, under the name a subclass uses
    public final TextView p5;
    public final TextView scoreView; // = p5, under the name a subclass uses
    public final TextView p6;
    public final TextView wrongCountView; // = p6, under the name a subclass uses
    public TestResultViewModel viewModel;

    static {
        DEFAULT_VALUE = 0;
    }

    public ItemDetailBindingBase(Object bindingComponent, View root, AppCompatButton b, ImageView icon, TextView p1, TextView p2, TextView p3, TextView p4, TextView p5, TextView p6) {
        super(bindingComponent, root, 7);
        this.b = b;
        this.actionButton = b;
        this.icon = icon;
        this.iconView = icon;
        this.p1 = p1;
        this.correctCountView = p1;
        this.p2 = p2;
        this.titleView = p2;
        this.p3 = p3;
        this.partialCountView = p3;
        this.p4 = p4;
        this.timeView = p4;
        this.p5 = p5;
        this.scoreView = p5;
        this.p6 = p6;
        this.wrongCountView = p6;
    }

    public abstract void setViewModel(TestResultViewModel viewModel);

    /** Inflates fragment_practice_test_result (the mapper builds the concrete binding). */
    public static ItemDetailBindingBase inflate(android.view.LayoutInflater inflater, android.view.ViewGroup parent, boolean attachToParent) {
        return inflateInternal(inflater, com.mimevel.app.R.layout.fragment_practice_test_result, parent, attachToParent, null);
    }
}
