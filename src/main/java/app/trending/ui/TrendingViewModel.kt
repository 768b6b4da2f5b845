package app.trending.ui

import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import app.lifecycle.ActionEvent
import androidx.lifecycle.viewModelScope
import app.plan.store.AppRepositoryFactory
import app.onboarding2.ErrorStateHolder
import app.observable.ObservableInt
import app.database.migration.ResourceProvider
import presentation.InteractorViewModel
import app.kotlin.collections.ObserverLambda
import com.mimevel.app.R
import trending.TrendingEntity
import kotlinx.coroutines.launch

class TrendingViewModel(resourceProvider: ResourceProvider, val trendingInteractor: AppRepositoryFactory) : InteractorViewModel(resourceProvider, trendingInteractor) {

    val subjects: MutableLiveData<List<TrendingEntity>>
    val items: ErrorStateHolder
    @JvmField
    val loadingState = ObservableInt(0)
    val reloadAction = ObserverLambda(this, 23)

    /** The screen's state events (onUiEvent) under the names the callbacks use: a tapped trending
     * item (TrendingItemClickEvent, from reloadAction), the outcome of a module's chapter fetch
     * (PlanEventSuccess(chapterId) / PlanEventFailure) and its empty load (EmptyResult). */
    val trendingState: ActionEvent get() = stateLiveData
    val event: ActionEvent get() = stateLiveData
    val loadState: ActionEvent get() = stateLiveData

    init {
        subjects = MutableLiveData<List<TrendingEntity>>()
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
