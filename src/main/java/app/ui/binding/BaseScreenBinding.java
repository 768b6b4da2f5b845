/*
 * Holds direct references to the views of a question screen, plus a slot for its item view model,
 * for concrete bindings to extend. A subclass locates every view and hands them all to the single
 * constructor. The constructor stores each one in a public final field and forwards the component
 * and root to BindingMapper. No binding logic lives here, and only viewModel can change after
 * construction.
 */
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
 * Abstract, so it can only be built through a subclass that supplies all 27 views at once; public
 * fields let other code reach the views directly.
 */
public abstract class BaseScreenBinding extends BindingMapper {

    /**
     * The only non-final field; nothing in this class assigns it, so it stays null until something
     * stores a view model.
     */
    public QuestionItemViewModel viewModel;

    public final ImageButton bookmarkButton;

    public final ImageButton primarySolutionButton;

    public final ImageButton likeButton;

    public final ImageButton upvoteButton;

    public final ImageButton shareButton;

    public final ImageButton reportButton;

    public final ConstraintLayout solutionLayout;

    public final RecyclerView examList;

    public final RecyclerView imageList;

    public final TextView bookmarkLabel;

    public final TextView likeLabel;

    public final TextView upvoteLabel;

    public final TextView examTitleText;

    public final FrameLayout explanationFrame;

    public final FrameLayout explanationLockFrame;

    public final TextView explanationTitleText;

    public final TextView questionText;

    public final TextView shareLabel;

    public final TextView titleText;

    public final TextView reportLabel;

    public final TextView answerText;

    public final TextView answerTitleText;

    public final FrameLayout hintFrame;

    public final FrameLayout hintLockFrame;

    public final TextView hintTitleText;

    public final FrameLayout prevFrame;

    public final FrameLayout nextFrame;

    /**
     * Stores each argument exactly as passed, with no null checks, so a view the subclass did not
     * find is kept as null and fails only when used.
     */
    public BaseScreenBinding(Object component, View root, ImageButton bookmarkButton, ImageButton primarySolutionButton, ImageButton likeButton, ImageButton upvoteButton, ImageButton shareButton, ImageButton reportButton, ConstraintLayout solutionLayout, RecyclerView examList, RecyclerView imageList, TextView bookmarkLabel, TextView likeLabel, TextView upvoteLabel, TextView examTitleText, FrameLayout explanationFrame, FrameLayout explanationLockFrame, TextView explanationTitleText, TextView questionText, TextView shareLabel, TextView titleText, TextView reportLabel, TextView answerText, TextView answerTitleText, FrameLayout hintFrame, FrameLayout hintLockFrame, TextView hintTitleText, FrameLayout prevFrame, FrameLayout nextFrame) {
        // The super call must come first; it passes the fixed count 26 to BindingMapper along with
        // the component and root.
        super(component, root, 26);
        this.bookmarkButton = bookmarkButton;
        this.primarySolutionButton = primarySolutionButton;
        this.likeButton = likeButton;
        this.upvoteButton = upvoteButton;
        this.shareButton = shareButton;
        this.reportButton = reportButton;
        this.solutionLayout = solutionLayout;
        this.examList = examList;
        this.imageList = imageList;
        this.bookmarkLabel = bookmarkLabel;
        this.likeLabel = likeLabel;
        this.upvoteLabel = upvoteLabel;
        this.examTitleText = examTitleText;
        this.explanationFrame = explanationFrame;
        this.explanationLockFrame = explanationLockFrame;
        this.explanationTitleText = explanationTitleText;
        this.questionText = questionText;
        this.shareLabel = shareLabel;
        this.titleText = titleText;
        this.reportLabel = reportLabel;
        this.answerText = answerText;
        this.answerTitleText = answerTitleText;
        this.hintFrame = hintFrame;
        this.hintLockFrame = hintLockFrame;
        this.hintTitleText = hintTitleText;
        this.prevFrame = prevFrame;
        this.nextFrame = nextFrame;
    }
}
