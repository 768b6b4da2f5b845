/*
 * Binds one cart row to a CartItemViewModel. setItem and invalidateAll set dirty bits and request
 * a rebind; executeBindings then clears those bits, reads the model's observable fields and pushes
 * their values into the mapped views. Observed fields report changes through onFieldChange, which
 * sets the bit equal to the field's registration id, so only the views that depend on that field
 * are refreshed. Bit 2048 marks a new item and bit 4096 a full invalidation, and both are in every
 * mask, so either one refreshes every view. A click on the root layout reaches handleClick, which
 * hands the item's cart entity to the model's navigation callback.
 */
package app.ui.binding;

import app.binding.callback.OnClickListener;
import androidx.databinding.adapters.TextViewBindingAdapter;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.plan.cart.CartItemViewModel;
import app.plan.entity.PlanEntity;
import ui.list.LifecycleOwner;

public final class CardItemBinding extends app.binding.BindingMapper implements app.binding.callback.TextChangeListener {

    /**
     * Pending-change bits, read and cleared under the object lock in executeBindings: bits 0 to 10
     * belong to observed fields, 2048 to setItem and 4096 to invalidateAll.
     */
    public long dirtyFlags;
    public final TextView titleText;
    public final TextView subtitleText;
    public final TextView valueText;
    public final TextView actionText;
    public final ImageView iconLeft;
    public final ImageView iconRight;
    public final TextView badgeText;
    public final FrameLayout container;
    public final ConstraintLayout root;
    /**
     * A null item is allowed: every field then reads as null or false, so the root goes GONE,
     * texts and icon are cleared and the badge is INVISIBLE.
     */
    public CartItemViewModel item;
    public final OnClickListener clickListener;

    public CardItemBinding(View root) {
        // mapBindings fills a nine-slot array with the layout's views, and the private constructor
        // takes each one from its slot index.
        this(root, app.binding.BindingMapper.mapBindings(root, 9, null, null));
    }

    private CardItemBinding(View root, Object[] out) {
        // 11 is the number of observed-field slots, matching local ids 0 to 10 used by
        // updateRegistration and onFieldChange.
        super(null, root, 11);
        this.dirtyFlags = -1L;
        ImageView left = (ImageView) out[3];
        this.iconLeft = left;
        left.setTag(null);
        ImageView right = (ImageView) out[8];
        this.iconRight = right;
        right.setTag(null);
        ConstraintLayout constraintLayout = (ConstraintLayout) out[2];
        this.root = constraintLayout;
        constraintLayout.setTag(null);
        TextView titleText = (TextView) out[7];
        this.titleText = titleText;
        titleText.setTag(null);
        TextView subtitleText = (TextView) out[4];
        this.subtitleText = subtitleText;
        subtitleText.setTag(null);
        TextView valueText = (TextView) out[5];
        this.valueText = valueText;
        valueText.setTag(null);
        TextView actionText = (TextView) out[6];
        this.actionText = actionText;
        actionText.setTag(null);
        FrameLayout frameLayout = (FrameLayout) out[0];
        this.container = frameLayout;
        frameLayout.setTag(null);
        TextView badge = (TextView) out[1];
        this.badgeText = badge;
        badge.setTag(null);
        setRootTag(root);
        // Source id 1 comes back to handleClick as sourceId; this binding has only one clickable
        // view, so handleClick ignores it.
        this.clickListener = new OnClickListener(1, 1, this);
        // Leaves only the 4096 bit set, which is in every mask, so the first pass attaches the
        // click listener and reads every field.
        invalidateAll();
    }

    @Override
    public final void handleClick(int sourceId, View callbackArg0) {
        CartItemViewModel clickHandler = this.item;
        if (clickHandler != null) {
            PlanEntity cartItem = clickHandler.cartItem;
            if (cartItem != null) {
                clickHandler.onNavigate.invoke(cartItem);
            }
        }
    }

