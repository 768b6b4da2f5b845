/*
 * A base view model that exposes ActionEvent and SingleLiveEvent fields plus observable icon,
 * tint, subtitle and message values, all seeded from the resource provider at construction.
 * Subclasses supply restoreState to rebuild from a saved Bundle.
 */
package presentation

import app.data.remote.ApiInterceptor
import app.database.migration.ResourceProvider
import app.lifecycle.ActionEvent
import app.lifecycle.SingleLiveEvent
import app.observable.ObservableInt
import app.observable.ObservableString

import android.os.Bundle

import androidx.lifecycle.ViewModel

import com.mimevel.app.R

abstract class InteractorViewModel(
    val resourceProvider: ResourceProvider,
    interactor: ApiInterceptor
) : ViewModel() {


    @JvmField
    val stateLiveData: ActionEvent = ActionEvent()
    @JvmField
    val eventLiveData: SingleLiveEvent = SingleLiveEvent()
    @JvmField
    val icon: ObservableString = ObservableString(resourceProvider.getDrawable(R.drawable.ic_graphic_default))
    /**
     * The tint is resolved through the provider's context, so that context must be available when
     * the model is built.
     */
    @JvmField
    val iconTint: ObservableInt = ObservableInt(ResourceProvider.getColor(resourceProvider.context, com.mimevel.app.R.color.colorPrimary))
    @JvmField
    val subtitle: ObservableString = ObservableString("")
    @JvmField
    val message = ObservableString(resourceProvider.getDrawable(2131034993))

    abstract fun restoreState(savedState: Bundle?)
}
