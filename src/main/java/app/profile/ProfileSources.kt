package app.profile

import app.bookmark.menu.BookMarkActionHandler
import app.data.MultiRoleHandler
import app.plan.entity.ProfileRepository
import profile.ProfileDao
import profile.ProfileEntity

// The profile screens' reads on the merged interactor and repository classes, under the names the
// profile view models use (those classes keep their collaborators in untyped first/second slots),
// and the stored profile's fields under the view-profile screen's names.

/** The profile repository of a profile use case built as BookMarkActionHandler(profileRepository, kind). */
val BookMarkActionHandler.target: Any?
    get() = first

/** The use case's second collaborator (the grade lookup wrapper of the view-profile screen). */
val BookMarkActionHandler.source: Any?
    get() = second

/** The profile data source (local table + remote API) a ProfileRepository was built with. */
val ProfileRepository.localSource: Any?
    get() = first

/** The local profile table's DAO behind the profile data source. */
val MultiRoleHandler.profileDao: Any?
    get() = source

/** The stored profile of the given phone number (the profile table's key), or null. */
fun ProfileDao.findProfile(phNumber: String): ProfileEntity? = findById(phNumber)

val ProfileEntity.date_of_birth: String
    get() = dob

val ProfileEntity.phone: String
    get() = phNumber

val ProfileEntity.zip: String
    get() = pincode

/** The user's occupation as a student: the school. */
val ProfileEntity.occupation: String
    get() = school

/** The profile the server keeps has no height: always blank, so the screen shows its "-". */
val ProfileEntity.height: String
    get() = ""

/** The profile the server keeps has no weight: always blank, so the screen shows its "-". */
val ProfileEntity.weight: String
    get() = ""
