/*
 * Abstract base for the go-to-question layout: it stores the NavigationView and a public
 * ChapterQuestionViewModel slot, passing defaultIndex, zero, as the field count to BindingMapper.
 * Subclasses supply setNavigationModel, and inflate routes creation through inflateInternal with
 * fragment_go_to_question.
 */
package app.ui.binding;

import app.binding.BindingMapper;
import android.view.View;

import com.google.android.material.navigation.NavigationView;

import app.question2.ChapterQuestionViewModel;

public abstract class NavigationViewBinding extends BindingMapper {

    public final NavigationView navigationView;

    public ChapterQuestionViewModel navigationModel;


    public NavigationViewBinding(Object component, View root, NavigationView navigationView) {

        // defaultIndex is declared further down, but as a compile-time constant it is already zero
        // here.
        super(component, root, defaultIndex);

        this.navigationView = navigationView;
    }

    public abstract void setNavigationModel(ChapterQuestionViewModel viewState);

    public static final int defaultIndex = 0;

    /** Inflates fragment_go_to_question through the app's binding mapper. */
    public static NavigationViewBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflateInternal(inflater, com.mimevel.app.R.layout.fragment_go_to_question, root, attachToRoot, null);
    }
}
