/*
 * Binds a toolbar-style row of four ImageButtons and three TextViews to a SolutionItemViewModel
 * and sends their clicks back to the model. The constructor maps nine view slots, clears their
 * tags, creates five OnClickListeners numbered 1 to 5 and calls requestRebind. Observable changes
 * arrive in onFieldChange, which sets one dirty bit per field. executeBindings then takes and
 * clears dirtyFlags under the lock and re-reads only the fields whose own bit, the model bit or
 * the rebind bit is set, writing each value into its view. setViewModel swaps the model and sets
 * bit 64, so every field is re-read and registered again.
 */
package app.ui.binding;

import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.databinding.adapters.TextViewBindingAdapter;
import app.binding.callback.OnClickListener;

import app.question.viewmodel.QuestionItemViewModel;
import app.question.viewmodel.SolutionItemViewModel;
import androidx.databinding.Observable;
import app.observable.ObservableBoolean;
import app.observable.ObservableString;
import app.binding.callback.TextChangeListener;
import ui.list.LifecycleOwner;

public final class ListItemBinding2 extends ToolbarBaseBinding implements TextChangeListener {
   /**
    * The first constructor argument of each listener matches a sourceId case in onClick.
    */
   public final OnClickListener actionListener4;
   public final OnClickListener actionListener2;
   public final OnClickListener actionListener5;
   public final OnClickListener actionListener3;
   public final OnClickListener actionListener1;
   // Bits 1-32: observable fields, 64: view model, 128: full rebind.
   public long dirtyFlags = -1L;
   /**
    * Maps one view id to slot 8, which the constructor reads as the Barrier. mapBindings gets this
    * table together with the nine-slot count.
    */
   public static final SparseIntArray VIEW_IDS = new SparseIntArray();

   static {
      VIEW_IDS.put(2131296424, 8);
   }

   public ListItemBinding2(View root) {
      // Maps the root's views into slots 0 to 8 in a single pass and hands the array to the
      // private constructor.
      this(root, mapBindings(root, 9, null, VIEW_IDS));
   }

   // The views are mapped once and shared with the base binding.
   private ListItemBinding2(View root, Object[] bindings) {
      // The base constructor receives the seven views cast from their slots. Slot 0 is the root
      // ConstraintLayout, and slot 8, the Barrier, is kept only as a local.
      super(null, root, (ImageButton)bindings[5], (ImageButton)bindings[3], (ImageButton)bindings[7], (ImageButton)bindings[6], (TextView)bindings[2], (TextView)bindings[4], (TextView)bindings[1]);
      Barrier barrier = (Barrier)bindings[8];
      this.backButton.setTag((Object)null);
      this.forwardButton.setTag((Object)null);
      this.reloadButton.setTag((Object)null);
      this.stopButton.setTag((Object)null);
      ((ConstraintLayout)bindings[0]).setTag((Object)null);
      this.urlText.setTag((Object)null);
      this.titleText.setTag((Object)null);
      this.subtitleText.setTag((Object)null);
      this.setRootTag(root);
      // The listeners must exist before any rebind pass, because executeBindings attaches them
      // whenever bit 128 is set.
      this.actionListener4 = new OnClickListener(4, 1, this);
      this.actionListener2 = new OnClickListener(2, 1, this);
      this.actionListener5 = new OnClickListener(5, 1, this);
      this.actionListener3 = new OnClickListener(3, 1, this);
      this.actionListener1 = new OnClickListener(1, 1, this);
      // Replaces the initial -1 flags with 128. Every view mask in executeBindings includes 128,
      // so the first pass writes all seven views and attaches all five listeners.
      this.requestRebind();
   }

   @Override
   public final void onClick(int sourceId, View view) {
      // Dispatches on the listener number: 5 calls onReloadClick, 4 onStopClick, 3 onBackClick,
      // and both 2 and 1 call onForwardClick; any other number does nothing. Each branch copies
      // viewModel into a local and skips the call when no model is bound.
      if (sourceId != 1) {
         if (sourceId != 2) {
            if (sourceId != 3) {
               if (sourceId != 4) {
                  if (sourceId == 5) {
                     QuestionItemViewModel reloadModel = this.viewModel;
                     if (reloadModel != null) {
                        reloadModel.onReloadClick();
                     }
                  }
               } else {
                  QuestionItemViewModel stopModel = this.viewModel;
                  if (stopModel != null) {
                     stopModel.onStopClick();
                  }
               }
            } else {
               QuestionItemViewModel backModel = this.viewModel;
               if (backModel != null) {
                  backModel.onBackClick();
               }
            }
         } else {
            QuestionItemViewModel forwardModel = this.viewModel;
            if (forwardModel != null) {
               forwardModel.onForwardClick();
            }
         }
      } else {
         QuestionItemViewModel urlModel = this.viewModel;
         if (urlModel != null) {
            urlModel.onForwardClick();
         }
      }

   }

