/*
 * Abstract base for the profile detail layout, keeping a button, a mask view, a progress bar and
 * twelve text views bound to a ProfileViewModel. The constructor stores each argument in its field
 * in order, text1 to firstText through text12 to twelfthText, and passes the component, root and a
 * field count of 15 to BindingMapper. The static inflate method routes creation of the concrete
 * binding through inflateInternal with the fragment_view_profile layout.
 */
package app.ui.binding;

import app.binding.BindingMapper;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import app.profile.ProfileViewModel;

public abstract class DetailBinding extends BindingMapper {

    public final AppCompatButton button;

    /**
     * Holds the constructor's mask argument, stored under the generic name view.
     */
    public final View view;

    public final ProgressBar progressBar;

    public final TextView firstText;
    public final TextView secondText;
    public final TextView thirdText;
    public final TextView fourthText;
    public final TextView fifthText;
    public final TextView sixthText;
    public final TextView seventhText;
    public final TextView eighthText;
    public final TextView ninthText;
    public final TextView tenthText;
    public final TextView eleventhText;
    public final TextView twelfthText;

    /**
     * Public and null until a subclass's setViewModel or a caller assigns it.
     */
    public ProfileViewModel viewModel;

    public DetailBinding(
            Object component,
            View root,
            AppCompatButton button,
            View mask,
            ProgressBar progressBar,
            TextView text1,
            TextView text2,
            TextView text3,
            TextView text4,
            TextView text5,
            TextView text6,
            TextView text7,
            TextView text8,
            TextView text9,
            TextView text10,
            TextView text11,
            TextView text12
    ) {
        super(component, root, 15);

        this.button = button;
        this.view = mask;
        this.progressBar = progressBar;
        this.firstText = text1;
        this.secondText = text2;
        this.thirdText = text3;
        this.fourthText = text4;
        this.fifthText = text5;
        this.sixthText = text6;
        this.seventhText = text7;
        this.eighthText = text8;
        this.ninthText = text9;
        this.tenthText = text10;
        this.eleventhText = text11;
        this.twelfthText = text12;
    }

    public abstract void setViewModel(ProfileViewModel vs);

    public static final int defaultIndex = 0;

    /** Inflates fragment_view_profile (the mapper builds the concrete binding). */
    public static DetailBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup parent, boolean attachToParent) {
        // The final argument to inflateInternal is null; callers get back the DetailBinding it
        // produces for this layout.
        return inflateInternal(inflater, com.mimevel.app.R.layout.fragment_view_profile, parent, attachToParent, null);
    }
}
