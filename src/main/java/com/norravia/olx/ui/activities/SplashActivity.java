/*
 * Decides where the app goes after launch. For a logged-in user it first starts a Branch session
 * on the launch intent's URI and may open a deep-link task stack; otherwise it goes on to the main
 * screen or the walkthrough. Control comes back through the Branch callback and through the
 * EventBus handlers for DeeplinkLocationEvent, ResolvedLocation and SplashTimeoutEvent. Each
 * handler retries the deep link, re-arms a five-second timeout, or routes onward. The fields
 * branchParams, branchSessionStarted and handlingDeeplink are shared by these paths and are saved
 * and restored when the activity is recreated, so onStart does not start Branch a second time.
 */
package com.norravia.olx.ui.activities;

import android.app.NotificationManager;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import androidx.core.app.TaskStackBuilder;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;

import com.norravia.olx.R;
import com.norravia.olx.model.BranchParams;
import com.norravia.olx.model.ResolvedLocation;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

import unnamed.Tracking;
import unnamed.AppPrefs;
import unnamed.BranchDeepLinks;
import unnamed.BundleJson;
import unnamed.CompanionTracker;
import unnamed.ConnectionChecker;
import unnamed.CrashReporter;
import unnamed.DeepLinkRouter;
import unnamed.DeeplinkLocationEvent;
import unnamed.DialogHelper;
import unnamed.DisplayUtils;
import unnamed.HashUtils;
import unnamed.NavigationIntents;
import unnamed.SplashTimeoutEvent;
import unnamed.UserSession;
import de.greenrobot.event.EventBus;
import io.branch.referral.Branch;
import io.branch.referral.BranchError;

public class SplashActivity extends BaseFragmentActivity {

    /**
     * Set just before the Branch session is requested. Once true, onStart routes straight to
     * proceedToNextScreen.
     */
    private boolean branchSessionStarted = false;
    /**
     * Set once a deep-link task stack is about to be built. While true, location events only
     * re-arm the timeout and do not handle the link again.
     */
    private boolean handlingDeeplink = false;
    /**
     * Referring parameters from the Branch callback. It stays null until onInitFinished runs, and
     * while it is null, location events wait on the timeout.
     */
    private BranchParams branchParams;
    /**
     * Holds the timer from scheduleSplashTimeout. It is cancelled by the Branch callback and by
     * proceedToNextScreen.
     */
    private Timer timer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Companion tracking runs on its own thread, so onCreate does not wait for it.
        new Thread(new Runnable() {
            @Override
            public void run() {
                CompanionTracker.trackCompanion();
            }
        }).start();

        // Reads back the three keys written in onSaveInstanceState. The Boolean casts expect both
        // flags to be present.
        if (savedInstanceState != null) {
            branchParams = (BranchParams) BundleJson.getFromBundle(savedInstanceState, "branchParams");
            branchSessionStarted = (Boolean) BundleJson.getFromBundle(savedInstanceState, "isBranchSessionStarted");
            handlingDeeplink = (Boolean) BundleJson.getFromBundle(savedInstanceState, "isHandlingDeeplink");
        }

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Clears every notification this app has posted.
        notificationManager.cancelAll();

        initViews();

        AppPrefs.incrementRateUsCounterStartups();

