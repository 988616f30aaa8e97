/*
 * Builds the Android Intents, plus one transition-options Bundle, that move the user between the
 * app's screens. Most factories create an explicit Intent against the application context, put
 * extras under string keys that the target activity reads back, and often set CLEAR_TOP|SINGLE_TOP
 * so an existing instance is reused. Overloads mostly pass fixed defaults into shared builders
 * such as buildListingIntent, buildItemIntent and buildPaymentIntent. Which screen opens depends
 * on ApptimizeExperiments flags (publish versus camera posting, new inbox versus messaging) and on
 * UserPreferences (home task clearing, login before camera posting). ItemData, CategorySelection,
 * conversations and professional profiles travel as JSON through BundleJson, while other objects
 * go straight into putExtra. Some posting factories fire PostingTracker events as a side effect,
 * so building the Intent already counts as starting that flow.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import androidx.core.app.ActivityOptionsCompat;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.reflect.TypeToken;
import com.zenvovik.xmppchat.ui.ChatActivity;
import com.zenvovik.xmppchat.ui.NewInboxActivity;
import com.norravia.olx.LeChuckApplication;
import com.norravia.olx.R;
import com.norravia.olx.api.DataService;
import com.norravia.olx.api.jarvis.model.configuration.OptionalField;
import com.norravia.olx.api.jarvis.model.payments.BundleProductsPackage;
import com.norravia.olx.api.jarvis.model.payments.PaymentsConfiguration;
import com.norravia.olx.api.jarvis.model.payments.ProductsPackage;
import com.norravia.olx.api.smaug.model.Category;
import com.norravia.olx.api.smaug.model.Coordinates;
import com.norravia.olx.api.smaug.model.ForceInstall;
import com.norravia.olx.api.smaug.model.Item;
import com.norravia.olx.api.smaug.model.ProfessionalProfile;
import com.norravia.olx.api.smaug.model.User;
import com.norravia.olx.api.smaug.model.messaging.Conversation;
import com.norravia.olx.model.AnonymousAdsEmail;
import com.norravia.olx.model.LoginOrigin;
import com.norravia.olx.model.Origin;
import com.norravia.olx.model.PaymentContext;
import com.norravia.olx.model.PublicUser;
import com.norravia.olx.model.PurchaseOrigin;
import com.norravia.olx.model.ResolvedLocation;
import com.norravia.olx.model.SavedSearch;
import com.norravia.olx.model.posting.PostingOrigin;
import com.norravia.olx.ui.activities.CategoriesActivity;
import com.norravia.olx.ui.activities.EditHubActivity;
import com.norravia.olx.ui.activities.EditProfessionalProfileActivity;
import com.norravia.olx.ui.activities.ForceInstallActivity;
import com.norravia.olx.ui.activities.HelpActivity;
import com.norravia.olx.ui.activities.HomeActivity;
import com.norravia.olx.ui.activities.HouseBannerLandingActivity;
import com.norravia.olx.ui.activities.ItemActivity;
import com.norravia.olx.ui.activities.ItemDescriptionActivity;
import com.norravia.olx.ui.activities.ItemRejectedReasonsActivity;
import com.norravia.olx.ui.activities.ListingActivity;
import com.norravia.olx.ui.activities.LocationSelectionActivity;
import com.norravia.olx.ui.activities.LocationSettingsActivity;
import com.norravia.olx.ui.activities.LoginActivity;
import com.norravia.olx.ui.activities.MapLocationActivity;
import com.norravia.olx.ui.activities.MessagingActivity;
import com.norravia.olx.ui.activities.PaymentActivity;
import com.norravia.olx.ui.activities.ProfileActivity;
import com.norravia.olx.ui.activities.PublicProfileActivity;
import com.norravia.olx.ui.activities.PublishActivity;
import com.norravia.olx.ui.activities.PublishLoginActivity;
import com.norravia.olx.ui.activities.RegisterEmailConfirmationActivity;
import com.norravia.olx.ui.activities.RepublishActivity;
import com.norravia.olx.ui.activities.SavedSearchesActivity;
import com.norravia.olx.ui.activities.SearchActivity;
import com.norravia.olx.ui.activities.SettingsActivity;
import com.norravia.olx.ui.activities.SubcategoriesActivity;
import com.norravia.olx.ui.activities.VerticalReplyActivity;
import com.norravia.olx.ui.activities.WalkthroughActivity;
import com.norravia.olx.ui.activities.WalletLandingActivity;
import com.norravia.olx.ui.activities.posting.CameraPostingActivity;
import com.norravia.olx.ui.activities.posting.NestedOptionalSelectionActivity;
import com.norravia.olx.ui.activities.posting.OptionalPostingActivity;
import com.norravia.olx.ui.activities.posting.PostingCatalogErrorActivity;
import com.norravia.olx.ui.activities.posting.PostingCategorySelectionActivity;
import com.norravia.olx.ui.activities.posting.PostingDeeplinkActivity;
import com.norravia.olx.ui.activities.posting.SnapPostingActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Every member is static and the class has no fields. Two calls with the same arguments give
 * equivalent Intents unless an experiment flag or a stored preference changes between them.
 */
public class NavigationIntents {

