/*
 * Holds a detail screen's state. At creation it passes the edit icon drawable to icon and an HTML
 * header string to iconState. restoreState passes the bundle's title to subtitle and its content
 * to contentText.
 */
package app.viewmodel

import android.os.Bundle
import app.database.migration.ResourceProvider
import com.mimevel.app.R
import app.kotlin.collections.ResourceStrings
import interactor.MoreInteractorHolder
import presentation.InteractorViewModel
import app.observable.ObservableString

class DetailViewModel(resourceProvider: ResourceProvider, moreInteractor: MoreInteractorHolder) : InteractorViewModel(resourceProvider, moreInteractor) {

    @JvmField
    val contentText = ObservableString()
    @JvmField
    val iconState = ObservableString()

    init {
        icon.h(resourceProvider.getDrawable(R.drawable.ic_content_edit))
        iconState.h(ResourceStrings.htmlHeader(resourceProvider))
    }


    override fun restoreState(bundle: Bundle?) {
        // A null bundle leaves everything unchanged, and missing keys give empty strings.
        bundle?.let {
            val title = bundle.getString("BUNDLE_TITLE", "")
            subtitle.h(title)

            val content = bundle.getString("BUNDLE_CONTENT", "")
            contentText.h(content)
        }
    }
}
