/*
 * Backs the About section of the More screen. On construction it fills the inherited subtitle and
 * icon from resources and starts a terms fetch. title copies the version text into the observable
 * type the binding reads, and events passes the inherited stateLiveData on to the screen. The
 * fetch runs in viewModelScope, so it is cancelled when the view model is cleared.
 */
package app.more.presentation

import android.os.Bundle
import androidx.databinding.ObservableField
import androidx.lifecycle.viewModelScope
import app.database.migration.ResourceProvider
import app.lifecycle.ActionEvent
import app.observable.ObservableString
import interactor.MoreInteractorHolder
import app.terms.TermsFetchCoroutine
import app.wrapper.TaggedWrapper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import presentation.InteractorViewModel

class MoreViewModel(
    resourceProvider: ResourceProvider,
    val moreInteractor: MoreInteractorHolder,
) : InteractorViewModel(resourceProvider, moreInteractor) {


    val appVersion: ObservableField<String> = ObservableField("v3.18 (45)")

    // The names the About binding (LegalTermsBinding) reads: the version line as the app's
    // observable, and the event stream the screen's onUiEvent receives.
    @JvmField
    val title = ObservableString(appVersion.get())
    @JvmField
    val events: ActionEvent = stateLiveData

    /**
     * Every new instance starts one terms fetch from here, and calling loadTerms again starts
     * another.
     */
    init {
        subtitle.set(resourceProvider.getString(2131951645))
        icon.set(resourceProvider.getDrawable(2131165701))
        loadTerms()
    }

    fun loadTerms() {
        viewModelScope.launch {
            // The fetch runs on the IO dispatcher so it stays off the main thread, and its result
            // is not used here.
            withContext(Dispatchers.IO) { TermsFetchCoroutine(TaggedWrapper(moreInteractor.repository, 7)).fetch() }
        }
    }

    override fun restoreState(state: Bundle?) {}

}
