package app.ui.binding;

import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.practicetest.ui.PracticeQuestionItemVM;
import app.binding.BindingMapper;

/**
 * The class is abstract although it declares no abstract method, so only subclasses can be
 * instantiated. The constructor only stores the views it is given, with no null checks. viewModel
 * is never read or written in this class, and nothing here observes it.
 */
public abstract class ScreenBindingBase extends BindingMapper {
    public PracticeQuestionItemVM viewModel;
    public final ImageButton nextButton;
    public final ConstraintLayout rootLayout;
    public final RecyclerView questionRecyclerView;
    public final WebView questionWebView;
    public final RecyclerView solutionsRecyclerView;
    public final WebView solutionWebView;
    public final TextView option1;
    public final TextView option2;
    public final TextView option3;
    public final TextView option4;
    public final TextView option5;
    public final TextView option6;
    public final TextView solutionTitle;
    public final TextView footerLabel;
    public final FrameLayout pager;
    public final FrameLayout statusBar;

    public ScreenBindingBase(Object bindingComponent, View root, ImageButton nextButton, ConstraintLayout rootLayout, RecyclerView questionRecyclerView, WebView questionWebView,
            RecyclerView solutionsRecyclerView, WebView solutionWebView, TextView option1, TextView option2, TextView option3, TextView option4,
            TextView option5, TextView option6, TextView solutionTitle, TextView footerLabel, FrameLayout pager, FrameLayout statusBar) {
        super(bindingComponent, root, 13);
        this.nextButton = nextButton;
        this.rootLayout = rootLayout;
        this.questionRecyclerView = questionRecyclerView;
        this.questionWebView = questionWebView;
        this.solutionsRecyclerView = solutionsRecyclerView;
        this.solutionWebView = solutionWebView;
        this.option1 = option1;
        this.option2 = option2;
        this.option3 = option3;
        this.option4 = option4;
        this.option5 = option5;
        this.option6 = option6;
        this.solutionTitle = solutionTitle;
        this.footerLabel = footerLabel;
        this.pager = pager;
        this.statusBar = statusBar;
    }
}
