package app.practicetest.attempt

import androidx.core.content.ContextCompat
import app.observable.ObservableInt
import app.database.migration.ResourceProvider
import app.lifecycle.ActionEvent
import app.observable.ObservableString

/**
 * Binding state for a result banner; the colour and tint come from fixed resources, while badge,
 * highlight and message start null.
 */
class ResultBannerState(resourceProvider: ResourceProvider, val event: ActionEvent) {
    @JvmField
    val label = ObservableInt(ResourceProvider.getColor(resourceProvider.context, 2131034228))
    @JvmField
    val tint = ObservableString(ContextCompat.getColorStateList(resourceProvider.context, 2131034245))
    @JvmField
    val badge = ObservableString()
    @JvmField
    val highlight = ObservableString()
    @JvmField
    val message = ObservableString()

    // The attempt screen's names for the same header: test title, question count, progress ("3/10 ...").
    val title: ObservableString get() = badge
    val countText: ObservableString get() = message
    val progressText: ObservableString get() = highlight
    // ListItemBindingImpl posts the banner's clicks here (a Java field under the binding's name).
    @JvmField val events: ActionEvent = event
}
