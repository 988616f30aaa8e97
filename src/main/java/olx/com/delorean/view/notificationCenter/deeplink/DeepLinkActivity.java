/*
 * Routes a deep link action string to a destination screen. createIntent stores the action under
 * "deeplink_action". onCreate binds DeepLinkPresenter, which reads it back through getAction and
 * calls one of the open methods. Each open method builds its intent through ActivityRouter, often
 * from parameters that ActionUtils parses out of the action, and most then finish this activity so
 * it leaves no trace in the back stack. Routes that need a synthetic history use TaskStackBuilder
 * rooted at ActivityRouter.rootIntent.
 */
package olx.com.delorean.view.notificationCenter.deeplink;

import unnamed.ConnectionChecker;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.core.app.TaskStackBuilder;

import com.norravia.olx.R;
import com.syletia.panamera.app.users.profile.activities.ProfileActivity;
import com.syletia.panamera.data.common.utils.ActionUtils;
import com.syletia.panamera.domain.buyers.common.entity.ad.AdItem;
import com.syletia.panamera.domain.monetization.billing.utils.OrderStatusType;
import com.syletia.panamera.domain.monetization.listings.utils.FeatureOrigin;
import com.syletia.panamera.domain.users.common.entity.User;

import application.AppContext;

import mappers.ItemMapper;

import navigation.ActivityRouter;

import java.util.Map;

import olx.com.delorean.domain.utils.TextUtils;

import utils.UserIdHelper;
import utils.ToastHelper;

public class DeepLinkActivity extends DeepLinkBaseActivity implements DeepLinkView {
    DeepLinkPresenter presenter = new DeepLinkPresenter();

    /**
     * The extra key must match the one read in getAction.
     */
    public static Intent createIntent(String action) {
        Intent intent = new Intent(AppContext.instance, DeepLinkActivity.class);
        intent.putExtra("deeplink_action", action);
        return intent;
    }

    private TaskStackBuilder createTaskStackBuilder() {
        TaskStackBuilder taskStackBuilder = TaskStackBuilder.create(this);
        // Every built stack starts at the root screen, so Back from the deep-linked screen has
        // somewhere to go.
        taskStackBuilder.addNextIntent(ActivityRouter.rootIntent());
        return taskStackBuilder;
    }

    @Override
    public void close() {
        finish();
    }

    @Override
    public String getAction() {
        return getIntent().getExtras().getString("deeplink_action");
    }

    private Intent getHomeIntent() {
        return ActivityRouter.mainScreenIntent();
    }

    private Intent getPackageLandingIntent() {
        return ActivityRouter.packageLandingIntent(FeatureOrigin.DEEP_LINK, -1, null);
    }

    private Intent getMyOrderIntent(OrderStatusType orderStatus) {
        return ActivityRouter.myOrderIntent(FeatureOrigin.DEEP_LINK, orderStatus);
    }

    private Intent getAdDetailsIntent(AdItem ad) {
        // The ad owner's id is set as current before the ad page intent is built, which keeps it
        // in step with the user mapped for that page.
        UserIdHelper.setCurrent(UserIdHelper.fromId(ad.getUser().getId()));
        return ActivityRouter.adPageIntent(ItemMapper.mapAd(ad), ItemMapper.mapUser(ad.getUser()));
    }

    private void startHomeActivity() {
        startActivity(getHomeIntent());
    }

    private boolean hasCategoryId(Map<String, String> actionParams) {
        return hasNonEmptyParam(actionParams, "categoryId");
    }

    private boolean hasNonEmptyParam(Map<String, String> actionParams, String param) {
        // A present but blank value counts as missing: with {"categoryId": ""} this returns false.
        return actionParams.containsKey(param) && !TextUtils.isEmpty(actionParams.get(param));
    }

    private boolean isWebViewRedirect(Map<String, String> parameters) {
        // Matching is exact and case-sensitive, so redirection_type=webview passes and
        // redirection_type=WebView does not.
        return parameters.containsKey("redirection_type") &&
            !TextUtils.isEmpty(parameters.get("redirection_type")) &&
            parameters.get("redirection_type").equals("webview");
    }

    @Override
    public void openAdDetails(AdItem adItem) {
        startActivity(ActivityRouter.adDetailsIntent(adItem));
        finish();
    }

