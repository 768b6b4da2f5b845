/*
 * Declares the back button, the two RecyclerViews and the StudyViewModel variable of the study
 * body layout. A concrete binding such as ImageListBinding implements setItem and fills these
 * fields from its own constructor. inflate returns the concrete binding that inflateInternal
 * builds.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageButton;

import androidx.recyclerview.widget.RecyclerView;

import app.book.viewmodel.StudyViewModel;
import app.binding.BindingMapper;

public abstract class ImageButtonListBinding extends BindingMapper {

    public static final int DEFAULT_FLAGS;
    static {
        DEFAULT_FLAGS = 0;
    }

    // views
    public final ImageButton backButton;
    public final RecyclerView firstList;
    public final RecyclerView secondList;
    // variables
    public StudyViewModel mItem;

    public ImageButtonListBinding(Object _bindingComponent, View _root
        , ImageButton backButton, RecyclerView firstList
        , RecyclerView secondList
    ) {
        super(_bindingComponent, _root, 2);
        this.backButton = backButton;
        this.firstList = firstList;
        this.secondList = secondList;
    }

    public abstract void setItem(StudyViewModel item);

    /** Inflates fragment_study_body through the app's binding mapper. */
    public static ImageButtonListBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup parent, boolean attachToParent) {
        return inflateInternal(inflater, com.mimevel.app.R.layout.fragment_study_body, parent, attachToParent, null);
    }
}
