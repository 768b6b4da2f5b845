/*
 * Binds a layout that holds a navigation view and one action button to a ChapterQuestionViewModel,
 * and turns clicks into ApplyClickEvent messages on the model's actionEvent. Setting the model or
 * invalidating sets bits in mDirtyFlags under the instance lock and then calls requestRebind.
 * executeBindings later reads and clears those bits and attaches actionListener, which is built
 * with this binding as its target. handleClick reads the model only at click time.
 */
package app.ui.binding

import android.util.SparseIntArray
import android.view.View
import androidx.appcompat.widget.AppCompatButton
import androidx.constraintlayout.widget.ConstraintLayout
import ui.list.LifecycleOwner
import app.binding.callback.TextChangeListener
import com.google.android.material.navigation.NavigationView
import app.binding.callback.OnClickListener
import app.binding.BindingMapper
import androidx.databinding.Observable
import app.question2.ChapterQuestionViewModel
import app.quiz.ApplyClickEvent
import com.mimevel.app.R

class ActionItemBinding private constructor(view: View,
                                            bindings: Array<Any?>) : NavigationViewBinding(null, view,
    bindings[2] as NavigationView), TextChangeListener {


        val actionButton = bindings[1] as AppCompatButton
        /**
         * Assigned in init and attached to actionButton only when executeBindings sees bit 0x2.
         */
        val actionListener: OnClickListener
        // Bit mask of the bindings that still have to be refreshed
        var mDirtyFlags = -0x1L

    /**
     * mapBindings fills five slots: slot 0 is the root layout and slot 1 the button, and
     * sViewsWithIds places the id-located views in slots 2 to 4.
     */
    constructor(view: View) : this(view, BindingMapper.mapBindings(view, 5, null, sViewsWithIds))

    init {
        (bindings[0] as ConstraintLayout).tag = null
        actionButton.tag = null
        setRootTag(view)
        actionListener = OnClickListener(1, 1, this)
        // This replaces the initial -1 mask with 0x2, so the first executeBindings attaches the
        // listener.
        invalidateAll()
    }

    override fun invalidateAll() {
        synchronized(this) {
            // The value is assigned rather than ORed, so a pending 0x1 is dropped; executeBindings
            // never reads that bit.
            mDirtyFlags = 0x2L
        }
        requestRebind()
    }

    override fun hasPendingBindings(): Boolean {
        synchronized(this) {
            if (mDirtyFlags != 0L) {
                return true
            }
        }
        return false
    }

    override fun setVariable(variable: Any?): Boolean {
        setNavigationModel(variable as ChapterQuestionViewModel?)
        return true
    }

    override fun setNavigationModel(navigationModel: ChapterQuestionViewModel?) {
        this.navigationModel = navigationModel
        synchronized(this) {
            // executeBindings checks only 0x2, so a new model triggers a rebind without touching
            // the listener; clicks still reach the new model because handleClick reads
            // navigationModel when it runs.
            mDirtyFlags = mDirtyFlags or 0x1L
        }
        notifyChange()
        requestRebind()
    }

    override fun onFieldChange(localFieldId: Int, fieldId: Int, `object`: Observable?): Boolean {
        // No observables are registered, so no field change is ever accepted.
        return false
    }

    /**
     * Nothing is sent when there is no model or when both questions are null. For example, a
     * selected question with count 3 sends ApplyClickEvent(value, 3).
     */
    override fun handleClick(sourceId: Int, callbackArg_0: View) {
        val navigationModel = navigationModel

        if (navigationModel != null) {
            val chapterId = navigationModel.selectedQuestion
            val actionEvent = navigationModel.actionEvent

            if (chapterId != null) {
                actionEvent.send(ApplyClickEvent(
                        chapterId.value,
                        chapterId.count
                ))
            } else {
                // Without a selected question the current one is sent with a count of 0
                val currentChapterId = navigationModel.currentQuestion
                if (currentChapterId != null)
                    actionEvent.send(ApplyClickEvent(
                            currentChapterId.value,
                            0
                    ))
            }
        }
    }

    override fun executeBindings() {
        var dirtyFlags: Long

        // The flags are read and cleared under the lock, so bits set during binding remain for the
        // next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags
            mDirtyFlags = 0x0L
        }

        if ((dirtyFlags and 0x2L) != 0L) {
            actionButton.setOnClickListener(actionListener)
        }
    }

    companion object {

        @JvmField
        val sViewsWithIds = SparseIntArray()

        init {
            sViewsWithIds.put(R.id.pregnancySwitch, 2)
            sViewsWithIds.put(R.id.isPregnancyLabel, 3)
            sViewsWithIds.put(R.id.actionCard, 4)
        }
    }
}
