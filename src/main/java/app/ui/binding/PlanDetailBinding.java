/*
 * Keeps a plan detail screen in step with a PlanViewModel. The constructor maps the inflated view
 * tree into fields. setItem or a field change then marks bits in mDirtyFlags and asks for a
 * rebind, and executeBindings later reads only the marked observables, registers for their changes
 * and writes only the views tied to those bits. Each observable the screen reads is registered
 * under a local field id from 0 to 9, and onFieldChange turns a change on id n into bit 1<<n.
 * Clicks return through onClickCallback, which posts ClearRequest, ExpandEvent or DetailEvent to
 * the item's stateLiveData, and two included item_plan bindings receive the plan lists and are
 * flushed at the end of every executeBindings pass.
 */
package app.ui.binding;

import app.binding.callback.OnClickListener;
import androidx.databinding.adapters.ViewBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;
import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;

import app.binding.callback.TextChangeListener;
import app.plan.cart.CartItemViewModel;
import app.binding.BindingMapper;
import androidx.databinding.Observable;
import app.observable.ObservableBoolean;
import app.observable.ObservableString;
import app.plan.event.ClearRequest;
import app.plan.event.DetailEvent;
import app.plan.event.ExpandEvent;
import app.binding.BindingMapper.IncludedLayouts;
import app.plan.viewmodel.PlanViewModel;
import presentation.ResourceViewModel;

/**
 * mDirtyFlags is shared between executeBindings, setItem, invalidateAll and the change handlers,
 * so every read-and-clear or OR on it happens inside synchronized(this).
 */
public final class PlanDetailBinding extends AbstractItemDetailBinding implements TextChangeListener {

