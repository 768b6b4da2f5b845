/*
 * Keeps a plan dialog's views in step with a PlanViewModel using a 64-bit dirty mask, and sends
 * taps on four views back to that model. Each observable in the model gets a registration slot n,
 * and a change in slot n sets bit 1<<n through onFieldChange. Setting a new view model sets bit
 * 0x100000, and invalidateAll sets bit 0x200000. executeBindings takes and clears the mask, reads
 * only the observables whose bits are set, and writes only the matching views. It then flushes the
 * two included plan item bindings, so those must exist before any pass runs.
 */
package app.ui.binding;

import app.binding.callback.OnClickListener;
import androidx.databinding.adapters.ViewBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.binding.callback.TextChangeListener;
import app.plan.cart.CartItemViewModel;
import app.plan.cart.PlanViewModel;
import app.binding.BindingMapper;
import androidx.databinding.Observable;
import app.observable.ObservableBoolean;
import app.observable.ObservableInt;
import app.observable.ObservableString;
import event.CollapseEvent;
import app.plan.event.ExpandEvent;
import app.binding.BindingMapper.IncludedLayouts;
import ui.list.LifecycleOwner;
import presentation.InteractorViewModel;

/**
 * Also receives the callbacks of the four OnClickListener fields; each listener passes its own
 * source id back into _internalCallbackOnClick.
 */
public final class PlanDetailBinding2 extends DialogBaseBinding implements TextChangeListener {

    /**
     * Describes the two included item layouts that are nested inside the view at binding slot 5.
     */
    public static final IncludedLayouts includes;
    /**
     * Maps four view resource ids to binding slots 20 to 23; no field here ever reads those slots.
     */
    public static final SparseIntArray viewsWithIds;
    /**
     * Starts with every bit set, so the mask counts as dirty until invalidateAll in the
     * constructor replaces it with the single full-refresh bit 0x200000.
     */
    public long mDirtyFlags = -1L;
    public final ConstraintLayout planContainer;
    public final TextView headerText;
    public final ImageView planTypeIcon;
    public final ImageView flFreeTrial;
    public final FrameLayout planTypeIconBg;
    public final TextView planTypeText;
    public final AppCompatButton vgMonthly;
    public final LinearLayout vgYearly;
    public final TextView subtitleText;
    public final TextView descriptionText;
    public final TextView footerText;
    public final OnClickListener onHeaderClick;
    public final OnClickListener onActionClick;
    public final OnClickListener onDetailsClick;
    public final OnClickListener onCardClick;

    static {
        // The layout has 24 binding slots, numbered 0 to 23; both mapBindings and the static
        // tables index into this range.
        includes = new IncludedLayouts(24);
        // Both includes use the same layout and fill slots 18 and 19, which the constructor passes
        // on as the monthly and yearly item bindings.
        includes.setIncludes(5, new String[]{"item_plan", "item_plan"}, new int[]{18, 19}, new int[]{2131492990, 2131492990});
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(2131296744, 20);
        viewsWithIds.put(2131296741, 21);
        viewsWithIds.put(2131296721, 22);
        viewsWithIds.put(2131296742, 23);
    }

    /**
     * Maps the whole view tree once into the 24-slot array, then hands the array to the private
     * constructor.
     */
    public PlanDetailBinding2(View root) {
        this(root, BindingMapper.mapBindings(root, 24, includes, viewsWithIds));
    }

