package app.chapter2

import R0.ResourceProvider
import T.ObservableString
import V3.LifecycleOwner
import androidx.lifecycle.F_2
import p4.ChapterEntity

class ChapterItem(
    resourceProvider: ResourceProvider,
    val chapterEntity: ChapterEntity,
    val event: F_2
) : LifecycleOwner {
    val titleText: ObservableString
    val index: ObservableString

    init {
        index = ObservableString()
        titleText = ObservableString()
        // chapterNumber is zero-based and shown one-based with two digits, so 0 gives "01" and 11
        // gives "12".
        index.set(String.format("%02d", chapterEntity.chapterNumber + 1))
        titleText.set(chapterEntity.name)
    }
}
