/*
 * Holds the editable profile form, where each field has a value, an error text and an error flag
 * bound to the screen. restoreState loads the stored profile into these fields through
 * loadProfileCoroutine, and that profile becomes the baseline for saving. saveProfile validates
 * name, email and country, then builds a ProfileData holding only the fields that differ from the
 * baseline. It then sends that data, reports that there is no network, or says nothing changed and
 * navigates back. onDateChanged and onAddressUpdated fill fields from the date picker and the
 * location lookup, clearing their errors.
 */
package app.profile.edit

import app.bookmark.menu.BookMarkActionHandler
import app.callbacks.JsonUtils
import app.callbacks.TextHelper
import app.database.migration.ResourceProvider
import profile.ProfileEntity
import app.practice.sync.ResultCallback
import app.profile.ProfileOutcomeHandler
import com.mimevel.app.R
import com.mimevel.app.profile.data.remote.data.ProfileData
import com.mimevel.core.network.GenericErrorResponse
import event.NavigationEvent
import event.ViewEvent
import presentation.InteractorViewModel
import app.observable.ObservableBoolean as ObservableFlag
import app.observable.ObservableString
import text.StringMatcher
import app.callbacks.StringUtils
import android.os.Bundle
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone
import result.FetchResult.ErrorResult
import result.FetchResult.FetchLoading

