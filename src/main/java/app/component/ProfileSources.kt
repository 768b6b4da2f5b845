package app.component

import app.data.MultiRoleHandler
import app.network.ApiClient
import app.plan.repository.LearningRepository
import com.mimevel.app.profile.data.remote.ProfileService
import com.mimevel.core.database.AppDatabase

/*
 * The two sources of the profile repository (ItemDifferFactory.provideProfileRepository), under
 * the names the edit-profile screen takes them from the app's database by.
 */

/** The stored profiles: the profile table's DAO (the one AppDatabase.profileDao reads through). */
val AppDatabase.appDataStoreRepository: LearningRepository
    get() = getSubjectDao()

/** The profile service that loads and saves the profile on the server. */
val AppDatabase.multiRoleDataStoreRepository: ProfileService
    get() = ApiClient.retrofit.create(ProfileService::class.java)

/** The grade store of the More screen's board and grade repository (ItemDifferFactory.provideRepository). */
fun AppDatabase.subscriptionDao(): MultiRoleHandler = getStudyQuestionDao()
