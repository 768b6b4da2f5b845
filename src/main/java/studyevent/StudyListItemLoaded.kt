package studyevent

import app.study.list.event.StudyListEvent
import studylist.StudyListEntity

/**
 * The study list asked for by id (a study-list link) has been read from the database
 * (RefreshStudyListCoroutine): StudyListFragment opens it as it opens a clicked list.
 */
data class StudyListItemLoaded(val studyList: StudyListEntity) : StudyListEvent(studyList, false, "StudyListItemLoaded")
