/*
 * Wraps the OTP-verification screen's layout and exposes its single fragment frame. Activity code
 * can put a fragment in that frame.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.ViewDataBinding;

import com.norravia.olx.R;

/** Binding of layout/activity_optimus_otp_verification.xml, written as the data-binding compiler would generate it. */
public class ActivityOptimusOtpVerificationBinding extends ViewDataBinding {

    public final FrameLayout fragmentContainer;

    /**
     * The lookup runs once, so replacing the frame later in the tree leaves this field pointing at
     * the old view.
     */
    public ActivityOptimusOtpVerificationBinding(View root) {
        super(root);
        fragmentContainer = root.findViewById(R.id.fragment_container);
    }

    /**
     * Parentless inflation, so the root's XML layout params from a parent are not applied until it
     * is attached.
     */
    public static ActivityOptimusOtpVerificationBinding inflate(LayoutInflater inflater) {
        return new ActivityOptimusOtpVerificationBinding(inflater.inflate(R.layout.activity_optimus_otp_verification, null, false));
    }
}
