package studyevent

import app.lifecycle.NamedEvent
import studylist.StudyListEntity

/**
 * The study list asked for by id has been read from the database (RefreshStudyListCoroutine).
 */
data class StudyListItemLoaded(val studyList: StudyListEntity) : NamedEvent(false, "StudyListItemLoaded")
