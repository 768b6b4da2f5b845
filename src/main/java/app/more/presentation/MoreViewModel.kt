package app.more.presentation

import android.os.Bundle
import androidx.databinding.ObservableField
import androidx.lifecycle.viewModelScope
import app.database.migration.ResourceProvider
import interactor.MoreInteractorHolder
import app.terms.TermsFetchCoroutine
import coroutine.context.K_2
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import presentation.InteractorViewModel

class MoreViewModel(
    resourceProvider: ResourceProvider,
    val moreInteractor: MoreInteractorHolder,
) : InteractorViewModel(resourceProvider, moreInteractor) {


    val appVersion: ObservableField<String> = ObservableField("v3.18 (45)")

    init {
        subtitle.set(resourceProvider.getString(2131951645))
        icon.set(resourceProvider.getDrawable(2131165701))
        // Terms start loading as soon as the view model is created.
        loadTerms()
    }

    fun loadTerms() {
        viewModelScope.launch {
            // withContext suspends the launched coroutine until the fetch finishes. The fetch is
            // cancelled with viewModelScope when the view model is cleared.
            withContext(K_2.b, TermsFetchCoroutine(moreInteractor.repository, null))
        }
    }

    override fun restoreState(state: Bundle?) {}

}
