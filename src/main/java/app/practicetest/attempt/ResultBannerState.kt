package app.practicetest.attempt

import androidx.core.content.ContextCompat
import androidx.databinding.ObservableField
import androidx.databinding.ObservableInt
import app.database.migration.ResourceProvider
import app.lifecycle.ActionEvent

/**
 * Binding state for a result banner; the colour and tint come from fixed resources, while badge,
 * highlight and message start null.
 */
class ResultBannerState(resourceProvider: ResourceProvider, val event: ActionEvent) {
    val label = ObservableInt(ResourceProvider.getColor(resourceProvider.context, 2131034228))
    val tint = ObservableField(ContextCompat.getColorStateList(resourceProvider.context, 2131034245))
    val badge = ObservableField<String>()
    val highlight = ObservableField<String>()
    val message = ObservableField<String>()
}
