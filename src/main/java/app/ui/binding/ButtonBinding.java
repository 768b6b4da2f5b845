package app.ui.binding;

import app.binding.BindingMapper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import com.google.android.material.button.MaterialButton;

import app.practicetest.PracticeTestState;

/**
 * Abstract binding for practice-test buttons, an image and a text.
 */
public abstract class ButtonBinding extends BindingMapper {

    public final MaterialButton materialButton;

    public final AppCompatButton appButton;

    public final ImageView imageView;

    public final TextView textView;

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
        // 1 goes to the superclass as its third argument.
        super(component, root, 1);
        this.materialButton = materialButton;
        this.appButton = appCompatButton;
        this.imageView = imageView;
        this.textView = textView;
    }

    public abstract void setViewModel(PracticeTestState viewState);

}
