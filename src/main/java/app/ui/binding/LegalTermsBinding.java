/*
 * Binds the legal screen to a MoreViewModel. The model's title field fills the title text. Taps on
 * the terms and privacy-policy texts post link events through the model, or reload the terms when
 * no link is stored. Bit 1 tracks the title field, bit 2 a new view model and bit 4 a full rebind;
 * onFieldChange and setViewModel only set bits under the lock, and executeBindings applies and
 * clears them.
 */
package app.ui.binding;

import app.binding.callback.OnClickListener;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import app.analytics.events.PrivacyPolicyClickEvent;
import app.analytics.events.TermsClickEvent;
import app.more.presentation.MoreViewModel;
import app.binding.callback.TextChangeListener;
import androidx.databinding.adapters.TextViewBindingAdapter;
import com.mimevel.app.more.data.TermsResponse;
import androidx.databinding.Observable;
import app.binding.BindingMapper;
import app.observable.ObservableString;
import ui.list.LifecycleOwner;
import app.prefs.AppPrefs;

public final class LegalTermsBinding extends BindingMapper
        implements TextChangeListener {
    public static final int DEFAULT_VALUE;
    public final TextView titleText;
    public final TextView termsText;
    public final TextView privacyPolicyText;
    /**
     * Source id 2, attached to privacyPolicyText.
     */
    public final OnClickListener mCallback3;
    /**
     * Source id 1, attached to termsText.
     */
    public final OnClickListener mCallback4;
    public long mDirtyFlags;
    public MoreViewModel mViewModel;

    static {
        DEFAULT_VALUE = 0;
    }

    public LegalTermsBinding(View view) {
        // Four views are mapped: the root ScrollView at index 0, then the terms, privacy-policy
        // and title texts at 1, 2 and 3.
        this(view, BindingMapper.mapBindings(view, 4, null, null));
    }

    // The bound views are mapped before the superclass constructor runs.
    private LegalTermsBinding(View view, Object[] objs) {
        super(null, view, 1);
        // All bits set, replaced by 4 when requestRebind runs at the end of the constructor.
        this.mDirtyFlags = -1L;
        ((ScrollView) objs[0]).setTag((Object) null);
        this.termsText = (TextView) objs[1];
        this.termsText.setTag((Object) null);
        this.privacyPolicyText = (TextView) objs[2];
        this.privacyPolicyText.setTag((Object) null);
        this.titleText = (TextView) objs[3];
        this.titleText.setTag((Object) null);
        bindRootView(view);
        this.mCallback3 = new OnClickListener(2, 1, this);
        this.mCallback4 = new OnClickListener(1, 1, this);
        requestRebind();
    }

    // Source 1 opens the terms of service, source 2 the privacy policy; without a link the terms are reloaded.
    @Override
    public final void handleClick(int sourceId, View view) {
        String str;
        if (sourceId != 1) {
            if (sourceId == 2) {
                MoreViewModel viewModel = this.mViewModel;
                if (viewModel != null) {
                    // The link is read from AppPrefs at tap time, so a terms response stored after
                    // binding is used without a rebind.
                    TermsResponse tr = AppPrefs.getTermsResponse();
                    if (tr == null) {
                        str = null;
                    } else {
                        str = tr.getPp();
                    }
                    String pp = str;
                    // A null response, a null link and an empty string all take the loadTerms path
                    // instead of posting an event.
                    if (pp != null && pp.length() != 0) {
                        viewModel.events.postValue(new PrivacyPolicyClickEvent(pp));
                    } else {
                        viewModel.loadTerms();
                    }
                }
            }
        } else {
            MoreViewModel viewModel2 = this.mViewModel;
            if (viewModel2 != null) {
                TermsResponse tr2 = AppPrefs.getTermsResponse();
                if (tr2 == null) {
                    str = null;
                } else {
                    str = tr2.getTos();
                }
                String tos = str;
                // Same rule as the privacy branch: only a non-empty terms link becomes a
                // TermsClickEvent.
                if (tos == null || tos.length() == 0) {
                    viewModel2.loadTerms();
                } else {
                    viewModel2.events.postValue(new TermsClickEvent(tos));
                }
            }
        }
    }

    @Override
    public final void executeBindings() {
        String title = null;
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        MoreViewModel viewModel = this.mViewModel;
        // Mask 7: title is re-read when the field changed, the view model changed or a full rebind
        // is due; with no model it stays null and the title text is cleared.
        if ((dirtyFlags & 7) != 0) {
            ObservableString titleField;
            if (viewModel != null) {
                titleField = viewModel.title;
            } else {
                titleField = null;
            }
            // Slot 0 follows the current title field, so its changes come back through
            // onFieldChange and set bit 1.
            updateRegistration(0, titleField);
            if (titleField != null) {
                title = (String) titleField.value;
            }
        }
        // Bit 4 comes only from requestRebind, so the click listeners are attached on a full
        // rebind.
        if ((4 & dirtyFlags) != 0) {
            this.termsText.setOnClickListener(this.mCallback4);
            this.privacyPolicyText.setOnClickListener(this.mCallback3);
        }
        if ((7 & dirtyFlags) != 0) {
            TextViewBindingAdapter.setText(this.titleText, title);
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public final void requestRebind() {
        synchronized (this) {
            // Assignment rather than OR; 4 alone still matches both masks used in executeBindings.
            this.mDirtyFlags = 4;
        }
        postRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, int fIn, Observable observable) {
        if (localFieldId != 0) {
            return false;
        }
        ObservableString observableString = (ObservableString) observable;
        // Only fIn 0 is recorded; other values return false and leave the flags unchanged.
        if (fIn != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        return true;
    }

    @Override
    public final boolean setVariable(Object viewModel) {
        // Any other type throws ClassCastException.
        setViewModel((MoreViewModel) (Object) viewModel);
        return true;
    }

    public final void setViewModel(MoreViewModel viewModel) {
        this.mViewModel = viewModel;
        synchronized (this) {
            // Bit 2 falls inside mask 7, so the next pass re-registers slot 0 on the new model's
            // title field.
            this.mDirtyFlags |= 2;
        }
        notifyChange();
        postRebind();
    }

    /** Inflates fragment_about (the mapper builds the concrete binding). */
    public static LegalTermsBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup parent, boolean attachToParent) {
        return inflateInternal(inflater, com.mimevel.app.R.layout.fragment_about, parent, attachToParent, null);
    }

    public MoreViewModel getViewModel() {
        return mViewModel;
    }
}