    @Override
    public void openCxeLanding(String value) {
        Intent intent = ActivityRouter.landingIntent();
        intent.putExtra("search_deep_link", true);
        intent.putExtra("open_cxe_landing_screen", true);
        startActivity(intent);
        finish();
    }

    @Override
    public void openAdPreview(AdItem adItem) {
        startActivity(ActivityRouter.adPreviewIntent(adItem));
        finish();
    }

    /**
     * Leaves this activity running, unlike openAdDetails.
     */
    @Override
    public void openAdWithoutFinish(AdItem adItem) {
        startActivity(ActivityRouter.adIntent(adItem));
    }

    @Override
    public void openFavorites() {
        startActivity(ActivityRouter.favoritesIntent());
        finish();
    }

    @Override
    public void openHome() {
        startActivity(ActivityRouter.homeIntent());
        finish();
    }

    @Override
    public void openMessages() {
        startActivity(ActivityRouter.messagesIntent());
        finish();
    }

    @Override
    public void openSearchResults(String action) {
        startActivity(ActivityRouter.searchResultsIntent(action));
        finish();
    }

    @Override
    public void openIntentWidget(String action) {
        // If the action has no categoryId, Map.get yields null and the category_id extra is null.
        Map<String, String> actionParams = ActionUtils.getParameters(action);
        Intent intent = ActivityRouter.landingIntent();
        intent.putExtra("search_deep_link", true);
        intent.putExtra("open_intent_widget_screen", true);
        intent.putExtra("category_id", actionParams.get("categoryId"));
        startActivity(intent);
        finish();
    }

    @Override
    public void openPackageLanding() {
        startActivity(getPackageLandingIntent());
        finish();
    }

    @Override
    public void openPostingCategory(String action) {
        startActivity(ActivityRouter.postingCategoryIntent(action));
        finish();
    }

    @Override
    public void openMyProfile() {
        startActivity(ProfileActivity.newAuthenticatedIntent());
        finish();
    }

    @Override
    public void openMyOrder(OrderStatusType status) {
        startActivity(getMyOrderIntent(status));
        finish();
    }

    @Override
    public void openWebUrl(String action) {

        // Nothing starts and the activity is not finished unless url is present and non-empty and
        // its parsed Uri has a non-empty path.
        Map<String, String> actionParams = ActionUtils.getInspectionParams(action);
        if (hasNonEmptyParam(actionParams, "url")) {
            Uri uri = Uri.parse(actionParams.get("url"));
            if (uri != null && !TextUtils.isEmpty(uri.getPath())) {
                startActivity(ActivityRouter.webUrlIntent(uri.toString()));
                finish();
            }
        }
    }

    @Override
    public void openLandingWithFeedback() {
        Intent intent = ActivityRouter.landingIntent();
        // The landing flag and tracking bundle are forwarded only when this activity was itself
        // launched with LANDING_SCREEN set to true.
        if (isLandingScreen()) {
            intent.putExtra("LANDING_SCREEN", isLandingScreen());
            Bundle bundle = getIntent().getExtras().getBundle("TRACKING_HELPER");
            intent.putExtra("TRACKING_HELPER", bundle);
        }
        // Defaults to false when the launching intent lacks the extra.
        intent.putExtra("shouldShowFeedBackSuccessMessage", shouldShowFeedbackSuccess());
        startActivity(intent);
        finish();
    }

    @Override
    public void openHomeWithParams(String action) {
        Map<String, String> actionParams = ActionUtils.getParameters(action);
        // The source is passed as "deeplink" with 0, and this activity is not finished.
        startActivity(ActivityRouter.homeWithParamsIntent(actionParams, "deeplink", 0));
    }

    @Override
    public void openEditAd(AdItem adItem) {
        startActivity(ActivityRouter.editAdIntent(adItem));
        finish();
    }

    @Override
    public void openEditProfile() {
        startActivity(ActivityRouter.editProfileIntent());
        finish();
    }

