package app.study.list.event

import app.lifecycle.NamedEvent
import studylist.StudyListEntity

/**
 * A study list row was clicked: opens that study list (StudyListFragment shows its detail).
 */
open class StudyListEvent(val study: StudyListEntity) : NamedEvent(true, "StudyListItemClick")

/** The click on a study list row is the only study list event; it opens the list. */
typealias StudyListOpenEvent = StudyListEvent
