package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.binding.BindingMapper;
import app.question.viewmodel.QuestionItemViewModel;

/**
 * Abstract base that holds the views of one screen layout as final references. Subclasses supply
 * the binding logic and the QuestionItemViewModel.
 */
public abstract class BaseScreenBinding extends BindingMapper {

    /**
     * This is the only non-final field, so the view model can be swapped after construction while
     * the view references cannot.
     */
    public QuestionItemViewModel viewModel;

    public final ImageButton prevButton;

    public final ImageButton nextButton;

    public final ImageButton playButton;

    public final ImageButton pauseButton;

    public final ImageButton stopButton;

    public final ImageButton closeButton;

    public final ConstraintLayout rootLayout;

    public final RecyclerView listView;

    public final RecyclerView gridView;

    public final TextView titleText;

    public final TextView subtitleText;

    public final TextView durationText;

    public final TextView counterText;

    public final FrameLayout topFrame;

    public final FrameLayout bottomFrame;

    public final TextView infoText;

    public final TextView timeText;

    public final TextView statusText;

    public final TextView messageText;

    public final TextView hintText;

    public final TextView captionText;

    public final TextView errorText;

    public final FrameLayout headerFrame;

    public final FrameLayout footerFrame;

    public final TextView labelText;

    public final FrameLayout prevFrame;

    public final FrameLayout nextFrame;

    public BaseScreenBinding(Object component, View root, ImageButton prevButton, ImageButton nextButton, ImageButton playButton, ImageButton pauseButton, ImageButton stopButton, ImageButton closeButton, ConstraintLayout rootLayout, RecyclerView listView, RecyclerView gridView, TextView titleText, TextView subtitleText, TextView durationText, TextView counterText, FrameLayout topFrame, FrameLayout bottomFrame, TextView infoText, TextView timeText, TextView statusText, TextView messageText, TextView hintText, TextView captionText, TextView errorText, FrameLayout headerFrame, FrameLayout footerFrame, TextView labelText, FrameLayout prevFrame, FrameLayout nextFrame) {
        // 26 is passed unchanged to BindingMapper. In the sibling bases this number tracks the
        // observable slots a subclass registers: SwipeListBinding passes 1, and LoadingListBinding
        // registers only slot 0.
        super(component, root, 26);
        this.prevButton = prevButton;
        this.nextButton = nextButton;
        this.playButton = playButton;
        this.pauseButton = pauseButton;
        this.stopButton = stopButton;
        this.closeButton = closeButton;
        this.rootLayout = rootLayout;
        this.listView = listView;
        this.gridView = gridView;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.durationText = durationText;
        this.counterText = counterText;
        this.topFrame = topFrame;
        this.bottomFrame = bottomFrame;
        this.infoText = infoText;
        this.timeText = timeText;
        this.statusText = statusText;
        this.messageText = messageText;
        this.hintText = hintText;
        this.captionText = captionText;
        this.errorText = errorText;
        this.headerFrame = headerFrame;
        this.footerFrame = footerFrame;
        this.labelText = labelText;
        this.prevFrame = prevFrame;
        this.nextFrame = nextFrame;
    }
}
