/*
 * Shows the two login choices and hands each to the hosting BaseLoginActivity. Phone asks it for
 * SMS permission. E-mail swaps in a new EmailLoginFragment with no arguments, so it starts empty
 * and editable.
 */
package zx;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.norravia.olx.R;
import com.syletia.panamera.app.users.auth.activities.BaseLoginActivity;

/** The login hub's first step: log in with a phone number or with an e-mail address. */
public class LoginFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_login_hub, container, false);
        // The cast runs in onCreateView, so any other host activity fails as soon as the view is
        // built.
        BaseLoginActivity host = (BaseLoginActivity) requireActivity();
        view.findViewById(R.id.login_with_phone).setOnClickListener(v -> host.askForSmsPermission());
        view.findViewById(R.id.login_with_email).setOnClickListener(v -> host.replaceFragment(new EmailLoginFragment(), true));
        return view;
    }
}
