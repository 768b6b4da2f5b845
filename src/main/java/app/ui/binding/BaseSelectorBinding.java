/*
 * Abstract binding around one RecyclerView, with a static inflate entry point for its layout.
 */
package app.ui.binding;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.binding.BindingMapper;

public abstract class BaseSelectorBinding extends BindingMapper
{
    public static final int DEFAULT_FLAGS;
    public final RecyclerView mRecyclerView;

    static
    {
        DEFAULT_FLAGS = 0;
    }

    public BaseSelectorBinding(Object dataBindingComponent, View view, RecyclerView recyclerview)
    {
        // The 0 fits SelectorBinding, which registers no observables and whose onFieldChange
        // returns false for every field.
        super(dataBindingComponent, view, 0);
        mRecyclerView = recyclerview;
    }

    /** Inflates fragment_question_type_list through the app's binding mapper. */
    public static BaseSelectorBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflateInternal(inflater, com.mimevel.app.R.layout.fragment_question_type_list, root, attachToRoot, null);
    }
}
