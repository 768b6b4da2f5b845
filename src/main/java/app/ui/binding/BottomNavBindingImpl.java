/*
 * Binds fragment_question_main so the bottom bar's visibility follows the view model's counter. q
 * marks the counter as changed, setViewModel, t and n mark a rebind before calling r, and h
 * re-reads the counter and applies it. dirtyFlags is the state they share: bit 1 means the counter
 * changed, and bit 2 means a new view model or a full rebind.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.Observable;

import app.observable.ObservableInt;

import app.question3.QuestionViewModel;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.mimevel.app.R;

/**
 * fragment_question_main's binding: the bottom navigation's visibility follows the view model's
 * counter (View.GONE hides the bar, see QuestionLiveDataObserver).
 */
public class BottomNavBindingImpl extends BottomNavBinding {

    /** Slot 2 is the list frame (R.id.layout), slot 3 the banner frame (R.id.adContainer). */
    public static final SparseIntArray viewsWithIds = new SparseIntArray();

    static {
        viewsWithIds.put(R.id.layout, 2);
        viewsWithIds.put(R.id.adContainer, 3);
    }

    /**
     * Every access to dirtyFlags holds the object's lock. h reads and zeroes it in one block, so a
     * change flagged during a rebind is kept for the next one.
     */
    public long dirtyFlags;
    /** The mapper's name for bottomNav. */
    public final BottomNavigationView bottomNavigation;

    public BottomNavBindingImpl(Object component, View root, FrameLayout container,
                                BottomNavigationView bottomNav, FrameLayout layout) {
        super(component, root, layout, bottomNav, container);
        this.bottomNavigation = bottomNav;
    }

    @Override
    public void h() {
        long flags;
        synchronized (this) {
            flags = dirtyFlags;
            dirtyFlags = 0L;
        }
        // Mask 3 takes either bit. Flags 1 (counter only) and flags 2 (new model) both lead to a
        // re-read.
        if ((flags & 3L) != 0L) {
            QuestionViewModel viewModel = mViewModel;
            ObservableInt counter = viewModel != null ? viewModel.getCounter() : null;
            updateRegistration(0, counter);
            // The counter's int goes straight into setVisibility, so it must hold View.VISIBLE,
            // INVISIBLE or GONE. Without a view model the bar stays visible.
            bottomNav.setVisibility(counter != null ? counter.get() : View.VISIBLE);
        }
    }

    @Override
    public boolean q(int localFieldId, int fieldId, Observable object) {
        if (localFieldId != 0 || fieldId != 0) {
            return false;
        }
        synchronized (this) {
            dirtyFlags |= 1L;
        }
        return true;
    }

    @Override
    public boolean l() {
        synchronized (this) {
            return dirtyFlags != 0L;
        }
    }

    @Override
    public void n() {
        synchronized (this) {
            // This assigns rather than ORs. A pending bit 1 is dropped, since bit 2 alone already
            // makes h re-read the counter.
            dirtyFlags = 2L;
        }
        r();
    }

    @Override
    public boolean t(Object variable) {
        // A variable of any other type throws ClassCastException.
        setViewModel((QuestionViewModel) variable);
        return true;
    }

    @Override
    public void setViewModel(QuestionViewModel viewModel) {
        mViewModel = viewModel;
        synchronized (this) {
            dirtyFlags |= 2L;
        }
        r();
    }
}
