/*
 * Backs the profile screen by loading a user profile, copying its fields into observable texts and
 * computing how complete the profile is. restoreState starts loadProfile and attaches an observer
 * to the repository's liveData. loadProfile posts the locally cached profile, if there is one, to
 * that liveData and then requests the profile from the server, so the same observer handles both.
 * Success results update the grade, board and email stored in AppPrefs and refresh the detail
 * texts, while error and loading results go to outcomeHandler. The display name is looked up on
 * the IO dispatcher from the stored grade and then set back in viewModelScope.
 */
package app.profile

import com.mimevel.app.R
import android.os.Bundle
import androidx.lifecycle.viewModelScope
import app.bookmark.menu.BookMarkActionHandler
import app.callbacks.JsonUtils
import app.database.migration.ResourceProvider
import app.data.MultiRoleHandler
import app.observable.ObservableInt
import app.observable.ObservableString
import app.plan.entity.ProfileRepository
import profile.ProfileDao
import profile.ProfileEntity
import app.prefs.AppPrefs
import app.profile.state.LoadingState
import app.profile.state.ReadyState
import result.FetchResult.ErrorResult
import result.FetchResult.FetchLoading
import result.FetchResult.FetchSuccess
import app.wrapper.TaggedWrapper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import presentation.InteractorViewModel

