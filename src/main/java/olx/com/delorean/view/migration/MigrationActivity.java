/*
 * Hands control of a migration screen to MigrationPresenter and carries out what the presenter
 * asks for. onCreate registers the activity as the presenter's view before starting it, so the
 * presenter has a target for its callbacks. The presenter can then start a chat session, open one
 * of two onboarding screens, or open the landing screen. onDestroy releases the presenter.
 */
package olx.com.delorean.view.migration;

import android.content.Intent;
import android.os.Bundle;

import com.syletia.panamera.app.users.onboarding.activities.OnBoardingActivity;
import com.syletia.panamera.app.users.onboarding.activities.ReSkinningOnBoardingActivity;

import application.AppContext;

import abtest.AbTestService;

public class MigrationActivity extends MigrationBaseActivity implements MigrationView {
    /**
     * Created along with the activity; setView in onCreate must run before start so callbacks
     * reach this view.
     */
    MigrationPresenter presenter = new MigrationPresenter();

    @Override
    public void initializeChatSession() {
        AppContext.instance.initializeChat(true);
        AppContext.instance.onAccessTokenUpdate();
    }

    @Override
    public void openReSkinningOnBoarding() {
        startActivity(ReSkinningOnBoardingActivity.newIntent());
        // Finishing removes this screen from the back stack, so Back from onboarding does not
        // return here.
        finish();
    }

    @Override
    public void openOnBoarding() {
        startActivity(OnBoardingActivity.newIntent());
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter.setView(this);
        presenter.start();
    }

    @Override
    protected void onDestroy() {
        // The presenter is released before the activity's own teardown.
        presenter.onDestroy();
        super.onDestroy();
    }

    public static Intent getStartIntent() {
        return new Intent(AppContext.instance, MigrationActivity.class);
    }

    @Override
    public void openLandingScreen() {
        // Unlike the onboarding openers, this route does not finish the activity.
        AbTestService.startLanding(this);
    }
}
