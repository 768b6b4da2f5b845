package image.viewer

import android.os.Bundle
import app.data.remote.ApiInterceptor
import app.database.migration.ResourceProvider
import app.observable.ObservableBoolean
import app.observable.ObservableString
import presentation.InteractorViewModel

/**
 * The callback the image viewer's factory hands to [ZoomableViewModel] (AppRepositoryFactory's
 * secondary for the zoom variant); the viewer has no repository behind it.
 */
typealias ZoomInteractor = () -> Unit

/**
 * Model of the full-screen image viewer (ZoomableImageBinding): the image URL to load and whether
 * the image is shown. The close icon posts BackClickEvent through eventLiveData.
 */
class ZoomableViewModel(
    resourceProvider: ResourceProvider,
    val interactor: ZoomInteractor
) : InteractorViewModel(resourceProvider, object : ApiInterceptor {}) {

    @JvmField
    val imageUrl = ObservableString("")

    @JvmField
    val visible = ObservableBoolean(false)

    /** Takes the image URL from the screen arguments; the image is shown once a URL is there. */
    override fun restoreState(savedState: Bundle?) {
        savedState?.getString("BUNDLE_IMAGE_URL")?.let {
            imageUrl.set(it)
            visible.set(it.isNotEmpty())
        }
    }
}
