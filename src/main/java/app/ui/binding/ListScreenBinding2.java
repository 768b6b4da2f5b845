/*
 * Binds a list screen (toolbar, RecyclerView, progress bar and an included empty-list layout) to
 * an AlmeLinListViewModel. The constructor maps seven slots, including the include, links the
 * included binding back to this one and requests a full rebind. executeBindings takes the dirty
 * flags and re-reads progressVisibility and title when their own bit, the model bit 4 or the
 * rebind bit 8 is set. It then passes the empty-list style to the included binding and always
 * flushes that binding's pending work. requestRebind and hasPendingBindings also cover the
 * included binding.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.practicetest.ui.ItemStyleSet;
import androidx.databinding.Observable;
import app.observable.ObservableInt;
import app.observable.ObservableString;
import app.binding.BindingMapper.IncludedLayouts;
import ui.list.LifecycleOwner;
import app.compare.AlmeLinListViewModel;

public final class ListScreenBinding2 extends RecyclerToolbarBinding {
   public static final IncludedLayouts INCLUDES;
   // Bits 1-2: observable fields, 4: model, 8: full rebind.
   public long dirtyFlags = -1L;
   public static final SparseIntArray VIEW_IDS;
   public final EmptyListBinding emptyList;
   public final ProgressBar progressBar;

   static {
      // Seven slots in all. Slot 2, the ConstraintLayout, hosts one include of empty_list_generic,
      // whose binding is stored in slot 4.
      INCLUDES = new IncludedLayouts(7);
      INCLUDES.setIncludes(2, new String[]{"empty_list_generic"}, new int[]{4}, new int[]{2131492926});
      // Two views found by id go to slot 5 (a TextView) and slot 6 (the RecyclerView).
      VIEW_IDS = new SparseIntArray();
      VIEW_IDS.put(2131297173, 5);
      VIEW_IDS.put(2131296941, 6);
   }

   public ListScreenBinding2(View root) {
      this(root, mapBindings(root, 7, INCLUDES, VIEW_IDS));
   }

   // The views are mapped once and shared with the base binding.
   private ListScreenBinding2(View root, Object[] bindings) {
      // Slot 6 (RecyclerView) and slot 1 (Toolbar) go to the base class; the slot-5 TextView is
      // kept only as a local.
      super(null, root, (RecyclerView)bindings[6], (Toolbar)bindings[1]);
      TextView label = (TextView)bindings[5];
      ((LinearLayout)bindings[0]).setTag((Object)null);
      ((ConstraintLayout)bindings[2]).setTag((Object)null);
      EmptyListBinding included = (EmptyListBinding)bindings[4];
      this.emptyList = included;
      // The included binding gets its parent through containingBinding; the link is skipped when
      // slot 4 holds null.
      if (included != null) {
         included.containingBinding = this;
      }

      this.progressBar = (ProgressBar)bindings[3];
      this.progressBar.setTag((Object)null);
      this.toolbar.setTag((Object)null);
      this.setRootTag(root);
      this.requestRebind();
   }

   @Override
   public final void executeBindings() {
      long flags;
      synchronized(this) {
         flags = this.dirtyFlags;
         this.dirtyFlags = 0L;
      }

      AlmeLinListViewModel state = this.model;
      // Starts at 0, so with no model or no visibility field the bar is set to VISIBLE (0)
      // whenever its mask fires.
      int progressVisibility = 0;
      ItemStyleSet styleSet = null;
      String title;
      // Masks: 13 is 8|4|1 for progress visibility and 14 is 8|4|2 for the title. 12 is 8|4 for
      // the style set, which has no observable and so changes only with the model or a full
      // rebind.
      if ((15L & flags) != 0L) {
         if ((13L & flags) != 0L) {
            ObservableInt visibility;
            if (state != null) {
               visibility = state.progressVisibility;
            } else {
               visibility = null;
            }

            this.updateRegistration(0, visibility);
            if (visibility != null) {
               progressVisibility = visibility.value;
            }
         }

         if ((14L & flags) != 0L) {
            ObservableString titleField;
            if (state != null) {
               titleField = state.title;
            } else {
               titleField = null;
            }

            this.updateRegistration(1, titleField);
            if (titleField != null) {
               title = (String)titleField.value;
            } else {
               title = null;
            }
         } else {
            title = null;
         }

         // Example: after setState(null) the flags hold 4. Since 12 & 4 is nonzero,
         // setStyleSet(null) runs, the bar becomes visible and the toolbar title becomes null.
         if ((12L & flags) != 0L && state != null) {
            styleSet = state.emptyListStyle;
         }
      } else {
         title = null;
      }

      if ((12L & flags) != 0L) {
         this.emptyList.setStyleSet(styleSet);
      }

      if ((flags & 13L) != 0L) {
         this.progressBar.setVisibility(progressVisibility);
      }

      if ((flags & 14L) != 0L) {
         this.toolbar.setTitle(title);
      }

      // Runs on every pass regardless of flags, so work queued only on the included binding is
      // flushed as well.
      this.emptyList.executePendingBindings();
   }

   @Override
   public final boolean hasPendingBindings() {
      synchronized(this) {
         if (this.dirtyFlags != 0L) {
            return true;
         }
      }

      // Also reports pending work when only the included binding has some, matching the flush at
      // the end of executeBindings.
      if (this.emptyList.hasPendingBindings()) {
         return true;
      }

      return false;
   }

   @Override
   public final void requestRebind() {
      synchronized(this) {
         // Replaces any set bits with 8, and the included binding gets its own rebind, so both
         // redraw in full.
         this.dirtyFlags = 8L;
      }

      this.emptyList.requestRebind();
      this.notifyChange();
   }

   @Override
   public final boolean onFieldChange(int localFieldId, int fieldId, Observable observable) {
      boolean changed = false;
      // Slot 0 (progressVisibility) sets bit 1 and slot 1 (title) sets bit 2, each only for
      // fieldId 0; other slots report no change.
      switch(localFieldId) {
      case 0:
         ObservableInt visibilityField = (ObservableInt)observable;
         if (fieldId == 0) {
            synchronized(this) {
               this.dirtyFlags |= 1L;
               changed = true;
            }
         }

         return changed;
      case 1:
         ObservableString titleField = (ObservableString)observable;
         if (fieldId == 0) {
            synchronized(this) {
               this.dirtyFlags |= 2L;
               changed = true;
            }
         }

         return changed;
      default:
         return false;
      }
   }

   @Override
   public final boolean setViewModel(LifecycleOwner model) {
      // A model that is not a AlmeLinListViewModel throws ClassCastException here.
      this.setState((AlmeLinListViewModel)(Object)model);
      return true;
   }

   @Override
   public final void setState(AlmeLinListViewModel state) {
      // Stores the model in the base class field. Bit 4 makes the next pass re-read and register
      // both observables and refresh the style set.
      this.model = state;
      synchronized(this) {
         this.dirtyFlags |= 4L;
      }

      this.refreshBindings();
      this.notifyChange();
   }
}
