/*
 * Handles Firebase Cloud Messaging callbacks: a new registration token is logged and stored in
 * AppPrefs under "fcm_token", while an incoming message is only logged.
 */
package com.mimevel.app.application.service

import android.util.Log
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import java.lang.reflect.Type
import app.prefs.AppPrefs

class MimeVelMessagingService : FirebaseMessagingService() {
    override fun onNewToken(token: String) {
        super.onNewToken(token)
        Log.d("MessagingService", token)
        // Reading this field makes sure AppPrefs is initialized.
        @Suppress("UNUSED_VARIABLE")
        val type: Type = AppPrefs.type
        AppPrefs.putString("fcm_token", token)

    }

    /**
     * Only the arrival is logged; the message's payload is not read here.
     */
    override fun onMessageReceived(message: RemoteMessage) {
        super.onMessageReceived(message)

        Log.d("MessagingService", "Message Received")
    }
}
