/*
 * Fetches the profile on the IO dispatcher and keeps it in profile as the baseline for saving. It
 * then copies each field into the view model's observables; a null result leaves every field as it
 * was.
 */
package app.profile.edit

import profile.ProfileEntity
import app.callbacks.JsonUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.callbacks.StringUtils

internal suspend fun ProfileViewModel.loadProfileCoroutine() {
    profile = withContext(Dispatchers.IO) { fetchProfileCoroutine() } as ProfileEntity?
    profile?.let { j ->
        this.name.set(j.name)
        this.email.set(j.email)
        this.gender.set(j.gender)
        // A null or blank dob shows as an empty string; otherwise formatDob gives the display form
        // that saveProfile later compares against.
        val formattedDob = if (j.dob != null && !StringUtils.isBlank(j.dob)) {
            JsonUtils.formatDob(j.dob)
        } else {
            ""
        }
        this.dob.set(formattedDob)
        this.school.set(j.school)
        this.address.set(j.address)
        this.pincode.set(j.pincode)
        this.city.set(j.city)
        this.state.set(j.state)
        this.country.set(j.country)
    }

}
