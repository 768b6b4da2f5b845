/*
 * Abstract binding that holds a MaterialButton and an AppCompatButton and exposes a
 * QuizStateBinder through getItem. The constructor only stores the two buttons, and setItem is
 * left to subclasses. The static inflate method builds the concrete binding for the
 * result-confirmation dialog layout through inflateInternal.
 */
package app.ui.binding;

import android.view.View;

import androidx.appcompat.widget.AppCompatButton;

import com.google.android.material.button.MaterialButton;
import app.ui.binding.BaseBinding;
import app.practicetest.ui.QuizStateBinder;

/**
 * Abstract binding for a two-button bar that carries a QuizStateBinder. Subclasses decide what setItem
 * updates.
 */
public abstract class ButtonBarBinding2
  extends BaseBinding
{
  public static final int DEFAULT_VALUE;
  public QuizStateBinder mItem;
  public final MaterialButton mMaterialButton;
  public final AppCompatButton mAppCompatButton;
  
  static
  {
    DEFAULT_VALUE = 0;
  }
  
  public ButtonBarBinding2(Object paramObject, View paramView, MaterialButton paramMaterialButton, AppCompatButton paramAppCompatButton)
  {
    super(paramObject, paramView, 0);
    this.mMaterialButton = paramMaterialButton;
    this.mAppCompatButton = paramAppCompatButton;
  }
  
  public abstract void setItem(QuizStateBinder paramItemState);

    /** Inflates dialog_view_result_confirmation (the mapper builds the concrete binding). */
    public static ButtonBarBinding2 inflate(android.view.LayoutInflater inflater, android.view.ViewGroup parent, boolean attachToParent) {
        return inflateInternal(inflater, com.mimevel.app.R.layout.dialog_view_result_confirmation, parent, attachToParent, null);
    }

  /**
   * Nothing in this class assigns mItem, so this returns null until a subclass's setItem stores an
   * item.
   */
  public QuizStateBinder getItem() {
    return mItem;
  }
}