class ProfileViewModel(
    resourceProvider: ResourceProvider,
    private val profileInteractor: BookMarkActionHandler,
) : InteractorViewModel(resourceProvider, profileInteractor) {

    // True when the loaded grade, board or email differs from the stored one.
    var hasMissingInfo = false

    /**
     * The handler is given the same stateLiveData that this view model sets, so screen state and
     * status texts are driven through one object.
     */
    val outcomeHandler = ProfileOutcomeHandler(resourceProvider, stateLiveData)

    val fullNameText = ObservableString()
    val nameText = ObservableString()
    val emailText = ObservableString()
    /**
     * Profile completeness as an integer percentage from 0 to 100, computed in the success branch
     * below.
     */
    val progressValue = ObservableInt(0)

    val progressText = ObservableString("0%")
    /**
     * Each detail text starts as "-" and is set back to "-" whenever a loaded profile has that
     * field null or blank.
     */
    val addressText = ObservableString("-")
    val cityText = ObservableString("-")
    val stateText = ObservableString("-")
    val birthDateText = ObservableString("-")
    val genderText = ObservableString("-")
    val heightText = ObservableString("-")
    val weightText = ObservableString("-")
    val occupationText = ObservableString("-")
    val phoneText = ObservableString("-")
    val zipText = ObservableString("-")

    init {
        subtitle.set(resourceProvider.getString(R.string.your_profile_string))
    }

    /**
     * Ignores the bundle. It starts a load, subscribes eventLiveData to the repository's liveData,
     * and fills fullNameText from the stored grade right away.
     */
    override fun restoreState(bundle: Bundle?) {
        loadProfile()

        // Detaching the source first keeps repeated restoreState calls from stacking a second
        // observer on the same liveData.
        eventLiveData.removeSource((profileInteractor.target as ProfileRepository).liveData)

        eventLiveData.addSource(
            (profileInteractor.target as ProfileRepository).liveData,
        ) { event ->
            when (event) {
                is FetchSuccess<*> -> {
                    stateLiveData.set(LoadingState)

                    val profile = event.data as ProfileEntity

                    // This comparison runs before the AppPrefs writes below, so it measures the
                    // loaded profile against what was stored before this result; after those
                    // writes the non-blank values would match.
                    hasMissingInfo = profile.grade != AppPrefs.getGrade() ||
                        profile.board != AppPrefs.getBoard() ||
                        profile.email != AppPrefs.getEmail()

                    val profileDto = event.data as ProfileEntity

                    // Counts how many of the eleven displayed fields are non-null and non-blank:
                    // email, address, city, state, birth date, gender, height, weight, occupation,
                    // phone and zip. Grade and board are saved but not counted.
                    var availableFieldCount = 0

                    // A null or blank grade or board leaves the stored value untouched, so a
                    // sparse profile never erases it.
                    if (profileDto.grade != null && profileDto.grade.isNotBlank()) {
                        AppPrefs.setGrade(profileDto.grade)
                    }

                    if (profileDto.board != null && profileDto.board.isNotBlank()) {
                        AppPrefs.setBoard(profileDto.board)
                    }

                    if (profileDto.email != null && profileDto.email.isNotBlank()) {
                        AppPrefs.setEmail(profileDto.email)
                        emailText.set(profileDto.email)
                        // Email is checked first, while the count is still 0, so setting it to 1
                        // gives the same result as adding one.
                        availableFieldCount = 1
                    }else{
                        emailText.set("-")
                    }

                    if (profileDto.address != null && profileDto.address.isNotBlank()) {
                        availableFieldCount += 1
                        addressText.set(profileDto.address)
                    }else{
                        addressText.set("-")
                    }

                    if (profileDto.city != null && profileDto.city.isNotBlank()) {
                        availableFieldCount += 1
                        cityText.set(profileDto.city)
                    }else{
                        cityText.set("-")
                    }

                    if (profileDto.state != null && profileDto.state.isNotBlank()) {
                        availableFieldCount += 1
                        stateText.set(profileDto.state)
                    }else{
                        stateText.set("-")
                    }

                    if (profileDto.date_of_birth != null && profileDto.date_of_birth.isNotBlank()) {
                        availableFieldCount += 1
                        // Only a non-blank date string is passed to JsonUtils for display
                        // formatting; null or blank dates never reach it.
                        birthDateText.set(JsonUtils.formatDateFromServer(profileDto.date_of_birth))

                    }else{
                        birthDateText.set("-")
                    }

                    if (profileDto.gender != null && profileDto.gender.isNotBlank()) {
                        availableFieldCount += 1
                        genderText.set(profileDto.gender)

                    }else{
                        genderText.set("-")
                    }

                    if (profileDto.height != null && profileDto.height.isNotBlank()) {
                        availableFieldCount += 1
                        heightText.set(profileDto.height)

                    }else{
                        heightText.set("-")
                    }

                    if (profileDto.weight != null && profileDto.weight.isNotBlank()) {
                        availableFieldCount += 1
                        weightText.set(profileDto.weight)

                    }else{
                        weightText.set("-")
                    }

                    if (profileDto.occupation != null && profileDto.occupation.isNotBlank()) {
                        availableFieldCount += 1
                        occupationText.set(profileDto.occupation)

                    }else{
                        occupationText.set("-")
                    }

                    if (profileDto.phone != null && profileDto.phone.isNotBlank()) {
                        availableFieldCount += 1
                        phoneText.set(profileDto.phone)

                    } else {
                        phoneText.set("-")
                    }

                    if (profileDto.zip != null && profileDto.zip.isNotBlank()) {
                        availableFieldCount += 1
                        zipText.set(profileDto.zip)

                    }else{
                        zipText.set("-")
                    }

                    // Integer percentage of counted fields over 11, truncated. For example, 6
                    // fields give 600 / 11 = 54, and 5 give 500 / 11 = 45.
                    progressValue.set(100 * availableFieldCount / 11)

                    // Same value as progressValue. "%%" prints a literal percent sign, so 6 fields
                    // show "54 %".
                    progressText.set(
                        String.format(
                            "%d %%",
                            100 * availableFieldCount / 11
                        )
                    )

                    // This runs after the grade above may have been saved, so the name lookup uses
                    // the newly loaded grade whenever that grade was non-blank.
                    viewModelScope.launch {
                        val result =
                            withContext(Dispatchers.IO) {
                                (profileInteractor.source as TaggedWrapper).loadGradeWithBoard(
                                    AppPrefs.getGrade()
                                )
                            }

                        fullNameText.set(
                            JsonUtils.getNameFromGradeAndBoard(
                                resourceProvider,
                                result.first,
                                result.second
                            )
                        )
                    }
                }

                is ErrorResult -> {
                    outcomeHandler.showOutcome(event)
                    // Error and loading results both leave the screen in ReadyState; only the
                    // status texts set by showOutcome differ.
                    stateLiveData.set(ReadyState)
                }

                is FetchLoading -> {
                    // A new FetchLoading is passed instead of the event itself; showOutcome treats
                    // every non-error result alike, so the status view shows progress either way.
                    outcomeHandler.showOutcome(FetchLoading())
                    stateLiveData.set(ReadyState)
                }
            }
        }

        // Fills the name from whatever grade is stored now, without waiting for the repository to
        // deliver a profile.
        viewModelScope.launch {
            val result =
                withContext(Dispatchers.IO) {
                    (profileInteractor.source as TaggedWrapper).loadGradeWithBoard(
                        AppPrefs.getGrade()
                    )
                }

            fullNameText.set(
                JsonUtils.getNameFromGradeAndBoard(
                    resourceProvider,
                    result.first,
                    result.second
                )
            )
        }
    }

    /**
     * Shows the progress state and the stored email at once. Then, once an app token is available,
     * it reads the cached profile on the IO dispatcher and asks the repository to fetch the
     * profile.
     */
    fun loadProfile() {
        outcomeHandler.showOutcome(FetchLoading())
        stateLiveData.set(ReadyState)

        emailText.set(AppPrefs.getEmail())

        JsonUtils.getAppToken(false) { appToken ->
            viewModelScope.launch {
                withContext(Dispatchers.IO) {
                    val profileRepository = profileInteractor.target as ProfileRepository
                    // Show the locally stored profile first, then refresh it from the server.
                    val profileDto =
                        ((profileRepository.localSource as MultiRoleHandler).profileDao as ProfileDao)
                            .findProfile(AppPrefs.getUserPhone())
                    if (profileDto != null) {
                        // postValue is used because this code runs off the main thread; the cached
                        // profile then reaches the observer registered in restoreState like any
                        // other success result.
                        profileRepository.liveData.postValue(FetchSuccess(profileDto))
                    }
                    // The second argument tells the repository whether a cached profile was
                    // already posted.
                    profileRepository.getProfile(
                        appToken,
                        profileDto != null,
                    )
                }
            }
        }
    }
}
