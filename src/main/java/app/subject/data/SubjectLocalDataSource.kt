package app.subject.data

import app.about.AboutPresenter
import app.prefs.AppPrefs

/**
 * The stored subjects of the chosen class: [dao] is the subject DAO (AboutPresenter built with
 * the database), [classId] the class saved at onboarding.
 */
class SubjectLocalDataSource(val dao: AboutPresenter) {

    val classId: String
        get() = AppPrefs.classId()
}
