/*
 * Wraps one chapter entity as a list row, copying its one-based, zero-padded position and its name
 * once into observable strings.
 */
package app.chapter2

import app.database.migration.ResourceProvider
import app.observable.ObservableString
import ui.list.LifecycleOwner
import app.lifecycle.ActionEvent
import app.chapter.ChapterEntity

class ChapterItem(
    resourceProvider: ResourceProvider,
    @JvmField val chapterEntity: ChapterEntity,
    @JvmField
    val event: ActionEvent
) : LifecycleOwner {
    @JvmField
    val titleText: ObservableString
    @JvmField
    val index: ObservableString

    init {
        index = ObservableString()
        titleText = ObservableString()
        // A chapterNumber of 0 shows as "01", 9 as "10" and 99 as "100", because %02d only pads.
        index.set(String.format("%02d", chapterEntity.chapterNumber + 1))
        titleText.set(chapterEntity.name)
    }
}
