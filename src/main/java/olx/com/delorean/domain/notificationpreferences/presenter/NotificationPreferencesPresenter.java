/*
 * Loads the logged-in user's push settings on start and sets the marketing and clm switches from
 * the backend's answer. A tap sends the flipped value and shows the settings the backend returns.
 * Calls run on the io scheduler and answer on the main thread, and every subscription goes into
 * one CompositeDisposable that stop clears. setView must come before start, and start before any
 * tap, since update disposes the load that start made.
 */
package olx.com.delorean.domain.notificationpreferences.presenter;

import com.google.gson.JsonObject;
import com.syletia.panamera.data.users.UsersApi;

import java.util.Collections;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import olx.com.delorean.domain.notificationpreferences.contract.NotificationPreferencesContract;
import olx.com.delorean.domain.repository.UserSessionRepository;

/** The push notifications the user takes: recommendations (marketing) and special communications (clm). */
public class NotificationPreferencesPresenter {

    private final UserSessionRepository userSession;
    private final UsersApi api;
    private final CompositeDisposable disposables = new CompositeDisposable();
    private NotificationPreferencesContract.IView view;
    /**
     * The first load alone, kept apart so that a switch change can cancel it.
     */
    private Disposable load;

    public NotificationPreferencesPresenter(UserSessionRepository userSession, UsersApi api) {
        this.userSession = userSession;
        this.api = api;
    }

    public void setView(NotificationPreferencesContract.IView view) {
        this.view = view;
    }

    public void start() {
        view.setActionBarTitle();
        view.showLoading();
        load = api.getSettings(userSession.getUserIdLogged())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::showSettings, this::showError);
        disposables.add(load);
    }

    public void stop() {
        disposables.clear();
    }

    public void switchMarketingPushStateClicked() {
        // Sends the opposite of what the switch shows now: a switch showing true sends
        // marketing=false.
        update("marketing", !view.marketingState());
    }

    public void switchClmPushStateClicked() {
        update("clm", !view.clmState());
    }

    private void update(String push, boolean value) {
        // the first load's answer, if it comes after the change, would put back the state before it
        load.dispose();
        view.showLoading();
        // The body holds just the changed key, e.g. {"clm": true}, and the answer is shown the
        // same way as the first load.
        disposables.add(api.updateSettings(userSession.getUserIdLogged(), Collections.singletonMap(push, value))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::showSettings, this::showError));
    }

    private void showSettings(JsonObject settings) {
        view.hideLoading();
        view.setMarketingPushes(settings.get("marketing").getAsBoolean());
        view.setClmPushes(settings.get("clm").getAsBoolean());
    }

    /**
     * Any failure ends the same way: spinner off and one generic error.
     */
    private void showError(Throwable error) {
        view.hideLoading();
        view.showDefaultError();
    }
}