    /**
     * Picks one of two flag sets. With both the experiment and the preference on,
     * CLEAR_TASK|NEW_TASK empties the whole task so Home becomes its only activity. Otherwise
     * CLEAR_TOP|SINGLE_TOP pops whatever sits above an existing Home and reuses that instance.
     * createHomeIntentForUser repeats this logic, so keep the two in step.
     */
    public static Intent createHomeIntent() {
        Intent newIntent = new Intent(LeChuckApplication.getContext(), HomeActivity.class);
        // Both conditions must hold. The experiment is checked first, so with it off the stored
        // preference is never read.
        if (ApptimizeExperiments.isHomeClearTaskEnabled() && UserPreferences.shouldClearHomeTask()) {
            // setFlags replaces any earlier flags rather than adding to them, so this line fully
            // decides the launch mode.
            newIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                    Intent.FLAG_ACTIVITY_SINGLE_TOP |
                    Intent.FLAG_ACTIVITY_CLEAR_TASK |
                    Intent.FLAG_ACTIVITY_NEW_TASK);
        } else {
            newIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                    Intent.FLAG_ACTIVITY_SINGLE_TOP);
        }
        return newIntent;
    }

    /**
     * Sends only the numeric id under categoryId, with no Category object. The category-based
     * builders put both, so the listing screen can receive either form.
     */
    public static Intent createListingIntentForCategoryId(int categoryId) {
        Intent newIntent = new Intent(LeChuckApplication.getContext(), ListingActivity.class);
        newIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                Intent.FLAG_ACTIVITY_SINGLE_TOP);

        newIntent.putExtra("categoryId", categoryId);
        return newIntent;
    }

    /**
     * Passes a null saved search, so no saved_search extra is written.
     */
    public static Intent createListingIntentForCategory(Category category) {
        return createListingIntentForCategorySearch(category, null);
    }

    /**
     * category must not be null because getId is called on it, which would throw a
     * NullPointerException. The saved search is optional and added only when given.
     */
    public static Intent createListingIntentForCategorySearch(Category category, SavedSearch search) {
        Intent newIntent = new Intent(LeChuckApplication.getContext(), ListingActivity.class);
        newIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                Intent.FLAG_ACTIVITY_SINGLE_TOP);

        newIntent.putExtra("category", category);
        newIntent.putExtra("categoryId", category.getId());
        if (search != null) {
            newIntent.putExtra("saved_search", search);
        }
        return newIntent;
    }

    /**
     * Plain query search with isDeeplinking false and no category, optionally tied to a saved
     * search.
     */
    public static Intent createListingIntentForQuerySearch(String searchString, SavedSearch search) {
        return createDeeplinkListingIntentWithSearch(searchString, false, search);
    }

    public static Intent createListingIntentForQuery(String searchString) {
        return createDeeplinkListingIntentWithSearch(searchString, false, null);
    }

    /**
     * Funnels the query entry points into buildListingIntent with a null category.
     */
    private static Intent createDeeplinkListingIntentWithSearch(String searchString, boolean isDeeplinking, SavedSearch search) {
        return buildListingIntent(searchString, null, isDeeplinking, search);
    }

    public static Intent createDeeplinkListingIntent(String searchString, boolean isDeeplinking) {
       return buildListingIntent(searchString, null, isDeeplinking, null);
    }

    /**
     * The only public listing entry that combines a free-text query with a category.
     */
    public static Intent createListingIntentForQueryCategory(String searchString, Category category, boolean isDeeplinking) {
        return buildListingIntent(searchString, category, isDeeplinking, null);
    }

    /**
     * Shared listing builder. searchString and isDeeplinking are always written, even when
     * searchString is null. The category, with its id, and the saved search are added only when
     * non-null.
     */
    private static Intent buildListingIntent(String searchString, Category category, boolean isDeeplinking, SavedSearch search) {
        Intent newIntent = new Intent(LeChuckApplication.getContext(), ListingActivity.class);
        newIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                Intent.FLAG_ACTIVITY_SINGLE_TOP);
        newIntent.putExtra("searchString", searchString);
        newIntent.putExtra("isDeeplinking", isDeeplinking);
        if (category != null) {
            newIntent.putExtra("category", category);
            newIntent.putExtra("categoryId", category.getId());
        }
        if (search != null) {
            newIntent.putExtra("saved_search", search);
        }
        // TextUtils.isEmpty is true for both null and "", so ACTION_SEARCH is set only for a real
        // query. For example, "" still gives a searchString extra of "" but leaves the action
        // unset.
        if (!TextUtils.isEmpty(searchString)) {
            newIntent.setAction(Intent.ACTION_SEARCH);
        }

        return newIntent;
    }

    /**
     * Unlike buildListingIntent, this always sets ACTION_SEARCH and also parses the raw string as
     * the Intent data URI. The data is part of Intent.filterEquals, so two such intents that
     * differ only in the query are not equal.
     */
    public static Intent createSearchUriListingIntent(String searchString) {
        Intent newIntent = new Intent(LeChuckApplication.getContext(), ListingActivity.class);
        newIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                Intent.FLAG_ACTIVITY_SINGLE_TOP);
        newIntent.putExtra("searchString", searchString);
        newIntent.setAction(Intent.ACTION_SEARCH);
        Uri data = Uri.parse(searchString);
        newIntent.setData(data);
        return newIntent;
    }

    public static Intent createLoginIntent() {
        return createLoginIntentForResult(null);
    }

    /**
     * The follow-up Intent is nested under Intent.EXTRA_INTENT for the login screen to pick up.
     * When it is null the extra is omitted. createCameraPostingIntent uses this to chain posting
     * after login.
     */
    public static Intent createLoginIntentForResult(Intent onResultIntent) {
        Intent newIntent = new Intent(LeChuckApplication.getContext(), LoginActivity.class);
        newIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                Intent.FLAG_ACTIVITY_SINGLE_TOP);
        if (onResultIntent != null) {
            newIntent.putExtra(Intent.EXTRA_INTENT, onResultIntent);
        }

        return newIntent;
    }

    /**
     * Login driven by an origin value instead of a follow-up Intent. Only login_origin is added.
     */
    public static Intent createLoginIntentForOrigin(LoginOrigin origin) {
        Intent newIntent = new Intent(LeChuckApplication.getContext(), LoginActivity.class);
        newIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                Intent.FLAG_ACTIVITY_SINGLE_TOP);
        newIntent.putExtra("login_origin", origin);
        return newIntent;
    }

    /**
     * Same defaults as createItemIntent (no query, not recent, position -1, default origin, no
     * pager list), but the caller can set the messaging flag.
     */
    public static Intent createItemIntentFromMessaging(ItemData data, boolean isFromMessaging) {
        return createItemIntentFull(data, null, false, -1,
                Origin.fromDefault, false, null, null, isFromMessaging);
    }

    public static Intent createItemIntent(ItemData data) {
        return createItemIntentFull(data, null, false,
                -1, Origin.fromDefault, false, null, null, false);
    }

    public static Intent createItemIntentWithContext(ItemData data, CategorySelection categorySelection) {
        return createItemIntentFull(data, null, false,
                -1, Origin.fromDefault, false, null, categorySelection, false);
    }

    /**
     * Pager entry: carries the list of items to page through and the current position, and writes
     * true under data3.
     */
    public static Intent createItemPagerIntent(ItemData data, int position, List<ItemData> items) {
        return createItemIntentFull(data, null, false, position, Origin.fromDefault, true, items, null, false);
    }

    /**
     * Carries the pager list and the caller's origin. Unlike createItemPagerIntent, it writes
     * false under data3.
     */
    public static Intent createItemPagerIntentWithOrigin(ItemData data, int position, List<ItemData> items, Origin
            origin) {
        return createItemIntentFull(data, null, false, position, origin, false, items, null, false);
    }

    public static Intent createItemIntentAtPosition(ItemData data,
                                                    boolean isRecent,
                                                    int position,
                                                    CategorySelection categorySelection) {
        return createItemIntentFull(data, null, isRecent, position, Origin.fromDefault, false, null, categorySelection, false);
    }

    /**
     * The only item entry that supplies a SearchType. It goes straight to buildItemIntent so the
     * search mode can be written.
     */
    public static Intent createItemIntentWithSearchMode(ItemData data,
                                                        String searchString,
                                                        int position, CategorySelection categorySelection,
                                                        SearchType searchType) {
        return buildItemIntent(data, searchString, false, position,
                Origin.fromDefault, false, null, categorySelection, false, searchType);
    }

    /**
     * Public form of every item argument. It delegates with a null SearchType, so intents built
     * here never carry search_mode.
     */
    public static Intent createItemIntentFull(ItemData data,
                                              String searchString, boolean isRecent, int itemPosition,
                                              Origin oneTypeFragmentOrigin, boolean isFromPager,
                                              List<ItemData> itemPagerItemsListExtras,
                                              CategorySelection itemContext,
                                              boolean isFromMessaging) {

        return  buildItemIntent(data, searchString, isRecent, itemPosition,
                oneTypeFragmentOrigin, isFromPager, itemPagerItemsListExtras, itemContext, isFromMessaging, null);
    }

    /**
     * Sets no launch flags, unlike the listing builders. The primitive extras and origin are
     * always written, even at their default values, so readers never need a missing-key fallback
     * for them.
     */
    private static Intent buildItemIntent(ItemData data, String searchString, boolean isRecent, int itemPosition,
                                          Origin oneTypeFragmentOrigin, boolean isFromPager, List<ItemData>
                                                  itemPagerItemsListExtras, CategorySelection itemContext,
                                          boolean isFromMessaging, SearchType searchType) {
        Intent newIntent = new Intent(LeChuckApplication.getContext(), ItemActivity.class);
        newIntent.putExtra("searchString", searchString);
        newIntent.putExtra("recentAd", isRecent);
        newIntent.putExtra("itemPosition", itemPosition);
        newIntent.putExtra("global_origin", oneTypeFragmentOrigin);
        // The pager flag is stored under the key data3. Readers must use that key, not a name
        // derived from the parameter.
        newIntent.putExtra("data3", isFromPager);
        newIntent.putExtra("comesFromMessaging", isFromMessaging);
        // The list's generic type is erased at runtime, so a TypeToken is needed to give the JSON
        // layer the ItemData element type. A plain Class could not describe it.
        BundleJson.putTypedJsonInIntent(newIntent, "itemPagerItemsListExtras",
                itemPagerItemsListExtras, new TypeToken<List<ItemData>>(){}.getType());
        // Added only when present, so readers can tell an absent search mode from a set one.
        if(searchType != null) {
            newIntent.putExtra("search_mode", searchType);
        }
        // Context and item data are serialized to JSON under itemContext and data rather than
        // stored as Parcelables.
        BundleJson.putTypedJsonInIntent(newIntent, "itemContext", itemContext, CategorySelection.class);
        BundleJson.putTypedJsonInIntent(newIntent, "data", data, ItemData.class);
        return newIntent;
    }

    /**
     * Carries only the listing id and the deeplink flag, with no ItemData payload under data.
     */
    public static Intent createDeeplinkItemIntent(long listingId, boolean isDeeplinking) {
        Intent newIntent = new Intent(LeChuckApplication.getContext(), ItemActivity.class);
        newIntent.putExtra("isDeeplinking", isDeeplinking);
        newIntent.putExtra("deeplinkingItemId", listingId);
        return newIntent;
    }

    /**
     * The ad id itself is stored under navigateToMyAds, so the key doubles as a mode switch and as
     * the value.
     */
    public static Intent createMyAdsItemIntent(long adId) {
        Intent newIntent = new Intent(LeChuckApplication.getContext(), ItemActivity.class);
        newIntent.putExtra("navigateToMyAds", adId);
        return newIntent;
    }

    /**
     * Same as createDeeplinkItemIntent, but without the isDeeplinking extra.
     */
    public static Intent createDeeplinkItemIntentById(long adId) {
        Intent newIntent = new Intent(LeChuckApplication.getContext(), ItemActivity.class);
        newIntent.putExtra("deeplinkingItemId", adId);
        return newIntent;
    }

    /**
     * My-ads entry that also records where the ad details were opened from under global_origin.
     */
    public static Intent createMyAdsItemIntentWithOrigin(long adId, Origin adDetailsOrigin) {
        Intent newIntent = new Intent(LeChuckApplication.getContext(), ItemActivity.class);
        newIntent.putExtra("navigateToMyAds", adId);
        newIntent.putExtra("global_origin", adDetailsOrigin);
        return newIntent;
    }

    /**
     * Writes the same defaults buildItemIntent would (recentAd false, itemPosition -1, default
     * origin) and adds the delete flag and security key. The listing id goes under
     * deeplinkingItemId and also inside the stub item.
     */
    public static Intent createDeleteItemIntent(long listingId, boolean isDeeplinking, boolean isDeleting, String securityKey) {
        Intent newIntent = new Intent(LeChuckApplication.getContext(), ItemActivity.class);
        newIntent.putExtra("isItemToDelete", isDeleting);
        newIntent.putExtra("securityKey", securityKey);
        newIntent.putExtra("isDeeplinking", isDeeplinking);
        newIntent.putExtra("recentAd", false);
        newIntent.putExtra("itemPosition", -1);
        newIntent.putExtra("global_origin", Origin.fromDefault);
        newIntent.putExtra("deeplinkingItemId", listingId);
        // The stub Item carries only the id and security key. Every other field stays at whatever
        // Item's no-argument constructor gives.
        Item item = new Item();
        item.setId(listingId);
        item.setSecurityKey(securityKey);
        BundleJson.putTypedJsonInIntent(newIntent, "data", item, ItemData.class);
        return newIntent;
    }

    public static Intent createForceInstallIntent(ForceInstall forceUpdate) {
        Intent newIntent = new Intent(LeChuckApplication.getContext(), ForceInstallActivity.class);
        newIntent.putExtra("forceUpdatePayload", forceUpdate);
        return newIntent;
    }

    public static Intent createDataServiceIntent() {
        return new Intent(LeChuckApplication.getContext(), DataService.class);
    }

    public static Intent createSettingsIntent() {
        return new Intent(LeChuckApplication.getContext(), SettingsActivity.class);
    }

    public static Intent createHelpIntent() {
        return new Intent(LeChuckApplication.getContext(), HelpActivity.class);
    }

    /**
     * Tracking runs before the experiment branch, so trackPublishStart is recorded even when the
     * user is routed to camera posting. That path then also fires trackCameraPostingStart, and the
     * category and FAB flag are dropped.
     */
    public static Intent createPublishIntent(Category category, boolean fromFAB, PostingOrigin origin) {

        PostingTracker.trackPublishStart(fromFAB, category, origin);
        Intent newIntent;
        if (ApptimizeExperiments.isPublishActivityEnabled()) {
            newIntent = new Intent(LeChuckApplication.getContext(), PublishActivity.class);
            newIntent.putExtra("category", category);
            newIntent.putExtra("isFromFAB", fromFAB);
            newIntent.putExtra("postingOrigin", origin);
        } else {
            newIntent = createCameraPostingIntent(origin);
        }
        return newIntent;
    }

    /**
     * Records a publish start with the deeplink origin and skips the experiment check, so this
     * always targets PublishActivity.
     */
    public static Intent createPublishDeeplinkIntent() {
        PostingTracker.trackPublishStart(false, null, PostingOrigin.fromDeeplink);
        Intent newIntent = new Intent(LeChuckApplication.getContext(), PublishActivity.class);
        newIntent.putExtra("isDeeplinkingPublishSelection", true);
        return newIntent;
    }

    public static Intent createCategoriesIntent(CategoriesActivity.Origin origin) {
        Intent newIntent = new Intent(LeChuckApplication.getContext(), CategoriesActivity.class);
        newIntent.putExtra("categoriesOrigin", origin);
        return newIntent;
    }

    /**
     * Subcategory screen: gets the parent Category plus the same categoriesOrigin value the
     * top-level categories screen receives.
     */
    public static Intent createSubcategoriesIntent(Category category, CategoriesActivity.Origin origin) {
        Intent newIntent = new Intent(LeChuckApplication.getContext(), SubcategoriesActivity.class);
        newIntent.putExtra("category", category);
        newIntent.putExtra("categoriesOrigin", origin);
        return newIntent;
    }

    /**
     * listingId is a Long object, so Java overload resolution picks putExtra(String, Serializable)
     * over the long overload. A null id is then stored as a null value instead of throwing.
     */
    public static Intent createEditHubIntentById(Long listingId, String securityKey, boolean isDeeplinking) {
        Intent newIntent = new Intent(LeChuckApplication.getContext(), EditHubActivity.class);
        newIntent.putExtra("itemId", listingId);
        newIntent.putExtra("securityKey", securityKey);
        newIntent.putExtra("isDeeplinking", isDeeplinking);
        return newIntent;
    }

    /**
     * Unlike the by-id variant, this also passes is_featured read from the item. itemData must not
     * be null.
     */
    public static Intent createEditHubIntent(ItemData itemData, boolean isDeeplinking) {
        Intent newIntent = new Intent(LeChuckApplication.getContext(), EditHubActivity.class);
        newIntent.putExtra("itemId", itemData.getId());
        newIntent.putExtra("is_featured", itemData.isFeatured());
        newIntent.putExtra("securityKey", itemData.getSecurityKey());
        newIntent.putExtra("isDeeplinking", isDeeplinking);
        return newIntent;
    }

    public static Intent createEditHubIntentForItem(ItemData itemData) {
        return createEditHubIntent(itemData, false);
    }

    public static Intent createLocationSettingsIntent() {
        return new Intent(LeChuckApplication.getContext(), LocationSettingsActivity.class);
    }

    /**
     * Delegates with a null item id and key. Those two extras are still present on the Intent,
     * with null values.
     */
    public static Intent createLocationSelectionIntent(String origin, String countryCode) {
        return createLocationSelectionIntentForItem(origin, countryCode, null, null);
    }

    /**
     * Every location-selection variant targets LocationSettingsActivity and stores the mode string
     * under locationSelectionMode and the country code under countryUrl. They differ only in the
     * extra context they add.
     */
    public static Intent createLocationSelectionIntentWithCategory(String origin, String countryCode, Integer categoryId) {
        Intent newIntent = new Intent(LeChuckApplication.getContext(), LocationSettingsActivity.class);
        newIntent.putExtra("locationSelectionMode", origin);
        newIntent.putExtra("countryUrl", countryCode);
        newIntent.putExtra("categoryId", categoryId);
        return newIntent;
    }

    /**
     * Carries a pending search query under searchString alongside the location mode.
     */
    public static Intent createLocationSelectionIntentWithSearch(String origin, String countryCode, String searchQuery) {
        Intent newIntent = new Intent(LeChuckApplication.getContext(), LocationSettingsActivity.class);
        newIntent.putExtra("locationSelectionMode", origin);
        newIntent.putExtra("countryUrl", countryCode);
        newIntent.putExtra("searchString", searchQuery);
        return newIntent;
    }

    public static Intent createLocationSelectionIntentForItem(String origin, String countryCode, Long itemId, String securityKey) {
        Intent newIntent = new Intent(LeChuckApplication.getContext(), LocationSettingsActivity.class);
        newIntent.putExtra("locationSelectionMode", origin);
        newIntent.putExtra("countryUrl", countryCode);
        newIntent.putExtra("itemId", itemId);
        newIntent.putExtra("securityKey", securityKey);
        return newIntent;
    }

    /**
     * NEW_TASK|CLEAR_TASK wipes the current task, so back from the walkthrough does not return to
     * any earlier screen.
     */
    public static Intent createWalkthroughIntent() {
        Intent intent = new Intent(LeChuckApplication.getContext(), WalkthroughActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        return intent;
    }

    /**
     * With the new-inbox experiment on, this returns createNewInboxIntent, which uses the same
     * CLEAR_TOP|SINGLE_TOP flags. Otherwise it opens MessagingActivity.
     */
    public static Intent createMessagingIntent() {
        Intent newIntent;
        if (ApptimizeExperiments.isNewInboxEnabled()) {
            newIntent = createNewInboxIntent();
        }else {
            newIntent = new Intent(LeChuckApplication.getContext(), MessagingActivity.class);
            newIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                    Intent.FLAG_ACTIVITY_SINGLE_TOP);
        }
        return newIntent;
    }
    /**
     * Uses BundleJson.putJsonInIntent, the untyped form, unlike the typed calls used for
     * conversations in createVerticalReplyIntent.
     */
    public static Intent createConversationIntent(Conversation conversation) {
        Intent newIntent = new Intent(LeChuckApplication.getContext(), MessagingActivity.class);
        BundleJson.putJsonInIntent(newIntent, "conversation", conversation);
        newIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                Intent.FLAG_ACTIVITY_SINGLE_TOP);
        return newIntent;
    }

    /**
     * Opens messaging from a deeplink with only the conversation hash, under
     * deeplink_messaging_hash.
     */
    public static Intent createMessagingDeeplinkIntent(String conversationHash) {
        Intent newIntent = new Intent(LeChuckApplication.getContext(), MessagingActivity.class);
        newIntent.putExtra("deeplink_messaging_hash", conversationHash);
        newIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                Intent.FLAG_ACTIVITY_SINGLE_TOP);
        return newIntent;
    }

    public static Intent createSavedSearchesIntent() {
        Intent newIntent = new Intent(LeChuckApplication.getContext(), SavedSearchesActivity.class);
        newIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                Intent.FLAG_ACTIVITY_SINGLE_TOP);
        return newIntent;
    }

    /**
     * Delegates with an empty query and a null category. The category extra is still written, with
     * a null value.
     */
    public static Intent createSearchIntent() {
        return createSearchIntentForQuery("", null);
    }

    public static Intent createSearchIntentForQuery(String query, Category lastSelectedCategory) {
        Intent newIntent = new Intent(LeChuckApplication.getContext(), SearchActivity.class);
        newIntent.putExtra("query", query);
        newIntent.putExtra("category", lastSelectedCategory);
        newIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                Intent.FLAG_ACTIVITY_SINGLE_TOP);

        return newIntent;
    }

    /**
     * Returns activity options, not an Intent. The host view is paired with the transition name
     * from the search_toolbar_transition string, so the target screen's shared view must use the
     * same name for the animation to match.
     */
    public static Bundle createSharedElementBundle(Activity activity, View host) {
        return ActivityOptionsCompat.makeSceneTransitionAnimation(activity, host,
                DisplayUtils.getString(R.string.search_toolbar_transition))
                .toBundle();
    }

    /**
     * No component is set, so the system picks a handler from the URI. If nothing can handle it,
     * starting the Intent throws ActivityNotFoundException.
     */
    public static Intent createViewUriIntent(String uri) {
        Intent newIntent = new Intent(Intent.ACTION_VIEW);
        newIntent.setData(Uri.parse(uri));
        return newIntent;
    }

    /**
     * Wallet purchase with the stored resolved location. The email and numeric user id are added
     * only when someone is logged in, otherwise both extras are absent.
     */
    public static Intent createWalletPaymentIntent() {
        Intent newIntent = new Intent(LeChuckApplication.getContext(), PaymentActivity.class);
        newIntent.putExtra("itemOrigin", PurchaseOrigin.FROM_WALLET);
        newIntent.putExtra("postingLocation", UserPreferences.getResolvedLocation());

        if (UserPreferences.getLoggedUser() != null) {
            newIntent.putExtra("postingUserMail", UserPreferences.getLoggedUser().getEmail());
            newIntent.putExtra("postingUserId", Integer.valueOf(UserPreferences.getLoggedUser().getUserId()));
        }
        return newIntent;
    }

    /**
     * category must be non-null. Level 1 is its parent id and level 2 its own id, so a subcategory
     * yields its parent under postingCategoryLevel1 and itself under postingCategoryLevel2.
     */
    public static Intent createPaymentIntentForDraft(PurchaseOrigin origin, PaymentsConfiguration configuration,
                                                     String draftId, ResolvedLocation location, Category category,
                                                     String userMail) {
        Intent intent = new Intent(LeChuckApplication.getContext(), PaymentActivity.class);
        intent.putExtra("itemOrigin", origin);
        intent.putExtra("paymentsConfiguration", configuration);
        intent.putExtra("postingDraftId", draftId);
        intent.putExtra("postingLocation", location);
        intent.putExtra("postingCategoryLevel1", category.getParentId());
        intent.putExtra("postingCategoryLevel2", category.getId());
        intent.putExtra("postingUserMail", userMail);

        return intent;
    }

    /**
     * Same payment payload as buildPaymentIntent, with no postingOrigin extra.
     */
    public static Intent createPaymentIntentForItem(PurchaseOrigin origin, PaymentsConfiguration configuration,
                                                    long postingItemId, ResolvedLocation location, Integer categoryLevel1,
                                                    Integer categoryLevel2, boolean isBumpable,
                                                    ProductsPackage boughtPackage, ArrayList<BundleProductsPackage> purchasedBundles) {
        return buildPaymentIntent(origin, configuration, postingItemId, location, categoryLevel1, categoryLevel2,
                isBumpable, boughtPackage, purchasedBundles,null);
    }

    /**
     * postingOrigin is written only when given. The ArrayList of bundles goes through the
     * Serializable overload of putExtra, so it is written with Java serialization when the Intent
     * is parcelled.
     */
    public static Intent buildPaymentIntent(PurchaseOrigin origin, PaymentsConfiguration configuration,
                                                    long postingItemId, ResolvedLocation location, Integer categoryLevel1,
                                                    Integer categoryLevel2, boolean isBumpable,
                                                    ProductsPackage boughtPackage, ArrayList<BundleProductsPackage> purchasedBundles, Origin postingOrigin) {
        Intent intent = new Intent(LeChuckApplication.getContext(), PaymentActivity.class);
        if (postingOrigin != null) {
            intent.putExtra("postingOrigin", postingOrigin);
        }
        intent.putExtra("itemOrigin", origin);
        intent.putExtra("paymentsConfiguration", configuration);
        intent.putExtra("postingItemId", postingItemId);
        intent.putExtra("postingLocation", location);
        intent.putExtra("postingCategoryLevel1", categoryLevel1);
        intent.putExtra("postingCategoryLevel2", categoryLevel2);
        intent.putExtra("isBumpable", isBumpable);
        intent.putExtra("boughtPackage", boughtPackage);
        intent.putExtra("purchasedBundles", purchasedBundles);

        return intent;
    }

    /**
     * Builds the payment intent from a PaymentContext. Here the category extra holds the category
     * name taken from the context.
     */
    public static Intent createPaymentIntentForContext(PaymentContext context) {
        Intent intent = new Intent(LeChuckApplication.getContext(), PaymentActivity.class);
        intent.putExtra("itemOrigin", context.getOrigin());
        intent.putExtra("postingLocation", context.getLocation());
        intent.putExtra("postingCategoryLevel1", context.getCategoryLevel1());
        intent.putExtra("postingCategoryLevel2", context.getCategoryLevel2());
        intent.putExtra("category", context.getCategoryName());

        return intent;
    }

    /**
     * Passes a help URL only when the resolved country has a non-empty alpha-2 code. The code is
     * lower-cased before formatting, so "BR" is inserted as "br". Without a code, HelpActivity
     * gets no url extra.
     */
    public static Intent createRejectedReasonsHelpIntent() {
        Intent intent = new Intent(LeChuckApplication.getContext(), HelpActivity.class);
        AdTargeting countryCode = UserPreferences.getResolvedLocation().getCountry().getCountryCode();

        if (countryCode != null && !TextUtils.isEmpty(countryCode.getAlpha2())) {
            intent.putExtra("url", String.format("http://help.example/%s-rejected",
                    countryCode.getAlpha2().toLowerCase()));
        }
        return intent;
    }

    /**
     * Same country-code rule as the rejected-reasons help, with the wallet terms page in the
     * format string.
     */
    public static Intent createWalletTermsHelpIntent() {
        Intent intent = new Intent(LeChuckApplication.getContext(), HelpActivity.class);
        AdTargeting countryCode = UserPreferences.getResolvedLocation().getCountry().getCountryCode();

        if (countryCode != null && !TextUtils.isEmpty(countryCode.getAlpha2())) {
            intent.putExtra("url", String.format("http://help.example/%s-wallet-terms-conditions",
                    countryCode.getAlpha2().toLowerCase()));
        }
        return intent;
    }

    /**
     * With the experiment on, the path is createPostingIntentWithFab then createPublishIntent,
     * firing trackPostingStart and then trackPublishStart. With it off, this goes straight to
     * camera posting and skips trackPostingStart.
     */
    public static Intent createPostingIntent(PostingOrigin origin) {
        return ApptimizeExperiments.isPublishActivityEnabled() ? createPostingIntentWithFab(null, false, origin)
                : createCameraPostingIntent(origin);
    }

    /**
     * Same routing as createPostingIntent, but the category reaches PublishActivity when the
     * experiment is on.
     */
    public static Intent createPostingIntentForCategory(Category category, PostingOrigin origin) {
        return ApptimizeExperiments.isPublishActivityEnabled() ? createPostingIntentWithFab(category, false, origin)
                : createCameraPostingIntent(origin);
    }

    /**
     * trackPostingStart fires before the flag check, so it is recorded on both branches. On the
     * camera branch createPublishIntent is not reached and no publish-start event is sent.
     */
    public static Intent createPostingIntentWithFab(Category category, boolean fromFab, PostingOrigin postingOrigin) {
        PostingTracker.trackPostingStart();
        return ApptimizeExperiments.isPublishActivityEnabled() ? createPublishIntent(category, fromFab, postingOrigin) :
                createCameraPostingIntent(postingOrigin);
    }

    public static Intent createProfileIntent(NavigationItem activitySource) {
        Intent newIntent = new Intent(LeChuckApplication.getContext(), ProfileActivity.class);
        newIntent.putExtra("profile_activity_source", activitySource);
        return newIntent;
    }

    /**
     * Always marks the source as DRAWER_MY_ADS. Item id and security key are passed as strings for
     * the profile screen's activation action.
     */
    public static Intent createProfileDeeplinkIntent(boolean isDeeplinking, ProfileActivity.ActivationAction deeplinkingAction,
                                                     String deeplinkingItemId, String deeplinkingSecurityKey) {
        Intent newIntent = new Intent(LeChuckApplication.getContext(), ProfileActivity.class);
        newIntent.putExtra("profile_activity_source", NavigationItem.DRAWER_MY_ADS);
        newIntent.putExtra("isDeeplinking", isDeeplinking);
        newIntent.putExtra("deeplinkingAction", deeplinkingAction);
        newIntent.putExtra("deeplinkingItemId", deeplinkingItemId);
        newIntent.putExtra("deeplinkingSecurityKey", deeplinkingSecurityKey);
        return newIntent;
    }

    public static Intent createItemDescriptionIntent(String adDescription) {
        Intent newIntent = new Intent(LeChuckApplication.getContext(), ItemDescriptionActivity.class);
        newIntent.putExtra("item_description", adDescription);
        return newIntent;
    }

    /**
     * Builds a PublicUser that holds only the id.
     */
    public static Intent createPublicProfileIntentForUserId(String userId, NavigationItem origin) {
        PublicUser.Builder builder = new PublicUser.Builder();
        builder.id(userId);
        PublicUser publicUser = builder.build();
        return createPublicProfileIntent(publicUser, origin);
    }

    /**
     * itemData must not be null because getUser is called on it first. The display name is the
     * user's public name when non-empty, otherwise the item's contact name. The image is requested
     * at 200 by 200. With no user, an empty PublicUser is built.
     */
    public static Intent createPublicProfileIntentForItem(ItemData itemData, NavigationItem origin) {
        PublicUser.Builder builder = new PublicUser.Builder();
        User user = itemData.getUser();
        if (user != null){
            String displayName;
            if (!TextUtils.isEmpty(user.getPublicName())) {
                displayName = user.getPublicName();
            } else if (itemData != null) {
                displayName = itemData.getContactName();
            } else {
                displayName = user.getUsername();
            }
            builder
                .id(user.getUserId())
                .facebookId(user.getFacebookId())
                .displayName(displayName)
                .imageUri(user.getProfileImage(200, 200));
        }
        PublicUser publicUser = builder.build();
        return createPublicProfileIntent(publicUser, origin);
    }

    /**
     * Same name fallback as createPublicProfileIntentForItem, plus the seller's ad count. The
     * professional profile is forwarded only when the item has a user.
     */
    public static Intent createPublicProfileIntentForItemFriends(ItemData itemData,
                                                                 ArrayList<PublicUser> friendsInCommon,
                                                                 NavigationItem origin) {
        PublicUser.Builder builder = new PublicUser.Builder();
        User user = itemData.getUser();
        if (user != null){
            String displayName;
            if (!TextUtils.isEmpty(user.getPublicName())) {
                displayName = user.getPublicName();
            } else if (itemData != null) {
                displayName = itemData.getContactName();
            } else {
                displayName = user.getUsername();
            }
            builder
                .id(user.getUserId())
                .facebookId(user.getFacebookId())
                .displayName(displayName)
                .amountOfAds(user.getAdsCount())
                .imageUri(user.getProfileImage(200, 200));
        }
        PublicUser publicUser = builder.build();
        return createPublicProfileIntentWithProfessional(publicUser, friendsInCommon, origin,
                user != null ? user.getProfessional() : null);
    }

    /**
     * Friends, origin and professional profile are each optional and written only when non-null.
     * The profile travels as typed JSON under professional_profile.
     */
    public static Intent createPublicProfileIntentWithProfessional(PublicUser publicUser, ArrayList<PublicUser>
            friendsInCommon, NavigationItem origin, ProfessionalProfile professionalProfile) {
        Intent newIntent = new Intent(LeChuckApplication.getContext(), PublicProfileActivity.class);
        newIntent.putExtra("public_user", publicUser);
        if (friendsInCommon != null) {
            newIntent.putExtra("friends_in_common", friendsInCommon);
        }
        if (origin != null) {
            newIntent.putExtra("profile_activity_source", origin);
        }
        if (professionalProfile != null) {
            BundleJson.putTypedJsonInIntent(newIntent, "professional_profile", professionalProfile, ProfessionalProfile.class);
        }
        return newIntent;
    }

    /**
     * Uses profile_id with no PublicUser, so the public profile screen can be opened from an id
     * alone.
     */
    public static Intent createPublicProfileIntentById(String publicUserId) {
        Intent newIntent = new Intent(LeChuckApplication.getContext(), PublicProfileActivity.class);
        newIntent.putExtra("profile_id", publicUserId);
        return newIntent;
    }

    public static Intent createPublicProfileIntentWithFriends(PublicUser publicUser,
                                                     ArrayList<PublicUser> friendsInCommon,
                                                     NavigationItem origin) {
        Intent newIntent = new Intent(LeChuckApplication.getContext(), PublicProfileActivity.class);
        newIntent.putExtra("public_user", publicUser);
        if (friendsInCommon != null) {
            newIntent.putExtra("friends_in_common", friendsInCommon);
        }
        if (origin != null) {
            newIntent.putExtra("profile_activity_source", origin);
        }

        return newIntent;
    }

    /**
     * Delegates with no friends list, so friends_in_common is omitted.
     */
    public static Intent createPublicProfileIntent(PublicUser publicUser, NavigationItem origin) {
        return createPublicProfileIntentWithFriends(publicUser, null, origin);
    }

    public static Intent createMapLocationIntent(AnalyticsScreen origin) {
        return createMapLocationIntentForUser(null, origin);
    }

    /**
     * Coordinates are added only when UserLocations.hasCoordinates accepts the user. The overload
     * without a user passes null through to that check.
     */
    public static Intent createMapLocationIntentForUser(User user, AnalyticsScreen origin) {
        Intent newIntent = new Intent(LeChuckApplication.getContext(), MapLocationActivity.class);
        if (UserLocations.hasCoordinates(user)) {
            newIntent.putExtra("coordinates", new Coordinates(user.getLatitude(), user.getLongitude()));
        }
        newIntent.putExtra("map_location_origin", origin);
        newIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                Intent.FLAG_ACTIVITY_SINGLE_TOP);
        return newIntent;
    }

    public static Intent createMapLocationIntentForCoordinates(double latitude, double longitude, AnalyticsScreen origin) {
        Intent newIntent = new Intent(LeChuckApplication.getContext(), MapLocationActivity.class);
        // A zero in either value counts as missing. For example, latitude -34.6 with longitude 0
        // sends no coordinates extra.
        if (latitude != 0 && longitude != 0) {
            newIntent.putExtra("coordinates", new Coordinates(latitude, longitude));
        }
        newIntent.putExtra("map_location_origin", origin);
        newIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                Intent.FLAG_ACTIVITY_SINGLE_TOP);
        return newIntent;
    }

    /**
     * Both objects are JSON-encoded into a separate Bundle that putExtras then merges into the
     * Intent.
     */
    public static Intent createVerticalReplyIntent(ItemData data, Conversation conversation) {
        Intent newIntent = new Intent(LeChuckApplication.getContext(), VerticalReplyActivity.class);
        Bundle extras = new Bundle();
        BundleJson.putTypedJsonInBundle(extras, "data", data, ItemData.class);
        BundleJson.putTypedJsonInBundle(extras, "conversation", conversation, Conversation.class);
        newIntent.putExtras(extras);
        return newIntent;
    }

    /**
     * VAS purchase identified only by its origin. It shares FROM_VAS_LANDING with
     * createHouseBannerIntent.
     */
    public static Intent createVasPaymentIntent() {
        Intent newIntent = new Intent(LeChuckApplication.getContext(), PaymentActivity.class);
        newIntent.putExtra("itemOrigin", PurchaseOrigin.FROM_VAS_LANDING);
        return newIntent;
    }

    /**
     * Posting-login screen with reuse flags and the caller's origin string under user_origin.
     */
    public static Intent createPublishLoginIntent(String userOriginFrom) {
        Intent newIntent = new Intent(LeChuckApplication.getContext(), PublishLoginActivity.class);
        newIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                Intent.FLAG_ACTIVITY_SINGLE_TOP);
        newIntent.putExtra("user_origin", userOriginFrom);
        return newIntent;
    }

    /**
     * putParcelableArrayListExtra requires the email entries to be Parcelable, and they are stored
     * under anonymous_email_ads.
     */
    public static Intent createEmailConfirmationIntent(ArrayList<AnonymousAdsEmail> anonymousEmailAds) {
        Intent newIntent = new Intent(LeChuckApplication.getContext(), RegisterEmailConfirmationActivity.class);
        newIntent.putParcelableArrayListExtra("anonymous_email_ads", anonymousEmailAds);
        return newIntent;
    }

    public static Intent createHouseBannerIntent() {
        Intent newIntent = new Intent(LeChuckApplication.getContext(), HouseBannerLandingActivity.class);
        newIntent.putExtra("itemOrigin", PurchaseOrigin.FROM_VAS_LANDING);
        return newIntent;
    }

    public static Intent createWalletLandingIntent() {
        Intent newIntent = new Intent(LeChuckApplication.getContext(), WalletLandingActivity.class);
        newIntent.putExtra("itemOrigin", PurchaseOrigin.FROM_WALLET_LANDING);
        return newIntent;
    }

    /**
     * Same task-clearing rule as createHomeIntent, with the username and hash added as extras
     * before the flags are set.
     */
    public static Intent createHomeIntentForUser(String username, String hash) {
        Intent newIntent = new Intent(LeChuckApplication.getContext(), HomeActivity.class);
        newIntent.putExtra("username", username);
        newIntent.putExtra("hash", hash);
        if (ApptimizeExperiments.isHomeClearTaskEnabled() && UserPreferences.shouldClearHomeTask()) {
            newIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                    Intent.FLAG_ACTIVITY_SINGLE_TOP |
                    Intent.FLAG_ACTIVITY_CLEAR_TASK |
                    Intent.FLAG_ACTIVITY_NEW_TASK);
        } else {
            newIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                    Intent.FLAG_ACTIVITY_SINGLE_TOP);
        }
        return newIntent;
    }

    public static Intent createRejectedReasonsIntent(Item item) {
        Intent newIntent = new Intent(LeChuckApplication.getContext(), ItemRejectedReasonsActivity.class);
        newIntent.putExtra("item", item);
        return newIntent;
    }

    public static Intent createNewInboxIntent() {
        Intent intent = new Intent(LeChuckApplication.getContext(), NewInboxActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                Intent.FLAG_ACTIVITY_SINGLE_TOP);
        return intent;
    }

    /**
     * conversation must not be null because its UUID is read. The inbox item type goes under
     * data1, next to the JSON item data and the chat library's view action.
     */
    public static Intent createChatIntent(ItemData item, ChatConversation conversation, InboxItemType type) {
        Intent intent = new Intent(LeChuckApplication.getContext(), ChatActivity.class);
        BundleJson.putTypedJsonInIntent(intent, "data", item, ItemData.class);
        intent.putExtra("data1", type);
        intent.setAction("com.zenvovik.xmppchat.action.VIEW");
        intent.putExtra("conversationUuid", conversation.getUuid());
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                Intent.FLAG_ACTIVITY_SINGLE_TOP);
        return intent;
    }

    /**
     * Returns a bare SnapPostingActivity intent with no extras.
     */
    public static Intent createSnapPostingIntent(PostingOrigin origin) {
        return new Intent(LeChuckApplication.getContext(), SnapPostingActivity.class);
    }

    public static Intent createPostingCategorySelectionIntent() {
        return new Intent(LeChuckApplication.getContext(), PostingCategorySelectionActivity.class);
    }

    public static Intent createSelectedLocationIntent(ResolvedLocation location) {
        Intent intent = new Intent(LeChuckApplication.getContext(), LocationSelectionActivity.class);
        intent.putExtra("selectedLocation", location);
        return intent;
    }

    /**
     * Sends only the optional field's id, so field must not be null.
     */
    public static Intent createNestedOptionalSelectionIntent(OptionalField field) {
        Intent intent = new Intent(LeChuckApplication.getContext(), NestedOptionalSelectionActivity.class);
        intent.putExtra("subcategory_optional_id", field.getId());
        return intent;
    }

    public static Intent createCameraPostingIntent(PostingOrigin origin) {
        Intent intent = new Intent(LeChuckApplication.getContext(), CameraPostingActivity.class);
        intent.putExtra("postingOrigin", origin);
        // Tracking runs before the login check, so a camera posting start is recorded even when
        // the user is first sent to log in.
        PostingTracker.trackCameraPostingStart(origin);
        // Without a logged-in user, the login screen opens first and forwards to camera posting.
        return UserPreferences.getLoggedUser() == null ? NavigationIntents.createLoginIntentForResult(intent) : intent;
    }

    public static Intent createPostingCatalogErrorIntent() {
        return new Intent(LeChuckApplication.getContext(), PostingCatalogErrorActivity.class);
    }

    public static Intent createPostingDeeplinkIntent() {
        return new Intent(LeChuckApplication.getContext(), PostingDeeplinkActivity.class);
    }

    public static Intent createEditProfessionalProfileIntent() {
        return new Intent(LeChuckApplication.getContext(), EditProfessionalProfileActivity.class);
    }

    public static Intent createOptionalPostingIntent() {
        return new Intent(LeChuckApplication.getContext(), OptionalPostingActivity.class);
    }

    /**
     * Carries no extras, so the republish screen receives no item from this intent.
     */
    public static Intent createRepublishIntent() {
        return new Intent(LeChuckApplication.getContext(), RepublishActivity.class);
    }
}
