/*
 * Wires the two bar buttons to click callbacks that turn taps into events on the current view
 * model's stateLiveData: the primary button sends NoOpEvent and the secondary sends IdleEvent. The
 * constructor maps the view tree into slots, creates both callbacks and calls invalidateAll. That
 * queues one executeBindings, which attaches the listeners. Later setViewModel calls only swap the
 * model that onCallback reads at tap time.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.button.MaterialButton;
import app.binding.callback.OnClickListener;
import app.ui.binding.BaseBinding;
import androidx.databinding.Observable;
import app.quiz.events.IdleEvent;
import app.quiz.events.NoOpEvent;
import app.binding.callback.TextChangeListener;
import ui.list.LifecycleOwner;
import presentation.BaseViewModel;
import app.practicetest.ui.QuizStateBinder;

/**
 * Binds the two bar buttons to a QuizStateBinder. No field is observed, so bit 0x1 marks a new
 * view model and bit 0x2 marks a full rebind.
 */
public final class ButtonsBinding
  extends ButtonBarBinding
  implements TextChangeListener
{
  /**
   * Maps two view ids to slots 3 and 4 of the array filled by mapBindings; the constructor reads
   * those slots as the two TextViews.
   */
  public static final SparseIntArray sViewsWithIds = new SparseIntArray();
  /**
   * Starts with every bit set; the constructor's invalidateAll then replaces it with 0x2.
   */
  public long mDirtyFlags = -1L;
  public final OnClickListener mCallback1;
  public final OnClickListener mCallback2;
  
  static
  {
    sViewsWithIds.put(2131297228, 3);
    sViewsWithIds.put(2131297217, 4);
  }
  
  public ButtonsBinding(View paramView)
  {
    this(paramView, BaseBinding.mapBindings(paramView, 5, null, sViewsWithIds));
  }
  
  private ButtonsBinding(View paramView, Object[] arrayOfObject)
  {
    super(null, paramView, (MaterialButton)arrayOfObject[1], (AppCompatButton)arrayOfObject[2]);
    TextView localTextView1 = (TextView)arrayOfObject[4];
    TextView localTextView2 = (TextView)arrayOfObject[3];
    this.primaryButton.setTag((Object)null);
    this.secondaryButton.setTag((Object)null);
    ((ConstraintLayout)arrayOfObject[0]).setTag((Object)null);
    setRootTag(paramView);
    // The first argument is the id handed back to onCallback, so mCallback1 arrives as 1 and
    // mCallback2 as 2.
    this.mCallback1 = new OnClickListener(1, 1, this);
    this.mCallback2 = new OnClickListener(2, 1, this);
    invalidateAll();
  }
  
  @Override
  public final void onCallback(int paramInt, View paramView)
  {
    // Ids other than 1 and 2 are ignored. With no view model the tap is dropped without an event.
    if (paramInt != 1)
    {
      if (paramInt == 2)
      {
        BaseViewModel localViewModel = this.viewModel;
        if (localViewModel != null)
        {
          IdleEvent localEvent = IdleEvent.INSTANCE;
          localViewModel.stateLiveData.send(localEvent);
        }
      }
    }
    else
    {
      BaseViewModel localViewModel = this.viewModel;
      if (localViewModel != null)
      {
        NoOpEvent localEvent = NoOpEvent.INSTANCE;
        localViewModel.stateLiveData.send(localEvent);
      }
    }
  }
  
  @Override
  public final void executeBindings()
  {
    long l;
    synchronized (this)
    {
      l = this.mDirtyFlags;
      this.mDirtyFlags = 0L;
    }
    // Only the full-rebind bit is tested, so a pending 0x1 from setViewModel changes no view here.
    if ((l & 0x2L) != 0L)
    {
      this.primaryButton.setOnClickListener(this.mCallback1);
      this.secondaryButton.setOnClickListener(this.mCallback2);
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
      // Assigns rather than ORs, so a pending 0x1 is dropped, which loses nothing because
      // executeBindings never tests it.
      this.mDirtyFlags = 2L;
    }
    requestRebind();
  }
  
  @Override
  public final boolean onFieldChange(int paramInt1, int paramInt2, Observable paramObservable)
  {
    // No observable field is registered, so every change notification is declined.
    return false;
  }
  
  @Override
  public final boolean setVariable(Object paramModel)
  {
    // Any model other than a QuizStateBinder fails here with ClassCastException.
    setViewModel((QuizStateBinder)(Object)paramModel);
    return true;
  }
  
  @Override
  public final void setViewModel(QuizStateBinder paramPreferenceModel)
  {
    // The model is stored before the rebind is requested, so a tap handled after this line already
    // reaches the new model.
    this.viewModel = paramPreferenceModel;
    synchronized (this)
    {
      this.mDirtyFlags |= 1L;
    }
    notifyChange();
    requestRebind();
  }
}
