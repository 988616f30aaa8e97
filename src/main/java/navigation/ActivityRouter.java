package navigation;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;

import com.norravia.olx.api.smaug.model.User;
import com.solrarel.ragnarok.domain.entity.chat.ChatAd;
import com.solrarel.ragnarok.domain.entity.chat.ChatProfile;
import com.solrarel.ragnarok.domain.entity.conversation.Conversation;
import com.solrarel.ragnarok.domain.util.common.JsonUtils;
import com.solrarel.ragnarok.universal.ui.ui.location.activity.SearchLocationByNameActivity;
import com.syletia.panamera.app.buyers.adDetails.activities.GalleryActivity;
import com.syletia.panamera.app.buyers.adDetails.activities.ItemDetailsActivity;
import com.syletia.panamera.app.buyers.filter.activities.FilterActivity;
import com.syletia.panamera.app.buyers.filter.activities.SelectCategoryActivity;
import com.syletia.panamera.app.buyers.filter.activities.SelectValueForLandingActivity;
import com.syletia.panamera.app.buyers.filter.activities.SelectValueForSearchActivity;
import com.syletia.panamera.app.buyers.home.activities.BottomNavActivity;
import com.syletia.panamera.app.buyers.location.activities.LocationActivity;
import com.syletia.panamera.app.chat.activities.DeloreanChatActivity;
import com.syletia.panamera.app.common.activities.ExternalSiteActivity;
import com.syletia.panamera.app.monetization.myOrder.activities.MyOrderActivity;
import com.syletia.panamera.app.monetization.myOrder.activities.PackageLandingActivity;
import com.syletia.panamera.app.monetization.payment.activities.BillingActivity;
import com.syletia.panamera.app.seller.posting.activities.PostingActivity;
import com.syletia.panamera.app.seller.posting.activities.PostingEditActivity;
import com.syletia.panamera.app.seller.posting.activities.RepublishActivity;
import com.syletia.panamera.app.users.auth.activities.LoginActivity;
import com.syletia.panamera.domain.buyers.common.entity.ad.AdItem;
import com.syletia.panamera.domain.buyers.common.entity.ad.MyAd;
import com.syletia.panamera.domain.buyers.listings.entity.ad_listing.Place;
import com.syletia.panamera.domain.monetization.billing.utils.OrderStatusType;
import com.syletia.panamera.domain.monetization.listings.utils.FeatureOrigin;

import java.util.HashMap;
import java.util.Map;
import com.syletia.panamera.domain.seller.posting.entity.PostingDraft;
import com.syletia.panamera.domain.seller.posting.entity.PostingDraftPhoto;
import com.syletia.panamera.domain.seller.posting.repository.PostingDraftRepository;
import com.syletia.panamera.domain.seller.realestateprojects.entity.RealEstateProjectItemDataEntity;

import di.AppComponent;

import unnamed.ItemData;
import unnamed.NavigationIntents;
import unnamed.NavigationItem;
import unnamed.UserSession;
import olx.com.autosposting.presentation.AutosBookingActivity;
import olx.com.delorean.view.dynamicform.DynamicFormActivity;
import olx.com.delorean.view.realestateprojects.RealEstateProjectDetailActivity;

/**
 * The intents that the later screens open each other with; each screen is reached through its intent here.
 */
public final class ActivityRouter {

    private ActivityRouter() {
    }

