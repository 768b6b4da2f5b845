/*
 * Binds a practice-test container and its list to a view model, dimming the container and making
 * it unclickable until answerState is true. executeBindings re-registers answerState under id 0,
 * so its changes come back through onFieldChange as bit 0x1. A tap on the container posts a
 * ViewResultClickEvent telling whether fewer questions were attempted than exist.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.practicetest.cache.PracticeTestEntity;
import androidx.databinding.adapters.ViewBindingAdapter;
import app.binding.callback.OnClickListener;
import app.ui.binding.BaseBinding;
import androidx.databinding.Observable;
import app.observable.ObservableBoolean;
import app.quiz.events.ViewResultClickEvent;
import app.binding.callback.TextChangeListener;
import ui.list.LifecycleOwner;
import app.practicetest2.PracticeTestViewModel;

import java.util.HashMap;

public final class ListBinding2
  extends LinearListBinding
  implements TextChangeListener
{
  /**
   * Slot 2, found by id, is the RecyclerView passed to the superclass.
   */
  public static final SparseIntArray sViewsWithIds = new SparseIntArray();
  public long mDirtyFlags = -1L;
  public final OnClickListener mCallback1;
  
  static
  {
    sViewsWithIds.put(2131296944, 2);
  }
  
  public ListBinding2(View paramView)
  {
    this(paramView, BaseBinding.mapBindings(paramView, 3, null, sViewsWithIds));
  }
  
  private ListBinding2(View paramView, Object[] arrayOfObject)
  {
    super(null, paramView, (LinearLayout)arrayOfObject[1], (RecyclerView)arrayOfObject[2]);
    this.container.setTag((Object)null);
    ((ConstraintLayout)arrayOfObject[0]).setTag((Object)null);
    setRootTag(paramView);
    // Only one callback exists, and onCallback ignores the id it receives.
    this.mCallback1 = new OnClickListener(1, 1, this);
    invalidateAll();
  }
  
  @Override
  public final void onCallback(int paramInt, View paramView)
  {
    PracticeTestViewModel localViewModel = this.viewModel;
    if (localViewModel != null)
    {
      // Example: three attempt keys and five questions give true. A null summary counts as zero
      // attempts, so the result is true unless the question list is empty.
      PracticeTestEntity localSummary = localViewModel.attemptSummary;
      // true while fewer questions were attempted than the test contains
      boolean bool = (localSummary != null ? localSummary.getAttempts() : new HashMap<>()).keySet().size() < localViewModel.questionList.size();
      ViewResultClickEvent localEvent = new ViewResultClickEvent(bool);
      localViewModel.stateLiveData.post(localEvent);
    }
  }
  
  @Override
  public final void executeBindings()
  {
    long l1;
    synchronized (this)
    {
      l1 = this.mDirtyFlags;
      this.mDirtyFlags = 0L;
    }
    PracticeTestViewModel localViewModel = this.viewModel;
    // 0x1 is answerState changed, 0x2 a new view model and 0x4 a full rebind.
    long l2 = l1 & 0x7L;
    boolean bool = false;
    float f;
    if (l2 != 0L)
    {
      ObservableBoolean localAnswerState;
      if (localViewModel != null) {
        localAnswerState = localViewModel.answerState;
      } else {
        localAnswerState = null;
      }
      updateRegistration(0, localAnswerState);
      if (localAnswerState != null) {
        bool = localAnswerState.value;
      }
      if (l2 != 0L) {
        l1 |= bool ? 16L : 8L;
      }
      // Full opacity when answered, 0.3 otherwise. A null model or field counts as false and
      // leaves the container dimmed.
      f = bool ? 1.0F : 0.3F;
    }
    else
    {
      // Never applied, because the setters below use the same 0x7 mask.
      f = 0.0F;
    }
    if ((l1 & 0x7L) != 0L)
    {
      if (BaseBinding.SDK_INT >= 11) {
        this.container.setAlpha(f);
      }
      // The listener is always set, but the container is clickable only while bool is true.
      ViewBindingAdapter.setClickListener(this.container, this.mCallback1, bool);
    }
  }
  
  @Override
  public final boolean hasPendingBindings()
  {
    synchronized (this)
    {
      if (this.mDirtyFlags != 0L) {
        return true;
      }
      return false;
    }
  }
  
  @Override
  public final void invalidateAll()
  {
    synchronized (this)
    {
      this.mDirtyFlags = 4L;
    }
    requestRebind();
  }
  
  @Override
  public final boolean onFieldChange(int paramInt1, int paramInt2, Observable paramObservable)
  {
    boolean bool = false;
    // answerState under id 0 is the only registered field, and only change id 0 marks it dirty.
    if (paramInt1 != 0) {
      return false;
    }
    ObservableBoolean localAnswerState = (ObservableBoolean)paramObservable;
    if (paramInt2 == 0)
    {
      synchronized (this)
      {
        this.mDirtyFlags |= 1L;
        bool = true;
      }
    }
    return bool;
  }
  
  @Override
  public final boolean setVariable(Object paramModel)
  {
    // Any model that is not a PracticeTestViewModel fails here with ClassCastException.
    setViewModel((PracticeTestViewModel)(Object)paramModel);
    return true;
  }
  
  @Override
  public final void setViewModel(PracticeTestViewModel paramPracticeTestViewModel)
  {
    this.viewModel = paramPracticeTestViewModel;
    synchronized (this)
    {
      this.mDirtyFlags |= 2L;
    }
    notifyChange();
    requestRebind();
  }
}
