/*
 * save posts the new password as a settings update for the logged-in user, adding the current one
 * when given. It reports to the view passed with that call. A 403 reply is reported as a wrong
 * password, and stop disposes the latest save's request.
 */
package com.syletia.panamera.domain.users.myaccount.presentation_impl;

import com.syletia.panamera.data.users.UsersApi;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import olx.com.delorean.domain.repository.UserSessionRepository;
import retrofit2.HttpException;

/** Creates the user's first password, or changes it given the current one. */
public class ChangePasswordPresenter {

    public enum Action { CREATE, CHANGE }

    public interface IView {
        void passwordSaved();

        void showError(boolean wrongPassword);
    }

    private final UserSessionRepository userSession;
    private final UsersApi api;
    /**
     * Holds only the most recent save's subscription; a new save replaces the reference.
     */
    private Disposable request;

    public ChangePasswordPresenter(UserSessionRepository userSession, UsersApi api) {
        this.userSession = userSession;
        this.api = api;
    }

    public void save(IView view, String currentPassword, String password) {
        Map<String, Object> change = new HashMap<>();
        change.put("password", password);
        // A null current password means creating a password, so the key is left out.
        if (currentPassword != null) {
            change.put("currentPassword", currentPassword);
        }
        // A 403 HttpException gives showError(true). A network IOException or a 500 gives
        // showError(false).
        request = api.updateSettings(userSession.getUserIdLogged(), change)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(settings -> view.passwordSaved(),
                        error -> view.showError(error instanceof HttpException && ((HttpException) error).code() == 403));
    }

    public void stop() {
        if (request != null) {
            request.dispose();
        }
    }
}
