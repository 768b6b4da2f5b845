package app.subject.viewmodel

/**
 * The id of the screen's subject, as the question viewer opened from the bookmark list takes it
 * (BUNDLE_SUBJECT_ID): restoreState keeps the subject's id in subjectName ("" = all subjects).
 */
val SubjectViewModel.subjectId: String
    get() = subjectName
