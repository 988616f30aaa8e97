/*
 * Collects a phone number and asks the backend to send a verification code to it for the logged-in
 * user. On success, the host activity, which must be a FragmentNavigator, shows the code step for
 * that number and is told not to send another code. On failure, the field shows a generic error.
 * The pending request is disposed when the view goes away, so its callbacks are not delivered
 * after that.
 */
package phone;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.norravia.olx.R;
import com.syletia.panamera.app.users.auth.views.AuthenticationTextFieldView;

import java.util.Collections;

import di.AppComponent;
import di.UsersModule;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import navigation.FragmentNavigator;

/** The phone to verify: a code is sent to it, then the code step opens. */
public class PhoneEntryFragment extends Fragment {

    private AuthenticationTextFieldView phone;
    private Disposable request;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_phone_entry, container, false);
        phone = view.findViewById(R.id.phone_field);
        phone.setTitle(R.string.login_phone_title);
        phone.setPhoneInput();
        view.findViewById(R.id.send_code).setOnClickListener(v -> sendCode());
        return view;
    }

    private void sendCode() {
        String number = phone.getText();
        // The number is read once, when the button is tapped, so the code step gets the number the
        // code was sent to even if the field changes later.
        request = UsersModule.usersApi().sendVerificationCode(AppComponent.Instances.userSessionRepository().getValue().getUserIdLogged(),
                Collections.singletonMap("phone", number))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(() -> ((FragmentNavigator) requireActivity()).showFragment(PhoneOtpFragment.newInstance(number, false)),
                        error -> phone.showError(getString(R.string.error_subtitle)));
    }

    @Override
    public void onDestroyView() {
        if (request != null) {
            request.dispose();
        }
        super.onDestroyView();
    }
}
