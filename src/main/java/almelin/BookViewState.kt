/*
 * Wraps a book summary and its click event as a lifecycle owner with observable title, subtitle
 * and image strings, which are filled once in init from the summary.
 */
package almelin

import app.lifecycle.ActionEvent
import app.bookmark.menu.BookSummary
import app.database.migration.ResourceProvider
import app.images.BookImages
import app.observable.ObservableString
import ui.list.LifecycleOwner

class BookViewState(resourceProvider: ResourceProvider, @JvmField val bookEntity: BookSummary,
                    @JvmField val event: ActionEvent) : LifecycleOwner {
    @JvmField
    val title = ObservableString()
    @JvmField
    val subtitle = ObservableString()
    @JvmField
    val imageResource = ObservableString()

    init {
        // Falls back to the plain name when no display name is set
        val localName = if (!bookEntity.displayName.isNullOrEmpty()) bookEntity.displayName else bookEntity.name
        title.set(localName)
        subtitle.set(bookEntity.subtitle)
        // The image is resolved from the same name used as the title, so a non-empty display name
        // picks the image, not the plain name.
        imageResource.set(BookImages.resolve(resourceProvider, localName))
    }

}
