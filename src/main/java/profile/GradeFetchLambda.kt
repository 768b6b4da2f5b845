/*
 * Fetches the grade and its board through the more repository for the grade ID stored in AppPrefs.
 */
package profile

import app.wrapper.TaggedWrapper as MoreRepositoryImpl
import app.prefs.AppPrefs

class GradeFetchLambda(
    private val state: ProfileViewModel
) {
    suspend operator fun invoke(): Any? =
        (state.moreInteractor.moreRepository as MoreRepositoryImpl).loadGradeWithBoard(AppPrefs.gradeId())
}
