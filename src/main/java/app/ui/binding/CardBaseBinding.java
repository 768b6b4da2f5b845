/*
 * Abstract base for a card's data binding. It keeps six view references, handed in by a subclass
 * constructor, plus a public ErrorStateHolder view model, and leaves setViewModel to subclasses.
 * ExpandedCardBinding fills these fields from its mapBindings array and reads the model in its
 * executeBindings.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import app.binding.BindingMapper;
import app.onboarding2.ErrorStateHolder;
import com.google.android.material.button.MaterialButton;

public abstract class CardBaseBinding extends BindingMapper {

    public static final int variableCount;

    static {
        variableCount = 0;
    }

    public ErrorStateHolder viewModel;

    public final MaterialButton primaryButton;
    public final AppCompatButton secondaryButton;
    public final ImageView iconView;
    public final ImageView badgeView;
    public final TextView titleView;
    public final TextView subtitleView;

    public CardBaseBinding(Object bindingComponent, View root,
                           MaterialButton primaryButton,
                           AppCompatButton secondaryButton,
                           ImageView iconView,
                           ImageView badgeView,
                           TextView titleView,
                           TextView subtitleView) {
        // The count of 7 passed up matches the seven observable slots, indices 0 to 6, that
        // ExpandedCardBinding registers.
        super(bindingComponent, root, /* count= */ 7);
        this.primaryButton = primaryButton;
        this.secondaryButton = secondaryButton;

        this.iconView = iconView;
        this.badgeView = badgeView;
        this.titleView = titleView;
        this.subtitleView = subtitleView;
    }

    public abstract void setViewModel(ErrorStateHolder viewModel);

}
