/*
 * Abstract base binding for a layout with four image buttons and three text views, plus a public
 * SolutionItemViewModel field that this class never reads. A subclass constructor passes in the
 * located views, which are stored as final references.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import app.binding.BindingMapper;
import app.question.viewmodel.SolutionItemViewModel;

public abstract class ToolbarBaseBinding extends BindingMapper {

    public SolutionItemViewModel viewModel;

    public final ImageButton backButton;
    public final ImageButton forwardButton;
    public final ImageButton reloadButton;
    public final ImageButton stopButton;
    public final TextView urlText;
    public final TextView titleText;
    public final TextView subtitleText;

    public ToolbarBaseBinding(Object bindingComponent, View root,
                              ImageButton backButton,
                              ImageButton forwardButton,
                              ImageButton reloadButton,
                              ImageButton stopButton,
                              TextView urlText,
                              TextView titleText,
                              TextView subtitleText) {
        // The count of 6 is passed to BindingMapper as given; this class registers no observables
        // itself.
        super(bindingComponent, root, 6);

        this.backButton = backButton;
        this.forwardButton = forwardButton;
        this.reloadButton = reloadButton;
        this.stopButton = stopButton;
        this.urlText = urlText;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
    }
}
