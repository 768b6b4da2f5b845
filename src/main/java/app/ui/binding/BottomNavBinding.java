package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;

import app.binding.BindingMapper;
import app.question3.QuestionViewModel;

import com.google.android.material.bottomnavigation.BottomNavigationView;

/**
 * Binding of fragment_question_main: the question list frame, the banner ad frame and the bottom
 * navigation, with the question screen's view model as its variable.
 */
public abstract class BottomNavBinding extends BindingMapper {

    public final FrameLayout layout;
    public final BottomNavigationView bottomNav;
    public final FrameLayout container;
    public QuestionViewModel mViewModel;

    public BottomNavBinding(Object component, View root, FrameLayout layout,
                            BottomNavigationView bottomNav, FrameLayout container) {
        // One observed field: the view model's counter (the bottom navigation's visibility).
        super(component, root, 1);
        this.layout = layout;
        this.bottomNav = bottomNav;
        this.container = container;
    }

    public QuestionViewModel getViewModel() {
        return mViewModel;
    }

    public abstract void setViewModel(QuestionViewModel viewModel);

    public static BottomNavBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup parent, boolean attachToParent) {
        return inflateInternal(inflater, com.mimevel.app.R.layout.fragment_question_main, parent, attachToParent, null);
    }
}
