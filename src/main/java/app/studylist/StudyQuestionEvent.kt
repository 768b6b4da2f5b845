package app.studylist

import app.bookmark.StudyQuestionEntity
import app.lifecycle.NamedEvent

/**
 * A question of a study list is to be opened (a row click, or the question a deep link asked for
 * once the list has loaded).
 */
class StudyQuestionEvent(val question: StudyQuestionEntity) : NamedEvent(true, "StudyQuestionItemClick")
