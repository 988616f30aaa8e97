package olx.com.delorean.view.migration;

import unnamed.UserSession;

/**
 * After an upgrade: starts the chat session, then goes to the landing when the app already knows where
 * the user is (the first version's onboarding was done), else to the onboarding.
 */
public class MigrationPresenter {

    private MigrationView view;

    public void setView(MigrationView view) {
        this.view = view;
    }

    public void start() {
        view.initializeChatSession();
        if (UserSession.isLocationSet()) {
            view.openLandingScreen();
        } else {
            view.openOnBoarding();
        }
    }

    public void onDestroy() {
        view = null;
    }
}