   @Override
   public final void executeBindings() {
      long flags;
      // Flags are copied and zeroed inside the lock. A field change that lands during this pass
      // then sets bits in the fresh zero value and is handled by the next pass instead of being
      // lost.
      synchronized(this) {
         flags = this.dirtyFlags;
         this.dirtyFlags = 0L;
      }

      // Example: with a null model every observable below is null, so the texts and drawables
      // become null and the title is hidden with GONE (8).
      SolutionItemViewModel model = this.viewModel;
      String urlValue;
      int titleVisibility;
      Drawable forwardDrawable;
      SpannableString titleValue;
      String subtitleValue;
      Drawable backDrawable;
      // 255 covers bits 1 through 128. When none is set, nothing is read and the defaults in the
      // else branch apply, but the guarded writes below skip them anyway.
      if ((255L & flags) != 0L) {
         // 193 is 128|64|1: the url is re-read when its own field fired, the model was swapped or
         // a full rebind was requested. The later masks 194, 196, 200, 208 and 224 follow the same
         // pattern with bits 2, 4, 8, 16 and 32.
         if ((flags & 193L) != 0L) {
            ObservableString url;
            if (model != null) {
               url = model.url;
            } else {
               url = null;
            }

            // Slot 0 matches case 0 of onFieldChange, which sets bit 1 for this field.
            this.updateRegistration(0, url);
            if (url != null) {
               urlValue = (String)url.value;
            } else {
               urlValue = null;
            }
         } else {
            urlValue = null;
         }

         long visibilityFlags = flags & 194L;
         if (visibilityFlags != 0L) {
            ObservableBoolean titleVisible;
            if (model != null) {
               titleVisible = model.titleVisible;
            } else {
               titleVisible = null;
            }

            this.updateRegistration(1, titleVisible);
            boolean visible;
            if (titleVisible != null) {
               visible = titleVisible.value;
            } else {
               visible = false;
            }

            if (visibilityFlags != 0L) {
               if (visible) {
                  flags |= 512L;
               } else {
                  flags |= 256L;
               }
            }

            // A hidden title uses GONE (8) so it takes no layout space, and a visible one uses
            // VISIBLE (0). The default of 0 when bit 2 is clear is never written, because the
            // write below uses the same 194 mask.
            if (!visible) {
               titleVisibility = 8;
            } else {
               titleVisibility = 0;
            }
         } else {
            titleVisibility = 0;
         }

         if ((flags & 196L) != 0L) {
            ObservableString subtitle;
            if (model != null) {
               subtitle = model.subtitle;
            } else {
               subtitle = null;
            }

            this.updateRegistration(2, subtitle);
            if (subtitle != null) {
               subtitleValue = (String)subtitle.value;
            } else {
               subtitleValue = null;
            }
         } else {
            subtitleValue = null;
         }

         if ((flags & 200L) != 0L) {
            ObservableString backIcon;
            if (model != null) {
               backIcon = model.backIcon;
            } else {
               backIcon = null;
            }

            this.updateRegistration(3, backIcon);
            if (backIcon != null) {
               backDrawable = (Drawable)backIcon.value;
            } else {
               backDrawable = null;
            }
         } else {
            backDrawable = null;
         }

         if ((flags & 208L) != 0L) {
            ObservableString forwardIcon;
            if (model != null) {
               forwardIcon = model.forwardIcon;
            } else {
               forwardIcon = null;
            }

            this.updateRegistration(4, forwardIcon);
            if (forwardIcon != null) {
               forwardDrawable = (Drawable)forwardIcon.value;
            } else {
               forwardDrawable = null;
            }
         } else {
            forwardDrawable = null;
         }

         if ((flags & 224L) != 0L) {
            ObservableString title;
            if (model != null) {
               title = model.solutionTitle;
            } else {
               title = null;
            }

            this.updateRegistration(5, title);
            if (title != null) {
               titleValue = (SpannableString)title.value;
            } else {
               titleValue = null;
            }
         } else {
            titleValue = null;
         }
      } else {
         titleValue = null;
         urlValue = null;
         titleVisibility = 0;
         backDrawable = null;
         subtitleValue = null;
         forwardDrawable = null;
      }

      if ((200L & flags) != 0L) {
         this.backButton.setImageDrawable(backDrawable);
      }

      // Listeners are attached only on a full rebind, not on a model swap. They look up viewModel
      // at click time, so they follow the current model without being set again.
      if ((128L & flags) != 0L) {
         this.backButton.setOnClickListener(this.actionListener3);
         this.forwardButton.setOnClickListener(this.actionListener2);
         this.reloadButton.setOnClickListener(this.actionListener5);
         this.stopButton.setOnClickListener(this.actionListener4);
         this.urlText.setOnClickListener(this.actionListener1);
      }

      if ((flags & 208L) != 0L) {
         this.forwardButton.setImageDrawable(forwardDrawable);
      }

      if ((flags & 193L) != 0L) {
         TextViewBindingAdapter.setText(this.urlText, urlValue);
      }

      if ((flags & 224L) != 0L) {
         TextViewBindingAdapter.setText(this.titleText, titleValue);
      }

      if ((flags & 194L) != 0L) {
         this.titleText.setVisibility(titleVisibility);
      }

      if ((flags & 196L) != 0L) {
         TextViewBindingAdapter.setText(this.subtitleText, subtitleValue);
      }

   }

