package zx;

import android.os.Bundle;

import com.syletia.panamera.app.users.auth.activities.BaseLoginActivity;

/** The phone login of a user who came from an ad's page: their number is filled in. */
public class AdpvPhoneLoginFragment extends PhoneLoginFragment {

    public interface Factory {
        AdpvPhoneLoginFragment create(String phone);
    }

    public static final Factory FACTORY = phone -> {
        AdpvPhoneLoginFragment fragment = new AdpvPhoneLoginFragment();
        Bundle args = new Bundle();
        args.putString("login_value", phone);
        fragment.setArguments(args);
        return fragment;
    };

    private BaseLoginActivity host;

    public void setHost(BaseLoginActivity host) {
        this.host = host;
    }

    @Override
    protected BaseLoginActivity host() {
        return host != null ? host : super.host();
    }
}
