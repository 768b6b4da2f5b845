/*
 * Abstract base holding the three views of a bottom-navigation layout: the navigation bar, the
 * constraint container and the frame. It passes defaultIndex, zero, as the field count to
 * BindingMapper and keeps each view in a final public field for subclasses and callers.
 */
package app.ui.binding;

import app.binding.BindingMapper;
import android.view.View;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.bottomnavigation.BottomNavigationView;

public abstract class BottomNavigationBinding extends BindingMapper {

    public final BottomNavigationView bottomNavigation;
    public final ConstraintLayout container;
    public final FrameLayout frameContainer;
    public static final int defaultIndex = 0;


    public BottomNavigationBinding(
            Object component,
            View root,
            BottomNavigationView bottomNavigationView,
            ConstraintLayout constraintLayout,
            FrameLayout frameLayout
    ) {
        super(component, root, defaultIndex);
        this.bottomNavigation = bottomNavigationView;
        this.container = constraintLayout;
        this.frameContainer = frameLayout;
    }
}
