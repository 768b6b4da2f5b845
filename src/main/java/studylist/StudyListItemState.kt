package studylist

import observable.ObservableString
import androidx.lifecycle.F_2
import app.bookmark.StudyListEntity
import app.database.migration.ResourceProvider
import app.lifecycle.ActionEvent
import ui.list.LifecycleOwner

internal class StudyListItemState(
        resourceProvider : ResourceProvider,
        val studyListEntity : StudyListEntity,
        internal val event :F_2 <ActionEvent>
) : LifecycleOwner
{
    // Starts with the entity's title as it was when this state was built.
    val resourceHelper = ObservableString(studyListEntity.title)
}
