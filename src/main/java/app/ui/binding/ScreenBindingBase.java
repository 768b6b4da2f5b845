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
    public final ImageButton reportButton; // = nextButton, under the name a subclass uses
    public final ConstraintLayout rootLayout;
    public final ConstraintLayout contentLayout; // = rootLayout, under the name a subclass uses
    public final RecyclerView questionRecyclerView;
    public final RecyclerView primaryList; // = questionRecyclerView, under the name a subclass uses
    public final WebView questionWebView;
    public final WebView primaryWebView; // = questionWebView, under the name a subclass uses
    public final RecyclerView solutionsRecyclerView;
    public final RecyclerView secondaryList; // = solutionsRecyclerView, under the name a subclass uses
    public final WebView solutionWebView;
    public final WebView secondaryWebView; // = solutionWebView, under the name a subclass uses
    public final TextView option1;
    public final TextView titleView; // = option1, under the name a subclass uses
    public final TextView option2;
    public final TextView subtitleView; // = option2, under the name a subclass uses
    public final TextView option3;
    public final TextView secondaryLabel; // = option3, under the name a subclass uses
    public final TextView option4;
    public final TextView primaryTextView; // = option4, under the name a subclass uses
    public final TextView option5;
    public final TextView captionView; // = option5, under the name a subclass uses
    public final TextView option6;
    public final TextView secondaryTitleView; // = option6, under the name a subclass uses
    public final TextView solutionTitle;
    public final TextView actionLabelView; // = solutionTitle, under the name a subclass uses
    public final TextView footerLabel;
    public final TextView errorText; // = footerLabel, under the name a subclass uses
    public final FrameLayout pager;
    public final FrameLayout secondaryContainer; // = pager, under the name a subclass uses
    public final FrameLayout statusBar;

    public ScreenBindingBase(Object bindingComponent, View root, ImageButton nextButton, ConstraintLayout rootLayout, RecyclerView questionRecyclerView, WebView questionWebView,
            RecyclerView solutionsRecyclerView, WebView solutionWebView, TextView option1, TextView option2, TextView option3, TextView option4,
            TextView option5, TextView option6, TextView solutionTitle, TextView footerLabel, FrameLayout pager, FrameLayout statusBar) {
        super(bindingComponent, root, 13);
        this.nextButton = nextButton;
        this.reportButton = nextButton;
        this.rootLayout = rootLayout;
        this.contentLayout = rootLayout;
        this.questionRecyclerView = questionRecyclerView;
        this.primaryList = questionRecyclerView;
        this.questionWebView = questionWebView;
        this.primaryWebView = questionWebView;
        this.solutionsRecyclerView = solutionsRecyclerView;
        this.secondaryList = solutionsRecyclerView;
        this.solutionWebView = solutionWebView;
        this.secondaryWebView = solutionWebView;
        this.option1 = option1;
        this.titleView = option1;
        this.option2 = option2;
        this.subtitleView = option2;
        this.option3 = option3;
        this.secondaryLabel = option3;
        this.option4 = option4;
        this.primaryTextView = option4;
        this.option5 = option5;
        this.captionView = option5;
        this.option6 = option6;
        this.secondaryTitleView = option6;
        this.solutionTitle = solutionTitle;
        this.actionLabelView = solutionTitle;
        this.footerLabel = footerLabel;
        this.errorText = footerLabel;
        this.pager = pager;
        this.secondaryContainer = pager;
        this.statusBar = statusBar;
    }
}