    // The views are mapped once and handed to the base binding before the own fields are set.
    private PlanDetailBinding2(View root, Object[] bindings) {
        super(null, root, (AppCompatButton) bindings[14], (AppCompatButton) bindings[15], (LinearLayout) bindings[2],
                (CardItemBinding) bindings[18], (CardItemBinding) bindings[19], (FrameLayout) bindings[0],
                (ProgressBar) bindings[16], (View) bindings[10]);
        // The tag of each mapped view is reset to null once its slot has been resolved, starting
        // with the views the base class holds.
        this.actionButton.setTag(null);
        this.btnNegative.setTag(null);
        this.plansLayout.setTag(null);
        // Links each included binding back to this one as its container; the null checks cover a
        // slot that could not be mapped.
        BindingMapper monthlyBinding = this.monthlyItem;
        if (monthlyBinding != null) {
            monthlyBinding.containingBinding = this;
        }
        BindingMapper yearlyBinding = this.yearlyItem;
        if (yearlyBinding != null) {
            yearlyBinding.containingBinding = this;
        }
        this.container.setTag(null);
        this.planContainer = (ConstraintLayout) bindings[1];
        this.planContainer.setTag(null);
        this.headerText = (TextView) bindings[11];
        this.headerText.setTag(null);
        this.planTypeIcon = (ImageView) bindings[12];
        this.planTypeIcon.setTag(null);
        this.flFreeTrial = (ImageView) bindings[13];
        this.flFreeTrial.setTag(null);
        this.planTypeIconBg = (FrameLayout) bindings[17];
        this.planTypeIconBg.setTag(null);
        this.planTypeText = (TextView) bindings[3];
        this.planTypeText.setTag(null);
        this.vgMonthly = (AppCompatButton) bindings[4];
        this.vgMonthly.setTag(null);
        ((ConstraintLayout) bindings[5]).setTag(null);
        this.vgYearly = (LinearLayout) bindings[6];
        this.vgYearly.setTag(null);
        this.subtitleText = (TextView) bindings[7];
        this.subtitleText.setTag(null);
        this.descriptionText = (TextView) bindings[8];
        this.descriptionText.setTag(null);
        this.footerText = (TextView) bindings[9];
        this.footerText.setTag(null);
        this.plansProgress.setTag(null);
        this.divider.setTag(null);
        // Tags the root view with this binding once every child view has been assigned.
        setRootTag(root);
        // Source ids 1 to 4 pick the branch in _internalCallbackOnClick. Through executeBindings,
        // id 1 fires from vgMonthly, id 2 from vgYearly, id 3 from actionButton and id 4 from
        // btnNegative.
        this.onHeaderClick = new OnClickListener(4, 1, this);
        this.onActionClick = new OnClickListener(1, 1, this);
        this.onDetailsClick = new OnClickListener(2, 1, this);
        this.onCardClick = new OnClickListener(3, 1, this);
        // Sets the full-refresh bit and requests a rebind, so the first pass writes every view and
        // installs the click listeners.
        invalidateAll();
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
        // Each branch reads the current view model at tap time and does nothing while no model is
        // set.
        switch (sourceId) {
            // Source 1 comes from vgMonthly.
            case 1: {
                PlanViewModel planViewModel = this.viewModel;
                if (planViewModel != null) {
                    planViewModel.onFreeTrialClicked();
                }
                break;
            }
            // Source 2 comes from vgYearly, which only passes taps on while fromFeature is false;
            // it posts the shared expand event to stateLiveData.
            case 2: {
                InteractorViewModel interactorViewModel = this.viewModel;
                if (interactorViewModel != null) {
                    ExpandEvent event = ExpandEvent.INSTANCE;
                    interactorViewModel.stateLiveData.setValue(event);
                }
                break;
            }
            // Source 3 comes from actionButton and posts the shared collapse event, mirroring
            // source 2.
            case 3: {
                InteractorViewModel interactorViewModel = this.viewModel;
                if (interactorViewModel != null) {
                    CollapseEvent event = CollapseEvent.INSTANCE;
                    interactorViewModel.stateLiveData.setValue(event);
                }
                break;
            }
            // Source 4 comes from btnNegative and always passes false.
            case 4: {
                PlanViewModel planViewModel = this.viewModel;
                if (planViewModel != null) {
                    planViewModel.handleSourceResult(false);
                }
                break;
            }
        }
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags;
        // Takes the mask and clears it under the same lock that onFieldChange and setViewModel
        // use. A change that arrives while views are being written therefore sets fresh bits for
        // the next pass instead of being lost.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        // Read once, so every value below in this pass comes from the same model, even if
        // setViewModel runs meanwhile.
        PlanViewModel planViewModel = this.viewModel;
        float containerAlpha = 0.0F;
        String subtitleValue;
        int footerVisibility;
        boolean actionAllowed;
        int progressVisibility;
        int plansLayoutVisibility;
        String footerValue;
        SpannableString planTypeValue;
        Drawable planTypeIconDrawable;
        Drawable flFreeTrialDrawable;
        ColorStateList headerTextColor;
        String headerValue;
        int monthlyDetailsVisibility;
        int yearlyDetailsVisibility;
        boolean vgYearlyClickable;
        int actionButtonVisibility;
        Drawable containerBackground;
        ColorStateList actionButtonTint;
        String statusValue;
        CartItemViewModel monthlyPanel;
        boolean loading;
        CartItemViewModel yearlyPanel;
        int vgMonthlyVisibility;
        ObservableBoolean loadingObservable;
        int planTypeIconBgVisibility;
        // Skips all reads when none of slots 0-12, 14-16, 18, 19 or the two refresh bits are set.
        // Each default is then used only by a write block below whose own mask is also unset.
        if ((0x3ddfffL & dirtyFlags) != 0L) {
            // Each mask below combines one slot bit with 0x100000 (new model) and 0x200000 (full
            // refresh). For example, a change to statusText sets bit 1, and 0x300001 & 1 is
            // non-zero, so only this read and the btnNegative text write run for it.
            if ((dirtyFlags & 0x300001L) != 0L) {
                ObservableString statusText = planViewModel != null ? planViewModel.statusText : null;
                // Registering in slot 0 ties later changes of this observable to bit 1 via
                // onFieldChange; registering null drops any earlier listener in that slot.
                updateRegistration(0, statusText);
                if (statusText != null) {
                    statusValue = (String) statusText.value;
                } else {
                    statusValue = null;
                }
            } else {
                statusValue = null;
            }
            long actionVisibleFlags = dirtyFlags & 0x300004L;
            if (actionVisibleFlags != 0L) {
                ObservableBoolean hasMultiplePlans = planViewModel != null ? planViewModel.hasMultiplePlans : null;
                updateRegistration(2, hasMultiplePlans);
                boolean multiplePlans = hasMultiplePlans != null ? hasMultiplePlans.value : false;
                if (actionVisibleFlags != 0L) {
                    // The branch bits ORed into the local mask are never tested in this method,
                    // except bit 0x20000000000 set for an allowed action below.
                    dirtyFlags |= multiplePlans ? 35184372088832L : 17592186044416L;
                }
                // 0 is View.VISIBLE and 8 is View.GONE, so actionButton shows only when
                // hasMultiplePlans is true; a null observable counts as false.
                actionButtonVisibility = multiplePlans ? 0 : 8;
            } else {
                actionButtonVisibility = 0;
            }
            if ((dirtyFlags & 0x300008L) != 0L) {
                ObservableString tintIdle = planViewModel != null ? planViewModel.tintIdle : null;
                updateRegistration(3, tintIdle);
                if (tintIdle != null) {
                    headerTextColor = (ColorStateList) tintIdle.value;
                } else {
                    headerTextColor = null;
                }
            } else {
                headerTextColor = null;
            }
            if ((dirtyFlags & 0x300010L) != 0L) {
                ObservableString subtitle = planViewModel != null ? planViewModel.subtitle : null;
                updateRegistration(4, subtitle);
                if (subtitle != null) {
                    subtitleValue = (String) subtitle.value;
                } else {
                    subtitleValue = null;
                }
            } else {
                subtitleValue = null;
            }
            if ((dirtyFlags & 0x300020L) != 0L) {
                ObservableString cardBackground = planViewModel != null ? planViewModel.cardBackground : null;
                updateRegistration(5, cardBackground);
                if (cardBackground != null) {
                    containerBackground = (Drawable) cardBackground.value;
                } else {
                    containerBackground = null;
                }
            } else {
                containerBackground = null;
            }
            long planTypeFlags = dirtyFlags & 0x300040L;
            if (planTypeFlags != 0L) {
                ObservableInt desiredCurrentPlan = planViewModel != null ? planViewModel.desiredCurrentPlan : null;
                updateRegistration(6, desiredCurrentPlan);
                // A null observable reads as 0, which counts as not selected; only the value 1
                // picks the first drawable.
                boolean planSelected = (desiredCurrentPlan != null ? desiredCurrentPlan.value : 0) == 1;
                if (planTypeFlags != 0L) {
                    dirtyFlags |= planSelected ? 34393292800L : 17196646400L;
                }
                // Both icons always get the same choice of drawable, each resolved with its own
                // view's context.
                Context context = flFreeTrial.getContext();
                if (planSelected) {
                    flFreeTrialDrawable = androidx.appcompat.content.res.AppCompatResources.getDrawable(context, 2131165715);
                } else {
                    flFreeTrialDrawable = androidx.appcompat.content.res.AppCompatResources.getDrawable(context, 2131165712);
                }
                if (planSelected) {
                    planTypeIconDrawable = androidx.appcompat.content.res.AppCompatResources.getDrawable(planTypeIcon.getContext(), 2131165715);
                } else {
                    planTypeIconDrawable = androidx.appcompat.content.res.AppCompatResources.getDrawable(planTypeIcon.getContext(), 2131165712);
                }
            } else {
                planTypeIconDrawable = null;
                flFreeTrialDrawable = null;
            }
            // This also runs when only the view model or a full refresh is pending, because the
            // mask includes bits 0x100000 and 0x200000.
            long loadingFlags = dirtyFlags & 0x300080L;
            if (loadingFlags != 0L) {
                loadingObservable = planViewModel != null ? planViewModel.loading : null;
                updateRegistration(7, loadingObservable);
                loading = loadingObservable != null ? loadingObservable.value : false;
                if (loadingFlags != 0L) {
                    if (loading) {
                        dirtyFlags |= 0x82000000000L;
                    } else {
                        dirtyFlags |= 0x41000000000L;
                    }
                }
                // While loading, planContainer is drawn at half opacity and planTypeIconBg becomes
                // visible; otherwise full opacity and GONE.
                containerAlpha = loading ? 0.5F : 1.0F;
                planTypeIconBgVisibility = loading ? 0 : 8;
            } else {
                loading = false;
                planTypeIconBgVisibility = 0;
                loadingObservable = null;
            }
            if ((dirtyFlags & 0x300100L) != 0L) {
                ObservableString header = planViewModel != null ? planViewModel.header : null;
                updateRegistration(8, header);
                if (header != null) {
                    headerValue = (String) header.value;
                } else {
                    headerValue = null;
                }
            } else {
                headerValue = null;
            }
            if ((dirtyFlags & 0x300200L) != 0L) {
                ObservableString tintSelected = planViewModel != null ? planViewModel.tintSelected : null;
                updateRegistration(9, tintSelected);
                if (tintSelected != null) {
                    actionButtonTint = (ColorStateList) tintSelected.value;
                } else {
                    actionButtonTint = null;
                }
            } else {
                actionButtonTint = null;
            }
            // The mask also holds the loading bit 0x80, because btnNegative's enabled state below
            // depends on both values.
            long actionDisabledFlags = dirtyFlags & 0x300480L;
            if (actionDisabledFlags != 0L) {
                ObservableBoolean actionDisabled = planViewModel != null ? planViewModel.actionDisabled : null;
                updateRegistration(10, actionDisabled);
                // A null actionDisabled observable counts as not disabled, so the action is
                // allowed.
                actionAllowed = !(actionDisabled != null ? actionDisabled.value : false);
                if (actionDisabledFlags != 0L) {
                    if (actionAllowed) {
                        // This is the one branch bit read later; it sends the pass into the
                        // loading re-check before btnNegative is written.
                        dirtyFlags |= 0x20000000000L;
                    } else {
                        dirtyFlags |= 0x10000000000L;
                    }
                }
            } else {
                actionAllowed = false;
            }
            if ((dirtyFlags & 0x300800L) != 0L) {
                ObservableInt progressVisibilityObservable = planViewModel != null ? planViewModel.progressVisibility : null;
                updateRegistration(11, progressVisibilityObservable);
                if (progressVisibilityObservable != null) {
                    progressVisibility = progressVisibilityObservable.value;
                } else {
                    progressVisibility = 0;
                }
            } else {
                progressVisibility = 0;
            }
            // plansLayout's visibility follows monthlyVisible.
            long monthlyVisibleFlags = dirtyFlags & 0x304000L;
            if (monthlyVisibleFlags != 0L) {
                ObservableBoolean monthlyVisible = planViewModel != null ? planViewModel.monthlyVisible : null;
                updateRegistration(14, monthlyVisible);
                boolean monthlyShown = monthlyVisible != null ? monthlyVisible.value : false;
                if (monthlyVisibleFlags != 0L) {
                    dirtyFlags |= monthlyShown ? 536870912L : 268435456L;
                }
                plansLayoutVisibility = monthlyShown ? 0 : 8;
            } else {
                plansLayoutVisibility = 0;
            }
            // The monthly panel's detailsVisible drives both the monthly item root and the
            // divider; the panel itself is kept for setItem below.
            long monthlyPanelFlags = dirtyFlags & 0x301000L;
            if (monthlyPanelFlags != 0L) {
                // With no model or no panel, detailsVisible is null and counts as false, so the
                // item root and the divider are set to GONE.
                monthlyPanel = planViewModel != null ? planViewModel.monthlyPanel : null;
                ObservableBoolean detailsVisible = monthlyPanel != null ? monthlyPanel.detailsVisible : null;
                updateRegistration(12, detailsVisible);
                boolean monthlyDetailsShown = detailsVisible != null ? detailsVisible.value : false;
                if (monthlyPanelFlags != 0L) {
                    dirtyFlags |= monthlyDetailsShown ? 134217728L : 67108864L;
                }
                monthlyDetailsVisibility = monthlyDetailsShown ? 0 : 8;
            } else {
                monthlyDetailsVisibility = 0;
                monthlyPanel = null;
            }
            if ((dirtyFlags & 0x308000L) != 0L) {
                ObservableString footer = planViewModel != null ? planViewModel.footerText : null;
                updateRegistration(15, footer);
                if (footer != null) {
                    footerValue = (String) footer.value;
                } else {
                    footerValue = null;
                }
            } else {
                footerValue = null;
            }
            if ((dirtyFlags & 0x310000L) != 0L) {
                ObservableString planType = planViewModel != null ? planViewModel.planTypeText : null;
                updateRegistration(16, planType);
                if (planType != null) {
                    planTypeValue = (SpannableString) planType.value;
                } else {
                    planTypeValue = null;
                }
            } else {
                planTypeValue = null;
            }
            // Same as the monthly panel, but in slot 1, and only the yearly item root follows its
            // detailsVisible.
            long yearlyPanelFlags = dirtyFlags & 0x300002L;
            if (yearlyPanelFlags != 0L) {
                yearlyPanel = planViewModel != null ? planViewModel.yearlyPanel : null;
                ObservableBoolean detailsVisible = yearlyPanel != null ? yearlyPanel.detailsVisible : null;
                updateRegistration(1, detailsVisible);
                boolean yearlyDetailsShown = detailsVisible != null ? detailsVisible.value : false;
                if (yearlyPanelFlags != 0L) {
                    dirtyFlags |= yearlyDetailsShown ? 8388608L : 4194304L;
                }
                yearlyDetailsVisibility = yearlyDetailsShown ? 0 : 8;
            } else {
                yearlyDetailsVisibility = 0;
                yearlyPanel = null;
            }
            // vgMonthly's visibility follows the yearlyVisible observable in slot 18.
            long yearlyVisibleFlags = dirtyFlags & 0x340000L;
            if (yearlyVisibleFlags != 0L) {
                ObservableBoolean yearlyVisible = planViewModel != null ? planViewModel.yearlyVisible : null;
                updateRegistration(18, yearlyVisible);
                boolean yearlyShown = yearlyVisible != null ? yearlyVisible.value : false;
                if (yearlyVisibleFlags != 0L) {
                    dirtyFlags |= yearlyShown ? 8589934592L : 4294967296L;
                }
                vgMonthlyVisibility = yearlyShown ? 0 : 8;
            } else {
                vgMonthlyVisibility = 0;
            }
            // When fromFeature is true, vgYearly stops passing taps and footerText is set to GONE;
            // a null observable counts as false.
            long fromFeatureFlags = dirtyFlags & 0x380000L;
            if (fromFeatureFlags != 0L) {
                ObservableBoolean fromFeature = planViewModel != null ? planViewModel.fromFeature : null;
                updateRegistration(19, fromFeature);
                boolean openedFromFeature = fromFeature != null ? fromFeature.value : false;
                if (fromFeatureFlags != 0L) {
                    dirtyFlags |= openedFromFeature ? 2147483648L : 1073741824L;
                }
                vgYearlyClickable = !openedFromFeature;
                footerVisibility = openedFromFeature ? 8 : 0;
            } else {
                footerVisibility = 0;
                vgYearlyClickable = false;
            }
        } else {
            // Defaults for a pass where no bit covered by the outer mask is set; no write block
            // below uses them then.
            containerAlpha = 0.0F;
            actionAllowed = false;
            actionButtonTint = null;
            plansLayoutVisibility = 0;
            monthlyDetailsVisibility = 0;
            yearlyDetailsVisibility = 0;
            yearlyPanel = null;
            actionButtonVisibility = 0;
            containerBackground = null;
            planTypeIconBgVisibility = 0;
            monthlyPanel = null;
            statusValue = null;
            progressVisibility = 0;
            footerValue = null;
            vgYearlyClickable = false;
            loading = false;
            vgMonthlyVisibility = 0;
            planTypeValue = null;
            flFreeTrialDrawable = null;
            planTypeIconDrawable = null;
            loadingObservable = null;
            headerTextColor = null;
            headerValue = null;
            subtitleValue = null;
            footerVisibility = 0;
        }
        // btnNegative ends up enabled only when the action is allowed and nothing is loading.
        boolean btnNegativeEnabled;
        // When only actionDisabled changed, loading was not read above and loadingObservable is
        // still null. It is fetched and registered again here so that the loading state is
        // current.
        if ((dirtyFlags & 0x20000000000L) != 0L) {
            if (planViewModel != null) {
                loadingObservable = planViewModel.loading;
            }
            updateRegistration(7, loadingObservable);
            if (loadingObservable != null) {
                loading = loadingObservable.value;
            }
            if ((dirtyFlags & 0x300080L) != 0L) {
                if (loading) {
                    dirtyFlags |= 0x82000000000L;
                } else {
                    dirtyFlags |= 0x41000000000L;
                }
            }
            btnNegativeEnabled = !loading;
        } else {
            btnNegativeEnabled = false;
        }
        // Example: actionDisabled is false and loading is true, so bit 0x20000000000 is set and
        // btnNegativeEnabled becomes false. If actionDisabled is true, the bit is not set and the
        // button stays disabled whatever loading is.
        long btnNegativeFlags = dirtyFlags & 0x300480L;
        Drawable btnNegativeBackground;
        if (btnNegativeFlags != 0L) {
            // Needed because the 0x20000000000 block above does not run when the action is
            // disallowed.
            if (!actionAllowed) {
                btnNegativeEnabled = false;
            }
            if (btnNegativeFlags != 0L) {
                dirtyFlags |= btnNegativeEnabled ? 549755813888L : 274877906944L;
            }
            // One of two backgrounds, picked by the final enabled state.
            btnNegativeBackground = androidx.appcompat.content.res.AppCompatResources.getDrawable(btnNegative.getContext(), btnNegativeEnabled ? 2131165405 : 2131165403);
        } else {
            btnNegativeEnabled = false;
            btnNegativeBackground = null;
        }
        // setBackgroundTintList exists only from API 21, so older devices keep their default tint.
        if ((dirtyFlags & 0x300200L) != 0L && BindingMapper.SDK_INT >= 21) {
            actionButton.setBackgroundTintList(actionButtonTint);
        }
        // Listeners are installed only on a full refresh, not when the view model changes, because
        // the listener objects are final and read the model when tapped.
        if ((0x200000L & dirtyFlags) != 0L) {
            actionButton.setOnClickListener(onCardClick);
            btnNegative.setOnClickListener(onHeaderClick);
            vgMonthly.setOnClickListener(onActionClick);
        }
        if ((dirtyFlags & 0x300004L) != 0L) {
            actionButton.setVisibility(actionButtonVisibility);
        }
        if ((dirtyFlags & 0x300480L) != 0L) {
            btnNegative.setBackground(btnNegativeBackground);
            btnNegative.setEnabled(btnNegativeEnabled);
        }
        if ((dirtyFlags & 0x300001L) != 0L) {
            TextViewBindingAdapter.setText(btnNegative, statusValue);
        }
        if ((dirtyFlags & 0x304000L) != 0L) {
            plansLayout.setVisibility(plansLayoutVisibility);
        }
        if ((dirtyFlags & 0x301000L) != 0L) {
            // The divider shares the monthly details visibility, so both appear and disappear
            // together.
            monthlyItem.root.setVisibility(monthlyDetailsVisibility);
            divider.setVisibility(monthlyDetailsVisibility);
        }
        // Panels are passed to the item bindings only on a new model or a full refresh. A panel
        // swapped inside the same model is therefore not pushed through this block.
        if ((0x300000L & dirtyFlags) != 0L) {
            monthlyItem.setItem(monthlyPanel);
            yearlyItem.setItem(yearlyPanel);
        }
        if ((0x300002L & dirtyFlags) != 0L) {
            yearlyItem.root.setVisibility(yearlyDetailsVisibility);
        }
        if ((dirtyFlags & 0x300020L) != 0L) {
            container.setBackground(containerBackground);
        }
        // setAlpha is guarded for API 11 and later; planTypeIconBg visibility is written on every
        // version.
        if ((dirtyFlags & 0x300080L) != 0L) {
            if (BindingMapper.SDK_INT >= 11) {
                planContainer.setAlpha(containerAlpha);
            }
            planTypeIconBg.setVisibility(planTypeIconBgVisibility);
        }
        if ((dirtyFlags & 0x300100L) != 0L) {
            TextViewBindingAdapter.setText(headerText, headerValue);
        }
        if ((dirtyFlags & 0x300008L) != 0L) {
            headerText.setTextColor(headerTextColor);
        }
        if ((dirtyFlags & 0x300040L) != 0L) {
            planTypeIcon.setImageDrawable(planTypeIconDrawable);
            flFreeTrial.setImageDrawable(flFreeTrialDrawable);
        }
        if ((0x310000L & dirtyFlags) != 0L) {
            TextViewBindingAdapter.setText(planTypeText, planTypeValue);
        }
        if ((0x340000L & dirtyFlags) != 0L) {
            vgMonthly.setVisibility(vgMonthlyVisibility);
        }
        // vgYearly's click wiring and footerText's visibility both come from fromFeature, so they
        // change together.
        if ((0x380000L & dirtyFlags) != 0L) {
            ViewBindingAdapter.setClickListener(vgYearly, onDetailsClick, vgYearlyClickable);
            footerText.setVisibility(footerVisibility);
        }
        if ((dirtyFlags & 0x300010L) != 0L) {
            TextViewBindingAdapter.setText(subtitleText, subtitleValue);
        }
        if ((0x308000L & dirtyFlags) != 0L) {
            TextViewBindingAdapter.setText(descriptionText, footerValue);
        }
        if ((dirtyFlags & 0x300800L) != 0L) {
            plansProgress.setVisibility(progressVisibility);
        }
        // The included items are flushed after their setItem calls above, so they render the panel
        // just assigned in this pass.
        monthlyItem.executePendingBindings();
        yearlyItem.executePendingBindings();
    }

