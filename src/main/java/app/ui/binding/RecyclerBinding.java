package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.binding.BindingMapper;
import app.question2.QuestionDetailViewModel;

/**
 * Base of the question-number list layout (fragment_question_number_list, bound by
 * ItemSelectorBinding): the list, the text shown above/instead of it, and the
 * QuestionDetailViewModel the screen binds. Two observed slots: visibility and question text.
 */
public abstract class RecyclerBinding extends BindingMapper {

    public final RecyclerView recyclerView;

    public final TextView emptyText;

    public QuestionDetailViewModel viewModel;

    public RecyclerBinding(Object component, View root, RecyclerView recyclerView, TextView emptyText) {
        super(component, root, 2);
        this.recyclerView = recyclerView;
        this.emptyText = emptyText;
    }

    public abstract void setViewModel(QuestionDetailViewModel viewModel);

    /** Inflates fragment_question_number_list through the app's binding mapper. */
    public static RecyclerBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflateInternal(inflater, com.mimevel.app.R.layout.fragment_question_number_list, root, attachToRoot, null);
    }
}
