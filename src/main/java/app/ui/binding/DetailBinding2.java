/*
 * Binds a multiple-choice question detail screen to a question item view model. Each observable
 * field on the model gets a registration id, from 0 to 9, that matches one dirty bit, 1 << id.
 * setVariable adds 0x400 and invalidateAll sets 0x800. executeBindings copies and clears the flags
 * under the lock, reads and re-registers only the fields whose group mask matches, and then
 * updates only the matching views. Click callbacks with ids 1–5 route through onCallback to the
 * model's open methods. They are attached only on a full rebind.
 */
package app.ui.binding;

import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.util.SparseIntArray;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.question.adapter2.ChoiceAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;
import app.binding.callback.OnClickListener;
import app.ui.binding.BaseBinding;
import androidx.databinding.Observable;
import app.observable.ObservableBoolean;
import app.observable.ObservableString;
import app.binding.callback.TextChangeListener;
import ui.list.LifecycleOwner;
import app.question.viewmodel.McqQuestionItemViewModel;
import app.question.viewmodel.QuestionItemViewModel;
import app.callbacks.TextHelper;

public final class DetailBinding2
  extends DetailScreenBinding2
  implements TextChangeListener
{
  /**
   * Gives slots 11, 12 and 13 to the barrier, the frame layout and the inner constraint layout,
   * which are found by id rather than by tag.
   */
  public static final SparseIntArray sViewsWithIds = new SparseIntArray();
  /**
   * The all-ones start value is replaced by exactly 0x800 when the constructor calls
   * invalidateAll.
   */
  public long mDirtyFlags = -1L;
  public final WebView webView;
  public final OnClickListener mCallback4;
  public final OnClickListener mCallback2;
  public final OnClickListener mCallback1;
  public final OnClickListener mCallback5;
  public final OnClickListener mCallback3;
  
  static
  {
    sViewsWithIds.put(2131296424, 11);
    sViewsWithIds.put(2131297250, 12);
    sViewsWithIds.put(2131296761, 13);
  }
  
  public DetailBinding2(View paramView)
  {
    // Requests 14 slots: 0–10 come from tagged views and 11–13 come through sViewsWithIds.
    this(paramView, BaseBinding.mapBindings(paramView, 14, null, sViewsWithIds));
  }
  
  private DetailBinding2(View paramView, Object[] arrayOfObject)
  {
    super(null, paramView, (ImageButton)arrayOfObject[3], (RecyclerView)arrayOfObject[6], (TextView)arrayOfObject[7], (TextView)arrayOfObject[8], (TextView)arrayOfObject[2], (TextView)arrayOfObject[4], (TextView)arrayOfObject[10], (TextView)arrayOfObject[1], (TextView)arrayOfObject[9], (FrameLayout)arrayOfObject[12]);
    Barrier localBarrier = (Barrier)arrayOfObject[11];
    ConstraintLayout localConstraintLayout = (ConstraintLayout)arrayOfObject[13];
    this.backButton.setTag((Object)null);
    this.itemList.setTag((Object)null);
    ((ConstraintLayout)arrayOfObject[0]).setTag((Object)null);
    // The web view is kept on this class rather than passed to the superclass, because
    // executeBindings drives its visibility and HTML directly.
    this.webView = ((WebView)arrayOfObject[5]);
    this.webView.setTag((Object)null);
    this.headerText.setTag((Object)null);
    this.footerText.setTag((Object)null);
    this.summaryText.setTag((Object)null);
    this.amountText.setTag((Object)null);
    this.statusText.setTag((Object)null);
    this.detailText.setTag((Object)null);
    this.noteText.setTag((Object)null);
    setRootTag(paramView);
    // Ids pair with views in executeBindings: 1 summary, 2 back button, 3 footer, 4 note, 5
    // status.
    this.mCallback4 = new OnClickListener(4, 1, this);
    this.mCallback2 = new OnClickListener(2, 1, this);
    this.mCallback1 = new OnClickListener(1, 1, this);
    this.mCallback5 = new OnClickListener(5, 1, this);
    this.mCallback3 = new OnClickListener(3, 1, this);
    invalidateAll();
  }
  
  @Override
  public final void onCallback(int paramInt, View paramView)
  {
    // Dispatches on the callback id. Ids 1 and 2 both open the worked solution, 3 the video
    // solution, 4 the report and 5 the bookmark, and any other id does nothing. With no detail
    // state the tap is ignored.
    if (paramInt != 1) {
      if (paramInt != 2) {
        if (paramInt != 3) {
          if (paramInt != 4) {
            if (paramInt == 5)
            {
              QuestionItemViewModel localState = this.detailState;
              if (localState != null) {
                localState.openBookmark();
              }
            }
          }
          else
          {
            QuestionItemViewModel localState = this.detailState;
            if (localState != null) {
              localState.openReport();
            }
          }
        }
        else
        {
          QuestionItemViewModel localState = this.detailState;
          if (localState != null) {
            localState.openVideoSolution();
          }
        }
      }
      else
      {
        QuestionItemViewModel localState = this.detailState;
        if (localState != null) {
          localState.openWorkedSolution();
        }
      }
    }
    else
    {
      QuestionItemViewModel localState = this.detailState;
      if (localState != null) {
        localState.openWorkedSolution();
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
    // Read once so every group sees the same model. If it is null, each field resolves to null or
    // false and the views are cleared.
    McqQuestionItemViewModel localState = this.detailState;
    String localWebExtra;
    String localWebBody;
    Drawable localFooterIcon;
    String localDetail;
    String localSummary;
    ChoiceAdapter localAdapter;
    int amountVisibility;
    SpannableString localAmount;
    int webViewVisibility;
    String localHeader;
    Drawable localBackIcon;
    // 0xFFF covers all twelve bits, so this branch is skipped only when nothing was dirty and all
    // values keep their defaults.
    if ((l & 0xFFFL) != 0L)
    {
      // Each group mask is the field's own bit plus 0x400 (new model) and 0x800 (full rebind). For
      // example, a summary change sets 0x1 and matches 0xC01 here, but it fails 0xC04, so the
      // header text is left untouched.
      if ((l & 0xC01L) != 0L)
      {
        ObservableString localField;
        if (localState != null) {
          localField = localState.summary;
        } else {
          localField = null;
        }
        // Registers the field under id 0 so that its later changes arrive as onFieldChange case 0,
        // which sets bit 0x1 and reruns this group.
        updateRegistration(0, localField);
        if (localField != null) {
          localSummary = (String)localField.value;
        } else {
          localSummary = null;
        }
      }
      else
      {
        localSummary = null;
      }
      if ((l & 0xC02L) != 0L)
      {
        ObservableString localField;
        if (localState != null) {
          localField = localState.amount;
        } else {
          localField = null;
        }
        updateRegistration(1, localField);
        if (localField != null) {
          // The value is cast to SpannableString, so the amount field must hold one or be null, or
          // a ClassCastException follows.
          localAmount = (SpannableString)localField.value;
        } else {
          localAmount = null;
        }
      }
      else
      {
        localAmount = null;
      }
      if ((l & 0xC04L) != 0L)
      {
        ObservableString localField;
        if (localState != null) {
          localField = localState.header;
        } else {
          localField = null;
        }
        updateRegistration(2, localField);
        if (localField != null) {
          localHeader = (String)localField.value;
        } else {
          localHeader = null;
        }
      }
      else
      {
        localHeader = null;
      }
      // The extra and body fields share one group (bits 0x8 and 0x200), because loadHtml needs
      // both. A change to either reloads the web view with both current values.
      if ((l & 0xE08L) != 0L)
      {
        ObservableString localExtraField;
        ObservableString localBodyField;
        if (localState != null)
        {
          localExtraField = localState.webExtra;
          localBodyField = localState.webBody;
        }
        else
        {
          localExtraField = null;
          localBodyField = null;
        }
        updateRegistration(3, localExtraField);
        updateRegistration(9, localBodyField);
        localWebExtra = localExtraField != null ? (String)localExtraField.value : null;
        if (localBodyField != null) {
          localWebBody = (String)localBodyField.value;
        } else {
          localWebBody = null;
        }
      }
      else
      {
        localWebExtra = null;
        localWebBody = null;
      }
      long l1 = l & 0xC10L;
      if (l1 != 0L)
      {
        ObservableBoolean localVisibleField;
        if (localState != null) {
          localVisibleField = localState.amountVisible;
        } else {
          localVisibleField = null;
        }
        updateRegistration(4, localVisibleField);
        boolean bool;
        if (localVisibleField != null) {
          bool = localVisibleField.value;
        } else {
          bool = false;
        }
        if (l1 != 0L) {
          l |= bool ? 40960L : 20480L;
        }
        // the web view and the amount text are shown alternately
        webViewVisibility = bool ? 8 : 0;
        // Example: amountVisible true gives the web view GONE (8) and the amount text VISIBLE (0).
        // False or a missing field gives the reverse.
        if (!bool) {
          amountVisibility = 8;
        } else {
          amountVisibility = 0;
        }
      }
      else
      {
        // These zeros are never applied, because the visibility setters are gated by the same
        // 0xC10 mask.
        webViewVisibility = 0;
        amountVisibility = 0;
      }
      if ((l & 0xC20L) != 0L)
      {
        ObservableString localField;
        if (localState != null) {
          localField = localState.detail;
        } else {
          localField = null;
        }
        updateRegistration(5, localField);
        if (localField != null) {
          localDetail = (String)localField.value;
        } else {
          localDetail = null;
        }
      }
      else
      {
        localDetail = null;
      }
      if ((l & 0xC40L) != 0L)
      {
        ObservableString localField;
        if (localState != null) {
          localField = localState.footerIcon;
        } else {
          localField = null;
        }
        updateRegistration(6, localField);
        if (localField != null) {
          // Cast to Drawable, so the footer icon field must hold a Drawable or null.
          localFooterIcon = (Drawable)localField.value;
        } else {
          localFooterIcon = null;
        }
      }
      else
      {
        localFooterIcon = null;
      }
      if ((l & 0xC80L) != 0L)
      {
        ObservableString localField;
        if (localState != null) {
          localField = localState.backIcon;
        } else {
          localField = null;
        }
        updateRegistration(7, localField);
        if (localField != null) {
          // Same Drawable requirement applies to the back icon field.
          localBackIcon = (Drawable)localField.value;
        } else {
          localBackIcon = null;
        }
      }
      else
      {
        localBackIcon = null;
      }
      if ((l & 0xD00L) != 0L)
      {
        ObservableString localField;
        if (localState != null) {
          localField = localState.choiceAdapter;
        } else {
          localField = null;
        }
        updateRegistration(8, localField);
        if (localField != null) {
          // The adapter field's value must be a ChoiceAdapter or null; it is later set directly on
          // the list.
          localAdapter = (ChoiceAdapter)localField.value;
        } else {
          localAdapter = null;
        }
      }
      else
      {
        localAdapter = null;
      }
    }
    else
    {
      // Nothing was dirty, so the setters below are all skipped and these defaults are never
      // written to a view.
      amountVisibility = 0;
      localAdapter = null;
      webViewVisibility = 0;
      localBackIcon = null;
      localWebExtra = null;
      localWebBody = null;
      localHeader = null;
      localSummary = null;
      localFooterIcon = null;
      localAmount = null;
      localDetail = null;
    }
    // Each setter uses the same mask as its value's computation, so a view is only written when
    // its value was actually recomputed.
    if ((l & 0xC80L) != 0L) {
      this.backButton.setImageDrawable(localBackIcon);
    }
    // 0x800 is set by invalidateAll, so listeners are attached on a full rebind only
    if ((l & 0x800L) != 0L)
    {
      this.backButton.setOnClickListener(this.mCallback2);
      this.footerText.setOnClickListener(this.mCallback3);
      this.summaryText.setOnClickListener(this.mCallback1);
      this.statusText.setOnClickListener(this.mCallback5);
      this.noteText.setOnClickListener(this.mCallback4);
    }
    if ((l & 0xD00L) != 0L) {
      this.itemList.setAdapter(localAdapter);
    }
    if ((l & 0xC10L) != 0L)
    {
      this.webView.setVisibility(webViewVisibility);
      this.amountText.setVisibility(amountVisibility);
    }
    if ((l & 0xE08L) != 0L) {
      // Body is passed before extra; both may be null when the state or the fields are absent.
      TextHelper.loadHtml(this.webView, localWebBody, localWebExtra);
    }
    if ((l & 0xC04L) != 0L) {
      TextViewBindingAdapter.setText(this.headerText, localHeader);
    }
    if ((l & 0xC40L) != 0L) {
      TextViewBindingAdapter.setDrawableStart(this.footerText, localFooterIcon);
    }
    if ((l & 0xC01L) != 0L) {
      TextViewBindingAdapter.setText(this.summaryText, localSummary);
    }
    if ((l & 0xC02L) != 0L) {
      TextViewBindingAdapter.setText(this.amountText, localAmount);
    }
    if ((l & 0xC20L) != 0L) {
      TextViewBindingAdapter.setText(this.detailText, localDetail);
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
      // Every group mask contains 0x800, so a full rebind recomputes every value, re-registers
      // every field and reattaches all five listeners.
      this.mDirtyFlags = 2048L;
    }
    requestRebind();
  }
  
  @Override
  public final boolean onFieldChange(int paramInt1, int paramInt2, Observable paramObservable)
  {
    // The case number is the registration id from executeBindings, and only change id 0 is
    // accepted. For example, id 9 (web body) sets 0x200, which matches the web group's 0xE08.
    // Unknown ids or other change ids return false and mark nothing.
    boolean bool = true;
    switch (paramInt1)
    {
      case 0:
      {
        ObservableString localField = (ObservableString)paramObservable;
        if (paramInt2 == 0)
        {
          synchronized (this)
          {
            this.mDirtyFlags |= 1L;
          }
        }
        else
        {
          bool = false;
        }
        return bool;
      }
      case 1:
      {
        ObservableString localField = (ObservableString)paramObservable;
        if (paramInt2 == 0)
        {
          synchronized (this)
          {
            this.mDirtyFlags |= 2L;
          }
        }
        else
        {
          bool = false;
        }
        return bool;
      }
      case 2:
      {
        ObservableString localField = (ObservableString)paramObservable;
        if (paramInt2 == 0)
        {
          synchronized (this)
          {
            this.mDirtyFlags |= 4L;
          }
        }
        else
        {
          bool = false;
        }
        return bool;
      }
      case 3:
      {
        ObservableString localField = (ObservableString)paramObservable;
        if (paramInt2 == 0)
        {
          synchronized (this)
          {
            this.mDirtyFlags |= 8L;
          }
        }
        else
        {
          bool = false;
        }
        return bool;
      }
      case 4:
      {
        ObservableBoolean localField = (ObservableBoolean)paramObservable;
        if (paramInt2 == 0)
        {
          synchronized (this)
          {
            this.mDirtyFlags |= 0x10L;
          }
        }
        else
        {
          bool = false;
        }
        return bool;
      }
      case 5:
      {
        ObservableString localField = (ObservableString)paramObservable;
        if (paramInt2 == 0)
        {
          synchronized (this)
          {
            this.mDirtyFlags |= 0x20L;
          }
        }
        else
        {
          bool = false;
        }
        return bool;
      }
      case 6:
      {
        ObservableString localField = (ObservableString)paramObservable;
        if (paramInt2 == 0)
        {
          synchronized (this)
          {
            this.mDirtyFlags |= 0x40L;
          }
        }
        else
        {
          bool = false;
        }
        return bool;
      }
      case 7:
      {
        ObservableString localField = (ObservableString)paramObservable;
        if (paramInt2 == 0)
        {
          synchronized (this)
          {
            this.mDirtyFlags |= 0x80L;
          }
        }
        else
        {
          bool = false;
        }
        return bool;
      }
      case 8:
      {
        ObservableString localField = (ObservableString)paramObservable;
        if (paramInt2 == 0)
        {
          synchronized (this)
          {
            this.mDirtyFlags |= 0x100L;
          }
        }
        else
        {
          bool = false;
        }
        return bool;
      }
      case 9:
      {
        ObservableString localField = (ObservableString)paramObservable;
        if (paramInt2 == 0)
        {
          synchronized (this)
          {
            this.mDirtyFlags |= 0x200L;
          }
        }
        else
        {
          bool = false;
        }
        return bool;
      }
      default:
        return false;
    }
  }
  
  @Override
  public final boolean setVariable(Object paramModel)
  {
    // The model is cast to McqQuestionItemViewModel. Bit 0x400 matches every value group, but not
    // the listener block, which needs 0x800.
    this.detailState = (McqQuestionItemViewModel)paramModel;
    synchronized (this)
    {
      this.mDirtyFlags |= 1024L;
    }
    notifyChange();
    requestRebind();
    return true;
  }
}
