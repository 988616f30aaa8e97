package ay

/**
 * Listener of SMSBroadcastReceiver: the four-digit code read from an SMS Retriever message, or its timeout.
 */
interface OtpReceiveInterface {
    fun onOtpReceived(otp: String?)
    fun onOtpTimeout()
}
