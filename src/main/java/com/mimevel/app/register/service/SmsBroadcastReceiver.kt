package com.mimevel.app.register.service

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.practicetest.RegistrationViewModel
import app.registration.RegistrationFragment
import app.registration.listener.UiEventHost
import com.google.android.gms.auth.api.phone.SmsRetriever
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Status

/**
 * Receives the SMS Retriever's broadcast on the registration screen: when the retrieved message
 * holds a six-digit one-time code, its digits fill the screen's six code boxes (the user then taps
 * verify). Anything else (a timeout, another status, a message without a code) changes nothing.
 */
class SmsBroadcastReceiver : BroadcastReceiver() {

    /** The screen that registered this receiver. */
    var listener: UiEventHost? = null

    override fun onReceive(context: Context, intent: Intent) {
        if (intent.action != SmsRetriever.SMS_RETRIEVED_ACTION) return
        @Suppress("DEPRECATION")
        val status = intent.extras?.get(SmsRetriever.EXTRA_STATUS) as? Status ?: return
        if (status.statusCode != CommonStatusCodes.SUCCESS) return
        val message = intent.getStringExtra(SmsRetriever.EXTRA_SMS_MESSAGE) ?: return
        val code = Regex("(?<!\\d)\\d{6}(?!\\d)").find(message)?.value ?: return
        val viewModel = (listener as? RegistrationFragment)?.viewModel as? RegistrationViewModel ?: return
        val boxes = listOf(
            viewModel.otpDigit1, viewModel.otpDigit2, viewModel.otpDigit3,
            viewModel.otpDigit4, viewModel.otpDigit5, viewModel.otpDigit6,
        )
        boxes.forEachIndexed { index, box -> box.set(code[index].toString()) }
    }
}
