/*
 * Binds a PlanCouponViewModel to a coupon form made of a text input with an error layout, a clear
 * image, a submit button and a progress bar. onFieldChange marks one of four bits when isLoading,
 * couponCodeInput, errorMessage or couponStatus changes. executeBindings turns those bits into
 * view updates and derives the button's enabled state and alpha from couponStatus and isLoading.
 * Typing comes back through onTextChanged and taps through onClick. setViewModel sets 0x10 and
 * invalidateAll sets 0x20, and every field mask includes both bits.
 */
package app.ui.binding

import android.text.TextUtils
import android.util.SparseIntArray
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.appcompat.widget.AppCompatButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.binding.BindingMapper
import app.observable.ObservableBoolean as BooleanField
import app.observable.ObservableString as ObservableValue
import androidx.databinding.Observable
import androidx.databinding.adapters.TextViewBindingAdapter
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import app.binding.callback.OnClickListener
import app.plan.coupon.PlanCouponViewModel
import app.plan.event.ClearRequest
import app.binding.callback.TextChangeListener as ClickHandler
import app.binding.callback.TextChangeListener
import app.base.BaseModel as BindableModel
import app.callbacks.JsonUtils
import app.kotlin.collections.ObserverLambda
import app.callbacks.TextHelper
import app.wrapper.IndexedTextWatcher
import java.lang.reflect.Type

/**
 * Slot 0 is the root ConstraintLayout, and slots 1 to 6 go to the base class.
 */