   @Override
   public final boolean hasPendingBindings() {
      synchronized(this) {
         // Any nonzero flag, even a single field bit, counts as pending until executeBindings
         // zeroes it.
         if (this.dirtyFlags == 0L) {
            return false;
         }
      }

      return true;
   }

   @Override
   public final void requestRebind() {
      synchronized(this) {
         // Plain assignment, not OR: any set bits are replaced by 128, which loses nothing because
         // every view mask includes 128.
         this.dirtyFlags = 128L;
      }

      this.notifyChange();
   }

   @Override
   public final boolean onFieldChange(int localFieldId, int fieldId, Observable observable) {
      boolean changed = false;
      // localFieldId values 0 to 5 match the slots registered in executeBindings, and each sets
      // bit 1<<localFieldId. Only fieldId 0 marks the binding dirty; any other fieldId returns
      // false. Example: a change on slot 3 (backIcon) sets bit 8, and since 200 includes 8, the
      // next pass re-reads backIcon and updates only backButton's drawable.
      switch(localFieldId) {
      case 0:
         ObservableString urlField = (ObservableString)observable;
         if (fieldId == 0) {
            synchronized(this) {
               this.dirtyFlags |= 1L;
               changed = true;
            }
         }

         return changed;
      case 1:
         ObservableBoolean visibleField = (ObservableBoolean)observable;
         if (fieldId == 0) {
            synchronized(this) {
               this.dirtyFlags |= 2L;
               changed = true;
            }
         }

         return changed;
      case 2:
         ObservableString subtitleField = (ObservableString)observable;
         if (fieldId == 0) {
            synchronized(this) {
               this.dirtyFlags |= 4L;
               changed = true;
            }
         }

         return changed;
      case 3:
         ObservableString backIconField = (ObservableString)observable;
         if (fieldId == 0) {
            synchronized(this) {
               this.dirtyFlags |= 8L;
               changed = true;
            }
         }

         return changed;
      case 4:
         ObservableString forwardIconField = (ObservableString)observable;
         if (fieldId == 0) {
            synchronized(this) {
               this.dirtyFlags |= 16L;
               changed = true;
            }
         }

         return changed;
      case 5:
         ObservableString titleField = (ObservableString)observable;
         if (fieldId == 0) {
            synchronized(this) {
               this.dirtyFlags |= 32L;
               changed = true;
            }
         }

         return changed;
      // Slots outside 0 to 5 report no change.
      default:
         return false;
      }
   }

   @Override
   public final boolean setViewModel(LifecycleOwner model) {
      // A LifecycleOwner that is not a SolutionItemViewModel throws ClassCastException before any
      // flag is touched. Bit 64 makes the next pass re-read and register all six fields against
      // the new model. The method always returns true.
      this.viewModel = (SolutionItemViewModel)model;
      synchronized(this) {
         this.dirtyFlags |= 64L;
      }

      this.refreshBindings();
      this.notifyChange();
      return true;
   }
}
