/*
 * Abstract base for the onboarding layout with a button, a progress bar and two RecyclerViews,
 * bound to an OnboardingViewModel. The button and the progress bar are each stored under two field
 * names that point to the same object, and a field count of 3 goes to BindingMapper. Subclasses
 * implement setViewModel; inflate goes through inflateInternal with fragment_onboarding.
 */
package app.ui.binding;

import app.binding.BindingMapper;
import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.RecyclerView;

import app.onboarding2.OnboardingViewModel;

public abstract class TwoListBinding extends BindingMapper {

    public final AppCompatButton button;

    public final AppCompatButton supportButton; // = button, under the name a subclass uses

    public final ProgressBar progressBar;

    public final ProgressBar progressText; // = progressBar, under the name a subclass uses

    public final RecyclerView firstRecycler;

    public final RecyclerView secondRecycler;

    /**
     * Public and null until a subclass's setViewModel or a caller assigns it.
     */
    public OnboardingViewModel viewModel;

    public static final int defaultIndex = 0;

    public TwoListBinding(
            Object renderer,
            View root,
            AppCompatButton button,
            ProgressBar progressBar,
            RecyclerView recycler1,
            RecyclerView recycler2
    ) {
        super(renderer, root, 3);
        this.button = button;
        this.supportButton = button;
        this.progressBar = progressBar;
        this.progressText = progressBar;
        this.firstRecycler = recycler1;
        this.secondRecycler = recycler2;
    }

    public abstract void setViewModel(OnboardingViewModel viewState);

    /** Inflates fragment_onboarding through the app's binding mapper. */
    public static TwoListBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup parent, boolean attachToParent) {
        return inflateInternal(inflater, com.mimevel.app.R.layout.fragment_onboarding, parent, attachToParent, null);
    }
}
