package com.mimevel.app

import com.mimevel.app.Screens.clickable
import android.Manifest
import android.app.DatePickerDialog
import android.content.DialogInterface
import android.location.Address
import android.location.Geocoder
import android.location.Location
import android.location.LocationManager
import java.util.Locale
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.changeclass.ChangeClassBottomSheetFragment
import app.home.HomeFragment
import app.location.EditProfileFragment
import app.prefs.AppPrefs
import app.profile.view.ViewProfileFragment
import app.ui.binding.BottomNavigationBinding
import app.ui.binding.ButtonListBinding
import app.ui.binding.DetailBinding
import app.ui.binding.FormBinding3
import app.ui.binding.ProfileDetailBinding
import com.google.gson.JsonObject
import com.mimevel.app.Screens.texts
import com.mimevel.app.Screens.waitFor
import com.mimevel.app.activity.presentation.ui.view.MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowNetworkCapabilities
import replacement.server.ReplacementServer
import startup.AppStartupHelper
import ui.more.MoreFragment

/**
 * The More tab and the profile screens as a signed-in user (class a-10) reaches them against the
 * replacement server: the name on the More tab, the profile, editing it, and changing the class.
 */
@RunWith(RobolectricTestRunner::class)
class ProfileTest {
    private lateinit var server: ReplacementServer
    private lateinit var activity: MainActivity

    @Before
    fun setUp() {
        server = Screens.startOnline()
        // A returning user as onboarding left them: board a, class a-10.
        AppPrefs.putString("boardId", "a")
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    }

    @After
    fun tearDown() {
        server.stop()
        AmplifyReset.reset()
    }

    private fun top() = activity.supportFragmentManager.findFragmentById(R.id.container)!!

    private fun home() = top() as HomeFragment

    private fun more() = home().childFragmentManager.findFragmentById(R.id.fragmentContainer) as? MoreFragment


    /** The signed-in user's profile as the server stores it (the one profile the test's user has). */
    private fun serverProfile(): JsonObject? = synchronized(server.state()) { server.state().profiles.values.singleOrNull() }

    /**
     * Signs in from the More tab with [number]; once the session exists (before the app asks for
     * the profile) the server is given [profile] as this user's stored profile. Stays on the More tab.
     */
    private fun signIn(number: String, profile: JsonObject) =
        Screens.signIn(activity, number) { token -> synchronized(server.state()) { server.state().profiles[token] = profile } }

    /** The name of the app's stored profile of [phone] (the profile table), read off the main thread. */
    private fun storedName(phone: String): String? {
        var name: String? = null
        Thread {
            AppStartupHelper.getDatabase(activity).openHelper.readableDatabase
                .query("SELECT name FROM profile WHERE phNumber = ?", arrayOf(phone)).use { if (it.moveToFirst()) name = it.getString(0) }
        }.apply { start(); join() }
        return name
    }

    private fun profile(vararg fields: Pair<String, String>) = JsonObject().apply { fields.forEach { addProperty(it.first, it.second) } }

    /** Opens the profile from the More tab's name row and waits for the server's email on it. */
    private fun openProfile(email: String): ViewProfileFragment {
        waitFor("the More tab") { (more()?.getViewDataBinding() as? ProfileDetailBinding)?.descriptionText?.hasOnClickListeners() == true }
        (more()!!.getViewDataBinding() as ProfileDetailBinding).descriptionText.performClick()
        waitFor("the profile") { top() is ViewProfileFragment && email in texts(top().requireView()) }
        return top() as ViewProfileFragment
    }

    @Test
    fun moreShowsTheNameAndTheProfileShowsTheServersProfile() {
        signIn("9876543260", profile("name" to "Anita Rao", "email" to "anita@example.com", "city" to "Pune", "gender" to "Female"))
        val moreView = more()!!.requireView()
        waitFor("the name on the More tab") { "Anita Rao" in texts(moreView) }
        val shown = texts(openProfile("anita@example.com").requireView())
        assertTrue(shown.toString(), shown.containsAll(listOf("Pune", "Female")))
    }