    @Override
    public final void executeBindings() {
        long flags;
        // Copying and clearing the bits under the lock means a change that arrives while the views
        // are being updated sets fresh bits for the next pass instead of being lost.
        synchronized (this) {
            flags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        CartItemViewModel viewModel = this.item;
        int detailsVisibility;
        Drawable icon;
        int badgeVisibility;
        String title;
        SpannableString action;
        String subtitle;
        String value;
        Drawable background;
        boolean selectable;
        float dimension;
        // 8191 covers bits 0 to 12; when none is set, every value keeps the neutral default from
        // the else branch.
        if ((flags & 8191L) != 0L) {
            // 6145 = 4096 + 2048 + 1, where 1 is the visible field registered at local id 0.
            long visibleFlags = flags & 6145L;
            if (visibleFlags != 0L) {
                app.observable.ObservableBoolean visibleField = viewModel != null ? viewModel.visible : null;
                updateRegistration(0, visibleField);
                boolean isVisible = visibleField != null ? visibleField.value : false;
                if (visibleFlags != 0L) {
                    flags |= isVisible ? 4194304L : 2097152L;
                }
                // A hidden item uses GONE, so the root gives up its space; the badge below uses
                // INVISIBLE and keeps its room.
                detailsVisibility = isVisible ? View.VISIBLE : View.GONE;
            } else {
                detailsVisibility = 0;
            }

            // The masks below follow the same pattern, each adding one field bit: 2 icon, 4 badge,
            // 16 title, 32 action, 64 subtitle, 128 value, 256 background.
            if ((flags & 6146L) != 0L) {
                app.observable.ObservableString iconField = viewModel != null ? viewModel.icon : null;
                updateRegistration(1, iconField);
                icon = iconField != null ? (Drawable) iconField.value : null;
            } else {
                icon = null;
            }

            long badgeFlags = flags & 6148L;
            if (badgeFlags != 0L) {
                app.observable.ObservableBoolean badgeField = viewModel != null ? viewModel.badgeVisible : null;
                updateRegistration(2, badgeField);
                boolean isBadgeVisible = badgeField != null ? badgeField.value : false;
                if (badgeFlags != 0L) {
                    flags |= isBadgeVisible ? 16384L : 8192L;
                }
                badgeVisibility = isBadgeVisible ? View.VISIBLE : View.INVISIBLE;
            } else {
                badgeVisibility = 0;
            }

            if ((flags & 6160L) != 0L) {
                app.observable.ObservableString titleField = viewModel != null ? viewModel.title : null;
                updateRegistration(4, titleField);
                title = titleField != null ? (String) titleField.value : null;
            } else {
                title = null;
            }

            if ((flags & 6176L) != 0L) {
                app.observable.ObservableString actionField = viewModel != null ? viewModel.action : null;
                updateRegistration(5, actionField);
                action = actionField != null ? (SpannableString) actionField.value : null;
            } else {
                action = null;
            }

            if ((flags & 6208L) != 0L) {
                app.observable.ObservableString subtitleField = viewModel != null ? viewModel.subtitle : null;
                updateRegistration(6, subtitleField);
                subtitle = subtitleField != null ? (String) subtitleField.value : null;
            } else {
                subtitle = null;
            }

            if ((flags & 6272L) != 0L) {
                app.observable.ObservableString valueField = viewModel != null ? viewModel.value : null;
                updateRegistration(7, valueField);
                value = valueField != null ? (String) valueField.value : null;
            } else {
                value = null;
            }

            if ((flags & 6400L) != 0L) {
                app.observable.ObservableString backgroundField = viewModel != null ? viewModel.background : null;
                updateRegistration(8, backgroundField);
                background = backgroundField != null ? (Drawable) backgroundField.value : null;
            } else {
                background = null;
            }

            // 6664 = 4096 + 2048 + 512 + 8: besides selectable (id 9) it holds the selected
            // field's bit (id 3), so a change of selected also re-reads selectable here.
            long selectableFlags = flags & 6664L;
            if (selectableFlags != 0L) {
                app.observable.ObservableBoolean selectableField = viewModel != null ? viewModel.selectable : null;
                updateRegistration(9, selectableField);
                selectable = selectableField != null ? selectableField.value : false;
                if (selectableFlags != 0L) {
                    // Setting 65536 is what lets the block below read and register the selected
                    // field; without it, selected stays false.
                    flags |= selectable ? 65536L : 32768L;
                }
            } else {
                selectable = false;
            }

            // 7168 = 4096 + 2048 + 1024, the extra-padding field at local id 10.
            long paddingFlags = flags & 7168L;
            if (paddingFlags != 0L) {
                app.observable.ObservableBoolean paddingField = viewModel != null ? viewModel.extraPadding : null;
                updateRegistration(10, paddingField);
                boolean hasExtraPadding = paddingField != null ? paddingField.value : false;
                if (paddingFlags != 0L) {
                    flags |= hasExtraPadding ? 262144L : 131072L;
                }
                if (hasExtraPadding) {
                    dimension = root.getResources().getDimension(2131100492);
                } else {
                    dimension = root.getResources().getDimension(2131100480);
                }
            } else {
                dimension = 0.0F;
            }
        } else {
            dimension = 0.0F;
            detailsVisibility = 0;
            title = null;
            badgeVisibility = 0;
            action = null;
            icon = null;
            subtitle = null;
            value = null;
            background = null;
            selectable = false;
        }

        // The selected state is only observed while the item is selectable.
        boolean selected;
        if ((flags & 65536L) != 0L) {
            app.observable.ObservableBoolean selectedField = viewModel != null ? viewModel.selected : null;
            updateRegistration(3, selectedField);
            selected = selectedField != null ? selectedField.value : false;
        } else {
            selected = false;
        }

        // Same mask as selectable, so the check icon is recomputed whenever selectable, selected,
        // the item or an invalidation changes.
        long checkFlags = flags & 6664L;
        int checkVisibility;
        if (checkFlags != 0L) {
            // A non-selectable item always hides the check icon: selectable false with selected
            // true still gives GONE.
            if (!selectable) {
                selected = false;
            }
            if (checkFlags != 0L) {
                flags |= selected ? 1048576L : 524288L;
            }
            checkVisibility = selected ? View.VISIBLE : View.GONE;
        } else {
            checkVisibility = 0;
        }

        // Each view is written only when the mask used to compute its value matches, so views
        // whose inputs did not change keep their current state.
        if ((flags & 6146L) != 0L) {
            this.iconLeft.setImageDrawable(icon);
        }

        if ((flags & 6664L) != 0L) {
            this.iconRight.setVisibility(checkVisibility);
        }

        if ((flags & 6148L) != 0L) {
            this.badgeText.setVisibility(badgeVisibility);
        }

        if ((flags & 6400L) != 0L) {
            this.root.setBackground(background);
        }

        // Attached only on invalidation; a new item needs no new listener because handleClick
        // reads the item when clicked.
        if ((flags & 4096L) != 0L) {
            this.root.setOnClickListener(this.clickListener);
        }

        if ((flags & 7168L) != 0L) {
            // Round to whole pixels, keeping any non-zero size at least one pixel.
            int rounded = (int) (0.5F + dimension);
            // For example, 12.4 gives 12, 0.3 rounds to 0 but becomes 1, -0.3 becomes -1, and
            // exactly 0 stays 0; only the bottom padding changes.
            int paddingBottom = rounded != 0 ? rounded : dimension == 0.0F ? 0 : dimension > 0.0F ? 1 : -1;
            this.root.setPadding(
                    root.getPaddingLeft(),
                    root.getPaddingTop(),
                    root.getPaddingRight(),
                    paddingBottom
            );
        }

        // Visibility is applied to the whole root layout, so a hidden item hides its texts, icons
        // and badge with it.
        if ((flags & 6145L) != 0L) {
            this.root.setVisibility(detailsVisibility);
        }

        if ((flags & 6160L) != 0L) {
            TextViewBindingAdapter.setText(this.titleText, title);
        }

        if ((flags & 6208L) != 0L) {
            TextViewBindingAdapter.setText(this.subtitleText, subtitle);
        }

        if ((flags & 6272L) != 0L) {
            TextViewBindingAdapter.setText(this.valueText, value);
        }

        if ((flags & 6176L) != 0L) {
            TextViewBindingAdapter.setText(this.actionText, action);
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags == 0L) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, so pending field bits are dropped, but 4096 is in every
            // mask, so every view is recomputed anyway.
            dirtyFlags = 4096L;
        }
        requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, int fieldId, androidx.databinding.Observable object) {
        switch (localFieldId) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
                if (fieldId != 0) {
                    return false;
                }
                // Each observed field owns the dirty bit at its local id.
                synchronized (this) {
                    dirtyFlags |= 1L << localFieldId;
                }
                return true;
            default:
                return false;
        }
    }

    @Override
    public final boolean setVariable(Object variable) {
        // The cast throws ClassCastException for an object that is not a CartItemViewModel; for
        // every accepted value it returns true.
        this.setItem((CartItemViewModel) (Object) variable);
        return true;
    }

    public final void setItem(CartItemViewModel item) {
        this.item = item;
        synchronized (this) {
            // 2048 is in every mask, so a new item makes the next pass re-read and re-register
            // every field.
            dirtyFlags |= 2048L;
        }
        notifyChange();
        requestRebind();
    }

    /** setItem under the name the plan comparison sheet's binding (PlanDetailBinding) uses. */
    public final void setPlan(CartItemViewModel item) {
        setItem(item);
    }
}
