/*
 * Wraps Firebase Remote Config in a singleton whose init block runs on first access, loading
 * in-app defaults from an XML resource and setting a zero minimum fetch interval. The private
 * getters read a key from the shared FirebaseRemoteConfig instance and return the supplied
 * fallback when reading or converting throws. forceFetchConfig starts an asynchronous
 * fetch-and-activate, and later reads see the activated values. The public accessors expose the
 * rating dialog choice and the ad configuration, which is parsed with Gson.
 */
package com.mimevel.core.utility

import app.callbacks.JsonUtils
import com.google.firebase.Firebase
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.remoteConfig
import com.google.firebase.remoteconfig.remoteConfigSettings
import com.google.gson.reflect.TypeToken
import com.mimevel.app.R
object KbFirebaseRemoteConfig {

    const val KNOWLEDGE_BOAT_RATING_DIALOG = 0
    const val GOOGLE_RATING_DIALOG = 1
    /**
     * With a zero interval, fetches are not skipped because of cached values, so each
     * forceFetchConfig call can reach the server.
     */
    private const val REFRESH_INTERVAL = 0L
    private const val KEY_RATING_DIALOG = "rating_dialog"
    private const val KEY_AD_CONFIG = "ad_config"

    /**
     * The Gson type token is built once and reused by every getAdConfigData call.
     */
    private val adConfigDataToken = object : TypeToken<AdConfigData?>() {}.type

    init {
        val configSettings = remoteConfigSettings { minimumFetchIntervalInSeconds = REFRESH_INTERVAL }
        with(Firebase) {
            remoteConfig.setDefaultsAsync(R.xml.remote_config_defaults)
            remoteConfig.setConfigSettingsAsync(configSettings)
        }
    }

    private fun getBooleanOrFallBack(key: String, defaultValue: Boolean): Boolean {
        return try {
            FirebaseRemoteConfig.getInstance().getBoolean(key)
        } catch (exception: Exception) {
            defaultValue
        }
    }

    private fun getIntOrFallBack(key: String?, defaultValue: Int): Int {
        return try {
            // The value is read as a string and parsed, so "1" gives GOOGLE_RATING_DIALOG, while
            // "abc" throws NumberFormatException and returns the fallback.
            FirebaseRemoteConfig.getInstance().getString(key!!).toInt()
        } catch (e: Exception) {
            defaultValue
        }
    }

    private fun getListOrFallback(key: String, defaultValue: List<String>): List<String> {
        return try {
            val turnsType = object : TypeToken<List<String>>() {}.type
            // A null parse result also yields defaultValue.
            JsonUtils.gson().fromJson(FirebaseRemoteConfig.getInstance().getString(key), turnsType)
                ?: defaultValue
        } catch (e: Exception) {
            defaultValue
        }
    }

    private fun getStringOrFallback(key: String?, defaultValue: String = ""): String {
        return try {
            FirebaseRemoteConfig.getInstance().getString(key!!)
        } catch (e: Exception) {
            defaultValue
        }
    }

    /**
     * This returns at once, and the completion listener runs later.
     */
    fun forceFetchConfig() {
        FirebaseRemoteConfig.getInstance()
            .fetchAndActivate()
            .addOnCompleteListener { task ->
                if (task.isSuccessful) {
                    task.result
                }
            }
    }

    fun getRatingDialog(): Int = getIntOrFallBack(KEY_RATING_DIALOG, KNOWLEDGE_BOAT_RATING_DIALOG)

    fun getAdConfigData(): AdConfigData {
        val stringParsed = getStringOrFallback(KEY_AD_CONFIG)
        // Unlike the private getters, this parse has no try block, so a Gson exception reaches the
        // caller.
        return JsonUtils.gson().fromJson(stringParsed, adConfigDataToken)
    }
}
