package olx.com.delorean.view.migration;

/** The screen shown once after an upgrade: it starts the chat, then hands on to onboarding or the landing. */
public interface MigrationView {

    void initializeChatSession();

    void openReSkinningOnBoarding();

    void openOnBoarding();

    void openLandingScreen();
}
