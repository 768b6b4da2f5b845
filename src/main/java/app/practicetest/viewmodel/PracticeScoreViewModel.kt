package app.practicetest.viewmodel

import androidx.lifecycle.ViewModel
import app.database.migration.ResourceProvider
import app.practicetest.cache.PracticeScoreDaoHolder

/**
 * View model of the practice scores, built by AppRepositoryFactory variant 1 from the resources and
 * the practiceTest DAO holder the scores are read through. No screen reads a member of it yet.
 */
class PracticeScoreViewModel(
    val resourceProvider: ResourceProvider,
    val dao: PracticeScoreDaoHolder,
) : ViewModel()