    /**
     * Describes 50 binding slots; slot 18 holds two item_plan layouts, which mapBindings places in
     * slots 21 and 22, and the constructor casts these to the first and second CardItemBinding.
     */
    public static final IncludedLayouts sIncludes;
    public static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = new IncludedLayouts(50);
        sIncludes.setIncludes(18, new String[]{"item_plan", "item_plan"},
                new int[]{21, 22},
                new int[]{2131492990, 2131492990});
        // Maps view ids to slots 23 through 49 of the array filled by mapBindings; slot 49 is
        // later passed to the superclass as plans.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(2131297228, 23);
        sViewsWithIds.put(2131296744, 24);
        sViewsWithIds.put(2131296626, 25);
        sViewsWithIds.put(2131296627, 26);
        sViewsWithIds.put(2131297148, 27);
        sViewsWithIds.put(2131297224, 28);
        sViewsWithIds.put(2131297212, 29);
        sViewsWithIds.put(2131297197, 30);
        sViewsWithIds.put(2131297155, 31);
        sViewsWithIds.put(2131297122, 32);
        sViewsWithIds.put(2131297215, 33);
        sViewsWithIds.put(2131297114, 34);
        sViewsWithIds.put(2131297177, 35);
        sViewsWithIds.put(2131297244, 36);
        sViewsWithIds.put(2131297124, 37);
        sViewsWithIds.put(2131297198, 38);
        sViewsWithIds.put(2131297207, 39);
        sViewsWithIds.put(2131296704, 40);
        sViewsWithIds.put(2131296696, 41);
        sViewsWithIds.put(2131296693, 42);
        sViewsWithIds.put(2131296683, 43);
        sViewsWithIds.put(2131296667, 44);
        sViewsWithIds.put(2131296662, 45);
        sViewsWithIds.put(2131296689, 46);
        sViewsWithIds.put(2131296709, 47);
        sViewsWithIds.put(2131296669, 48);
        sViewsWithIds.put(2131297267, 49);
    }
    // views
    public final ImageView mboundView1;
    /**
     * mboundView11 and mboundView16 follow the first plan list's visibility, while mboundView1
     * above carries the clear click.
     */
    public final ImageView mboundView11;
    public final ImageView mboundView16;
    /**
     * mboundView2 is the expand click target and is clickable only while fromFeatureState is
     * false; mboundView3 shows titlePrice, mboundView4 shows titleText, and mboundView5 is GONE
     * while fromFeatureState is true.
     */
    public final LinearLayout mboundView2;
    public final TextView mboundView3;
    public final TextView mboundView4;
    public final TextView mboundView5;
    // listeners
    public final OnClickListener mOnClickCallback1;
    /**
     * The listener ids 1, 3 and 2 match the cases in onClickCallback: listener 1 goes on
     * mboundView1, listener 3 on actionButton and listener 2 on mboundView2.
     */
    public final OnClickListener mOnClickCallback3;
    public final OnClickListener mOnClickCallback2;
    // dirty flags: one bit per registered field, 0x400 = item changed, 0x800 = full rebind
    public long mDirtyFlags = -1L;


    /**
     * Maps the sub-views of the given view and binds them.
     */
    public PlanDetailBinding(View view) {
        // mapBindings fills a 50-slot array from the view tree using both static tables, and the
        // private constructor then reads fixed slots from that array.
        this(view, mapBindings(view, 50, sIncludes, sViewsWithIds));
    }


    private PlanDetailBinding(View view, Object[] bindings) {
        // Each argument is a fixed slot of the mapped array; a slot holding a view of another type
        // throws ClassCastException here, so these slot numbers must stay in step with the layout
        // and sIncludes.
        super(null
                , view // root
                , (AppCompatButton) bindings[20] // actionButton
                , (ImageView) bindings[12] // check
                , (ImageView) bindings[10] // checkIcon
                , (ImageView) bindings[15] // eighthIcon
                , (ImageView) bindings[9] // fifthIcon
                , (ImageView) bindings[13] // firstIcon
                , (ImageView) bindings[8] // fourthIcon
                , (ImageView) bindings[7] // secondIcon
                , (ImageView) bindings[6] // seventhIcon
                , (ImageView) bindings[14] // sixthIcon
                , (CardItemBinding) bindings[22] // second
                , (CardItemBinding) bindings[21] // first
                , (TextView) bindings[17] // footer
                , (View) bindings[49] // plans
                , (View) bindings[19] // titleText
        );
        this.actionButton.setTag(null);
        this.check.setTag(null);
        this.checkIcon.setTag(null);
        this.eighthIcon.setTag(null);
        this.fifthIcon.setTag(null);
        this.firstIcon.setTag(null);
        this.fourthIcon.setTag(null);
        this.secondIcon.setTag(null);
        this.seventhIcon.setTag(null);
        this.sixthIcon.setTag(null);
        // link the included bindings to this one
        BindingMapper secondContained = this.second;
        if (secondContained != null) {
            secondContained.containingBinding = this;
        }
        BindingMapper firstContained = this.first;
        if (firstContained != null) {
            firstContained.containingBinding = this;
        }
        ((NestedScrollView) bindings[0]).setTag(null);
        this.mboundView1 = (ImageView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView11 = (ImageView) bindings[11];
        this.mboundView11.setTag(null);
        this.mboundView16 = (ImageView) bindings[16];
        this.mboundView16.setTag(null);
        ((ConstraintLayout) bindings[18]).setTag(null);
        this.mboundView2 = (LinearLayout) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (TextView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (TextView) bindings[5];
        this.mboundView5.setTag(null);
        this.footer.setTag(null);
        this.titleText.setTag(null);
        setRootTag(view);
        // listeners
        mOnClickCallback1 = new OnClickListener(1, 1, this);
        mOnClickCallback3 = new OnClickListener(3, 1, this);
        mOnClickCallback2 = new OnClickListener(2, 1, this);
        // invalidateAll runs last and replaces the initial -1 flags with exactly 0x800, and it
        // also marks both includes. As a result, the first executeBindings pass writes every view
        // and attaches the click listeners.
        invalidateAll();
    }

    /**
     * Each case reads this.item into a local, so the null check and the post use the same object
     * even if setItem runs meanwhile. A null item turns any click into a no-op, and a sourceId
     * other than 1, 2 or 3 does nothing.
     */
    @Override
    public final void onClickCallback(int sourceId , View callbackArg_0) {
        // localize variables for thread safety
        // item
        PlanViewModel item = this.item;
        // item
        ResourceViewModel itemEventHandler = this.item;
        // item != null
        boolean itemJavaLangObjectNull = false;

        switch(sourceId) {
            // Case 1 comes from mboundView1 and posts the shared ClearRequest.INSTANCE.
            case 1: {
                // item
                itemEventHandler = this.item;
                // item != null
                itemJavaLangObjectNull = (itemEventHandler) != (null);
                if (itemJavaLangObjectNull) {
                    ClearRequest item1 = ClearRequest.INSTANCE;
                    itemEventHandler.stateLiveData.post(item1);
                }
                break;
            }
            // Case 3 comes from actionButton and builds a new DetailEvent from selectedPlan as it
            // stands at click time.
            case 3: {
                // item
                item = this.item;
                // item != null
                itemJavaLangObjectNull = (item) != (null);
                if (itemJavaLangObjectNull) {
                    DetailEvent item1 = new DetailEvent(item.selectedPlan);
                    item.stateLiveData.post(item1);
                }
                break;
            }
            // Case 2 comes from mboundView2 and posts ExpandEvent.INSTANCE; that view only takes
            // clicks while fromFeatureState is false.
            case 2: {
                // item
                itemEventHandler = this.item;
                // item != null
                itemJavaLangObjectNull = (itemEventHandler) != (null);
                if (itemJavaLangObjectNull) {
                    ExpandEvent item1 = ExpandEvent.INSTANCE;
                    itemEventHandler.stateLiveData.post(item1);
                }
                break;
            }
        }
    }
    /**
     * The flags are swapped for 0 under the lock, so changes that arrive during the pass set fresh
     * bits for another pass instead of being lost. Each later block tests its own field bit
     * together with 0x400 (item changed) and 0x800 (full rebind), for example 0xc01 for
     * firstMonthSelected.
     */
    @Override
    public final void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        // item
        PlanViewModel item = this.item;
        // item.firstMonthSelected
        String itemFirstMonthSelected;
        // item.firstSelectedDefault
        boolean itemFirstSelectedDefault;
        // item.titlePrice
        String itemTitlePrice;
        // item.firstPlanList
        CartItemViewModel itemFirstPlanList;
        // item.firstPlanList.detailsVisible ? VISIBLE : GONE
        int itemFirstPlanListVisibility;
        // item.titleText
        String itemTitleText;
        // item.secondPlanList
        CartItemViewModel itemSecondPlanList;
        // item.secondPlanList.detailsVisible ? VISIBLE : GONE
        int itemSecondPlanListVisibility;
        // !item.fromFeatureState
        boolean itemNotFromFeatureState;
        // item.fromFeatureState ? GONE : VISIBLE
        int itemFromFeatureStateVisibility;

        // 0xebf covers bits 0 to 5, 7, 9, 10 and 11, which are all the bits that force an
        // observable read. Bits 6 and 8 (the includes) are left out, so a pass flagged only by
        // them skips every read.
        if ((dirtyFlags & 0xebfL) != 0) {
            if ((dirtyFlags & 0xc01L) != 0) {
                // read item.firstMonthSelected
                ObservableString firstMonthSelected = item != null ? item.firstMonthSelected : null;
                // Registers the observable under local field id 0, so its later changes reach case
                // 0 of onFieldChange; a null item or observable yields a null string.
                updateRegistration(0, firstMonthSelected);
                itemFirstMonthSelected = firstMonthSelected != null ? (String) firstMonthSelected.value : null;
            } else {
                itemFirstMonthSelected = null;
            }
            // 0xc14 pairs firstSelectedDefault (bit 2) with enableFlag (bit 4), so a change to
            // either one re-reads firstSelectedDefault. When that value is true, bit 0x80000 is
            // added to the local flags and the enableFlag block below runs.
            long firstSelectedDefaultDirty = dirtyFlags & 0xc14L;
            if (firstSelectedDefaultDirty != 0) {
                // read item.firstSelectedDefault
                ObservableBoolean firstSelectedDefault = item != null ? item.firstSelectedDefault : null;
                updateRegistration(2, firstSelectedDefault);
                itemFirstSelectedDefault = firstSelectedDefault != null ? firstSelectedDefault.state : false;
                if (firstSelectedDefaultDirty != 0) {
                    dirtyFlags |= itemFirstSelectedDefault ? 0x80000L : 0x40000L;
                }
            } else {
                itemFirstSelectedDefault = false;
            }
            if ((dirtyFlags & 0xc08L) != 0) {
                // read item.titlePrice
                ObservableString titlePrice = item != null ? item.titlePrice : null;
                updateRegistration(3, titlePrice);
                itemTitlePrice = titlePrice != null ? (String) titlePrice.value : null;
            } else {
                itemTitlePrice = null;
            }
            long firstPlanListDirty = dirtyFlags & 0xc20L;
            // The visibility is VISIBLE only when firstPlanList.detailsVisible is true; a null
            // item, list or observable counts as false and gives GONE.
            if (firstPlanListDirty != 0) {
                // read item.firstPlanList.detailsVisible
                itemFirstPlanList = item != null ? item.firstPlanList : null;
                ObservableBoolean firstPlanListDetailsVisible = itemFirstPlanList != null ? itemFirstPlanList.detailsVisible : null;
                updateRegistration(5, firstPlanListDetailsVisible);
                boolean firstDetailsVisible = firstPlanListDetailsVisible != null ? firstPlanListDetailsVisible.state : false;
                if (firstPlanListDirty != 0) {
                    dirtyFlags |= firstDetailsVisible ? 0x8000L : 0x4000L;
                }
                itemFirstPlanListVisibility = firstDetailsVisible ? View.VISIBLE : View.GONE;
            } else {
                // These defaults are placeholders only: each write block below uses the same mask
                // as its read, so a value defaulted here is never written to a view.
                itemFirstPlanList = null;
                itemFirstPlanListVisibility = 0;
            }
            if ((dirtyFlags & 0xc80L) != 0) {
                // read item.titleText
                ObservableString titleText = item != null ? item.titleText : null;
                updateRegistration(7, titleText);
                itemTitleText = titleText != null ? (String) titleText.value : null;
            } else {
                itemTitleText = null;
            }
            long secondPlanListDirty = dirtyFlags & 0xc02L;
            if (secondPlanListDirty != 0) {
                // read item.secondPlanList.detailsVisible
                itemSecondPlanList = item != null ? item.secondPlanList : null;
                ObservableBoolean secondPlanListDetailsVisible = itemSecondPlanList != null ? itemSecondPlanList.detailsVisible : null;
                // The secondPlanList's detailsVisible is registered under id 1, which
                // onFieldChange routes to onChangeExpandedFlag and bit 0x2.
                updateRegistration(1, secondPlanListDetailsVisible);
                boolean secondDetailsVisible = secondPlanListDetailsVisible != null ? secondPlanListDetailsVisible.state : false;
                if (secondPlanListDirty != 0) {
                    dirtyFlags |= secondDetailsVisible ? 0x2000L : 0x1000L;
                }
                itemSecondPlanListVisibility = secondDetailsVisible ? View.VISIBLE : View.GONE;
            } else {
                itemSecondPlanList = null;
                itemSecondPlanListVisibility = 0;
            }
            // 0xe00 is fromFeatureState (bit 9) plus item and full rebind, and the two outputs are
            // opposites. A true value gives GONE for mboundView5 and an unclickable mboundView2,
            // while false gives VISIBLE and a clickable mboundView2.
            long fromFeatureStateDirty = dirtyFlags & 0xe00L;
            if (fromFeatureStateDirty != 0) {
                // read item.fromFeatureState
                ObservableBoolean fromFeatureState = item != null ? item.fromFeatureState : null;
                updateRegistration(9, fromFeatureState);
                boolean itemFromFeatureState = fromFeatureState != null ? fromFeatureState.state : false;
                if (fromFeatureStateDirty != 0) {
                    dirtyFlags |= itemFromFeatureState ? 0x20000L : 0x10000L;
                }
                itemNotFromFeatureState = !itemFromFeatureState;
                itemFromFeatureStateVisibility = !itemFromFeatureState ? View.VISIBLE : View.GONE;
            } else {
                itemFromFeatureStateVisibility = 0;
                itemNotFromFeatureState = false;
            }
        } else {
            itemFirstMonthSelected = null;
            itemTitlePrice = null;
            itemTitleText = null;
            itemFirstPlanList = null;
            itemSecondPlanList = null;
            itemFromFeatureStateVisibility = 0;
            itemNotFromFeatureState = false;
            itemFirstSelectedDefault = false;
            itemFirstPlanListVisibility = 0;
            itemSecondPlanListVisibility = 0;
        }
        // firstSelectedDefault && !enableFlag
        boolean itemActionButtonEnabled;
        // 0x80000 exists only in this local copy and is set only when firstSelectedDefault was
        // just re-read as true. So enableFlag is read and registered under id 4 only then, and the
        // button counts as enabled when enableFlag is false.
        if ((dirtyFlags & 0x80000L) != 0) {
            // read item.enableFlag
            ObservableBoolean enableFlag = item != null ? item.enableFlag : null;
            updateRegistration(4, enableFlag);
            itemActionButtonEnabled = !(enableFlag != null ? enableFlag.state : false);
        } else {
            itemActionButtonEnabled = false;
        }
        // In worked terms, firstSelectedDefault true with enableFlag false gives enabled true and
        // drawable 2131165405. firstSelectedDefault false forces enabled false and drawable
        // 2131165403, whatever enableFlag holds.
        long actionButtonDirty = dirtyFlags & 0xc14L;
        Drawable actionButtonBackground;
        if (actionButtonDirty != 0) {
            if (!itemFirstSelectedDefault) {
                itemActionButtonEnabled = false;
            }
            if (actionButtonDirty != 0) {
                dirtyFlags |= itemActionButtonEnabled ? 0x200000L : 0x100000L;
            }
            actionButtonBackground = androidx.appcompat.content.res.AppCompatResources.getDrawable(this.actionButton.getContext(), itemActionButtonEnabled ? 2131165405 : 2131165403);
        } else {
            actionButtonBackground = null;
            itemActionButtonEnabled = false;
        }

        if ((dirtyFlags & 0xc14L) != 0) {
            this.actionButton.setBackground(actionButtonBackground);
            this.actionButton.setEnabled(itemActionButtonEnabled);
        }
        // Listeners are attached only on a full rebind (0x800), which the constructor sets through
        // invalidateAll. setItem alone does not re-attach them, since the callbacks read this.item
        // at click time.
        if ((dirtyFlags & 0x800L) != 0) {
            this.actionButton.setOnClickListener(mOnClickCallback3);
            this.mboundView1.setOnClickListener(mOnClickCallback1);
        }
        if ((dirtyFlags & 0xc01L) != 0) {
            // actionButton's label is item.firstMonthSelected.
            TextViewBindingAdapter.setText(this.actionButton, itemFirstMonthSelected);
        }
        // All these views, including the root of the include held in second, share the first plan
        // list's visibility.
        if ((dirtyFlags & 0xc20L) != 0) {
            this.check.setVisibility(itemFirstPlanListVisibility);
            this.checkIcon.setVisibility(itemFirstPlanListVisibility);
            this.eighthIcon.setVisibility(itemFirstPlanListVisibility);
            this.fifthIcon.setVisibility(itemFirstPlanListVisibility);
            this.firstIcon.setVisibility(itemFirstPlanListVisibility);
            this.fourthIcon.setVisibility(itemFirstPlanListVisibility);
            this.secondIcon.setVisibility(itemFirstPlanListVisibility);
            this.seventhIcon.setVisibility(itemFirstPlanListVisibility);
            this.sixthIcon.setVisibility(itemFirstPlanListVisibility);
            this.second.root.setVisibility(itemFirstPlanListVisibility);
            this.mboundView11.setVisibility(itemFirstPlanListVisibility);
            this.mboundView16.setVisibility(itemFirstPlanListVisibility);
            this.footer.setVisibility(itemFirstPlanListVisibility);
            this.titleText.setVisibility(itemFirstPlanListVisibility);
        }
        // The include held in second receives item.firstPlanList and the one held in first
        // receives item.secondPlanList. 0xc00 lies inside both read masks 0xc20 and 0xc02, so both
        // lists have been read whenever this block runs.
        if ((dirtyFlags & 0xc00L) != 0) {
            this.second.setPlan(itemFirstPlanList);
            this.first.setPlan(itemSecondPlanList);
        }
        if ((dirtyFlags & 0xc02L) != 0) {
            // The root of the include held in first follows the second plan list's visibility.
            this.first.root.setVisibility(itemSecondPlanListVisibility);
        }
        if ((dirtyFlags & 0xe00L) != 0) {
            ViewBindingAdapter.setClickListener(this.mboundView2, mOnClickCallback2, itemNotFromFeatureState);
            this.mboundView5.setVisibility(itemFromFeatureStateVisibility);
        }
        if ((dirtyFlags & 0xc08L) != 0) {
            TextViewBindingAdapter.setText(this.mboundView3, itemTitlePrice);
        }
        if ((dirtyFlags & 0xc80L) != 0) {
            TextViewBindingAdapter.setText(this.mboundView4, itemTitleText);
        }
        // Both includes are flushed on every pass, even when no local bit was set, so plans handed
        // over by setPlan above reach their views in the same pass.
        this.first.executePendingBindings();
        this.second.executePendingBindings();
    }

    /**
     * Routes a change by the local field id that was passed to updateRegistration. Each handler
     * sets bit 1<<id only when fieldId is 0 and returns whether it did so, and an id outside 0 to
     * 9 returns false.
     */
    @Override
    public final boolean onFieldChange(int localFieldId, int fieldId, Observable object) {
        switch (localFieldId) {
            case 0 :
                return onChangeTraitFirstMonthSelected((ObservableString) object, fieldId);
            case 1 :
                return onChangeExpandedFlag((ObservableBoolean) object, fieldId);
            case 2 :
                return onChangeTraitFirstSelectedDefault((ObservableBoolean) object, fieldId);
            case 3 :
                return onChangeTitlePrice((ObservableString) object, fieldId);
            case 4 :
                return onChangeEnableFlag((ObservableBoolean) object, fieldId);
            case 5 :
                return onChangeTraitFirstPlanList((ObservableBoolean) object, fieldId);
            case 6 :
                return onChangeItemFirst((CardItemBinding) object, fieldId);
            case 7 :
                return onChangeTitleText((ObservableString) object, fieldId);
            case 8 :
                return onChangeItemSecond((CardItemBinding) object, fieldId);
            case 9 :
                return onChangeFromFeature((ObservableBoolean) object, fieldId);
        }
        return false;
    }

    /**
     * Accepts any variable as the item: a non-PlanViewModel throws ClassCastException, null clears
     * the item so later reads fall back to null or false, and the result is always true.
     */
    @Override
    public final boolean setVariable(Object variable) {
        setItem((PlanViewModel) (Object) variable);
        return true;
    }

    /**
     * The item is stored before bit 0x400 is set, so the requested rebind reads the new value.
     * Because 0x400 is in every read mask, all observables of the new item are re-read and
     * re-registered.
     */
    @Override
    public final void setItem(PlanViewModel Item) {
        this.item = Item;
        synchronized(this) {
            mDirtyFlags |= 0x400L;
        }
        notifyChange();
        requestRebind();
    }


    /**
     * Overwrites the flags with 0x800 instead of ORing them, which drops any field bits; since
     * 0x800 lies in every mask, nothing is skipped. Both includes are invalidated as well.
     */
    @Override
    public final void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x800L;
        }
        first.invalidateAll();
        second.invalidateAll();
        requestRebind();
    }

    /**
     * Reports pending work if this binding or either include has flags set; the lock covers only
     * this binding's own flags.
     */
    @Override
    public final boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (first.hasPendingBindings()) {
            return true;
        }
        if (second.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    /**
     * Each handler below sets one bit under the lock: firstMonthSelected 0x1, second list
     * detailsVisible 0x2, firstSelectedDefault 0x4, titlePrice 0x8, enableFlag 0x10, first list
     * detailsVisible 0x20, includes 0x40 and 0x100, titleText 0x80, and fromFeatureState 0x200.
     */
    private boolean onChangeTraitFirstMonthSelected(ObservableString firstMonthSelected, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeExpandedFlag(ObservableBoolean expandedFlag, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeTraitFirstSelectedDefault(ObservableBoolean firstSelectedDefault, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeTitlePrice(ObservableString titlePrice, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 0x10 appears only in the 0xc14 mask, so an enableFlag change re-reads
     * firstSelectedDefault first, and enableFlag itself is re-read only if that value is true.
     */
    private boolean onChangeEnableFlag(ObservableBoolean enableFlag, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeTraitFirstPlanList(ObservableBoolean firstPlanListDetailsVisible, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 0x40 is outside 0xebf, so on its own it makes hasPendingBindings true but causes no
     * reads or view writes in this binding.
     */
    private boolean onChangeItemFirst(CardItemBinding ItemFirst, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeTitleText(ObservableString titleText, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeItemSecond(CardItemBinding ItemSecond, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 0x200 appears only in the 0xe00 mask, so a fromFeatureState change re-reads just that
     * value and updates mboundView2 and mboundView5.
     */
    private boolean onChangeFromFeature(ObservableBoolean fromFeatureState, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }
}
