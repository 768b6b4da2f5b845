/*
 * Builds the label, icon and text colour for one grade row and restyles them whenever a shared
 * selected-class string changes. The label is the grade name plus an ordinal suffix, with a colour
 * span over the name part only. The init block styles the row once from the current selection and
 * then registers a callback, so later selections restyle it.
 */
package app.onboarding2

import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import androidx.core.content.ContextCompat
import app.lifecycle.ActionEvent
import app.observable.ObservableString
import app.callbacks.JsonUtils
import app.database.migration.ResourceProvider
import grade.GradeEntity
import app.practicetest.ui.ObserverWrapper
import com.mimevel.app.R
import ui.list.LifecycleOwner

class ClassItemViewModel(val resourceProvider: ResourceProvider, val grade: GradeEntity, selectedClass: ObservableString, val classEvent: ActionEvent, ) : LifecycleOwner  {
    val className: ObservableString = ObservableString()
    val icon: ObservableString = ObservableString()
    val textColor: ObservableString = ObservableString()

    init { //update selection
        updateSelection(selectedClass.value as String?)
        selectedClass.addCallback(ObserverWrapper(this, 3))
    }

    fun updateSelection(selectedClass: String?) {
        // Class number followed by its ordinal suffix, e.g. "10th"
        var classNamee = String.format("%s%s", grade.name, JsonUtils.getOrdinalSuffix(
                grade.name.toInt()))

        val spannableString = SpannableString(classNamee)

        // Selection is a case-sensitive exact match on the grade id; null or empty means
        // unselected.
        if (TextUtils.isEmpty(selectedClass) || selectedClass != grade.id) {
            icon.set(resourceProvider.getDrawable(R.drawable.ic_gray_circle))
            textColor.set(ContextCompat.getColorStateList(resourceProvider.context, R.color.gray_custom))
            // The span ends at grade.name.length, so only the number is coloured and the suffix
            // keeps the colour from textColor; for "10th" it covers indices 0 to 2.
            spannableString.setSpan(ForegroundColorSpan(ResourceProvider.getColor(resourceProvider.context, R.color.colorPrimary)), 0, grade.name.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        } else {
            icon.set(resourceProvider.getDrawable(R.drawable.ic_green_tick_circle))
            textColor.set(ContextCompat.getColorStateList(resourceProvider.context, R.color.black))
            spannableString.setSpan(ForegroundColorSpan(ResourceProvider.getColor(resourceProvider.context, R.color.black)), 0, grade.name.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        }
        // A new SpannableString is built on every call, so each selection change replaces the old
        // span instead of stacking on it.
        className.set(spannableString)
    }

}
