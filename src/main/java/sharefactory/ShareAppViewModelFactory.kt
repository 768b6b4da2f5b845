package sharefactory

import androidx.lifecycle.ViewModel
import app.database.migration.ResourceProvider
import app.lifecycle.ViewModelFactory
import shareapp.ShareAppViewModel

/**
 * The share-app sheet's view-model factory: kind 8 builds ShareAppViewModel; any other kind or
 * class throws IllegalArgumentException.
 */
class ShareAppViewModelFactory(
    private val resourceProvider: ResourceProvider,
    private val kind: Int,
) : ViewModelFactory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        if (kind == 8 && modelClass.isAssignableFrom(ShareAppViewModel::class.java)) {
            return ShareAppViewModel(resourceProvider) as T
        }
        throw IllegalArgumentException("ViewModel Not Found")
    }
}
