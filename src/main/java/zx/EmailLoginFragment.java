/*
 * Builds the e-mail login step. It sets up an e-mail field and a password field, fills in the
 * address from its arguments, and on the button tap sends both texts to the hosting activity's
 * presenter. It passes itself as the step view, so the presenter reports errors back through
 * showError, which shows them on the password field.
 */
package zx;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.norravia.olx.R;
import com.syletia.panamera.app.users.auth.activities.BaseLoginActivity;
import com.syletia.panamera.app.users.auth.views.AuthenticationTextFieldView;
import com.syletia.panamera.domain.users.auth.presentation_contract.LoginBaseContract;

/** E-mail login: the address (its "login_value" argument, fixed when "is_read_only") and the password. */
public class EmailLoginFragment extends Fragment implements LoginBaseContract.IStepView {

    /**
     * Kept as a field because showError needs it after onCreateView.
     */
    private AuthenticationTextFieldView password;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_email_login, container, false);
        AuthenticationTextFieldView email = view.findViewById(R.id.email_field);
        password = view.findViewById(R.id.password_field);
        email.setTitle(R.string.login_email_title);
        email.setEmailInput();
        password.setTitle(R.string.login_password_title);
        password.setPasswordInput();
        Bundle args = getArguments();
        // is_read_only is honoured only when an address is given. Without one, the field stays
        // editable.
        if (args != null && args.getString("login_value") != null) {
            email.setText(args.getString("login_value"));
            if (args.getBoolean("is_read_only")) {
                email.disableEdit();
            }
        }
        // Both texts are read at tap time. The host must be a BaseLoginActivity, or the cast fails
        // on the tap.
        view.findViewById(R.id.login_button).setOnClickListener(v -> ((BaseLoginActivity) requireActivity()).getPresenter()
                .loginWithEmail(email.getText(), password.getText(), this));
        return view;
    }

    @Override
    public void showCodeStep() {
    }

    @Override
    public void showError(String message) {
        password.showError(message);
    }
}