        setContentView(R.layout.activity_splash);
    }

    @Override
    public void onStart() {
        super.onStart();

        // Logged-out users, and logged-in users whose Branch session already started, skip
        // straight to routing.
        if (UserSession.isLoggedIn() && !branchSessionStarted) {
            initBranch(getIntent().getData());
        } else {
            proceedToNextScreen();
        }
    }

    /**
     * Shows a progress dialog and marks the session as started. It then starts Branch with the
     * launch URI when online; when offline it routes at once.
     */
    private void initBranch(Uri arriveUri) {
        Branch instance = BranchDeepLinks.getShareSession();
        DialogHelper.showProgress(this, null, DisplayUtils.getString(R.string.connecting));
        // Set before the connectivity check, so the offline path also counts as started and a
        // later onStart will not try again.
        branchSessionStarted = true;
        if (ConnectionChecker.isConnected())
            instance.initSession(createBranchCallback(), arriveUri, this);
        else {
            proceedToNextScreen();
        }
    }

    /**
     * The callback cancels any pending timeout, wraps the referring params in BranchParams and
     * tries the deep link. Any exception, including the NullPointerException from a null
     * referringParams, is reported and falls back to normal routing.
     */
    private Branch.BranchReferralInitListener createBranchCallback() {
        return new Branch.BranchReferralInitListener() {
            @Override
            public void onInitFinished(JSONObject referringParams, BranchError error) {
                try {
                    if (timer != null) timer.cancel();
                    branchParams = new BranchParams(referringParams.toString());
                    handleBranchDeeplink();
                } catch (Throwable ex) {
                    CrashReporter.logException(ex);
                    proceedToNextScreen();
                }
            }
        };
    }

    @Override
    protected void onResume() {
        super.onResume();
        Tracking.trackAppStartConnectionType();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys must match the ones read in onCreate.
        outState.putSerializable("branchParams", branchParams);
        outState.putBoolean("isBranchSessionStarted", branchSessionStarted);
        outState.putBoolean("isHandlingDeeplink", handlingDeeplink);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        MenuItem item = findMenuItem(menu, R.id.search);
        if (item != null) item.setVisible(false);
        return false;
    }

    /**
     * Scans only the top-level items and returns the first one with a matching id, or null when
     * none matches.
     */
    public MenuItem findMenuItem(Menu menu, int id) {
        int count = menu.size();
        for (int i = 0; i < count; i++) {
            if (menu.getItem(i).getItemId() == id)
                return menu.getItem(i);
        }
        return null;
    }

    /**
     * Sends the user to the main screen when a session location with a city is set. If the launch
     * URI carries a DL_user hash that is judged a different user, it shows an error dialog
     * instead. Without a location it opens the walkthrough with a fade transition.
     */
    private void proceedToNextScreen() {
        if (timer != null) timer.cancel();
        // When no session location is set, a default location whose city has coordinates is copied
        // into the session, which lets that user reach the main screen.
        if (hasCityWithCoordinates() && UserSession.getLocation() == null) {
            UserSession.setLocation(UserSession.getDefaultLocation());
        }
        if (UserSession.isLocationSet() && UserSession.getLocation() != null && UserSession.getLocation().getCity() != null) {
            Uri data = getIntent().getData();
            if (data != null) {
                // For a URI ending in ?DL_user=abc, user is "abc". isDifferentUser compares it
                // with MD5 hashes of the email and the user identifier.
                String user = data.getQueryParameter("DL_user");
                if (user != null && isDifferentUser(user)) {
                    DialogHelper.showErrorDialog(SplashActivity.this, "", DisplayUtils.getString(R.string.error_invalid_credentials));
                    // Returns without calling finish, so the splash screen stays open under the
                    // error dialog.
                    return;
                }
            }
            goToMainScreen();
            finish();
        } else {
            startActivity(NavigationIntents.createWalkthroughIntent());
            overridePendingTransition(R.anim.animation_fade_in, R.anim.animation_fade_out);
            finish();
        }
    }

    /**
     * True only when the default location exists, it has a city, and that city reports
     * coordinates.
     */
    private boolean hasCityWithCoordinates() {
        return UserSession.getDefaultLocation() != null && UserSession.getDefaultLocation().getCity() != null && UserSession.getDefaultLocation().getCity().hasCoordiantes();
    }

    /**
     * A logged-in user waits on a fresh timeout while a link is being handled or the params have
     * not arrived, and otherwise retries the deep link. A logged-out user is routed at once.
     */
    public void onEventMainThread(DeeplinkLocationEvent event) {
        if (UserSession.isLoggedIn()) {
            if (handlingDeeplink || branchParams == null) scheduleSplashTimeout();
            else handleBranchDeeplink();
        } else {
            proceedToNextScreen();
        }
    }

    /**
     * Posted by the timer task after five seconds. EventBus delivers it on the main thread.
     */
    public void onEventMainThread(SplashTimeoutEvent event) {
        proceedToNextScreen();
    }

    /**
     * Uses the same logic as the DeeplinkLocationEvent handler, triggered here by a posted
     * ResolvedLocation.
     */
    public void onEventMainThread(ResolvedLocation event) {
        if (UserSession.isLoggedIn()) {
            if (handlingDeeplink || branchParams == null) scheduleSplashTimeout();
            else handleBranchDeeplink();
        } else {
            proceedToNextScreen();
        }
    }

    /**
     * A task stack is opened only for a Branch click that has DL_deeplink; every other case ends
     * in proceedToNextScreen.
     */
    private void handleBranchDeeplink() {
        if (branchParams != null && branchParams.getParams() != null) {
            Boolean clickedBranchLink = branchParams.getParams().optBoolean("+clicked_branch_link", false);
            String deeplink = branchParams.getParams().optString("DL_deeplink");
            if (clickedBranchLink && deeplink != null) {
                UserSession.setDeeplinkLocation(branchParams.getParams().optString("DL_location"));
                // Posting and conversation links need a location. With none set, the method
                // returns without routing and waits for a later location event to call it again.
                boolean requestLocation = DeepLinkRouter.isPostingOrConversation(deeplink) && UserSession.getLocation() == null;
                if (requestLocation)
                    return;
                handlingDeeplink = true;
                UserSession.setOnboardingCompleted(true);
                TaskStackBuilder task = DeepLinkRouter.buildBranchStack(branchParams, this);
                // A null or empty stack falls through to normal routing.
                if (task != null && task.getIntentCount() > 0) {
                    task.startActivities();
                    // Zero animation resources suppress the transition into the deep-linked stack.
                    overridePendingTransition(0, 0);
                    return;
                }
            }
        }
        proceedToNextScreen();
    }

    private boolean isDifferentUser(String userHash) {
        // True when neither the email hash nor the user identifier's hash matches userHash, and
        // there is an email to compare with a non-empty userHash, or a user identifier.
        boolean emailMatches = UserSession.getCurrentUser() != null && UserSession.getCurrentUser().getEmail() != null && HashUtils.md5(UserSession.getCurrentUser().getEmail()).equals(userHash);
        boolean identifierMatches = UserSession.getUserIdentifier() != null && HashUtils.md5(UserSession.getUserIdentifier()).equals(userHash);
        return !emailMatches && !identifierMatches && (UserSession.getCurrentUser() != null && !TextUtils.isEmpty(userHash) && UserSession.getCurrentUser().getEmail() != null || UserSession.getUserIdentifier() != null);
    }

    private void scheduleSplashTimeout() {
        // Each call cancels any earlier Timer and creates a new one, held in the field and
        // cancelled later.
        if (timer != null) timer.cancel();
        timer = new Timer();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                EventBus.getDefault().post(new SplashTimeoutEvent());
            }
        };
        // Fires a single time, 5000 ms after scheduling.
        timer.schedule(task, 5000);
    }

    @Override
    public void onPositiveClick(int requestCode) {
        super.onPositiveClick(requestCode);
        // A positive click on any dialog that reaches this activity exits the app.
        exitApp();
    }
}