    private static Intent screen(Class<?> activity) {
        return new Intent(AppComponent.context, activity);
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

    /** The place search, where a map picker's user finds a place by name (from the last one found); it answers a Place under "place". */
    public static Intent searchLocationIntent(int title, Place place) {
        Intent search = new Intent(AppComponent.context, SearchLocationByNameActivity.class);
        return place == null ? search : search.putExtra("place", place);
    }

    public static Intent getAppSettingsIntent() {
        return openAppSettings();
    }

    public static Intent loginIntent() {
        return screen(LoginActivity.class);
    }

    /** The chat about an ad with its seller (the conversation travels as JSON, as the chat screen reads it); a logged-out user logs in first. */
    public static Intent createChatIntent(ChatAd chatAd, ChatProfile chatProfile, String selectFrom) {
        HashMap<String, Object> extras = new HashMap<>();
        extras.put("select_from", selectFrom);
        return new Intent(AppComponent.context, DeloreanChatActivity.class)
                .putExtra("conversationExtra", JsonUtils.getGson().toJson(new Conversation(chatProfile, chatAd)))
                .putExtra("extras", extras).putExtra("authenticatedActivity", true);
    }

    /** The chat about an ad from its page; an open conversation (none from the ad page) is found by the chat itself. */
    public static Intent getChatScreenIntent(Conversation conversation, ChatAd chatAd, ChatProfile chatProfile, String selectFrom) {
        return createChatIntent(chatAd, chatProfile, selectFrom);
    }

    /** The chat about an ad after a lead form (the chat screen takes no template). */
    public static Intent getChatIntent(ChatAd chatAd, ChatProfile chatProfile, String template, HashMap<String, String> leadInfo) {
        return createChatIntent(chatAd, chatProfile, "adpv");
    }

    /** An offer is made in the chat with the seller. */
    public static Intent getMakeOfferIntent(ChatAd chatAd, ChatProfile chatProfile, String selectFrom) {
        return createChatIntent(chatAd, chatProfile, selectFrom);
    }

    /** The home with its bottom tabs, on the feed; callers add the landing extras it reads. */
    public static Intent landingIntent() {
        return screen(BottomNavActivity.class);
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

    /** An ad's page, shown at once from what the list knew of the ad while the whole ad loads. */
    public static Intent itemDetailsIntent(AdItem adItem) {
        return screen(ItemDetailsActivity.class).putExtra("itemDetailsAdExtra", adItem);
    }

    public static Intent invoicesIntent() {
        return screen(BillingActivity.class).putExtra("INVOICES_LIST", true);
    }

    public static Intent billingInformationIntent() {
        return screen(BillingActivity.class).putExtra("BILLING_INFO", true);
    }

    /** Edits an own ad: its draft is the one the posting steps read. */
    public static Intent editAdIntent(AdItem adItem) {
        ownAdDraft(adItem);
        return screen(PostingEditActivity.class);
    }

    /** Posts an own (disabled) ad again: the posting walk on its draft. */
    public static Intent republishAdIntent(AdItem adItem) {
        ownAdDraft(adItem);
        return screen(RepublishActivity.class);
    }

    /** The posting draft of an own ad: its id, category, title, description and its photos (uploaded already). */
    private static void ownAdDraft(AdItem adItem) {
        PostingDraft draft = new PostingDraft();
        draft.setAdId(adItem.getId());
        draft.setCategoryId(adItem.getCategoryId());
        draft.setTitle(adItem.getTitle());
        draft.setDescription(adItem.getMainInfo());
        if (adItem instanceof MyAd && ((MyAd) adItem).getPhotos() != null) {
            for (Map<String, String> photo : ((MyAd) adItem).getPhotos()) {
                Long id = Long.valueOf(photo.get("id"));
                draft.getPhotos().add(new PostingDraftPhoto.Builder().imageId(id).photoBackendId(id).fullPhotoUrl(photo.get("url")).build());
            }
        }
        PostingDraftRepository.INSTANCE.updatePostingDraft(draft);
    }

    /** A new ad (the bottom bar's sell button): the posting host on a fresh draft. */
    public static Intent getPostingIntent() {
        PostingDraftRepository.INSTANCE.updatePostingDraft(new PostingDraft());
        return screen(PostingActivity.class);
    }

    /** The autos booking flow for an ad, from the place the seller is in, opening on the given screen. */
    public static Intent autosBookingPostingIntent(String landingScreen, long placeId, String locationName, double latitude,
                                                   double longitude, String adId, int requestCode, String source) {
        return screen(AutosBookingActivity.class)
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
        return screen(SelectValueForLandingActivity.class)
                .putExtra("id", fieldId)
                .putExtra("parent_category_id", parentCategoryId)
                .putExtra("group_key", groupKey)
                .putExtra("origin_source", originSource)
                .putExtra("fromHome", fromHome);
    }

    /** The filters' picker of a category, with the values chosen so far. */
    public static Intent createCategoryFilterIntent(String fieldId, String values, String originSource, boolean fromHome) {
        return screen(SelectCategoryActivity.class)
                .putExtra("id", fieldId)
                .putExtra("values", values)
                .putExtra("origin_source", originSource)
                .putExtra("fromHome", fromHome);
    }

    /** The filters' picker of an attribute's values within a category. */
    public static Intent createSubcategoryFilterIntent(String fieldId, String parentCategoryId, String groupKey,
                                                       String originSource, boolean fromHome) {
        return screen(SelectValueForSearchActivity.class)
                .putExtra("id", fieldId)
                .putExtra("parent_category_id", parentCategoryId)
                .putExtra("group_key", groupKey)
                .putExtra("origin_source", originSource)
                .putExtra("fromHome", fromHome);
    }

    public static Intent getLocationFilterIntent(int titleRes, boolean fromPostingDeeplink, String originSource) {
        return createLocationFilterIntent(titleRes, fromPostingDeeplink, originSource);
    }

    /** The buyers' location picker under the title given; the place chosen goes back as JSON in "location". */
    public static Intent createLocationFilterIntent(int titleRes, boolean fromPostingDeeplink, String originSource) {
        return screen(LocationActivity.class)
                .putExtra("activityMapTitle", titleRes)
                .putExtra("is_user_from_posting_deeplink", fromPostingDeeplink)
                .putExtra("origin_source", originSource);
    }

    /** The later ad page of an ad; "source" tells where it was opened from. */
    public static Intent adDetailsIntent(AdItem ad) {
        return itemDetailsIntent(ad);
    }

    public static Intent adIntent(AdItem ad) {
        return adDetailsIntent(ad);
    }

    public static Intent pushNotificationAdIntent(AdItem ad, String source) {
        return adDetailsIntent(ad).putExtra("source", source);
    }

    /** The ad page as its seller sees it before it is published. */
    public static Intent adPreviewIntent(AdItem ad) {
        return adDetailsIntent(ad).putExtra("preview", true);
    }

    /** The main version's item page, which loads the item by its id. */
    public static Intent adPageIntent(ItemData item, User seller) {
        return NavigationIntents.createDeeplinkItemIntentById(item.getId());
    }

    public static Intent adEditorIntent(AdItem ad) {
        return editAdIntent(ad);
    }

    /** The main version's posting, from its first step. */
    public static Intent postingCategoryIntent(String action) {
        return NavigationIntents.createPublishDeeplinkIntent();
    }

    /** The main version's listing of a category. */
    public static Intent categoryIntent(String categoryId) {
        return NavigationIntents.createListingIntentForCategoryId(Integer.parseInt(categoryId));
    }

    public static Intent searchIntent(String categoryId, String source, String screenType) {
        return categoryIntent(categoryId);
    }

    /** The main version's listing of a search: the action's "query", or all ads. */
    public static Intent searchResultsIntent(String action) {
        String query = Uri.parse(action).getQueryParameter("query");
        return NavigationIntents.createDeeplinkListingIntent(query == null ? "" : query, true);
    }

    public static Intent emptySearchIntent() {
        return NavigationIntents.createDeeplinkListingIntent("", true);
    }

    /** The filters, with the link's query as the chosen values. */
    public static Intent filterIntent(String queryParams) {
        return screen(FilterActivity.class).putExtra("query_params", queryParams);
    }

    /** The home on the tab of "screen_type", with the given parameters and their origin. */
    public static Intent homeWithParamsIntent(Map<String, String> params, String origin, int flags) {
        return homeTab(params.get("screen_type")).putExtra("params", new HashMap<>(params))
                .putExtra("origin", origin).addFlags(flags);
    }

    /** A page in the app's web view, with the title of its back button. */
    public static Intent webViewIntent(String url, String title, boolean closeOnBack) {
        return externalUrlIntent(url).putExtra("title", title).putExtra("close_on_back", closeOnBack);
    }

    /** The main version's profile editor; a logged-out user logs in first, then goes on to it. */
    public static Intent editProfileIntent() {
        Intent edit = NavigationIntents.createProfileIntent(NavigationItem.EDIT_ITEM);
        return UserSession.isLoggedIn() ? edit : NavigationIntents.createLoginIntentForResult(edit);
    }

    public static Intent myOrderIntent(FeatureOrigin origin, OrderStatusType status) {
        return screen(MyOrderActivity.class).putExtra("origin", origin).putExtra("status", status);
    }

    public static Intent packageLandingIntent(FeatureOrigin origin, int categoryId, String adId) {
        return screen(PackageLandingActivity.class).putExtra("origin", origin).putExtra("category_id", categoryId).putExtra("ad_id", adId);
    }

    /** A real-estate project's detail page, shown at once from what the list knew of the project. */
    public static Intent getProjectDetailsIntent(Integer projectId, RealEstateProjectItemDataEntity projectData, String categoryId) {
        return new Intent(AppComponent.context, RealEstateProjectDetailActivity.class)
                .putExtra("project_id", projectId).putExtra("projectData", projectData).putExtra("categoryId", categoryId);
    }

    /** The backend's form for an action (e.g. a project's enquiry), with the values it starts from. */
    public static Intent createDynamicFormIntent(String source, String action, Integer formPosition, HashMap<String, Object> initParams,
                                                 Map<String, Object> formValues, Bundle extras) {
        return screen(DynamicFormActivity.class).putExtra("source", source).putExtra("action", action).putExtra("formPosition", formPosition)
                .putExtra("initParams", initParams).putExtra("formValues", new HashMap<>(formValues));
    }

    public static Intent createGalleryIntent(Bundle args) {
        return screen(GalleryActivity.class).putExtras(args);
    }

    /** A screen named in the arguments (its "screen"), opened with them. */
    public static Intent buildIntent(Bundle args) {
        return new Intent().setClassName(AppComponent.context, args.getString("screen")).putExtras(args);
    }
}
