/*
 * Holds the bindable name, icon and text colour for one board row and keeps them in step with a
 * shared selected-board string. The constructor styles the row once from the current selection,
 * then registers a callback wrapping this row on that string, so later selections restyle it.
 */
package app.onboarding2

import android.text.TextUtils
import androidx.core.content.ContextCompat
import app.observable.ObservableString
import app.plan.store.BoardEntity
import app.database.migration.ResourceProvider
import app.lifecycle.ActionEvent
import app.practicetest.ui.ObserverWrapper
import com.mimevel.app.R
import ui.list.LifecycleOwner

class BoardItemViewModel(val resourceProvider: ResourceProvider, val board: BoardEntity, selectedBoard: ObservableString, val boardEvent: ActionEvent) : LifecycleOwner  {
    val boardName = ObservableString(board.name)
    val icon: ObservableString = ObservableString()
    val textColor: ObservableString = ObservableString()
    init { //update selection
        // Applied before the callback is added, so the row is styled correctly even if the
        // selection never changes.
        updateSelection(selectedBoard.value as String?)
        selectedBoard.addCallback(ObserverWrapper(this, 2))
    }

    fun updateSelection(selectedClass: String?) {
        // Selection is a case-sensitive exact match on the board id; null or empty means
        // nothing is selected.
        if (TextUtils.isEmpty(selectedClass) || selectedClass != board.id) {
            icon.set(resourceProvider.getDrawable(R.drawable.ic_gray_circle))
            textColor.set(ContextCompat.getColorStateList(resourceProvider.context, R.color.colorPrimary))
        } else {
            icon.set(resourceProvider.getDrawable(R.drawable.ic_green_tick_circle))
            textColor.set(ContextCompat.getColorStateList(resourceProvider.context, R.color.black))
        }
    }
}
