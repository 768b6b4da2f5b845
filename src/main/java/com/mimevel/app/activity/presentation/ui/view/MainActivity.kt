package com.mimevel.app.activity.presentation.ui.view

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import app.activity.callback.ResultCallback
import app.activity.callback.InitCompleteListener
import app.activity.callback.PreferenceChangeListener
import com.google.android.gms.ads.MobileAds
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import app.activity.callback.InterstitialLoadCallback
import app.base.ui.BaseActivity
import app.base.ui.BaseFragment
import app.home.HomeFragment
import app.onboarding.OnboardingFragment
import app.prefs.AppPrefs
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.mimevel.app.R
import com.mimevel.core.utility.KbFirebaseRemoteConfig
import com.mimevel.core.utility.callback.FragmentResultBus
import com.mimevel.core.utility.callback.FragmentResultEvent
import com.razorpay.PaymentData
import com.razorpay.PaymentResultWithDataListener

/**
 * The app's one activity: BaseActivity shows activity_main, whose frame holds the screens.
 */
class MainActivity : BaseActivity(), PaymentResultWithDataListener {

    /** The notification permission's answer: a denial offers the app's settings (ResultCallback 0). */
    val permissionLauncher: ActivityResultLauncher<String> =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { ResultCallback(this, 0).onActivityResult(it) }

    /** Back from the app's settings: still without the permission, the code's message shows (ResultCallback 1). */
    val secondActivityLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { ResultCallback(this, 1).onActivityResult(it) }

    /**
     * Shows the first screen (onboarding until a class is saved, then the home screen) and hands
     * back presses to the screen in the frame first.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The remote config's defaults load (its first use) and a fetch starts; offline the defaults stay.
        KbFirebaseRemoteConfig.forceFetchConfig()
        // The ads SDK starts; the question viewer's Next/Back count (NEXT_PRESS_COUNT) drives the interstitials.
        MobileAds.initialize(this, InitCompleteListener())
        AppPrefs.sharedPreferences.registerOnSharedPreferenceChangeListener(adPressListener)
        if (savedInstanceState == null) {
            val first = if (AppPrefs.getClassId().isEmpty()) OnboardingFragment() else HomeFragment()
            // A link the app was opened with goes to the first screen, which routes it (BUNDLE_DEEP_LINK).
            intent?.dataString?.let { first.arguments = Bundle().apply { putString("BUNDLE_DEEP_LINK", it) } }
            loadFragment(first, false, true)
        }
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                val screen = supportFragmentManager.findFragmentById(R.id.container) as? BaseFragment<*, *, *>
                if (screen?.handleBackPressed() == true) return
                isEnabled = false
                onBackPressedDispatcher.onBackPressed()
                isEnabled = true
            }
        })
    }

    /** Held here: the preferences keep their listeners only weakly. */
    private val adPressListener = PreferenceChangeListener(this)

    override fun onDestroy() {
        AppPrefs.sharedPreferences.unregisterOnSharedPreferenceChangeListener(adPressListener)
        super.onDestroy()
    }

    /** The interstitial ad loaded last (null until one loads, or after a load fails). */
    var interstitialAd: InterstitialAd? = null

    /** Set while an interstitial load runs, so that a second press does not start another. */
    var adRequested = false

    /** Loads an interstitial ad; with [showOnLoad] it is shown as soon as it arrives. */
    fun loadInterstitialAd(adUnitId: String, showOnLoad: Boolean) {
        if (adRequested) return
        adRequested = true
        InterstitialAd.load(this, adUnitId, AdRequest.Builder().build(), InterstitialLoadCallback(this, showOnLoad, adUnitId))
    }

    fun setSupportToolbar(toolbar: Toolbar) {
        setSupportActionBar(toolbar)
    }

    /**
     * Puts [fragment] into the main frame, on the back stack when [addToBackStack] is set;
     * [replace] swaps out the current screen instead of adding over it.
     */
    fun loadFragment(fragment: Fragment, addToBackStack: Boolean, replace: Boolean) {
        val transaction = supportFragmentManager.beginTransaction()
        if (replace) {
            transaction.replace(R.id.container, fragment, fragment.javaClass.simpleName)
        } else {
            transaction.add(R.id.container, fragment, fragment.javaClass.simpleName)
        }
        if (addToBackStack) {
            transaction.addToBackStack(fragment.javaClass.simpleName)
        }
        transaction.commit()
    }

    /** The checkout's answer goes to the screen that waits on the result bus (payment success). */
    override fun onPaymentSuccess(paymentId: String?, data: PaymentData?) {
        val result = Bundle()
        result.putString("BUNDLE_RAZORPAY_PAYMENT_ID", paymentId)
        result.putString("BUNDLE_RAZORPAY_SIGNATURE", data?.signature)
        FragmentResultBus.postEvent(
            FragmentResultEvent(FragmentResultBus.REQUEST_CODE_PAYMENT_SUCCESS, Activity.RESULT_OK, result)
        )
    }

    /** A checkout that took no payment (the failure code and text are not shown). */
    override fun onPaymentError(code: Int, description: String?, data: PaymentData?) {
        FragmentResultBus.postEvent(
            FragmentResultEvent(FragmentResultBus.REQUEST_CODE_PAYMENT_FAILURE, Activity.RESULT_OK, null)
        )
    }
}
