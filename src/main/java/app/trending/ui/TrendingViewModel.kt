package app.trending.ui

import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.plan.store.AppRepositoryFactory
import app.onboarding2.ErrorStateHolder
import app.observable.ObservableInt
import app.database.migration.ResourceProvider
import presentation.InteractorViewModel
import app.kotlin.collections.ObserverLambda
import com.mimevel.app.R
import com.mimevel.app.trending.data.remote.model.Subject
import kotlinx.coroutines.launch

class TrendingViewModel(resourceProvider: ResourceProvider, val trendingInteractor: AppRepositoryFactory) : InteractorViewModel(resourceProvider, trendingInteractor) {

    val subjects: MutableLiveData<List<Subject>>
    val items: ErrorStateHolder
    val loadingState = ObservableInt(0)
    val reloadAction = ObserverLambda(this, 23)

    init {
        subjects = MutableLiveData<List<Subject>>()
        // The holder is given the inherited stateLiveData, so both share one state source.
        items = ErrorStateHolder(resourceProvider, stateLiveData)
        subtitle.set(resourceProvider.getString(R.string.trending_title))
    }

    /**
     * Loading starts on every restore, even with a null bundle; the bundle's contents are never
     * read.
     */
    override fun restoreState(bundle: Bundle?) {
        // viewModelScope cancels this load once the view model is cleared.
        viewModelScope.launch { LoadSubjectsSuspend(this@TrendingViewModel).run() }
    }
}
