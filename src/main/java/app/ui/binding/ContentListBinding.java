/*
 * Binds a question list screen to a QuestionViewModel. It observes the model's loading flag,
 * visibility number, flagged flag and title, turns them into view visibilities and title text, and
 * passes the model's progressBar style down to an included empty-list binding. Field changes and
 * model replacement set bits in mDirtyFlags. executeBindings takes and clears those bits, re-reads
 * and re-registers only the observables whose bit group is set, applies the matching view updates
 * and then flushes the included binding. Work counts as pending when either this binding or the
 * included one has dirty bits.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.shimmer.ShimmerFrameLayout;

import app.callbacks.TextHelper;
import app.question.viewmodel.QuestionViewModel;
import app.observable.ObservableBoolean;
import app.observable.ObservableInt;
import app.observable.ObservableString;
import app.observable.ObservableString;
import app.binding.BindingMapper.IncludedLayouts;
import presentation.ErrorViewStyle;
import ui.list.LifecycleOwner;

public final class ContentListBinding extends ShimmerListBinding2
{
  /**
   * Describes the single include: slot 1, the ConstraintLayout, hosts empty_list_generic, whose
   * binding lands at index 10 of the eleven mapped slots.
   */
  public static final IncludedLayouts INCLUDES = new IncludedLayouts(11);
  /**
   * Values 1, 2, 4 and 8 mark changes of isLoading, visibility, isFlagged and questionTitle, 16 a
   * new view model and 32 a full rebind. The initial -1 is replaced by invalidateAll in the
   * constructor.
   */
  public long mDirtyFlags = -1L;
  public final EmptyListBinding mboundView1;
  public final FrameLayout mboundView3;
  public final LinearLayout mboundView4;

  static
  {
    INCLUDES.setIncludes(1, new String[]{"empty_list_generic"}, new int[]{10}, new int[]{2131492926});
  }

  public ContentListBinding(View paramView) {
    this(paramView, mapBindings(paramView, 11, INCLUDES, null));
  }

  // The views are mapped once, before the superclass constructor runs.
  private ContentListBinding(View paramView, Object[] arrayOfObject) {
    // Slot indexes: 0 scroll root, 1 constraint container, 2 title, 3 shimmer, 4 frame, 5 linear
    // layout, 6 main list, 7 divider, 8 subtitle, 9 secondary list, 10 the included binding.
    super(null, paramView, (RecyclerView)arrayOfObject[6], (RecyclerView)arrayOfObject[9], (View)arrayOfObject[7], (ShimmerFrameLayout)arrayOfObject[3], (TextView)arrayOfObject[2], (TextView)arrayOfObject[8]);
    ((NestedScrollView)arrayOfObject[0]).setTag(null);
    ((ConstraintLayout)arrayOfObject[1]).setTag(null);
    this.mboundView1 = (EmptyListBinding)arrayOfObject[10];
    if (this.mboundView1 != null)
      this.mboundView1.containingBinding = this;
    this.mboundView3 = ((FrameLayout)arrayOfObject[4]);
    this.mboundView3.setTag(null);
    this.mboundView4 = ((LinearLayout)arrayOfObject[5]);
    this.mboundView4.setTag(null);
    this.listView.setTag(null);
    this.secondaryListView.setTag(null);
    this.dividerView.setTag(null);
    this.shimmerLayout.setTag(null);
    this.titleText.setTag(null);
    this.subtitleText.setTag(null);
    setRootTag(paramView);
    invalidateAll();
  }

  @Override
  public final void invalidateAll()
  {
    synchronized (this) {
      this.mDirtyFlags = 32L;
    }
    // The included binding is invalidated as well, so its first pass also runs in full.
    this.mboundView1.invalidateAll();
    requestRebind();
  }

  @Override
  public final boolean hasPendingBindings() {
    synchronized (this) {
      if (this.mDirtyFlags != 0L)
        return true;
    }
    // The included binding's pending work counts too, so a caller sees outstanding work even when
    // this mask is empty.
    if (this.mboundView1.hasPendingBindings())
      return true;
    return false;
  }

  @Override
  public final boolean setModel(Object viewModel)
  {
    // An argument of any other type fails the cast with ClassCastException; null is accepted and
    // clears the model.
    setViewModel((QuestionViewModel)(Object)viewModel);
    return true;
  }

  @Override
  public final void setViewModel(QuestionViewModel paramQuestionViewModel) {
    this.viewModel = paramQuestionViewModel;
    synchronized (this) {
      // Value 16 is part of every mask executeBindings tests (0x31, 0x32, 0x34, 0x38 and 0x30), so
      // a new model re-reads all four observables and updates the include.
      this.mDirtyFlags |= 16L;
    }
    notifyModelChanged();
    requestRebind();
  }

  @Override
  public final void executeBindings()
  {
    long l1;
    synchronized (this) {
      l1 = this.mDirtyFlags;
      this.mDirtyFlags = 0L;
    }
    int i1 = 0;
    int i2 = 0;
    int i3 = 0;
    int i4 = 0;
    int i5 = 0;
    String str = null;
    QuestionViewModel localQuestionViewModel = this.viewModel;
    ErrorViewStyle localErrorViewStyle = null;

    if ((l1 & 0x3F) != 0L) {
      // 0x31 is 1|16|32: the loading flag is re-read when it changed, when the model was replaced
      // or when everything was invalidated.
      long l2 = l1 & 0x31;
      int i6 = 0;
      int i7 = 0;
      if (l2 != 0L) {
        ObservableBoolean localObservableFlag = null;
        if (localQuestionViewModel != null)
          localObservableFlag = localQuestionViewModel.isLoading;

        // Registration index 0 pairs with case 0 of onFieldChange; indexes 1 to 3 below pair with
        // cases 1 to 3 in the same way.
        updateRegistration(0, localObservableFlag);

        boolean bool1 = false;
        if (localObservableFlag != null)
          bool1 = localObservableFlag.value;

        if (l2 != 0L)
          if (bool1)
            l1 |= 2560L;
          else
            l1 |= 1280L;

        // Visibility 0 is View.VISIBLE and 8 is View.GONE. While loading, the shimmer shows and
        // the main list is hidden; otherwise the reverse. A missing model or flag counts as not
        // loading.
        i7 = bool1 ? 0 : 8;
        i6 = bool1 ? 8 : 0;
      }
      if ((l1 & 0x32) != 0L) {
        ObservableInt localObservableNumber = null;
        if (localQuestionViewModel != null)
          localObservableNumber = localQuestionViewModel.visibility;

        updateRegistration(1, localObservableNumber);

        if (localObservableNumber != null) {
          // Stays 0, visible, when there is no model or no field.
          i5 = localObservableNumber.value;
        }

      }

      // progressBar is read as a plain value rather than observed, so it is fetched only on a new
      // model or a full rebind (0x30 = 16|32).
      if (((l1 & 0x30) != 0L) && (localQuestionViewModel != null)) {
        localErrorViewStyle = localQuestionViewModel.progressBar;
      }

      long l3 = l1 & 0x34;
      if (l3 != 0L) {
        ObservableBoolean localFlaggedFlag = null;
        if (localQuestionViewModel != null)
          localFlaggedFlag = localQuestionViewModel.isFlagged;

        updateRegistration(2, localFlaggedFlag);

        boolean bool2 = false;
        if (localFlaggedFlag != null)
          bool2 = localFlaggedFlag.value;

        if (l3 != 0L)
          if (bool2)
            l1 |= 8320L;
          else
            l1 |= 4160L;

        // When flagged, the linear layout is shown and the frame hidden; when not flagged, the
        // frame is shown and the linear layout hidden.
        i4 = bool2 ? 0 : 8;
        i3 = bool2 ? 8 : 0;
      }
      if ((l1 & 0x38) != 0L) {
        ObservableString localObservableString = null;
        if (localQuestionViewModel != null) {
          localObservableString = localQuestionViewModel.questionTitle;
        }
        updateRegistration(3, localObservableString);
        if (localObservableString != null) {
          str = (String) localObservableString.value;
        }
      }
      i2 = i7;
      i1 = i6;
    }

    if ((l1 & 0x30) != 0L) {
      this.mboundView1.setViewModel(localErrorViewStyle);
    }

    if ((l1 & 0x34) != 0L) {
      this.mboundView3.setVisibility(i3);

      this.mboundView4.setVisibility(i4);
    }
    if ((l1 & 0x31) != 0L) {
      this.listView.setVisibility(i1);

      this.shimmerLayout.setVisibility(i2);
    }
    if ((l1 & 0x32) != 0L) {
      // One observed number drives three views at once: the secondary list, the divider and the
      // subtitle.
      this.secondaryListView.setVisibility(i5);

      this.dividerView.setVisibility(i5);
      this.subtitleText.setVisibility(i5);
    }

    if ((l1 & 0x38) != 0L) {
      // str stays null when the model or its questionTitle is missing.
      TextHelper.setTextOrHide(this.titleText, str);
    }
    // Runs on every pass whatever the dirty bits, handing over to the included binding after its
    // model may have been set above.
    this.mboundView1.executePendingBindings();
  }

  @Override
  public final boolean onFieldChange(int localFieldId, int fieldId, androidx.databinding.Observable observable) {
    // Each case matches a registration index from executeBindings and sets the matching bit (0→1,
    // 1→2, 2→4, 3→8). Only fieldId 0 counts; anything else returns false without marking work.
    switch (localFieldId) {
    case 0: {
      ObservableBoolean loading = (ObservableBoolean) observable;
      if (fieldId != 0)
        return false;
      synchronized (this) {
        this.mDirtyFlags |= 1L;
      }
      return true;
    }
    case 1: {
      ObservableInt visibility = (ObservableInt) observable;
      if (fieldId != 0)
        return false;
      synchronized (this) {
        this.mDirtyFlags |= 2L;
      }
      return true;
    }
    case 2: {
      ObservableBoolean flagged = (ObservableBoolean) observable;
      if (fieldId != 0)
        return false;
      synchronized (this) {
        this.mDirtyFlags |= 4L;
      }
      return true;
    }
    case 3: {
      ObservableString title = (ObservableString) observable;
      if (fieldId != 0)
        return false;
      synchronized (this) {
        this.mDirtyFlags |= 8L;
      }
      return true;
    }
    default:
      return false;
    }

  }
}