    @Test
    fun editingTheNameSavesItToTheServerAndShowsIt() {
        // The server's profile carries the phone number of the sign-in, under which the app stores it.
        signIn("9876543261", profile("name" to "Anita Rao", "email" to "anita@example.com", "city" to "Pune", "country" to "India"))
        openProfile("anita@example.com")
        ((top() as ViewProfileFragment).getViewDataBinding() as DetailBinding).button.performClick()
        waitFor("the edit form with the stored name") {
            ((top() as? EditProfileFragment)?.getViewDataBinding() as? FormBinding3)?.zipInput?.text?.toString() == "Anita Rao"
        }
        val form = (top() as EditProfileFragment).getViewDataBinding() as FormBinding3
        form.zipInput.setText("Anita R. Rao")
        clickable(form.root, "Save")!!.performClick()
        waitFor("the server's new name") { serverProfile()?.get("name")?.asString == "Anita R. Rao" }
        waitFor("back on the profile") { top() is ViewProfileFragment }
        waitFor("the new name stored") { storedName("+919876543261") == "Anita R. Rao" }
        // The profile was fetched again and stored: the form opened anew shows the new name and the stored city,
        // and saving it again keeps the city on the server.
        ((top() as ViewProfileFragment).getViewDataBinding() as DetailBinding).button.performClick()
        waitFor("the new name in the form") {
            ((top() as? EditProfileFragment)?.getViewDataBinding() as? FormBinding3)?.zipInput?.text?.toString() == "Anita R. Rao"
        }
        val again = (top() as EditProfileFragment).getViewDataBinding() as FormBinding3
        assertEquals("Pune", again.cityInput.text.toString())
        clickable(again.root, "Save")!!.performClick()
        waitFor("back on the profile again") { top() is ViewProfileFragment }
        assertEquals("Pune", serverProfile()?.get("city")?.asString)
    }

    @Test
    fun anInvalidEmailIsRefusedWithTheCodesMessage() {
        signIn("9876543262", profile("name" to "Anita Rao", "email" to "anita@example.com", "country" to "India"))
        openProfile("anita@example.com")
        ((top() as ViewProfileFragment).getViewDataBinding() as DetailBinding).button.performClick()
        waitFor("the edit form") { ((top() as? EditProfileFragment)?.getViewDataBinding() as? FormBinding3)?.zipInput?.text?.toString() == "Anita Rao" }
        val form = (top() as EditProfileFragment).getViewDataBinding() as FormBinding3
        form.streetInput.setText("anita@")
        clickable(form.root, "Save")!!.performClick()
        waitFor("the email's error") { form.zipLayout.error != null }
        assertEquals(activity.getString(R.string.invalid_email), form.zipLayout.error.toString())
        assertEquals("anita@example.com", serverProfile()?.get("email")?.asString)
        assertTrue(top() is EditProfileFragment)
    }

    /** The device's geocoder: the addresses a test gives it (Robolectric's own answers only an instance the test holds). */
    @Implements(Geocoder::class)
    class DeviceGeocoder {
        companion object {
            var addresses: List<Address> = emptyList()

            @JvmStatic
            @Implementation
            fun isPresent() = true
        }

        @Implementation
        fun getFromLocation(latitude: Double, longitude: Double, max: Int): List<Address> = addresses.take(max)
    }