class PhoneLoginBinding private constructor(view: View, bindings: Array<Any?>) : RecyclerInputBindingBase(
  null,
  view,
  bindings[4] as AppCompatButton?,
  bindings[3] as TextInputEditText?,
  bindings[1] as ImageView?,
  bindings[5] as ProgressBar?,
  bindings[6] as RecyclerView?,
  bindings[2] as TextInputLayout?
), TextChangeListener {
  // Bits 0-3 track the observed view model fields, 0x10 the view model itself, 0x20 a full rebind.
  @JvmField
  var dirtyFlags: Long = -1L
  /**
   * Built with 1, the id that onClick answers by posting ClearRequest to stateLiveData.
   */
  @JvmField
  val clearClickListener: OnClickListener
  /**
   * Built with 3, the id that onClick treats as a submit.
   */
  @JvmField
  val submitClickListener: OnClickListener
  /**
   * Sends each edit of the input to onTextChanged.
   */
  @JvmField
  val phoneTextListener: IndexedTextWatcher

  init {
    submitButton.setTag(null)
    inputEdit.setTag(null)
    clearImage.setTag(null)
    (bindings[0] as ConstraintLayout).setTag(null)
    progressBar.setTag(null)
    inputLayout.setTag(null)
    setRootTag(view)
    clearClickListener = OnClickListener(1, 1, this)
    submitClickListener = OnClickListener(3, 1, this)
    phoneTextListener = IndexedTextWatcher(this, 2)
    invalidateAll()
  }

  constructor(view: View) : this(view, BindingMapper.mapViews(view, 7, null, VIEWS_WITH_IDS))

  /**
   * The id is not checked. couponStatus records whether the text is non-empty, so "A" gives true
   * and "" gives false, and that value drives the submit button's state and alpha.
   */
  override fun onTextChanged(id: Int, sequence: CharSequence?) {
    val model = viewModel
    if (model != null) {
      model.couponCodeInput.set(sequence.toString())
      model.errorMessage.set(null)
      val text = sequence.toString()
      model.couponStatus.set(text.isNotEmpty())
    }
  }

  override fun onClick(id: Int, view: View?) {
    when (id) {
      1 -> {
        val model = viewModel
        if (model != null) {
          model.stateLiveData.setValue(ClearRequest)
        }
      }
      // Setting isLoading first makes the next pass show the progress bar and disable the submit
      // button.
      3 -> {
        val model = viewModel
        if (model != null) {
          model.isLoading.set(true)
          val type: Type = JsonUtils.defaultType
          JsonUtils.observe(false, ObserverLambda(model, 17))
        }
      }
    }
  }

  /**
   * Reading and zeroing the bits under the lock keeps changes that arrive during the pass for the
   * next one. The pass adds bit 0x80 itself when couponStatus is true, which triggers the
   * isLoading re-read below.
   */
  override fun executeBindings() {
    var dirty: Long
    synchronized(this) {
      dirty = dirtyFlags
      dirtyFlags = 0L
    }
    val model = viewModel
    var enabled = false
    var alpha = 0.0f
    var loadingField: BooleanField?
    var loading: Boolean
    var progressVisibility: Int
    var inputText: String?
    var errorText: String?
    var hasError: Boolean
    var hasInput: Boolean
    if ((dirty and 0x3fL) != 0L) {
      val loadingDirty = dirty and 0x31L
      if (loadingDirty != 0L) {
        loadingField = model?.isLoading
        updateRegistration(0, loadingField)
        loading = loadingField?.value ?: false
        if (loadingDirty != 0L) {
          dirty = if (loading) dirty or 0x200L else dirty or 0x100L
        }
        progressVisibility = if (loading) View.VISIBLE else View.GONE
      } else {
        progressVisibility = 0
        loading = false
        loadingField = null
      }
      if ((dirty and 0x32L) != 0L) {
        val inputField = model?.couponCodeInput
        updateRegistration(1, inputField)
        inputText = inputField?.value as String?
      } else {
        inputText = null
      }
      // Null or empty error text gives hasError false, which turns off the layout's error below.
      if ((dirty and 0x34L) != 0L) {
        val errorField = model?.errorMessage
        updateRegistration(2, errorField)
        errorText = errorField?.value as String?
        hasError = !TextUtils.isEmpty(errorText)
      } else {
        hasError = false
        errorText = null
      }
      // The mask includes loading bit 0, so hasInput is re-read whenever isLoading changes and the
      // enabled state below works from fresh values.
      val inputDirty = dirty and 0x39L
      if (inputDirty != 0L) {
        val statusField = model?.couponStatus
        updateRegistration(3, statusField)
        hasInput = statusField?.value ?: false
        if (inputDirty != 0L) {
          // Bit 0x80 is set only when there is input, so the block below reads isLoading only
          // then; without input the button stays disabled whatever the loading state.
          dirty = dirty or if (hasInput) 128L else 64L
        }
        if ((dirty and 0x38L) != 0L) {
          dirty = dirty or if (hasInput) 2048L else 1024L
        }
        if ((dirty and 0x38L) != 0L) {
          // Alpha is 1.0 with input and 0.5 without. It is recomputed only on a status change, a
          // new model or a full rebind.
          alpha = if (hasInput) 1.0f else 0.5f
        }
      } else {
        hasInput = false
      }
    } else {
      progressVisibility = 0
      hasInput = false
      loading = false
      hasError = false
      alpha = 0.0f
      loadingField = null
      errorText = null
      inputText = null
    }
    val notLoading: Boolean
    // If the loading block above did not run, loadingField is still null, so isLoading is fetched
    // and registered again here.
    if ((dirty and 0x80L) != 0L) {
      if (model != null) {
        loadingField = model.isLoading
      }
      updateRegistration(0, loadingField)
      if (loadingField != null) {
        loading = loadingField.value
      }
      if ((dirty and 0x31L) != 0L) {
        dirty = if (loading) dirty or 0x200L else dirty or 0x100L
      }
      notLoading = !loading
    } else {
      notLoading = false
    }
    val enabledDirty = dirty and 0x39L
    // The result is that enabled equals hasInput and not loading. With input, loading true gives
    // false and loading false gives true; without input, enabled stays false.
    if (enabledDirty != 0L && hasInput) {
      enabled = notLoading
    }
    // Only a full rebind attaches the submit and clear listeners and the text watcher.
    if ((dirty and 0x20L) != 0L) {
      submitButton.setOnClickListener(submitClickListener)
      TextViewBindingAdapter.setTextWatcher(inputEdit, null, phoneTextListener, null, null)
      clearImage.setOnClickListener(clearClickListener)
    }
    if (enabledDirty != 0L) {
      submitButton.setEnabled(enabled)
    }
    // Alpha is applied only when BindingMapper.sdkLevel is at least 11.
    if ((dirty and 0x38L) != 0L && BindingMapper.sdkLevel >= 11) {
      submitButton.setAlpha(alpha)
    }
    if ((dirty and 0x32L) != 0L) {
      TextViewBindingAdapter.setText(inputEdit, inputText)
    }
    if ((dirty and 0x31L) != 0L) {
      progressBar.setVisibility(progressVisibility)
    }
    if ((dirty and 0x34L) != 0L) {
      inputLayout.setErrorEnabled(hasError)
      TextHelper.setInputError(inputLayout, errorText)
    }
  }

  /**
   * Returns true while any bit is set, including the starting -1 before the first invalidateAll.
   */
  override fun hasPendingBindings(): Boolean {
    synchronized(this) {
      if (dirtyFlags == 0L) {
        return false
      }
    }
    return true
  }

  /**
   * Replaces all bits with 0x20, which each field mask includes, so every field reloads.
   */
  override fun invalidateAll() {
    synchronized(this) {
      dirtyFlags = 32L
    }
    requestRebind()
  }

  /**
   * localFieldId n (0 isLoading, 1 couponCodeInput, 2 errorMessage, 3 couponStatus) sets bit 1 shl
   * n only when fieldId is 0. Any other input returns false.
   */
  override fun onFieldChange(localFieldId: Int, fieldId: Int, observable: Observable?): Boolean {
    var changed = false
    when (localFieldId) {
      0 -> {
        if (fieldId == 0) {
          synchronized(this) {
            dirtyFlags = dirtyFlags or 1L
            changed = true
          }
        }
        return changed
      }
      1 -> {
        if (fieldId == 0) {
          synchronized(this) {
            dirtyFlags = dirtyFlags or 2L
            changed = true
          }
        }
        return changed
      }
      2 -> {
        if (fieldId == 0) {
          synchronized(this) {
            dirtyFlags = dirtyFlags or 4L
            changed = true
          }
        }
        return changed
      }
      3 -> {
        if (fieldId == 0) {
          synchronized(this) {
            dirtyFlags = dirtyFlags or 8L
            changed = true
          }
        }
        return changed
      }
    }
    return false
  }

  /**
   * The as cast throws ClassCastException for other model types, and the result is always true.
   */
  override fun setModel(model: BindableModel?): Boolean {
    setViewModel(model as PlanCouponViewModel?)
    return true
  }

  /**
   * Bit 0x10 makes all four fields re-read and re-register against the new model.
   */
  override fun setViewModel(model: PlanCouponViewModel?) {
    this.viewModel = model
    synchronized(this) {
      dirtyFlags = dirtyFlags or 0x10L
    }
    notifyChange()
    requestRebind()
  }

  companion object {
    @JvmField
    val VIEWS_WITH_IDS: SparseIntArray = SparseIntArray()

    init {
      VIEWS_WITH_IDS.put(2131296938, 6)
    }
  }
}
