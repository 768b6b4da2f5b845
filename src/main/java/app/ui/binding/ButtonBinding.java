/*
 * Abstract base for a layout with a material button, an app-compat button, an image and a text
 * view, bound to a PracticeTestState. Each view is stored twice, under a generic name and under
 * the name a subclass uses, so both fields point to the same object. The field count of 1 given to
 * BindingMapper is fixed here, whatever the subclass.
 */
package app.ui.binding;

import app.binding.BindingMapper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import com.google.android.material.button.MaterialButton;

import app.practicetest.PracticeTestState;

public abstract class ButtonBinding extends BindingMapper {

    public final MaterialButton materialButton;

    public final MaterialButton backButton; // = materialButton, under the name a subclass uses

    public final AppCompatButton appButton;

    public final AppCompatButton primaryButton; // = appButton, under the name a subclass uses

    public final ImageView imageView;

    public final ImageView iconView; // = imageView, under the name a subclass uses

    public final TextView textView;

    public final TextView titleText; // = textView, under the name a subclass uses

    public PracticeTestState viewModel;

    public static final int defaultIndex = 0;

    public ButtonBinding(
            Object component,
            View root,
            MaterialButton materialButton,
            AppCompatButton appCompatButton,
            ImageView imageView,
            TextView textView
    ) {
        super(component, root, 1);
        this.materialButton = materialButton;
        this.backButton = materialButton;
        this.appButton = appCompatButton;
        this.primaryButton = appCompatButton;
        this.imageView = imageView;
        this.iconView = imageView;
        this.textView = textView;
        this.titleText = textView;
    }

    /**
     * Implementations decide how the state reaches the views; the public viewModel field starts as
     * null.
     */
    public abstract void setViewModel(PracticeTestState viewState);

}
