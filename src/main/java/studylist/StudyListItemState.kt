package studylist

import app.observable.ObservableString
import app.lifecycle.ActionEvent
import studylist.StudyListEntity
import app.database.migration.ResourceProvider
import ui.list.LifecycleOwner

internal class StudyListItemState(
        resourceProvider : ResourceProvider,
        val studyListEntity : StudyListEntity,
        internal val event :ActionEvent
) : LifecycleOwner
{
    // Starts with the entity's title as it was when this state was built.
    @JvmField
    val resourceHelper = ObservableString(studyListEntity.title)

    /** The study list and the click event, as fields for the generated row binding (ListItemBinding3). */
    @JvmField
    val item: StudyListEntity = studyListEntity

    @JvmField
    val eventBus: ActionEvent = event
}
