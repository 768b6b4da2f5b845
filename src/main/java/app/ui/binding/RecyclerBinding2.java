/*
 * Declares the RecyclerView and the studylist StudyListViewModel variable of the study list
 * layout. A concrete binding such as ProgressListBinding implements setState and adds its own
 * views. inflate returns whatever concrete binding inflateInternal builds for that layout.
 */
package app.ui.binding;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import studylist.StudyListViewModel;
import app.binding.BindingMapper;

public abstract class RecyclerBinding2 extends BindingMapper {

    public static final int DEFAULT_FLAGS;
    static {
        DEFAULT_FLAGS = 0;
    }

    // views
    public final RecyclerView recyclerView;
    // variables
    public StudyListViewModel mState;

    public RecyclerBinding2(Object _bindingComponent, View _root
        , RecyclerView recyclerView
    ) {
        super(_bindingComponent, _root, 1);
        this.recyclerView = recyclerView;
    }

    public abstract void setState(StudyListViewModel State);

    /** Inflates fragment_study_list (the mapper builds the concrete binding). */
    public static RecyclerBinding2 inflate(android.view.LayoutInflater inflater, android.view.ViewGroup parent, boolean attachToParent) {
        return inflateInternal(inflater, com.mimevel.app.R.layout.fragment_study_list, parent, attachToParent, null);
    }
}