    @Override
    public void openLeadTracker(String action) {
        Map<String, String> actionParams = ActionUtils.getParameters(action);
        // Writes into the parsed map, so the map from getParameters must accept put; this forces
        // the home screen to show the lead tracker.
        actionParams.put("screen_type", "lead_tracker");
        // The resulting stack is root, then home with the lead tracker, so Back leads out through
        // the root screen.
        TaskStackBuilder taskStackBuilder = createTaskStackBuilder();
        taskStackBuilder.addNextIntent(ActivityRouter
            .homeWithParamsIntent(actionParams, "deeplink", 0));
        taskStackBuilder.startActivities();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_deeplink);
        presenter.setView(this);
        presenter.start();
    }

    @Override
    protected void onDestroy() {
        presenter.onDestroy();
        super.onDestroy();
    }

    @Override
    public void openSearch(String action) {
        Map<String, String> actionParams = ActionUtils.getParameters(action);
        // With a null or empty parameter map nothing is started, but finish still runs below, so
        // the link just closes.
        if (actionParams != null && actionParams.size() > 0) {
            // categoryId=5&source=push opens a search for category 5 with screen_type null;
            // without a categoryId an empty search opens.
            if (hasCategoryId(actionParams)) {
                startActivity(ActivityRouter
                    .searchIntent(actionParams.get("categoryId"), actionParams.get("source"),
                        actionParams.get("screen_type")));
            } else {
                startActivity(ActivityRouter.emptySearchIntent());
            }
        }
        finish();
    }

    @Override
    public void openAdEditor(AdItem adItem) {
        startActivity(ActivityRouter.adEditorIntent(adItem));
        finish();
    }

    public boolean isLandingScreen() {
        // Reads the extra only when present, so a launch without it yields false.
        if (this.getIntent().hasExtra("LANDING_SCREEN")) {
            return getIntent().getExtras().getBoolean("LANDING_SCREEN");
        }
        return false;
    }

    public boolean shouldShowFeedbackSuccess() {
        if (this.getIntent().hasExtra("shouldShowFeedBackSuccessMessage")) {
            return getIntent().getExtras().getBoolean("shouldShowFeedBackSuccessMessage");
        }
        return false;
    }

    @Override
    public void openFilter(String queryParams) {
        startActivity(ActivityRouter.filterIntent(queryParams));
        finish();
    }

    @Override
    public void returnToOrigin() {
        // Falls back to the main screen so the user is never left on this blank routing screen.
        startHomeActivity();
        finish();
    }

    @Override
    public void openPushNotificationAd(AdItem adItem) {
        startActivity(ActivityRouter.pushNotificationAdIntent(adItem, "push_notification"));
        finish();
    }

    @Override
    public void openAdWithBackStack(AdItem adItem) {
        // Stack order is root, main screen, then ad page, so Back from the ad goes to the main
        // screen first.
        TaskStackBuilder taskStackBuilder = createTaskStackBuilder();
        taskStackBuilder.addNextIntent(getHomeIntent());
        taskStackBuilder.addNextIntent(getAdDetailsIntent(adItem));
        taskStackBuilder.startActivities();
        finish();
    }

    @Override
    public void openWebViewOrUrl(String action) {
        Map<String, String> actionParams = ActionUtils.getInspectionParams(action);
        // Both the raw string and the parsed map must show a webview redirect; anything else opens
        // the url externally.
        if(action.contains("redirection_type") && isWebViewRedirect(actionParams)){
            // Offline, a toast is shown instead of a web view that could not load.
            if (ConnectionChecker.isConnected()) {
                Uri uri = Uri.parse(actionParams.get("url"));
                if (uri != null && !TextUtils.isEmpty(uri.getPath())) {
                    // Only the exact string "true" closes on back; a missing or other value gives
                    // false.
                    boolean isClosedOnBack = "true"
                        .equals(actionParams.get("closeOnBack"));
                    startActivity(ActivityRouter
                        .webViewIntent(uri.toString(), getString(R.string.web_view_title_go_back), isClosedOnBack));
                }
            } else {
                ToastHelper.show(this, getString(R.string.web_view_network_error));
            }
        }else {
            startActivity(ActivityRouter.externalUrlIntent(ActionUtils.getUrl(action, "url")));
        }
        // Runs on every branch, including the offline toast and an unusable url, so this activity
        // always closes here.
        finish();
    }

    @Override
    public void openProfile(User user) {
        Intent intent = ProfileActivity.newUserIntent(user);
        startActivity(intent);
        finish();
    }

    @Override
    public void openCategory(String action) {
        Map<String, String> actionParams = ActionUtils.getParameters(action);
        // If categoryId is absent, null is passed to categoryIntent.
        String categoryId = actionParams.get("categoryId");
        startActivity(ActivityRouter.categoryIntent(categoryId));
        finish();
    }
}
