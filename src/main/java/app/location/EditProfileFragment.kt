/*
 * Runs the profile edit screen: a form bound to a ProfileViewModel, plus a blocking bottom sheet,
 * a date picker and a device-location lookup that fills in the address. initViewModel assembles
 * the view model factory from repositories before the provider is asked, onAttach resolves the
 * LocationManager, and onBindViews creates the sheet, so these must happen before any event
 * handler runs. UI events from the view model are routed through onUiEvent to save, navigate back,
 * show the picker or start location. requestLocation fills the shared LocationUpdater fields and
 * either starts updates or asks for permissions; the permission and settings results call back
 * into requestLocation to retry.
 */
package app.location

import android.Manifest
import android.app.DatePickerDialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.location.LocationManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ArrayAdapter
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProvider
import app.lifecycle.get
import app.activity.callback.DialogCancelListener
import app.base.ui.GenericBottomSheetDialog
import app.base.ui.ToolbarFragment
import app.about.AboutPresenter as PracticeTestDao
import app.bookmark.menu.BookMarkActionHandler
import app.lifecycle.NamedEvent
import app.profile.edit.ProfileViewModel
import startup.AppStartupHelper
import app.component.appDataStoreRepository
import app.component.multiRoleDataStoreRepository
import app.ui.binding.FormBinding2
import app.wrapper.TaggedWrapper
import guard.ProvisionGuard as NullChecks
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.mimevel.app.R
import com.mimevel.app.application.MimeVelApplication
import modules.AppModule
import app.state.ClearForm as DatePickerEvent
import event.ViewEvent as DismissErrorEvent
import app.profile.event.ProfileEvent.NavigateBackEvent
import app.profile.event.ProfileEvent
import app.profile.event.ProfileEvent.ProfileSuccessEvent
import app.state.OpenDialog as RequestLocationEvent
import app.profile.event.ProfileEvent.RetryEvent as SaveProfileEvent
import app.profile.event.ProfileEvent.ShowErrorEvent
import app.callbacks.AddressLocationCallback
import app.callbacks.DialogCancelListener as DatePickerCancelListener
import helper.DatePickerListener
import app.callbacks.JsonUtils
import app.callbacks.LocationUpdater
import app.registration.ClickListener
import app.diff.ItemDifferFactory
import java.util.Calendar

class EditProfileFragment : ToolbarFragment<PracticeTestDao, ProfileViewModel, FormBinding2>() {
    /**
     * Filled in onBindViews with exactly two entries, the male and female labels from the view
     * model's resource provider; null before that.
     */
    var suggestionAdapter: ArrayAdapter<String>? = null
    /**
     * Assigned in onAttach; requestLocation and onActivityResult read it, so calling them before
     * attach throws UninitializedPropertyAccessException.
     */
    lateinit var locationManager: LocationManager
    /**
     * Created in onBindViews; most onUiEvent branches reach it through a dismiss or show call, so
     * an event delivered before views are bound would throw.
     */
    lateinit var errorBottomSheetDialog: GenericBottomSheetDialog

    override fun getScreenName(): String = "EditProfileFragment"

