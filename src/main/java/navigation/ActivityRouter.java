package navigation;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.syletia.panamera.app.common.activities.ExternalSiteActivity;
import com.syletia.panamera.domain.buyers.common.entity.ad.AdItem;
import com.syletia.panamera.domain.seller.posting.entity.PostingDraft;
import com.syletia.panamera.domain.seller.posting.repository.PostingDraftRepository;

import di.AppComponent;

/**
 * The intents that the later screens open each other with; each screen is reached through its intent here.
 * Screens that come into the build with their parts are named by class name, so that the intents stand
 * before them.
 */
public final class ActivityRouter {

    private static final String HOME = "com.syletia.panamera.app.buyers.home.activities.BottomNavActivity";
    private static final String LOGIN = "com.syletia.panamera.app.users.auth.activities.LoginActivity";
    private static final String AUTOS_BOOKING = "olx.com.autosposting.presentation.AutosBookingActivity";
    private static final String SELECT_VALUE = "com.syletia.panamera.app.buyers.filter.activities.SelectValueForLandingActivity";
    private static final String SELECT_CATEGORY = "com.syletia.panamera.app.buyers.filter.activities.SelectCategoryActivity";
    private static final String SELECT_VALUE_FOR_SEARCH = "com.syletia.panamera.app.buyers.filter.activities.SelectValueForSearchActivity";
    private static final String BILLING = "com.syletia.panamera.app.monetization.payment.activities.BillingActivity";
    private static final String POSTING_EDIT = "com.syletia.panamera.app.seller.posting.activities.PostingEditActivity";
    private static final String POSTING = "com.syletia.panamera.app.seller.posting.activities.PostingActivity";

    private ActivityRouter() {
    }

    private static Intent screen(String activity) {
        return new Intent().setClassName(AppComponent.context, activity);
    }

    /** An outside site, shown in the app (links to other apps leave it). */
    public static Intent externalUrlIntent(String url) {
        return new Intent(AppComponent.context, ExternalSiteActivity.class).putExtra("target_url", url);
    }

    public static Intent getWebViewIntent(String url) {
        return externalUrlIntent(url);
    }

    /** A link handed to the browser or the app that owns it. */
    public static Intent webUrlIntent(String url) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(url));
    }

    /** The system's page of this app's settings, where a permission denied for good is granted. */
    public static Intent openAppSettings() {
        return new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", AppComponent.context.getPackageName(), null));
    }

    public static Intent getAppSettingsIntent() {
        return openAppSettings();
    }

    public static Intent loginIntent() {
        return screen(LOGIN);
    }

    /** The home with its bottom tabs, on the feed; callers add the landing extras it reads. */
    public static Intent landingIntent() {
        return screen(HOME);
    }

    public static Intent rootIntent() {
        return landingIntent();
    }

    public static Intent mainScreenIntent() {
        return landingIntent();
    }

    public static Intent createHomeIntent() {
        return landingIntent();
    }

    /** The home on one of its tabs (its "nav_action"). */
    private static Intent homeTab(String navAction) {
        return landingIntent().putExtra("nav_action", navAction);
    }

    public static Intent homeIntent() {
        return homeTab("home");
    }

    public static Intent messagesIntent() {
        return homeTab("chat");
    }

    public static Intent favoritesIntent() {
        return homeTab("favourites");
    }

    public static Intent myAdsIntent() {
        return homeTab("items");
    }

    public static Intent invoicesIntent() {
        return screen(BILLING).putExtra("INVOICES_LIST", true);
    }

    public static Intent billingInformationIntent() {
        return screen(BILLING).putExtra("BILLING_INFO", true);
    }

    /** Edits an own ad: its draft is the one the posting steps read. */
    public static Intent editAdIntent(AdItem adItem) {
        PostingDraft draft = new PostingDraft();
        draft.setCategoryId(adItem.getCategoryId());
        PostingDraftRepository.INSTANCE.updatePostingDraft(draft);
        return screen(POSTING_EDIT);
    }

    /** A new ad (the bottom bar's sell button): the posting host on a fresh draft. */
    public static Intent getPostingIntent() {
        PostingDraftRepository.INSTANCE.updatePostingDraft(new PostingDraft());
        return screen(POSTING);
    }

    /** The autos booking flow for an ad, from the place the seller is in, opening on the given screen. */
    public static Intent autosBookingPostingIntent(String landingScreen, long placeId, String locationName, double latitude,
                                                   double longitude, String adId, int requestCode, String source) {
        return screen(AUTOS_BOOKING)
                .putExtra("landing_screen", landingScreen)
                .putExtra("loc_id", placeId)
                .putExtra("loc_name", locationName)
                .putExtra("loc_lat", latitude)
                .putExtra("loc_lon", longitude)
                .putExtra("ad_id", adId)
                .putExtra("request_code", requestCode)
                .putExtra("source", source);
    }

    /** The picker of an attribute's values (e.g. a brand) within a category. */
    public static Intent createSelectIntent(String fieldId, String parentCategoryId, String groupKey, String originSource,
                                            boolean fromHome) {
        return screen(SELECT_VALUE)
                .putExtra("id", fieldId)
                .putExtra("parent_category_id", parentCategoryId)
                .putExtra("group_key", groupKey)
                .putExtra("origin_source", originSource)
                .putExtra("fromHome", fromHome);
    }

    /** The filters' picker of a category, with the values chosen so far. */
    public static Intent createCategoryFilterIntent(String fieldId, String values, String originSource, boolean fromHome) {
        return screen(SELECT_CATEGORY)
                .putExtra("id", fieldId)
                .putExtra("values", values)
                .putExtra("origin_source", originSource)
                .putExtra("fromHome", fromHome);
    }

    /** The filters' picker of an attribute's values within a category. */
    public static Intent createSubcategoryFilterIntent(String fieldId, String parentCategoryId, String groupKey,
                                                       String originSource, boolean fromHome) {
        return screen(SELECT_VALUE_FOR_SEARCH)
                .putExtra("id", fieldId)
                .putExtra("parent_category_id", parentCategoryId)
                .putExtra("group_key", groupKey)
                .putExtra("origin_source", originSource)
                .putExtra("fromHome", fromHome);
    }
}
