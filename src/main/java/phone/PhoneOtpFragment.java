/*
 * Takes the code sent to a phone and verifies it with the backend for the logged-in user. On
 * success it stores the phone in the session and tells the host activity, which must be a
 * VerificationFlowCallback, that the flow succeeded. When the "should_generate_otp" argument is
 * set, it asks for the code itself the first time the view is created. Both the send call and the
 * verify call go through run. run collects them so onDestroyView can drop them, and it routes
 * every failure to onRefused: a 409 opens the account merge, and anything else shows an error.
 */
package phone;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.norravia.olx.R;
import com.syletia.panamera.app.users.auth.views.AuthenticationTextFieldView;
import com.syletia.panamera.data.users.UsersApi;

import java.util.HashMap;
import java.util.Map;

import di.AppComponent;
import di.UsersModule;
import io.reactivex.Completable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;
import olx.com.delorean.view.posting.mergeaccount.PostingMergeAccountFragment;
import olx.com.delorean.view.posting.mergeaccount.PostingMergeAccountFragment_MembersInjector;
import retrofit2.HttpException;
import unnamed.UserSession;
import navigation.FragmentNavigator;
import verification.VerificationFlowCallback;

/** The code sent to the phone (sent first when asked to): the right one makes it the user's verified phone. */
public class PhoneOtpFragment extends Fragment {

    /**
     * Protected so a subclass can fill it with a code obtained elsewhere before it calls verify.
     */
    protected AuthenticationTextFieldView code;
    private final CompositeDisposable requests = new CompositeDisposable();
    private final UsersApi api = UsersModule.usersApi();

    public static PhoneOtpFragment newInstance(String phone, boolean shouldGenerateOtp) {
        return withArguments(new PhoneOtpFragment(), phone, shouldGenerateOtp);
    }

    /**
     * Shared by both newInstance methods, so the argument keys read by phone() and onCreateView
     * are written in one place. It is generic so a subclass factory gets its own type back.
     */
    static <F extends PhoneOtpFragment> F withArguments(F fragment, String phone, boolean shouldGenerateOtp) {
        Bundle args = new Bundle();
        args.putString("phone", phone);
        args.putBoolean("should_generate_otp", shouldGenerateOtp);
        fragment.setArguments(args);
        return fragment;
    }

    private String phone() {
        return requireArguments().getString("phone");
    }

    private String userId() {
        return AppComponent.Instances.userSessionRepository().getValue().getUserIdLogged();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_phone_otp, container, false);
        code = view.findViewById(R.id.code_field);
        code.setTitle(R.string.login_code_title);
        code.showInfoMessage(getString(R.string.login_code_sent, phone()));
        view.findViewById(R.id.verify).setOnClickListener(v -> verify(code.getText()));
        // Skipped on recreation, so rotating the screen does not send a second code; a failure
        // here still reaches onRefused.
        if (savedInstanceState == null && requireArguments().getBoolean("should_generate_otp")) {
            run(api.sendVerificationCode(userId(), body()), () -> { });
        }
        return view;
    }

    /**
     * Builds a new map on each call, so verify can add the code without touching the send
     * request's body.
     */
    private Map<String, Object> body() {
        Map<String, Object> body = new HashMap<>();
        body.put("phone", phone());
        return body;
    }

    protected void verify(String otp) {
        Map<String, Object> body = body();
        body.put("code", otp);
        run(api.verifyPhone(userId(), body), () -> {
            UserSession.setPhone(phone());
            ((VerificationFlowCallback) requireActivity()).onFlowSucceeded();
        });
    }

    private void run(Completable request, io.reactivex.functions.Action done) {
        requests.add(request.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(done, this::onRefused));
    }

    /** A phone that another account holds (the backend's 409) is offered to merge into this account. */
    private void onRefused(Throwable error) {
        if (error instanceof HttpException && ((HttpException) error).code() == 409) {
            PostingMergeAccountFragment merge = new PostingMergeAccountFragment();
            // The merge presenter is given the phone, and the code as the field holds it at the
            // moment of the failure.
            PostingMergeAccountFragment_MembersInjector.injectPresenter(merge, UsersModule.mergeAccountPresenter(phone(), code.getText()));
            ((FragmentNavigator) requireActivity()).showFragment(merge);
        } else {
            code.showError(getString(R.string.phone_code_refused));
        }
    }

    @Override
    public void onDestroyView() {
        requests.clear();
        super.onDestroyView();
    }
}