    @Test
    @Config(shadows = [DeviceGeocoder::class])
    fun useMyLocationFillsTheAddressAndThePickerTheDateOfBirth() {
        signIn("9876543264", profile("name" to "Anita Rao", "email" to "anita@example.com", "country" to "India"))
        openProfile("anita@example.com")
        ((top() as ViewProfileFragment).getViewDataBinding() as DetailBinding).button.performClick()
        waitFor("the edit form") { ((top() as? EditProfileFragment)?.getViewDataBinding() as? FormBinding3)?.zipInput?.text?.toString() == "Anita Rao" }
        // The device: location allowed, GPS on at a known place, and the geocoder's address for it.
        shadowOf(activity.application).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        for (locations in listOf(activity, activity.application).map { it.getSystemService(LocationManager::class.java) }) {
            shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
            shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, Location(LocationManager.GPS_PROVIDER).apply { latitude = 18.52; longitude = 73.85 })
        }
        val address = Address(Locale.US).apply {
            setAddressLine(0, "12 FC Road, Pune"); locality = "Pune"; adminArea = "Maharashtra"
            countryName = "India"; countryCode = "IN"; postalCode = "411004"
        }
        DeviceGeocoder.addresses = listOf(address)
        val form = (top() as EditProfileFragment).getViewDataBinding() as FormBinding3
        // Tapping the gender field offers the genders; "Use my location" looks the place up.
        form.countryInput.performClick()
        assertEquals(listOf("Male", "Female"), (0 until form.countryInput.adapter.count).map { form.countryInput.adapter.getItem(it).toString() })
        assertTrue(form.countryInput.isPopupShowing)
        form.countryInput.setText(form.countryInput.adapter.getItem(1).toString(), false)
        form.countryInput.dismissDropDown()
        waitFor("the gender picked") { form.countryInput.text.toString() == "Female" }
        // The gender stands below its label, as the name does below its own.
        assertEquals(form.zipInput.compoundPaddingTop, form.countryInput.compoundPaddingTop)
        clickable(form.root, "Use my location")!!.performClick()
        waitFor("the address from the location") { form.emailInput.text.toString() == "12 FC Road, Pune" }
        // The date of birth comes from the date picker.
        form.noteInput.performClick()
        waitFor("the date picker") { ShadowDialog.getLatestDialog() is DatePickerDialog }
        val picker = ShadowDialog.getLatestDialog() as DatePickerDialog
        picker.updateDate(2008, 4, 15)
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitFor("the picked date") { form.noteInput.text.toString() == "15 May 2008" }
    }

    @Test
    fun withOnlyApproximateLocationAllowedUseMyLocationPointsToTheSettingsInsteadOfAskingAgain() {
        signIn("9876543265", profile("name" to "Anita Rao", "email" to "anita@example.com"))
        openProfile("anita@example.com")
        ((top() as ViewProfileFragment).getViewDataBinding() as DetailBinding).button.performClick()
        waitFor("the edit form") { ((top() as? EditProfileFragment)?.getViewDataBinding() as? FormBinding3)?.zipInput?.text?.toString() == "Anita Rao" }
        clickable(top().requireView(), "Use my location")!!.performClick()
        waitFor("the permission prompt") { shadowOf(activity).lastRequestedPermission != null }
        // The user allows approximate location only.
        val prompt = shadowOf(activity).lastRequestedPermission
        shadowOf(activity.application).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION)
        val answers = prompt.requestedPermissions.map { if (it == Manifest.permission.ACCESS_COARSE_LOCATION) 0 else -1 }
        activity.onRequestPermissionsResult(prompt.requestCode, prompt.requestedPermissions, answers.toIntArray())
        waitFor("the notice") { ShadowDialog.getLatestDialog()?.isShowing == true && clickable(ShadowDialog.getLatestDialog().window!!.decorView, "Settings") != null }
        // No second prompt.
        assertTrue(shadowOf(activity).lastRequestedPermission === prompt)
    }

    @Test
    fun changingTheClassShowsTheNewClassOnTheStudyTab() {
        signIn("9876543263", profile("name" to "Anita Rao"))
        waitFor("the More tab") { (more()?.getViewDataBinding() as? ProfileDetailBinding)?.nameText?.hasOnClickListeners() == true }
        (more()!!.getViewDataBinding() as ProfileDetailBinding).nameText.performClick()
        val sheet = { more()!!.childFragmentManager.findFragmentByTag("ChangeClassBottomSheetFragment") as? ChangeClassBottomSheetFragment }
        waitFor("the change-class sheet") { (sheet()?.getViewDataBinding() as? ButtonListBinding)?.boardList?.childCount ?: 0 > 0 }
        val binding = sheet()!!.getViewDataBinding() as ButtonListBinding
        clickable(binding.boardList, "ICSE")!!.performClick()
        waitFor("the board picked") { sheet()!!.viewModel.savedBoard.value == "b" && sheet()!!.viewModel.savedGrade.value == null }
        // The class grid now holds the board's own classes (ICSE's 10th is b-10).
        waitFor("the board's classes") { !binding.classList.hasPendingAdapterUpdates() && !binding.classList.isLayoutRequested }
        clickable(binding.classList, "10th")!!.performClick()
        waitFor("the class picked") { sheet()!!.viewModel.savedGrade.value == "b-10" }
        binding.actionButton.performClick()
        waitFor("the server's new class") { serverProfile()?.getAsJsonObject("grade")?.get("id")?.asString == "b-10" }
        waitFor("the sheet closed") { sheet() == null }
        (home().getViewDataBinding() as BottomNavigationBinding).bottomNavigation.selectedItemId = R.id.navHome
        waitFor("the new class's books") { runCatching { texts(Screens.studyBody(activity).firstList) }.getOrNull()?.contains("Phy TB") == true }
    }
}
