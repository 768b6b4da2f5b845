/*
 * Wraps one image URL for a list row, copying it into an observable string once at construction so
 * a bound view can read it.
 */
package app.question.viewmodel

import app.observable.ObservableString
import app.database.migration.ResourceProvider
import app.lifecycle.ActionEvent
import ui.list.LifecycleOwner as ItemViewModel

class ImageItemViewModel(
    resources: ResourceProvider,
    val imageUrl: String,
    val event: ActionEvent
) : ItemViewModel {
    val imageUrlState = ObservableString()

    init {
        imageUrlState.set(imageUrl)
    }
}
