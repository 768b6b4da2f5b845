package app.study.list.event

import app.lifecycle.NamedEvent
import studylist.StudyListEntity

/**
 * A study list row was clicked: opens that study list (StudyListFragment shows its detail). A list
 * asked for by a link (studyevent.StudyListItemLoaded) opens the same way.
 */
open class StudyListEvent @JvmOverloads constructor(val study: StudyListEntity, sticky: Boolean = true, name: String = "StudyListItemClick") :
    NamedEvent(sticky, name)

/** Opens the list: a clicked row, or the list a link asked for (StudyListItemLoaded). */
typealias StudyListOpenEvent = StudyListEvent