    override fun createViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
    ) = FormBinding2.inflate(inflater, container, false)

    override fun onUiEvent(action: NamedEvent) {
        // The event is cast to ProfileEvent, so a NamedEvent of any other type throws
        // ClassCastException here.
        when (action as ProfileEvent) {
            is ShowErrorEvent -> showErrorBottomSheet()
            is DismissErrorEvent -> dismissErrorBottomSheet()
            is SaveProfileEvent -> {
                // The sheet is closed first, then the view model is asked to save again.
                errorBottomSheetDialog.dismiss()
                viewModel.saveProfile()
            }
            is NavigateBackEvent -> {
                errorBottomSheetDialog.dismiss()
                navigateBack()
            }
            is ProfileSuccessEvent -> {
                errorBottomSheetDialog.dismiss()
                // The result is posted before leaving, so a listener on the parent FragmentManager
                // for RESULT_KEY_PROFILE receives BUNDLE_PROFILE_SUCCESS = true once this screen
                // is gone.
                parentFragmentManager.setFragmentResult("RESULT_KEY_PROFILE", bundleOf("BUNDLE_PROFILE_SUCCESS" to true))
                navigateBack()
            }
            is RequestLocationEvent -> {
                requestLocation()
            }
            is DatePickerEvent -> {
                showDatePickerDialog()
            }
        }
    }

    override fun onBindViews(savedInstanceState: Bundle?) {
        super.onBindViews(savedInstanceState)
        // Layout expressions read form values from the view model through this variable.
        getViewDataBinding().formState = viewModel

        // Needs a live context, so it is built here rather than at field declaration.
        errorBottomSheetDialog = GenericBottomSheetDialog(requireContext())

        // With a threshold of 10, typed text shows no suggestions until it is 10 characters long;
        // tapping the field shows them.
        getViewDataBinding().countryInput.threshold = 10
        suggestionAdapter =
            ArrayAdapter(
                requireContext(),
                R.layout.item_list_item_1,
                arrayListOf(
                    viewModel.resourceProvider.getString(R.string.gender_male),
                    viewModel.resourceProvider.getString(R.string.gender_female),
                ),
            )
        getViewDataBinding().countryInput.setAdapter(suggestionAdapter)
        getViewDataBinding().countryInput.setOnClickListener(ClickListener(this, 2))
        // Picking a suggestion drops focus from the field, so the dropdown does not stay open.
        getViewDataBinding().countryInput.setOnItemClickListener { _, _, _, _ ->
            getViewDataBinding().countryInput.clearFocus()
        }
    }

    override fun initViewModel() {
        // Must run first: the provider below reads vmFactory.
        setVMFactory()

        // The provider is keyed on this fragment's viewModelStore, so an existing ProfileViewModel
        // is returned and the factory is used only when none exists yet.
        viewModel = ViewModelProvider(viewModelStore, vmFactory, defaultViewModelCreationExtras)[ProfileViewModel::class]
    }

    private fun setVMFactory() {
        val resourceSource = AppModule(23)
        val repositorySource = AppModule(18)
        val resourceProvider = ItemDifferFactory.provideResourceProvider(resourceSource)
        // The `!!` throws if the application context was never set; each repository is then passed
        // through requireProvided before the profile repository is built from them.
        val appDataStoreRepository =
            AppStartupHelper.getInstance(MimeVelApplication.appContext!!).appDataStoreRepository
        NullChecks.requireProvided(appDataStoreRepository)
        val multiRoleDataStoreRepository =
            AppStartupHelper.getInstance(MimeVelApplication.appContext!!).multiRoleDataStoreRepository
        NullChecks.requireProvided(multiRoleDataStoreRepository)
        val profileRepository =
            ItemDifferFactory.provideProfileRepository(
                repositorySource,
                appDataStoreRepository,
                multiRoleDataStoreRepository,
            )
        val getProfileUseCase = BookMarkActionHandler(profileRepository, 7)
        // The factory receives the resource provider and the use case that wraps the profile
        // repository.
        vmFactory = PracticeTestDao(5, resourceProvider, getProfileUseCase)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Resolved at attach time so it is ready for any later location request.
        locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
    }

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?,
    ) {
        // Only this request code is handled; resultCode is not checked, so the GPS provider state
        // alone decides between retrying and the toast.
        if (requestCode == 10506) {
            dismissErrorBottomSheet()
            popNonBaseFragments()
            if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                requestLocation()
            } else {
                JsonUtils.showToast(getString(R.string.error_gps_absent))
            }
        }
        // Every result, handled or not, still reaches the superclass.
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray,
    ) {
        // Same request code that requestLocation passes to requestPermissions.
        if (requestCode == 10505) {
            dismissErrorBottomSheet()
            // An empty array, which the platform delivers when the request is interrupted, leads
            // only to the sheet being dismissed.
            if (grantResults.isNotEmpty()) {
                // Location is requested again only when every requested permission, coarse and
                // fine, was granted; any other outcome is handled as a denial.
                val allGranted = grantResults.all { it == PackageManager.PERMISSION_GRANTED }
                // The boolean is mapped to one of the two constants, so exactly one branch runs;
                // for example, coarse granted and fine denied yields PERMISSION_DENIED.
                when (if (allGranted) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED) {
                    PackageManager.PERMISSION_GRANTED -> {
                        requestLocation()
                    }
                    PackageManager.PERMISSION_DENIED -> {
                        // Only the coarse permission is checked here; when the rationale check
                        // returns false, the dialog below offering the settings screen is shown,
                        // otherwise nothing more happens.
                        val showSettings =
                            ActivityCompat.shouldShowRequestPermissionRationale(
                                requireActivity(),
                                Manifest.permission.ACCESS_COARSE_LOCATION,
                            )
                        if (!showSettings) {
                            // If the fragment has no context at this point, no dialog is shown.
                            getContext()?.let {
                                val alertDialogBuilder =
                                    MaterialAlertDialogBuilder(
                                        it,
                                        R.style.ThemeOverlay_App_AlertDialog,
                                    )
                                alertDialogBuilder.setTitle(it.getString(R.string.label_notice))
                                alertDialogBuilder.setMessage(it.getString(R.string.error_permission_absent))
                                alertDialogBuilder.setPositiveButton(
                                    it.getString(R.string.label_settings),
                                    SettingsClickListener(it, this),
                                )
                                alertDialogBuilder.setNegativeButton(
                                    it.getString(R.string.label_cancel),
                                    DialogCancelListener(2),
                                )
                                alertDialogBuilder.show()
                            }
                        }
                    }
                }
            }
        }
    }

    fun requestLocation() {
        // The sheet is shown first; onAddressFound and onAddressFailed dismiss it when the lookup
        // ends.
        showErrorBottomSheet()
        val manager = locationManager
        // A non-null address goes to the view model together with country and city, which may be
        // null; a null address shows a toast instead.
        val onAddressFound = { address: String?, selectedCountry: String?, city: String? ->
            when {
                address != null -> {
                    viewModel.onAddressUpdated(address, selectedCountry, city)
                }
                else -> {
                    JsonUtils.showToast(getString(R.string.label_unable_to_get_address))
                }
            }
            dismissErrorBottomSheet()
        }
        val onLocationStarted = LocationSettingsAction(this, 0)
        val onAddressFailed = { dismissErrorBottomSheet() }
        val onLocationUnavailable = LocationSettingsAction(this, 1)
        // Continues when there is no activity yet or the fragment is attached.
        if (activity == null || isAdded) {
            if (JsonUtils.isNetworkConnected()) {
                // With no activity the block is skipped, so neither updates nor a permission
                // request happen.
                activity?.let { fragmentActivity ->
                    LocationUpdater.fusedLocationClient =
                        LocationServices.getFusedLocationProviderClient(fragmentActivity)
                    LocationUpdater.locationRequest = LocationRequest.create()
                    LocationUpdater.locationRequest.priority = LocationRequest.PRIORITY_HIGH_ACCURACY
                    // Requests updates every 1000 ms, i.e. once per second, at high accuracy.
                    LocationUpdater.locationRequest.interval = 1000L
                    val builder = LocationSettingsRequest.Builder()
                    builder.addLocationRequest(LocationUpdater.locationRequest)
                    LocationUpdater.locationSettingsRequest = builder.build()
                    val settingsClient = LocationServices.getSettingsClient(fragmentActivity)
                    LocationUpdater.settingsClient = settingsClient
                    settingsClient.checkLocationSettings(builder.build())
                    // The callback unpacks address, country and city from each result into
                    // onAddressFound.
                    LocationUpdater.locationCallback =
                        AddressLocationCallback(
                            fragmentActivity,
                            { onAddressFound(it.address, it.country, it.city) },
                            onAddressFailed,
                        )

                    val isFineLocationGranted =
                        ContextCompat.checkSelfPermission(
                            fragmentActivity,
                            Manifest.permission.ACCESS_FINE_LOCATION,
                        ) == PackageManager.PERMISSION_GRANTED
                    val isCoarseLocationGranted =
                        ContextCompat.checkSelfPermission(
                            fragmentActivity,
                            Manifest.permission.ACCESS_COARSE_LOCATION,
                        ) == PackageManager.PERMISSION_GRANTED

                    // Both fine and coarse must be granted; with either missing, both are
                    // requested with code 10505, and the grant path in onRequestPermissionsResult
                    // calls requestLocation again.
                    if (isFineLocationGranted && isCoarseLocationGranted) {
                        LocationUpdater.startLocationUpdates(this, manager, onLocationStarted, onLocationUnavailable)
                    } else {
                        requestPermissions(
                            arrayOf(
                                Manifest.permission.ACCESS_COARSE_LOCATION,
                                Manifest.permission.ACCESS_FINE_LOCATION,
                            ),
                            10505,
                        )
                        // Updates registered for the current callback are removed before the
                        // unavailable action runs.
                        LocationUpdater.fusedLocationClient?.removeLocationUpdates(LocationUpdater.locationCallback)
                        onLocationUnavailable()
                    }
                }
            } else {
                // Without a network connection the client setup is skipped entirely.
                onLocationUnavailable()
            }
        }
    }

    private fun showDatePickerDialog() {
        val context = requireContext()
        // The current time becomes the latest selectable date, so future dates cannot be picked;
        // the picker opens on today.
        val maxDate = Calendar.getInstance().timeInMillis
        val calendar = Calendar.getInstance()
        val dialog =
            DatePickerDialog(
                context,
                R.style.ThemeOverlay_App_DatePicker,
                DatePickerListener { yyyy, mm, dd ->
                    viewModel.onDateChanged(yyyy, mm, dd)
                },
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH),
            )
        dialog.setOnCancelListener(DatePickerCancelListener(null, 0))
        if (maxDate > 0L) {
            dialog.datePicker.maxDate = maxDate
        }
        dialog.show()
    }

    fun dismissErrorBottomSheet() {
        errorBottomSheetDialog.dismiss()
    }

    /**
     * Both the dialog and its binding get the view model's resultHandler; the content view is
     * reset on every call, but show runs only when not already showing, so calls from
     * requestLocation and ShowErrorEvent do not stack.
     */
    fun showErrorBottomSheet() {
        with(viewModel.resultHandler) {
            errorBottomSheetDialog.viewModel = this
            // Not cancelable, so back presses and outside taps do not close it; only the dismiss
            // calls in this fragment do.
            errorBottomSheetDialog.setCancelable(false)
            val errorDialogBinding = errorBottomSheetDialog.binding
            errorDialogBinding.viewModel = this
            errorBottomSheetDialog.setContentView(errorDialogBinding.root)
            if (!errorBottomSheetDialog.isShowing) errorBottomSheetDialog.show()
        }
    }
}
