/*
 * Shows a two-step phone login. onCreateView inflates the layout, binds the phone and code fields,
 * prefills the number from the arguments, and wires the send and verify buttons to the host
 * activity's presenter, passing this fragment as the step view. The presenter answers through
 * showCodeStep, which reveals the code field and the verify button, or through showError, which
 * marks whichever field is current.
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

/** Phone login: the number (its "login_value" argument, fixed when "is_read_only"), then the code sent to it. */
public class PhoneLoginFragment extends Fragment implements LoginBaseContract.IStepView {

    /**
     * Bound in onCreateView; the callbacks below assume the view has been created.
     */
    private AuthenticationTextFieldView phone;
    private AuthenticationTextFieldView code;
    private View verify;

    /**
     * requireActivity throws if the fragment is not attached, and the cast assumes the host is a
     * BaseLoginActivity.
     */
    protected BaseLoginActivity host() {
        return (BaseLoginActivity) requireActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_phone_login, container, false);
        phone = view.findViewById(R.id.phone_field);
        code = view.findViewById(R.id.code_field);
        verify = view.findViewById(R.id.login_verify);
        phone.setTitle(R.string.login_phone_title);
        phone.setPhoneInput();
        code.setTitle(R.string.login_code_title);
        Bundle args = getArguments();
        // With no "login_value" the field stays empty and editable; "is_read_only" is read only
        // when a value is present.
        if (args != null && args.getString("login_value") != null) {
            phone.setText(args.getString("login_value"));
            if (args.getBoolean("is_read_only")) {
                phone.disableEdit();
            }
        }
        // Both listeners read the fields at click time, so the number sent is whatever the field
        // holds then.
        view.findViewById(R.id.login_send_code).setOnClickListener(v ->
                host().getPresenter().sendPhoneCode(phone.getText(), this));
        verify.setOnClickListener(v -> host().getPresenter().loginWithPhoneCode(phone.getText(), code.getText(), this));
        return view;
    }

    @Override
    public void showCodeStep() {
        code.setVisibility(View.VISIBLE);
        verify.setVisibility(View.VISIBLE);
        // The sent-to message is formatted with the number as it reads when the code step is
        // shown.
        code.showInfoMessage(getString(R.string.login_code_sent, phone.getText()));
    }

    /**
     * Once the code step is visible, errors go under the code field; before that, they go under
     * the phone field.
     */
    @Override
    public void showError(String message) {
        (code.getVisibility() == View.VISIBLE ? code : phone).showError(message);
    }
}
