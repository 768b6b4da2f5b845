/*
 * Abstract base that holds the tab strip, the view pager and the SubjectListViewModel for a
 * tab-and-pager layout. Subclasses supply setViewModel, and the static inflate entry point returns
 * a built instance.
 */
package app.ui.binding;

import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

import app.subject.viewmodel.SubjectListViewModel;
import app.binding.BindingMapper;

public abstract class TabPagerBinding extends BindingMapper {
    public static final int DEFAULT_VALUE;
    public SubjectListViewModel viewModel;
    public final TabLayout tabLayout;
    public final ViewPager2 viewPager;

    static {
        DEFAULT_VALUE = 0;
    }

    public TabPagerBinding(Object obj, View view, TabLayout tabLayout2, ViewPager2 viewPager2) {
        // Passes 1 to the base class, the same number of local field ids that TabLayoutBinding's
        // onFieldChange accepts.
        super(obj, view, 1);
        this.tabLayout = tabLayout2;
        this.viewPager = viewPager2;
    }

    public abstract void setViewModel(SubjectListViewModel subjectListViewModel);

    /** Inflates fragment_bookmark_main (the mapper builds the concrete binding). */
    public static TabPagerBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup parent, boolean attachToParent) {
        return inflateInternal(inflater, com.mimevel.app.R.layout.fragment_bookmark_main, parent, attachToParent, null);
    }
}