class ProfileViewModel(
    resourceProvider: ResourceProvider,
    val profileInteractor: BookMarkActionHandler
) : InteractorViewModel(resourceProvider, profileInteractor) {
    /**
     * Each field has a value, an error message and a flag that shows the error; saveProfile sets
     * the flags, and in this class only onDateChanged and onAddressUpdated reset them.
     */
    val name = ObservableString("")
    val nameError = ObservableString("")
    val nameErrorFlag = ObservableFlag(false)
    val email = ObservableString("")
    val emailError = ObservableString("")
    val emailErrorFlag = ObservableFlag(false)
    val dob = ObservableString("")
    val dobError = ObservableString("")
    val dobErrorFlag = ObservableFlag(false)
    val gender = ObservableString("")
    val genderError = ObservableString("")
    val genderErrorFlag = ObservableFlag(false)
    val school = ObservableString("")
    val schoolError = ObservableString("")
    val schoolErrorFlag = ObservableFlag(false)
    val address = ObservableString("")
    val addressError = ObservableString("")
    val addressErrorFlag = ObservableFlag(false)
    val pincode = ObservableString("")
    val pincodeError = ObservableString("")
    val pincodeErrorFlag = ObservableFlag(false)
    val city = ObservableString("")
    val cityError = ObservableString("")
    val cityErrorFlag = ObservableFlag(false)
    val state = ObservableString("")
    val stateError = ObservableString("")
    val stateErrorFlag = ObservableFlag(false)
    val country = ObservableString("")
    val countryError = ObservableString("")
    val countryErrorFlag = ObservableFlag(false)
    /**
     * These are copied as strings into the save payload only when hasCoordinates is true.
     */
    var latitude = 0.0
    var longitude = 0.0
    var accuracy = 0.0
    var hasCoordinates = false

    /**
     * This is the last loaded profile, and saveProfile compares each form field against it to
     * decide what goes into the payload.
     */
    var profile: ProfileEntity? = null

    init {
        subtitle.set(resourceProvider.getString(R.string.my_profile))
    }

    /**
     * The bundle is ignored; each call reloads the profile from storage in viewModelScope,
     * overwriting whatever the fields hold.
     */
    override fun restoreState(bundle: Bundle?) {
        viewModelScope.launch { loadProfileCoroutine() }
    }

    /**
     * saveProfile and saveProfileCoroutine share this handler to show loading and failure states
     * through stateLiveData.
     */
    val resultHandler = ProfileOutcomeHandler(resourceProvider, stateLiveData)

    fun saveProfile() {
        var isError = false
        // validateNotEmpty returns -1 when the value passes, otherwise a format resource that is
        // filled with the field label; the local name shadows the field, so later code reaches the
        // observable as this.name.
        val name = TextHelper.validateNotEmpty(name.value)
        if (name != -1) {
            nameErrorFlag.set(true)
            nameError.set(
                resourceProvider.formatString(
                    name,
                    resourceProvider.getString(R.string.full_name)
                )
            )
            isError = true
        }
        // A failing email check returns a message resource that is shown as is, with no label
        // inserted.
        val email = TextHelper.validateEmail(email.value, false)
        if (email != -1) {
            emailErrorFlag.set(true)
            emailError.set(resourceProvider.getString(email))
            isError = true
        }
        val country = TextHelper.validateNotEmpty(country.value)
        if (country != -1) {
            countryErrorFlag.set(true)
            countryError.set(
                resourceProvider.formatString(
                    country,
                    resourceProvider.getString(R.string.country)
                )
            )
            isError = true
        }


        // All three checks run before this point, so every failing field shows its error at once,
        // and any single error skips the whole save.
        if (isError.not()) {
            val profileData = ProfileData()

            // Only field changes set this flag; coordinates alone do not, so a location-only
            // change is treated as no change.
            var isUpdate = false
            // Name is sent only when it is non-empty and differs from the stored one, so clearing
            // it never sends an empty name.
            if (this.name.value?.isNotEmpty() == true
                && !StringMatcher.equals(
                    profile?.name,
                    this.name.value,
                    false
                )
            ) {
                profileData.name = StringUtils.trim(this.name.value!!).toString()
                isUpdate = true
            }

            // Unlike name, gender, dob and country, the fields email, school, address, pincode,
            // city and state are sent even when emptied, so a cleared field is saved as an empty
            // string.
            if (!StringMatcher.equals(profile?.email, this.email.value, false)) {
                profileData.email = StringUtils.trim(this.email.value ?: "").toString()
                isUpdate = true
            }
            if (this.gender.value?.isNotEmpty() == true &&
                !StringMatcher.equals(
                    profile?.gender,
                    this.gender.value,
                    false
                )
            )
                // The also belongs to the assigned expression, so isUpdate is set only when this
                // unbraced if passes.
                profileData.gender = StringUtils.trim(this.gender.value!!).toString()
                .also {
                    isUpdate = true
                }
            // The stored dob is compared in display form after formatDob, so an untouched date is
            // not resent; a missing stored dob counts as a change.
            if (this.dob.value?.isNotEmpty() == true && (profile?.dob.isNullOrEmpty() || JsonUtils.formatDob(
                    profile!!.dob!!
                ) != this.dob.value)
            ) {
                // Reformat the displayed date as a UTC timestamp
                val trimmedDob = StringUtils.trim(dob.value!!).toString()
                // For example, '05 March 2001' is parsed as midnight in the device's zone; with a
                // +05:30 offset the output is '2001-03-04T18:30:00.000Z'.
                val inputFormat = SimpleDateFormat("dd MMMM yyyy", Locale.US)
                val outputFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.sss'Z'", Locale.US)
                // parse throws ParseException when the text does not match 'dd MMMM yyyy';
                // onDateChanged always writes exactly this form.
                val date = inputFormat.parse(trimmedDob)
                // Only the output format is set to UTC, while the input is still read in the
                // device's default zone, which gives the day shift shown above.
                outputFormat.timeZone = TimeZone.getTimeZone("Etc/UTC")
                profileData.dob = outputFormat.format(date)
                    .also {
                        isUpdate = true
                    }
            }

            if (!StringMatcher.equals(profile?.school, this.school.value, false)) {
                profileData.school = StringUtils.trim(this.school.value ?: "").toString()
                isUpdate = true
            }

            if (!StringMatcher.equals(profile?.address, this.address.value, false)) {
                profileData.address = StringUtils.trim(this.address.value ?: "").toString()
                isUpdate = true
            }

            if (!StringMatcher.equals(profile?.pincode, this.pincode.value, false)) {
                profileData.pincode = StringUtils.trim(this.pincode.value ?: "").toString()
                isUpdate = true
            }

            if (!StringMatcher.equals(profile?.city, this.city.value, false)) {
                profileData.city = StringUtils.trim(this.city.value ?: "").toString()
                isUpdate = true
            }

            if (!StringMatcher.equals(profile?.state, this.state.value, false)) {
                profileData.state = StringUtils.trim(this.state.value ?: "").toString()
                isUpdate = true
            }
            if (this.country.value?.isNotEmpty() == true
                && !StringMatcher.equals(
                    profile?.country,
                    this.country.value,
                    false
                )
            ) {
                profileData.country = StringUtils.trim(this.country.value!!).toString()
                isUpdate = true
            }

            if (hasCoordinates) {
                profileData.lat = latitude.toString()
                profileData.lon = longitude.toString()
                profileData.accuracy = accuracy.toString()
            }

            // finalData is null when no field changed, and that selects the no-changes branch
            // below.
            val finalData = if (isUpdate) profileData else null

            finalData?.let {
                // With network, it shows loading, dismisses, then hands the payload to
                // JsonUtils.request wrapped in a ResultCallback that carries this view model.
                if (JsonUtils.isNetworkAvailable()) {
                    resultHandler.showOutcome(FetchLoading())
                    stateLiveData.send(ViewEvent.DISMISS)
                    JsonUtils.request(false, ResultCallback(8, this, finalData))
                } else {
                    // Without network, a NO_NETWORK_ERROR result is shown and the dialog
                    // dismissed; the payload is dropped, not queued.
                    resultHandler.showOutcome(
                        ErrorResult(
                            GenericErrorResponse("NO_NETWORK_ERROR", "")
                        )
                    )
                    stateLiveData.send(ViewEvent.DISMISS)
                }
            }
                ?: run {
                    // This is reached only when nothing differs from the stored profile: the user
                    // sees a toast and the screen navigates back.
                    JsonUtils.showToast(resourceProvider.getString(R.string.no_changes_made))
                    stateLiveData.post(NavigationEvent.NAVIGATE_BACK)
                }


        }
    }

    /**
     * The date chosen in the picker (month 0-based), shown as 'dd MMMM yyyy' with English month
     * names, the form saveProfile parses.
     */
    fun onDateChanged(year: Int, month: Int, dayOfMonth: Int) {
        val calendar = java.util.Calendar.getInstance()
        // Calendar.set keeps the current time of day, which the pattern drops; for example, (2001,
        // 2, 5) becomes '05 March 2001'.
        calendar.set(year, month, dayOfMonth)
        dob.set(SimpleDateFormat("dd MMMM yyyy", Locale.US).format(calendar.time))
        dobErrorFlag.set(false)
        // Picking a date clears any earlier dob error.
        dobError.set(null)
    }

    /** The address found for the device's location fills the address, country and city fields. */
    fun onAddressUpdated(address: String, country: String?, city: String?) {
        this.address.set(address)
        addressErrorFlag.set(false)
        addressError.set(null)
        // A null or empty country or city keeps the current value and its error, while the address
        // is always replaced.
        if (!country.isNullOrEmpty()) {
            this.country.set(country)
            countryErrorFlag.set(false)
            countryError.set(null)
        }
        if (!city.isNullOrEmpty()) {
            this.city.set(city)
            cityErrorFlag.set(false)
            cityError.set(null)
        }
    }
}
