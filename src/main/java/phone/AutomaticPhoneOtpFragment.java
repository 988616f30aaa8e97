package phone;

import android.content.Context;
import android.content.IntentFilter;

import ay.OtpReceiveInterface;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.syletia.panamera.app.users.auth.receiver.SMSBroadcastReceiver;

/** The code step that reads the code from the SMS itself (Play services' SMS retriever) and verifies it. */
public class AutomaticPhoneOtpFragment extends PhoneOtpFragment implements OtpReceiveInterface {

    private final SMSBroadcastReceiver receiver = new SMSBroadcastReceiver();

    public static AutomaticPhoneOtpFragment newInstance(String phone, boolean shouldGenerateOtp, boolean isAdpv) {
        return withArguments(new AutomaticPhoneOtpFragment(), phone, shouldGenerateOtp);
    }

    @Override
    public void onStart() {
        super.onStart();
        receiver.setOtpReceiveInterface(this);
        SmsRetriever.getClient(requireContext()).startSmsRetriever();
        requireContext().registerReceiver(receiver, new IntentFilter(SmsRetriever.SMS_RETRIEVED_ACTION),
                SmsRetriever.SEND_PERMISSION, null, Context.RECEIVER_EXPORTED);
    }

    @Override
    public void onStop() {
        requireContext().unregisterReceiver(receiver);
        super.onStop();
    }

    @Override
    public void onOtpReceived(String otp) {
        code.setText(otp);
        verify(otp);
    }

    /** No SMS came in time: the user types the code. */
    @Override
    public void onOtpTimeout() {
    }
}
