/*
 * Receives the SMS Retriever broadcast, pulls a four-digit code out of a delivered message and
 * hands it, or a timeout, to the listener registered through setOtpReceiveInterface. Broadcasts
 * with any other action or status are ignored.
 */
package com.syletia.panamera.app.users.auth.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.util.Log
import ay.OtpReceiveInterface
import com.google.android.gms.auth.api.phone.SmsRetriever
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Status
import java.util.regex.Pattern

class SMSBroadcastReceiver : BroadcastReceiver() {
    private var otpReceiveInterface: OtpReceiveInterface? = null

    // Matches the first four-digit code in the SMS body
    private val otpPattern = Pattern.compile("(|^)\\d{4}")

    override fun onReceive(context: Context, intent: Intent) {
        if (SmsRetriever.SMS_RETRIEVED_ACTION == intent.action) {
            val extras = intent.extras
            // Both extras and status are force-unwrapped, so a retrieved broadcast missing either
            // one throws instead of being skipped.
            val status = extras!![SmsRetriever.EXTRA_STATUS] as Status?
            Log.d("TAG", "SMSBroadcastReceiverOnReceiver")
            // Status codes other than SUCCESS and TIMEOUT fall through the when and are ignored.
            when (status!!.statusCode) {
                CommonStatusCodes.SUCCESS -> {
                    val message =
                        extras?.get(SmsRetriever.EXTRA_SMS_MESSAGE) as String
                    val matcher = otpPattern.matcher(message)
                    if (matcher.find()) {
                        // group(0) is the whole match, which is exactly four digits. If no
                        // listener has been set, the code is dropped silently.
                        val otp = matcher.group(0)
                        otpReceiveInterface?.onOtpReceived(otp)
                    } else {
                        Log.d("Tag", "Something went wrong")
                    }
                }
                CommonStatusCodes.TIMEOUT -> {
                    otpReceiveInterface?.onOtpTimeout()
                }
            }
        }
    }

    fun setOtpReceiveInterface(otpReceiveInterface: OtpReceiveInterface) {
        this.otpReceiveInterface = otpReceiveInterface
    }

}
