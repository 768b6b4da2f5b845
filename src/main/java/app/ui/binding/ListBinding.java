/*
 * Declares a single RecyclerView and a StudyListViewModel variable for a list layout, and leaves
 * setViewState to a subclass. Unlike its sibling abstract bindings, it offers no inflate helper
 * and no getter.
 */
package app.ui.binding;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.studylist.viewmodel.StudyListViewModel;
import app.binding.BindingMapper;

public abstract class ListBinding extends BindingMapper {

    public static final int DEFAULT_FLAGS;
    static {
        DEFAULT_FLAGS = 0;
    }

    // views
    public final RecyclerView recyclerView;
    // variables
    public StudyListViewModel mViewState;

    public ListBinding(Object _bindingComponent, View _root
        , RecyclerView recyclerView
    ) {
        super(_bindingComponent, _root, 1);
        this.recyclerView = recyclerView;
    }

    public abstract void setViewState(StudyListViewModel ViewState);
}
