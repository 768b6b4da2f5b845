/*
 * Binds one coupon row to the CouponItemViewModel held in detailState. setVariable, or a change on
 * one of four registered observables, sets a bit in mDirtyFlags and requests a rebind;
 * executeBindings then re-reads only the flagged values and writes the matching views. Three texts
 * show message, description and couponId, and enabled sets the row's alpha and clickability. A
 * click on the row posts a CouponSelected for the view model's coupon to its event.
 */
package app.ui.binding;

import app.binding.callback.OnClickListener;
import androidx.databinding.adapters.ViewBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.lifecycle.ViewModel;
import app.binding.callback.TextChangeListener;
import androidx.databinding.Observable;
import app.observable.ObservableBoolean;
import app.observable.ObservableString;
import app.plan.coupon.CouponItemViewModel;
import app.plan.event.CouponSelected;
import app.callbacks.TextHelper;

/**
 * Bits 0 to 3 follow the local field ids for couponId, description, message and enabled. Bits 0x10
 * (new detailState) and 0x20 (full rebind) are in every mask, so either one refreshes all views.
 */
public final class PlanItemBinding extends AbstractTextTripleBinding implements TextChangeListener {

    /**
     * View ids are placed in slots 4 and 5 of the six-slot array, and the constructor keeps only
     * slots 0 to 3.
     */
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(2131296678, 4);
        sViewsWithIds.put(2131297117, 5);
    }
    // views
    public final ConstraintLayout mboundView0;
    // listeners
    public final OnClickListener mOnClickCallback;
    // dirty flags: one bit per registered field, 0x10 = detailState changed, 0x20 = full rebind
    public long mDirtyFlags = -1L;


    /**
     * Maps the sub-views of the given view and binds them.
     */
    public PlanItemBinding(View rootView) {
        // mapBindings fills six slots and receives null for the include table, because the row has
        // no included layouts.
        this(rootView, mapBindings(rootView, 6, null, sViewsWithIds));
    }


    private PlanItemBinding(View rootView, Object[] bindings) {
        // Slots 3, 2 and 1 become firstText, secondText and thirdText, each cast to TextView; a
        // view of another type throws ClassCastException.
        super(null
                , rootView // root
                , (TextView) bindings[3] // firstText
                , (TextView) bindings[2] // secondText
                , (TextView) bindings[1] // thirdText
        );
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.firstText.setTag(null);
        this.secondText.setTag(null);
        this.thirdText.setTag(null);
        setRootTag(rootView);
        // listeners
        mOnClickCallback = new OnClickListener(1, 1, this);
        invalidateAll();
    }

    /**
     * detailState is copied once, so the null check and the post use the same object, and with no
     * view model the click does nothing. A new CouponSelected is built on each click from the
     * coupon at that moment.
     */
    @Override
    public final void onClickCallback(int sourceId , View callbackArg_0) {
        // localize variables for thread safety
        // detailState
        CouponItemViewModel detailState = this.detailState;
        // detailState != null
        boolean detailStateJavaLangObjectNull = (detailState) != (null);

        if(detailStateJavaLangObjectNull) {
            CouponSelected couponSelected = new CouponSelected(detailState.coupon);
            detailState.event.post(couponSelected);
        }
    }
    /**
     * The flags are taken and cleared under the lock. Each block then tests one field bit together
     * with 0x10 and 0x20, for example 0x31 for couponId and 0x38 for enabled.
     */
    @Override
    public final void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        // detailState
        CouponItemViewModel detailState = this.detailState;
        // detailState.couponId
        String planCouponId;
        // detailState.description
        String planDescription;
        // detailState.message
        String planMessage;
        // detailState.enabled
        boolean detailStateIsEnabled;
        // detailState.enabled ? 1.0f : 0.5f
        float detailStateAlpha;

        // 0x3f covers all six bits, and every write mask below lies inside it, so a pass with none
        // of them set writes nothing.
        if ((dirtyFlags & 0x3fL) != 0) {
            if ((dirtyFlags & 0x31L) != 0) {
                // read detailState.couponId
                ObservableString couponId = detailState != null ? detailState.couponId : null;
                updateRegistration(0, couponId);
                planCouponId = couponId != null ? (String) couponId.value : null;
            } else {
                planCouponId = null;
            }
            if ((dirtyFlags & 0x32L) != 0) {
                // read detailState.description
                ObservableString description = detailState != null ? detailState.description : null;
                updateRegistration(1, description);
                planDescription = description != null ? (String) description.value : null;
            } else {
                planDescription = null;
            }
            if ((dirtyFlags & 0x34L) != 0) {
                // read detailState.message
                ObservableString message = detailState != null ? detailState.message : null;
                updateRegistration(2, message);
                planMessage = message != null ? (String) message.value : null;
            } else {
                planMessage = null;
            }
            // Worked case: enabled true gives alpha 1.0f and a clickable row, while false, or a
            // null detailState or observable, gives 0.5f and a row that ignores clicks.
            long enabledDirty = dirtyFlags & 0x38L;
            if (enabledDirty != 0) {
                // read detailState.enabled
                ObservableBoolean enabled = detailState != null ? detailState.enabled : null;
                updateRegistration(3, enabled);
                detailStateIsEnabled = enabled != null ? enabled.state : false;
                if (enabledDirty != 0) {
                    dirtyFlags |= detailStateIsEnabled ? 0x80L : 0x40L;
                }
                detailStateAlpha = detailStateIsEnabled ? 1.0f : 0.5f;
            } else {
                detailStateAlpha = 0f;
                detailStateIsEnabled = false;
            }
        } else {
            planCouponId = null;
            planDescription = null;
            planMessage = null;
            detailStateAlpha = 0f;
            detailStateIsEnabled = false;
        }

        // Below SDK 11 the alpha write is skipped, but the click state is still applied.
        if ((dirtyFlags & 0x38L) != 0) {
            if(BaseBinding.SDK_INT >= 11) {
                this.mboundView0.setAlpha(detailStateAlpha);
            }
            ViewBindingAdapter.setClickListener(this.mboundView0, mOnClickCallback, detailStateIsEnabled);
        }
        // firstText gets the message and secondText the description through TextHelper, while
        // thirdText gets couponId through plain setText.
        if ((dirtyFlags & 0x34L) != 0) {
            TextHelper.setTextOrHide(this.firstText, planMessage);
        }
        if ((dirtyFlags & 0x32L) != 0) {
            TextHelper.setTextOrHide(this.secondText, planDescription);
        }
        if ((dirtyFlags & 0x31L) != 0) {
            TextViewBindingAdapter.setText(this.thirdText, planCouponId);
        }
    }

    /**
     * Ids 0 to 3 are the ones passed to updateRegistration. Only fieldId 0 marks a bit, and any
     * other local id returns false.
     */
    @Override
    public final boolean onFieldChange(int localFieldId, int fieldId, Observable object) {
        switch (localFieldId) {
            case 0 :
                return onChangePlanCouponId((ObservableString) object, fieldId);
            case 1 :
                return onChangePlanDescription((ObservableString) object, fieldId);
            case 2 :
                return onChangePlanMessage((ObservableString) object, fieldId);
            case 3 :
                return onChangePlanEnabled((ObservableBoolean) object, fieldId);
        }
        return false;
    }

    /**
     * Casts without a check, so a non-CouponItemViewModel throws ClassCastException. Null is
     * accepted: on the next pass it leaves null texts, alpha 0.5f and an unclickable row. The
     * result is always true.
     */
    @Override
    public final boolean setVariable(Object variable) {
        detailState = (CouponItemViewModel) variable;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyChange();
        requestRebind();
        return true;
    }



    /**
     * Replaces the flags with 0x20, which lies in every mask, so the next pass rewrites every
     * view; the constructor relies on this to replace the initial -1.
     */
    @Override
    public final void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    /**
     * Only this binding's own flags count, since the row has no included bindings to ask.
     */
    @Override
    public final boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Each handler below sets one bit under the lock: couponId 0x1, description 0x2, message 0x4
     * and enabled 0x8, matching the masks in executeBindings.
     */
    private boolean onChangePlanCouponId(ObservableString couponId, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangePlanDescription(ObservableString description, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangePlanMessage(ObservableString message, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 0x8 appears only in 0x38, so an enabled change redoes alpha and clickability without
     * touching the three texts.
     */
    private boolean onChangePlanEnabled(ObservableBoolean enabled, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
}
