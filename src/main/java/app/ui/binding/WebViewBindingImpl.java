/*
 * Loads HTML into a WebView from a DetailViewModel. Its contentText and iconState observables
 * report changes through q, which sets dirty bits, and setViewModel and n set bits of their own. h
 * takes the bits under the lock and, if any bit is set, passes both current strings to
 * TextHelper.loadHtml.
 */
package app.ui.binding;

import app.observable.ObservableString;
import app.binding.BindingMapper;
import androidx.databinding.Observable;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;

import app.callbacks.TextHelper;
import app.viewmodel.DetailViewModel;

public final class WebViewBindingImpl extends BindingMapper {

    public static final int DEFAULT_ID_PLACEHOLDER = 0;

    public DetailViewModel viewModel;
    public final WebView webView;
    /**
     * Bits are 0x1 contentText, 0x2 iconState, 0x4 the view model and 0x8 a full rebind.
     */
    public long dirtyFlags;
    public final FrameLayout container;
    @Override
    public final void h() {
        long dirtyFlags;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        String viewModelIconStateGet = null;
        ObservableString viewModelIconState = null;
        String viewModelContentTextGet = null;
        ObservableString viewModelContentText = null;
        DetailViewModel viewModel = this.viewModel;
        // One mask covers all four bits, so a change to either string re-reads both and reloads
        // the page with both values.
        if ((dirtyFlags & 0xfL) != 0) {

            if (viewModel != null) {
                viewModelContentText = viewModel.contentText;
                viewModelIconState = viewModel.iconState;
            }
            u(0, viewModelContentText);
            u(1, viewModelIconState);

            if (viewModelContentText != null) {
                viewModelContentTextGet = (String) viewModelContentText.b;
            }
            if (viewModelIconState != null) {
                viewModelIconStateGet = (String) viewModelIconState.b;
            }

        }
        if ((dirtyFlags & 0xfL) != 0) {
            // With no model, both string arguments are null.
            TextHelper.loadHtml(this.webView,
                    viewModelContentTextGet,
                    viewModelIconStateGet);
        }
    }
    @Override
    public final boolean l() {
        synchronized(this) {
            if (dirtyFlags == 0L) {
                return false;
            }
        }
        return true;
    }
    @Override
    public final void n() {
        synchronized(this) {
            dirtyFlags = 0x8L;
        }
        r();
    }
    @Override
    public final boolean q
            (int localFieldId, int fieldId, Observable object) {
        switch (localFieldId) {
            case 0:
                return onChangeViewModelContentText((ObservableString) object, fieldId);
            case 1:
                return onChangeViewModelIconState((ObservableString) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelContentText(ObservableString object, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    dirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeViewModelIconState(ObservableString object, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    dirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }
    @Override
    public final boolean t(Object variable) {
        // Casts whatever it receives and always returns true.
        setViewModel((DetailViewModel) (Object) variable);
        return true;
    }
    public final void setViewModel(DetailViewModel variable) {
        // Marks 0x4 after storing, so the next pass reads from the new model.
        this.viewModel = variable;
        synchronized(this) {
            dirtyFlags |= 0x4L;
        }
        g();
        r();
    }

    public WebViewBindingImpl(View view) {
        // No id map is passed, and the count of 2 covers the container at slot 0 and the web view
        // at slot 1.
        this(view, p(view, 2, null, null));
    }

    // the views are looked up once and shared by both constructors
    private WebViewBindingImpl(View view, Object[] bindings) {
        super(null, view, 2);
        this.webView = (WebView) bindings[1];
        // Assigned after super and before n, which then replaces it with 0x8.
        this.dirtyFlags = -1L;
        this.container = (FrameLayout) bindings[0];
        this.container.setTag(null);
        this.webView.setTag(null);
        s(view);
        n();
    }
}
