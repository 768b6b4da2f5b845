/*
 * Binds a full-screen image viewer: a ZoomableImageViewer fed by a ZoomableViewModel's imageUrl
 * and visible observables, and a close ImageView that posts BACK_CLICK to the view model when
 * tapped. The constructor takes three views from BindingMapper.p with no include or id tables,
 * creates one OnClickListener with id 1 and calls n to set flag 8. setViewModel and the two
 * observables set bits in mDirtyFlags; h reads and clears them, passes visible and imageUrl to u
 * as local fields 0 and 1, calls TextHelper.loadAvatar with the URL and visibility, and on the
 * pass after n attaches the close listener.
 */
package app.ui.binding;

import app.observable.ObservableString;
import app.observable.ObservableBoolean;
import app.binding.callback.OnClickListener;
import app.binding.BindingMapper;
import androidx.databinding.Observable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.mimevel.app.image.view.presentation.ui.view.ZoomableImageViewer;

import app.callbacks.TextHelper;
import app.binding.callback.TextChangeListener;
import event.BackClickEvent;
import presentation.InteractorViewModel;
import image.viewer.ZoomableViewModel;

public final class ZoomableImageBinding extends BindingMapper implements TextChangeListener {

    public static final int defaultIndex;
    public ZoomableViewModel viewModel;
    public final ZoomableImageViewer zoomableImageViewer;
    /**
     * Bits: 1 visible changed, 2 imageUrl changed, 4 view model replaced, 8 initial pass set by n;
     * read and written inside synchronized blocks on this object.
     */
    public long mDirtyFlags;
    public final FrameLayout frameLayout;
    public final ImageView imageView;
    public final OnClickListener clickListener;

    static {
        defaultIndex = 0;
    }

    public ZoomableImageBinding(View root) {
        // Three slots, as the casts show: 0 the frame root, 1 the viewer, 2 the close image.
        this(root, BindingMapper.p(root, 3, null, null));
    }

    private ZoomableImageBinding(View root, Object[] bindings) {
        super(null, root, 2);

        ZoomableImageViewer viewer = (ZoomableImageViewer) bindings[1];
        this.zoomableImageViewer = viewer;
        // Overwritten with 8 by the call to n at the end of the constructor.
        this.mDirtyFlags = -1L;
        viewer.setTag(null);

        FrameLayout layout = (FrameLayout) bindings[0];
        this.frameLayout = layout;
        this.frameLayout.setTag(null);

        ImageView closeView = (ImageView) bindings[2];
        this.imageView = closeView;
        this.imageView.setTag(null);

        this.s(root);
        // Built before n, so h can attach it on the pass that sees bit 8.
        this.clickListener = new OnClickListener(1, 1, this);
        this.n();
    }

    @Override
    public void onClick(int sourceId, View view) {
        // sourceId is not checked since this binding creates only one listener; nothing is posted
        // while viewModel is null.
        InteractorViewModel viewModelStateVM = this.viewModel;
        if (viewModelStateVM != null) {
            viewModelStateVM.stateLiveData.postValue(BackClickEvent.BACK_CLICK);
        }
    }

    @Override
    public final void n() {
        synchronized (this) {
            this.mDirtyFlags = 8L;
        }
        this.r();
    }

    @Override
    public final boolean l() {
        synchronized (this) {
            if (mDirtyFlags == 0L) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final boolean t(Object variable) {
        // Casts to ZoomableViewModel; any other type throws ClassCastException, while null clears
        // the model.
        this.setViewModel((ZoomableViewModel) (Object) variable);
        return true;
    }

    public final void setViewModel(ZoomableViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            // Bit 4 marks a new view model, which h reads again through the mask 15.
            this.mDirtyFlags |= 4L;
        }
        this.g();
        this.r();
    }


    @Override
    public final boolean q(
            int localFieldId,
            int fieldId,
            Observable object
    ) {
        switch (localFieldId) {
            case 0:
                // Local ids match the u calls in h: 0 for visible, 1 for imageUrl.
                return this.onChangeVisible((ObservableBoolean) object, fieldId);
            case 1:
                return this.onChangeImageUrl((ObservableString) object, fieldId);
            default:
                return false;
        }
    }

    private boolean onChangeVisible(ObservableBoolean visible, int fieldId) {
        // Any field id but 0 leaves the mask untouched and returns false.
        if (fieldId != 0) return false;
        synchronized (this) {
            this.mDirtyFlags |= 1L;
        }
        return true;
    }

    private boolean onChangeImageUrl(ObservableString imageUrl, int fieldId) {
        if (fieldId != 0) return false;
        synchronized (this) {
            this.mDirtyFlags |= 2L;
        }
        return true;
    }

    @Override
    public final void h() {
        long dirtyFlags;

        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }

        ZoomableViewModel viewModel = this.viewModel;
        // These defaults reach loadAvatar when the view model or an observable is null: false and
        // a null URL.
        boolean isVisible = false;
        String url = null;
        // 15 covers all four bits, so any change, including the initial 8, reloads the image; a
        // visible change alone gives 1 & 15 = 1.
        long imageDirty = dirtyFlags & 15L;
        if (imageDirty != 0L) {
            ObservableBoolean visible;
            ObservableString imageUrl;
            if (viewModel != null) {
                visible = viewModel.visible;
                imageUrl = viewModel.imageUrl;
            } else {
                imageUrl = null;
                visible = null;
            }

            this.u(0, visible);
            this.u(1, imageUrl);
            if (visible != null) {
                isVisible = visible.value;
            }
            if (imageUrl != null) {
                url = (String) imageUrl.value;
            }
        }
        if (imageDirty != 0L) {
            // The same URL is passed as both of loadAvatar's string arguments.
            TextHelper.loadAvatar(zoomableImageViewer, url, url, isVisible);
        }
        // Bit 8 comes only from n, so the close listener is attached once after each n and not on
        // data changes.
        if ((dirtyFlags & 8L) != 0L) {
            ImageView imageView = this.imageView;
            imageView.setOnClickListener(this.clickListener);
        }
    }

    /** Inflates fragment_image_viewer through the app's binding mapper. */
    public static ZoomableImageBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflateInternal(inflater, com.mimevel.app.R.layout.fragment_image_viewer, root, attachToRoot, null);
    }
}