    /**
     * Reports pending work if this binding's mask or either included binding has any unapplied
     * change.
     */
    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0L) {
                return true;
            }
        }
        // The own mask is checked under the lock first, and each child is asked outside it.
        if (this.monthlyItem.hasPendingBindings()) {
            return true;
        }
        if (this.yearlyItem.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    /**
     * Replaces the mask rather than ORing into it, leaving just the full-refresh bit, which every
     * write mask in executeBindings includes.
     */
    @Override
    public final void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 2097152L;
        }
        // The included items are invalidated as well, since executeBindings only flushes them and
        // does not mark them dirty.
        this.monthlyItem.invalidateAll();
        this.yearlyItem.invalidateAll();
        requestRebind();
    }

    /**
     * localFieldId is the registration slot used in updateRegistration. A change in slot n sets
     * bit 1<<n and returns true, but only when fieldId is 0; any other fieldId returns false
     * without marking.
     */
    @Override
    public final boolean onFieldChange(int localFieldId, int fieldId, Observable object) {
        boolean changed = true;
        switch (localFieldId) {
            case 0:
                // Example: statusText fires a change with fieldId 0, which sets bit 1 so that the
                // next pass re-reads the button text.
                if (fieldId == 0) {
                    synchronized (this) {
                        this.mDirtyFlags |= 1L;
                    }
                } else {
                    changed = false;
                }
                return changed;
            case 1:
                if (fieldId == 0) {
                    synchronized (this) {
                        this.mDirtyFlags |= 2L;
                    }
                } else {
                    changed = false;
                }
                return changed;
            case 2:
                if (fieldId == 0) {
                    synchronized (this) {
                        this.mDirtyFlags |= 4L;
                    }
                } else {
                    changed = false;
                }
                return changed;
            case 3:
                if (fieldId == 0) {
                    synchronized (this) {
                        this.mDirtyFlags |= 8L;
                    }
                } else {
                    changed = false;
                }
                return changed;
            case 4:
                if (fieldId == 0) {
                    synchronized (this) {
                        this.mDirtyFlags |= 0x10L;
                    }
                } else {
                    changed = false;
                }
                return changed;
            case 5:
                if (fieldId == 0) {
                    synchronized (this) {
                        this.mDirtyFlags |= 0x20L;
                    }
                } else {
                    changed = false;
                }
                return changed;
            case 6:
                if (fieldId == 0) {
                    synchronized (this) {
                        this.mDirtyFlags |= 0x40L;
                    }
                } else {
                    changed = false;
                }
                return changed;
            case 7:
                if (fieldId == 0) {
                    synchronized (this) {
                        this.mDirtyFlags |= 0x80L;
                    }
                } else {
                    changed = false;
                }
                return changed;
            case 8:
                if (fieldId == 0) {
                    synchronized (this) {
                        this.mDirtyFlags |= 0x100L;
                    }
                } else {
                    changed = false;
                }
                return changed;
            case 9:
                if (fieldId == 0) {
                    synchronized (this) {
                        this.mDirtyFlags |= 0x200L;
                    }
                } else {
                    changed = false;
                }
                return changed;
            case 10:
                if (fieldId == 0) {
                    synchronized (this) {
                        this.mDirtyFlags |= 0x400L;
                    }
                } else {
                    changed = false;
                }
                return changed;
            case 11:
                if (fieldId == 0) {
                    synchronized (this) {
                        this.mDirtyFlags |= 0x800L;
                    }
                } else {
                    changed = false;
                }
                return changed;
            case 12:
                if (fieldId == 0) {
                    synchronized (this) {
                        this.mDirtyFlags |= 0x1000L;
                    }
                } else {
                    changed = false;
                }
                return changed;
            case 13:
                if (fieldId == 0) {
                    synchronized (this) {
                        this.mDirtyFlags |= 0x2000L;
                    }
                } else {
                    changed = false;
                }
                return changed;
            case 14:
                if (fieldId == 0) {
                    synchronized (this) {
                        this.mDirtyFlags |= 0x4000L;
                    }
                } else {
                    changed = false;
                }
                return changed;
            case 15:
                if (fieldId == 0) {
                    synchronized (this) {
                        this.mDirtyFlags |= 0x8000L;
                    }
                } else {
                    changed = false;
                }
                return changed;
            case 16:
                if (fieldId == 0) {
                    synchronized (this) {
                        this.mDirtyFlags |= 0x10000L;
                    }
                } else {
                    changed = false;
                }
                return changed;
            case 17:
                if (fieldId == 0) {
                    synchronized (this) {
                        this.mDirtyFlags |= 0x20000L;
                    }
                } else {
                    changed = false;
                }
                return changed;
            case 18:
                if (fieldId == 0) {
                    synchronized (this) {
                        this.mDirtyFlags |= 0x40000L;
                    }
                } else {
                    changed = false;
                }
                return changed;
            case 19:
                if (fieldId == 0) {
                    synchronized (this) {
                        this.mDirtyFlags |= 0x80000L;
                    }
                } else {
                    changed = false;
                }
                return changed;
            // Slots above 19 are never registered in executeBindings, so they report no change.
            default:
                return false;
        }
    }

    /**
     * Every variable is treated as the view model; a value that is not a PlanViewModel makes the
     * cast throw ClassCastException.
     */
    @Override
    public final boolean setVariable(Object variable) {
        setViewModel((PlanViewModel) (Object) variable);
        // Always reports that the variable was accepted.
        return true;
    }

    /**
     * Stores the model and marks bit 0x100000, which every read and write mask in executeBindings
     * includes, so the next pass re-reads all observables and re-registers them against the new
     * model.
     */
    @Override
    public final void setViewModel(PlanViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            this.mDirtyFlags |= 0x100000L;
        }
        // Notifies observers of this binding first, then schedules the rebind that runs
        // executeBindings.
        notifyChange();
        requestRebind();
    }
}
