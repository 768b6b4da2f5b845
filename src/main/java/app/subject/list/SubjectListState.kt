package app.subject.list

import app.about.SubjectEntity
import app.lifecycle.NamedEvent

/**
 * The subjects of the bookmark screen have loaded ("All" first when there are two or more): the
 * screen makes one tab per subject, titled by its name.
 */
class SubjectListState(val subjects: List<SubjectEntity>) : NamedEvent(false, "SubjectListState")
