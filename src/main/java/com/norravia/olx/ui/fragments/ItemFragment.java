/*
 * Shows one listing's detail page. It draws whatever listing arrived in the fragment arguments or
 * saved state, asks ItemApiPresenter for the full listing, and redraws when getItemCallback
 * returns it. The sections that need the complete listing (optionals, image count, friends in
 * common, ads, contact buttons) are filled only after that callback sets isGetItemCompleted, and a
 * map that becomes ready earlier is parked in pendingMap and replayed. Favorites go through the
 * presenter for logged-in users and through a local cache for anonymous ones. Item-page tracking
 * and the payment flow after posting both wait for a resolved location and resume from
 * onEventMainThread once one arrives.
 */
package com.norravia.olx.ui.fragments;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import com.google.android.material.appbar.AppBarLayout;
import androidx.core.widget.NestedScrollView;
import androidx.cardview.widget.CardView;
import androidx.appcompat.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;

import com.facebook.AccessToken;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLng;
import com.zenvovik.xmppchat.services.XmppConnectionService;
import com.norravia.grog.model.Advertise;
import com.norravia.olx.LeChuckApplication;
import com.norravia.olx.R;
import com.norravia.olx.api.baseapi.CallId;
import com.norravia.olx.api.baseapi.CallType;
import com.norravia.olx.api.jarvis.model.configuration.CatalogManager;
import com.norravia.olx.api.jarvis.model.configuration.Service;
import com.norravia.olx.api.jarvis.model.payments.PaymentsConfiguration;
import com.norravia.olx.api.smaug.model.Country;
import com.norravia.olx.api.smaug.model.Image;
import com.norravia.olx.api.smaug.model.Item;
import com.norravia.olx.api.smaug.model.Location;
import com.norravia.olx.api.smaug.model.PaginatedItems;
import com.norravia.olx.api.smaug.model.User;
import com.norravia.olx.api.smaug.model.messaging.Conversation;
import com.norravia.olx.model.LoginOrigin;
import com.norravia.olx.model.Origin;
import com.norravia.olx.model.PublicUser;
import com.norravia.olx.model.PurchaseOrigin;
import com.norravia.olx.model.ResolvedLocation;
import com.norravia.olx.model.UserAdditionalProperties;
import com.norravia.olx.ui.activities.ItemActivity;
import com.norravia.olx.ui.activities.PreviewImagesActivity;
import com.norravia.olx.ui.activities.ServiceActivity;
import com.norravia.olx.ui.views.GoogleAdView;
import com.norravia.olx.ui.views.ItemContactView;
import com.norravia.olx.ui.views.ItemOptionalsLayout;
import com.norravia.olx.ui.views.ItemSellerInformationView;
import com.norravia.olx.ui.views.PendingBanner;
import com.norravia.olx.ui.views.RejectedBanner;
import com.norravia.olx.ui.views.RelatedAdsLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import unnamed.ChatConversation;
import unnamed.ChatExtras;
import unnamed.Jid;
import unnamed.AdRequestBuilder;
import unnamed.AdConfig;
import unnamed.BranchDeepLinks;
import unnamed.GoogleAdsHelper;
import unnamed.AdvertisingIdHelper;
import unnamed.GrogLog;
import unnamed.MixpanelTracker;
import unnamed.Connectivity;
import unnamed.AdStatus;
import unnamed.NavigationIntents;
import unnamed.AdvertiseDisplayHelper;
import unnamed.AnonymousAdsCache;
import unnamed.BundleJson;
import unnamed.DialogHelper;
import unnamed.ItemCategoryHelper;
import unnamed.MapLocationHelper;
import unnamed.AppPreferences;
import unnamed.DisplayUtils;
import unnamed.Tracking;
import unnamed.PushNotificationHelper;
import unnamed.AdvertisingHost;
import unnamed.ItemData;
import unnamed.RelatedAdListener;
import unnamed.LocationListener2;
import unnamed.BackNavigable;
import unnamed.InboxItemType;
import unnamed.DateUtils;
import unnamed.ImageLoaderHelper;
import unnamed.ConversationStarter;
import unnamed.CategorySelection;
import unnamed.ItemApiPresenter;
import unnamed.FavoriteMenuUtils;
import unnamed.NavigationItem;
import unnamed.AdValidationError;
import unnamed.SearchType;
import unnamed.ToolbarTitleSwitcher;
import io.branch.referral.Branch;
import io.branch.referral.BranchError;

public class ItemFragment extends BaseFragment implements AppBarLayout.OnOffsetChangedListener,
                                                          NestedScrollView.OnScrollChangeListener,
                                                          View.OnClickListener,
                                                          OnMapReadyCallback,
                                                          AdvertisingHost, RelatedAdListener, ItemApiPresenter.ItemPresenterCallback,
                                                          ItemContactView.ItemContactClickListener {

  /**
   * Taken from the application instance when the fragment is constructed. loadAdvertising uses it
   * to build the ad for the current listing.
   */
  private final AdRequestBuilder adsProvider = LeChuckApplication.getInstance().getAdRequestBuilder();
  private Toolbar toolbar;
  /**
   * Zero means no listing id is known yet. onCreate finishes the host activity when it is zero, no
   * item is present and this is not a deep link.
   */
  private long itemId;
  /**
   * Comes from the listing in the arguments. getItemCallback copies it into a fetched listing that
   * lacks one, and the delete menu action passes it to the host.
   */
  private String securityKey;
  /**
   * Becomes true as soon as loadRelatedAds sends its request and is never cleared, so each
   * fragment instance sends at most one related-ads request.
   */
  private boolean relatedAdLoaded;
  private ItemSellerInformationView viewSellerInfo;
  private ItemApiPresenter itemFragmentRequestManager;
  /**
   * Tags the payments configuration request with this fragment and its call type.
   */
  CallId paymentsConfigurationCallId = new CallId(this,  CallType.PRODUCTS_PAYMENTS_CONFIGURATION);
  /**
   * Request id of the last ad built by loadAdvertising, returned by getLatestAdvertisingRequestId.
   */
  private int lastAdvertisingRequestId;
  private boolean shouldLoadAd = false;
  private TextSwitcher switcher;
  private ToolbarTitleSwitcher toolbarAnimationManager;
  private Origin origin;
  /**
   * Stays false until getItemCallback stores the fetched listing. Until then updateViews draws
   * only the preview half of the page.
   */
  private boolean isGetItemCompleted;
  /**
   * Set by requestPaymentsConfiguration when no resolved country is stored. While it is true, a
   * later ResolvedLocation event retries the payments request.
   */
  private boolean paymentsWaitForLocation;
  /**
   * Favorite state for logged-in users. For anonymous users isFavorite() asks the application
   * instead of reading this field.
   */
  private boolean isFavorite;
  /**
   * Last menu handed to onPrepareOptionsMenu. It is null until then, and updateViews skips the
   * favorite icon while it is null.
   */
  private Menu menu;
  /**
   * Last theme computed from the app bar offset. onOffsetChanged only restyles when the newly
   * computed theme differs from this one.
   */
  private FavoriteMenuUtils.IconTheme currentIconColors = FavoriteMenuUtils.IconTheme.WHITE;
  private int currentVerticalOffset;
  private boolean comesFromMessaging;
  private boolean isFromContentHome;
  private boolean isCreatedByPager;
  private Item item;
  /**
   * Set in retrieveArguments for listings that are not the user's own. trackItemViewIfAllowed
   * needs it to be true.
   */
  private boolean shouldTrackItemView;
  private boolean isRecentAd;
  private CategorySelection itemContext;
  private String searchString;
  private GoogleAdView googleAdView;
  private GoogleAdView googleNativeAdView;
  private CardView nativeAdViewContainer;
  /**
   * Guards trackItemViewIfAllowed so the item page is tracked at most once per instance.
   */
  private boolean itemViewTracked;
  private boolean isDeepLink;
  private View imgCoverPlaceholder;
  private AppBarLayout appBarLayout;
  private NestedScrollView nestedScrollView;
  private TextView txtItemTitle;
  private TextView txtItemPrice;
  private TextView txtItemDatePlace;
  private TextView txtItemDescription;
  private TextView txtItemDescriptionSeeMore;
  private TextView txtItemImagesCount;
  private ImageView imgCover;
  private ItemOptionalsLayout layoutItemOptionals;
  private ItemContactView layoutItemContact;
  private TextView imgItemFeatured;
  private TextView imgItemSold;
  private SearchType searchMode;
  private RelativeLayout layoutImgCoverContainer;
  private PendingBanner layoutItemPendingBanner;
  private RejectedBanner layoutItemRejectedBanner;
  private RelatedAdsLayout layoutRelatedAds;
  private ProgressBar relatedAdsProgress;
  /**
   * Tells whether the full cover image still has to be loaded once the fetch completes.
   * updateCoverImage makes it true only when the preview listing had no full image.
   */
  private boolean shouldLoadCoverImage = true;
  private MapView mapView;
  /**
   * Map delivered by onMapReady before any listing existed. getItemCallback replays it once and
   * then clears it.
   */
  private GoogleMap pendingMap;
  /**
   * Friends in common from the last successful lookup. It stays null after a failed lookup and is
   * passed to the public profile screen in either case.
   */
  private ArrayList<PublicUser> friends;

  /**
   * The origin is stored as a serializable under "global_origin" and the listing as JSON typed as
   * ItemData under "data". These are the keys retrieveArguments reads back.
   */
  public static ItemFragment newInstance(ItemData listing, Origin global_origin) {
    ItemFragment fragment = new ItemFragment();
    Bundle args = new Bundle();
    args.putSerializable("global_origin", global_origin);
    BundleJson.putTypedJsonInBundle(args, "data", listing, ItemData.class);
    fragment.setArguments(args);
    return fragment;
  }

  /**
   * The bundle is used as given, so the caller must supply the keys retrieveArguments reads. A
   * deep link, for example, needs "deeplinkingItemId" and "isDeeplinking".
   */
  public static ItemFragment newInstance(Bundle arguments) {
    ItemFragment fragment = new ItemFragment();
    fragment.setArguments(arguments);
    return fragment;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setHasOptionsMenu(true);
    // The presenter must exist before getItem and the favorite actions run. It reports back
    // through the ItemPresenterCallback methods of this fragment.
    itemFragmentRequestManager = new ItemApiPresenter(this);
    retrieveArguments();

    // After a recreation, the saved listing and origin replace those read from the arguments. The
    // favorite flag is recomputed from the saved listing, with a null value counting as not
    // favorite.
    if (savedInstanceState != null) {
      item = (Item) BundleJson.getJsonFromBundle(savedInstanceState, "data", ItemData.class, null);
      origin = BundleJson.getFromBundleOrDefault(savedInstanceState, "global_origin", Origin.fromDefault);
      if (item != null) {
        itemId = item.getId();
        isFavorite = item.isFavorite() != null && item.isFavorite();
      }
    }

    // With no id, no listing and no deep link there is nothing to fetch, so the host activity is
    // finished. The rest of onCreate still runs.
    if (itemId == 0 && item == null && !isDeepLink) {
      getActivity().finish();
    }

    // The advertising id is fetched only when none is stored yet.
    if (AppPreferences.getAdvertisingId() == null) {
      AdvertisingIdHelper.fetchAdvertisingId(getActivity());
    }

  }

  @Override
  public View onCreateCustomView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // The order matters: views are found before setupViews attaches listeners to them, and the
    // banners read the listing that came from the arguments or saved state.
    View view = inflater.inflate(R.layout.fragment_item, container, false);
    findViews(view);
    setupViews();
    // The rejected banner shows only for the user's own rejected listing that has a reason, and
    // not when that reason is bad content or a forbidden product.
    layoutItemRejectedBanner.setVisibility(isRejected() && hasRejectedReason() && !isRejectedByBadContent() && !isRejectedByForbiddenProduct() ?
                                           View.VISIBLE :
                                           View.GONE);
    layoutItemPendingBanner.setVisibility(isPending() ? View.VISIBLE : View.GONE);
    // Reset on every view creation. The first updateViews then draws only the preview, and the
    // fetch started by getItem brings in the full sections.
    isGetItemCompleted = false;
    updateViews();
    getItem();
    return view;
  }

  private boolean hasRejectedReason() {
    return item != null && item.getRejectedReason() != null;
  }

  @Override
  public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    // Any items already in the menu are removed before this fragment's menu is inflated, so the
    // item menu is not appended to another menu.
    menu.clear();
    inflater.inflate(R.menu.item, menu);
    super.onCreateOptionsMenu(menu, inflater);
  }

  @Override
  public void onPrepareOptionsMenu(Menu menu) {
    super.onPrepareOptionsMenu(menu);
    // The menu is kept so updateViews can update the favorite icon later.
    this.menu = menu;

    getSupportActionBar().setTitle("");
    getSupportActionBar().setHomeAsUpIndicator(R.drawable.ico_appbar_back);

    if (getActivity() != null) {
      setStatusBarColor(R.color.translucent_black);
    }

    // Own listings pass the listing itself to updateMenu. Every other listing passes only the
    // current favorite state to configureMenu.
    if (comesFromMyAds()) {
      FavoriteMenuUtils
          .updateMenu(menu, R.id.menu_item_delete, R.id.menu_item_edit, R.id.menu_favorite, R.id.menu_share, item);
    } else {
      FavoriteMenuUtils
          .configureMenu(menu, R.id.menu_item_delete, R.id.menu_item_edit, R.id.menu_favorite, R.id.menu_share, isFavorite());
    }
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    // The host activity must implement BackNavigable for the home action and LocationListener2 for
    // delete, which passes the listing id and security key. Edit is started from the activity with
    // request code 2005, so its result goes to the activity rather than to this fragment.
    switch (item.getItemId()) {
      case android.R.id.home:
        ((BackNavigable) getActivity()).goBack();
        return true;
      case R.id.menu_favorite:
        setFavoriteClickedAction(item);
        return true;
      case R.id.menu_share:
        shareItem();
        return true;
      case R.id.menu_item_edit:
        Tracking.trackClickEdit(itemId);
        getActivity().startActivityForResult(NavigationIntents.createEditHubIntentForItem(this.item), 2005);
        return true;
      case R.id.menu_item_delete:
        ((LocationListener2) getActivity()).onLocationSelected(itemId, securityKey);
        return true;
      default:
        return super.onOptionsItemSelected(item);
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    // Rebuilding the menu makes onPrepareOptionsMenu read the favorite state again on each resume.
    getActivity().invalidateOptionsMenu();
    // Only the banner ad view gets the resume, pause and destroy calls, and each call is skipped
    // while that view is null.
    if (googleAdView != null) {
      googleAdView.resume();
    }
  }

  @Override
  public void onDestroy() {
    if (googleAdView != null) {
      googleAdView.destroy();
    }
    super.onDestroy();
  }

  @Override
  public void onPause() {
    if (googleAdView != null) {
      googleAdView.pause();
    }
    super.onPause();
  }

  @Override
  public void onReload() {
    // A reload fetches the listing again, and its callback redraws the page.
    getItem();
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // 2734 is the vertical reply form: its "conversation" extra goes to ItemActivity, and data
    // must carry that extra. 2253 is the profile edit: the seller is rebound from the stored user
    // whatever the result code. 2254 is the login for a reply: on success the reply flow
    // continues.
    if (resultCode == Activity.RESULT_OK && requestCode == 2734) {
      Bundle bundle = data.getExtras();
      Conversation conversation = (Conversation) bundle.getSerializable("conversation");
      ((ItemActivity) getActivity()).setConversation(conversation);
      DialogHelper.showToastRes(R.string.question_sent);
    } else if (requestCode == 2253) {
      item.setUser(AppPreferences.getUser());
      viewSellerInfo.bindSeller(item, comesFromMyAds());
    } else if (resultCode == Activity.RESULT_OK && requestCode == 2254) {
      goToReplySection();
    }

    // After any result, ConversationStarter.navigateBack runs whenever the host is an
    // ItemActivity.
    if (getActivity() instanceof ItemActivity) {
      ConversationStarter.navigateBack((ItemActivity) getActivity());
    }
  }

  /**
   * There are three routes. Consult categories (real estate, or cars in a feed) open the vertical
   * reply form with any existing conversation and return on 2734. Otherwise the older conversation
   * screen opens when new chat is off, and XMPP chat opens when it is on.
   */
  private void goToReplySection() {
    ItemActivity activity = (ItemActivity) getActivity();
    if (shouldShowConsultButton(item)) {
      Conversation conversation = activity.findConversation(item);
      startActivityForResult(NavigationIntents.createVerticalReplyIntent(item, conversation), 2734);
    } else if (!AdConfig.isNewChatEnabled()) {
      ConversationStarter.openConversation(activity, item);
    } else {
      goToXmppChat();
    }
  }

  /**
   * The seller's XMPP address is "<seller user id>@<domain of the catalog service named chat>".
   * Any Throwable while building it is logged with the seller id, and no chat opens.
   */
  private void goToXmppChat() {
    try {
      XmppConnectionService xmppService = getApp().getXmppService();
      Service chatService = CatalogManager.INSTANCE.getService("chat");
      ChatConversation conversation = xmppService.findOrCreateConversation(
          Jid.parse(item.getUserId() + "@" + chatService.getDomain()), getConversationExtras());
      startActivity(NavigationIntents.createChatIntent(item, conversation, InboxItemType.ITEM));

    } catch (Throwable exception) {
      GrogLog.logError("Error when trying to create new contact for: " + item.getUserId());
    }
  }

  private ChatExtras getConversationExtras() {
    // The chat_extras format string is filled with the listing id and then the country id.
    return new ChatExtras(String.format(DisplayUtils.getString(R.string.chat_extras), item.getId(), item.getCountryId()));
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    // These keys match the ones onCreate reads back from the saved state.
    BundleJson.putTypedJsonInBundle(outState, "data", item, ItemData.class);
    outState.putSerializable("global_origin", origin);
    outState.putBoolean("is_favorite", isFavorite);
  }

  /**
   * A resolved location from the event is stored only if none is stored yet. The pending item-page
   * view is then tracked, and the payment flow after posting asked for, if they were still waiting
   * on a location.
   */
  public void onEventMainThread(ResolvedLocation resolvedLocation) {
    // A location already stored is never replaced by the event's location.
    if (AppPreferences.getResolvedLocation() == null) {
      AppPreferences.setResolvedLocation(resolvedLocation);
    }
    // With a location now stored, trackItemViewIfAllowed can take its branch that tracks without
    // the listing's own location.
    trackItemViewIfAllowed();
    // requestPaymentsConfiguration recomputes the flag. If the stored location still has no
    // country, the flag stays true and the next event tries again.
    if (paymentsWaitForLocation) {
      openPaymentFlow();
    }
  }

  private void setFavoriteClickedAction(MenuItem menuItem) {
    if (isFavorite()) {
      removeItemFavorite(menuItem);
    } else {
      setItemFavorite(menuItem);
    }
    // Result 51112 is set on the host activity after every tap, including a tap refused because
    // there is no connection.
    getActivity().setResult(51112);
  }

  /**
   * For logged-in users the tap does nothing when offline. When online, the state and icon change
   * at once and addFavoriteCallback sets the state again later. Anonymous users are saved to the
   * local cache with no network call.
   */
  private void setItemFavorite(final MenuItem menuItem) {
    User user = AppPreferences.getUser();

    if (user != null) {
      if (Connectivity.isOnline()) {
        itemFragmentRequestManager.addFavorite(Long.valueOf(user.getUserId()), item.getId());
        Tracking.trackSetFavorite();
        AdConfig.trackMetric("4.15 - Add to Favorites from Item Page");
        isFavorite = true;
        FavoriteMenuUtils.setFavoriteOnIcon(menuItem);
      } else {
        DialogHelper.showToastRes(R.string.error_connection_problem);
      }
    } else {
      AnonymousAdsCache.saveFavorite(item);
      Tracking.trackSetFavorite();
      AdConfig.trackMetric("4.15 - Add to Favorites from Item Page");
      isFavorite = true;
      FavoriteMenuUtils.setFavoriteOnIcon(menuItem);
    }
  }

  /**
   * This mirrors setItemFavorite. The anonymous branch removes the listing from the cache by
   * itemId, while saving used the whole listing.
   */
  private void removeItemFavorite(MenuItem menuItem) {
    User user = AppPreferences.getUser();
    if (user != null) {
      if (Connectivity.isOnline()) {
        itemFragmentRequestManager.removeFavorite(Long.valueOf(user.getUserId()), this.item.getId());
        Tracking.trackUnsetFavorite();
        AdConfig.trackMetric("4.15 - Remove Favorite from Item Page");
        isFavorite = false;
        FavoriteMenuUtils.setFavoriteOffIcon(menuItem);
      } else {
        DialogHelper.showToastRes(R.string.error_connection_problem);
      }
    } else {
      AnonymousAdsCache.removeFavorite(itemId);
      Tracking.trackUnsetFavorite();
      AdConfig.trackMetric("4.15 - Remove Favorite from Item Page");
      isFavorite = false;
      FavoriteMenuUtils.setFavoriteOffIcon(menuItem);
    }
  }

  /**
   * For the user's own listings the current time in milliseconds is passed along with the
   * own-listing flag. Every other listing passes 0.
   */
  private void getItem() {
    long time = 0;
    if (comesFromMyAds()) {
      time = System.currentTimeMillis();
    }
    itemFragmentRequestManager.fetchItem(itemId, time, comesFromMyAds());
  }

  /**
   * Logged-in users read the field. Anonymous users get false when no listing is loaded, and
   * otherwise the application's answer for the listing's getAblId value.
   */
  private boolean isFavorite() {
    if (AppPreferences.getUser() != null) {
      return isFavorite;
    } else if (item == null) {
      return false;
    } else {
      return LeChuckApplication.getInstance().isFavoriteAd(item.getAblId());
    }
  }

  private void openPaymentFlow() {
    // The progress dialog needs an attached activity, so nothing is requested while the fragment
    // is detached.
    if (getActivity() != null) {
      requestPaymentsConfiguration();
    }
  }

  /**
   * The request is sent only when a resolved country is known, else once a location is resolved.
   * The user id is null for anonymous users.
   */
  private void requestPaymentsConfiguration() {
    // The progress dialog opens even when the request has to wait for a location. Only the
    // payments callback hides it.
    DialogHelper.showProgress(getActivity(), null, DisplayUtils.getString(R.string.connecting));
    ResolvedLocation resolvedLocation = AppPreferences.getResolvedLocation();
    // The flag is recomputed on every call, so a call that finds a country clears it and stops
    // further retries from onEventMainThread.
    paymentsWaitForLocation = resolvedLocation == null || resolvedLocation.getCountry() == null;
    if (resolvedLocation != null && resolvedLocation.getCountry() != null) {
      Country country = resolvedLocation.getCountry();
      Integer userId = null;
      if (AppPreferences.getUser() != null) {
        userId = new Integer(AppPreferences.getUser().getId());
      }
      jarvisApi.getPackagesPaymentsConfiguration(country.getId(), userId, paymentsConfigurationCallId,
                                                 generatePaymentsConfigurationCallback());
    }
  }

  /**
   * The payment screen opens only for a non-null configuration that is enabled and allows
   * purchase. It uses the current listing's id, location, categories, bump state, package and
   * bundles. Success and failure both hide the progress dialog.
   */
  private Callback<PaymentsConfiguration> generatePaymentsConfigurationCallback() {
    return new Callback<PaymentsConfiguration>() {
      @Override
      public void success(PaymentsConfiguration paymentsConfiguration, Response response) {
        if (paymentsConfiguration != null && paymentsConfiguration.isEnabled() && paymentsConfiguration.isAllowPurchase()) {
          startActivity(NavigationIntents.buildPaymentIntent(PurchaseOrigin.FROM_POSTING, paymentsConfiguration, item.getId(),
                                                   new ResolvedLocation(item.getLocation()), item.getCategoryLevel1Id(), item.getCategoryLevel2Id(),
                                                   item.isBumpable(), item.getCurrentPackage(), item.getPurchasedBundles(), origin));
          getActivity().overridePendingTransition(R.anim.animation_fade_in, R.anim.animation_fade_out);
        }
        DialogHelper.hideProgressDialog(getActivity());
      }

      @Override
      public void failure(RetrofitError error) {
        DialogHelper.hideProgressDialog(getActivity());
      }
    };
  }

  private void retrieveArguments() {
    // With no arguments, every field keeps its default, including itemId at 0.
    Bundle arguments = getArguments();
    if (arguments != null) {
      item = (Item) BundleJson.getJsonFromBundle(arguments, "data", ItemData.class, null);
      origin = BundleJson.getFromBundleOrDefault(getArguments(), "global_origin", Origin.fromDefault);
      isFromContentHome = BundleJson.getFromBundleOrDefault(getArguments(), "is_from_content_home", false);
      // The id first comes from "deeplinkingItemId" and defaults to 0. A listing in the arguments
      // then overrides it with its own id.
      itemId = BundleJson.getFromBundleOrDefault(getArguments(), "deeplinkingItemId", 0L);
      if (item != null) {
        itemId = item.getId();
        securityKey = item.getSecurityKey();
      }
      itemContext = (CategorySelection) BundleJson.getJsonFromBundle(getArguments(), "itemContext", CategorySelection.class, null);
      comesFromMessaging = BundleJson.getFromBundleOrDefault(getArguments(), "comesFromMessaging", false);
      isRecentAd = BundleJson.getFromBundleOrDefault(getArguments(), "recentAd", false);
      searchString = (String) BundleJson.getFromBundle(getArguments(), "searchString");
      searchMode = (SearchType) BundleJson.getFromBundle(getArguments(), "search_mode");

      // isCreatedByPager is only read here, before anything in this class sets it.
      if (!comesFromMyAds() && !isCreatedByPager) {
        shouldTrackItemView = true;
      }

      // This runs before isDeepLink is read. It tracks at once only when a listing is present and
      // a location is available from storage or from the listing.
      trackItemViewIfAllowed();

      isDeepLink = BundleJson.getFromBundleOrDefault(getArguments(), "isDeeplinking", false);
      // This value is replaced by the listing's own flag each time updateViews runs with a
      // listing.
      isFavorite = BundleJson.getFromBundleOrDefault(getArguments(), "is_favorite", false);
    }
  }

  private void findViews(View view) {
    findToolbarView(view);
    appBarLayout = (AppBarLayout) view.findViewById(R.id.app_bar_layout);
    nestedScrollView = (NestedScrollView) view.findViewById(R.id.scroll);
    layoutItemOptionals = (ItemOptionalsLayout) view.findViewById(R.id.item_optionals);
    layoutRelatedAds = (RelatedAdsLayout) view.findViewById(R.id.item_related_ads);
    layoutItemContact = (ItemContactView) view.findViewById(R.id.item_contact);
    imgItemFeatured = (TextView) view.findViewById(R.id.item_featured_ad);
    imgItemSold = (TextView) view.findViewById(R.id.item_sold);
    relatedAdsProgress = (ProgressBar) view.findViewById(R.id.related_ads_progress);

    findItemViews(view);
    findNativeAndGoogleAdsView(view);
  }

  private boolean comesFromMyAds() {
    // Origin values are compared by identity. The own-listings origin changes the menu, banners,
    // contact section, tracking, the fetch time and the related-ads loading.
    return Origin.fromMyAds == origin;
  }

  private void findToolbarView(View view) {
    toolbar = (Toolbar) view.findViewById(R.id.item_toolbar);
    switcher = (TextSwitcher) view.findViewById(R.id.toolbar_text_switcher);
  }

  private void findNativeAndGoogleAdsView(View view) {
    googleAdView = (GoogleAdView) view.findViewById(R.id.fragment_item_google_ad);
    googleNativeAdView = (GoogleAdView) view.findViewById(R.id.fragment_item_google_native_ad);
    nativeAdViewContainer = (CardView) view.findViewById(R.id.fragment_item_native_ad_container);
  }

  private void findItemViews(View view) {
    imgCover = (ImageView) view.findViewById(R.id.item_image);
    imgCoverPlaceholder = view.findViewById(R.id.item_cover_placeholder);
    txtItemTitle = (TextView) view.findViewById(R.id.item_title);
    txtItemPrice = (TextView) view.findViewById(R.id.item_price);
    txtItemDatePlace = (TextView) view.findViewById(R.id.item_date_and_place);
    txtItemImagesCount = (TextView) view.findViewById(R.id.item_images_count);
    txtItemDescription = (TextView) view.findViewById(R.id.item_description);
    txtItemDescriptionSeeMore = (TextView) view.findViewById(R.id.item_description_see_more);
    layoutItemRejectedBanner = (RejectedBanner) view.findViewById(R.id.item_rejected_banner);
    layoutItemPendingBanner = (PendingBanner) view.findViewById(R.id.item_pending_banner);
    layoutImgCoverContainer = (RelativeLayout) view.findViewById(R.id.item_image_container);
    mapView = (MapView) view.findViewById(R.id.item_lite_map);
    viewSellerInfo = (ItemSellerInformationView) view.findViewById(R.id.seller_container);
  }

  private void setupViews() {
    appBarLayout.addOnOffsetChangedListener(this);
    nestedScrollView.setOnScrollChangeListener(this);
    imgCoverPlaceholder.setOnClickListener(this);
    googleAdView.setAdvertisingListener(getAdvertisingListener());
    googleNativeAdView.setAdvertisingListener(getAdvertisingListener());
    layoutItemContact.setItemContactClickListener(this);
    txtItemDescriptionSeeMore.setOnClickListener(this);
    layoutItemRejectedBanner.setReasonsClickListener(getRejectedAdClickListener());
    setupToolbar();
    toolbarAnimationManager =
        new ToolbarTitleSwitcher(getActivity(), toolbar, switcher, imgItemFeatured, layoutImgCoverContainer, txtItemPrice, txtItemDatePlace);
    setupMap();
  }

  /**
   * The MapView is created with no saved state and calls onMapReady when ready. Any Throwable here
   * hides the map instead.
   */
  private void setupMap() {
    try {
      mapView.onCreate((Bundle) null);
      mapView.getMapAsync(this);
    } catch (Throwable throwable) {
      mapView.setVisibility(View.GONE);
    }
  }

  /**
   * The host must be a ServiceActivity. Its own toolbar is hidden, and this fragment's toolbar
   * becomes the support action bar with the home-as-up button.
   */
  private void setupToolbar() {
    ((ServiceActivity) getActivity()).getSupportActionBar().setTitle(null);
    ((ServiceActivity) getActivity()).getToolbar().setVisibility(View.GONE);
    ((ServiceActivity) getActivity()).setSupportActionBar(toolbar);
    getSupportActionBar().setHomeButtonEnabled(true);
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
  }

  /**
   * The first stage fills the fields the preview listing can supply, then the cover. Once the
   * fetch has completed it also fills the sections that need the whole listing. For the cover
   * after the fetch, deep links always go through updateCoverImage. Other listings load the full
   * image only if the preview had none. For example, a preview with a full image sets
   * shouldLoadCoverImage to false, so the cover is left as drawn.
   */
  public void updateViews() {
    if (item != null) {
      txtItemTitle.setText(item.getTitle());
      // Each redraw takes the favorite state from the listing, with null counting as false.
      isFavorite = item.isFavorite() == null ? false : item.isFavorite();
      // The icon is updated only when a menu has been prepared and the listing is not the user's
      // own.
      if (menu != null && !comesFromMyAds()) {
        FavoriteMenuUtils.setFavoriteIcon(isFavorite);
      }
      setPrice();
      txtItemDatePlace.setText(getDateAndLocationDisplay(item));
      updateDescription();
      imgItemFeatured.setVisibility(item.isFeatured() ? View.VISIBLE : View.GONE);
      // A featured listing gets one of two icons beside its badge: one when it is also
      // highlighted, another when it is not.
      if (item.isFeatured()) {
        if (item.isHighlighted()) {
          imgItemFeatured.setCompoundDrawablesWithIntrinsicBounds(DisplayUtils.getDrawable(R.drawable.ic_furioso_itempage), null, null, null);
        } else {
          imgItemFeatured.setCompoundDrawablesWithIntrinsicBounds(DisplayUtils.getDrawable(R.drawable.ic_rapido_itempage), null, null, null);
        }
      }
      viewSellerInfo.bindSeller(item, comesFromMyAds());
      if (isGetItemCompleted) {
        loadFriendsInCommon();
        updateOptionals();
        updateImagesCount();
        if (isDeepLink) {
          updateCoverImage();
        } else if (shouldLoadCoverImage) {
          if (!TextUtils.isEmpty(item.getFullImage())) {
            ImageLoaderHelper.displayImageWithCacheFlag(item.getFullImage(), imgCover, false);
          } else {
            ImageLoaderHelper.displayImage(null, imgCover, R.drawable.placeholder_gallery);
          }
        }
        loadAdvertising();
        updateContactView();
      } else {
        updateCoverImage();
      }
    }
  }

  /**
   * The flag is true only when the full image is empty. The medium image and the placeholder are
   * passed along with the full image.
   */
  private void updateCoverImage() {
    shouldLoadCoverImage = TextUtils.isEmpty(item.getFullImage());
    ImageLoaderHelper.displayRoundedImage(item.getFullImage(), imgCover, item.getMediumImage(), R.drawable.placeholder_gallery, false);
  }

  /**
   * Descriptions over 500 characters are cut to 500 and end in "...". A 620-character text, for
   * example, shows its first 500 characters and the see-more link, which opens the full text. An
   * empty description leaves the previous text and link state unchanged.
   */
  private void updateDescription() {
    String description = item.getDescription();
    if (!TextUtils.isEmpty(description)) {
      if (description.length() > 500) {
        description = description.substring(0, 500) + "...";
        txtItemDescriptionSeeMore.setVisibility(View.VISIBLE);
      } else {
        txtItemDescriptionSeeMore.setVisibility(View.GONE);
      }
      txtItemDescription.setText(description);
    }
  }

  /**
   * The result is an empty string when the listing has no date. The city comes from the city name,
   * or from the display location when the city name is null. When a neighbourhood exists the
   * extended format is used with date, neighbourhood and city. While the fragment is detached the
   * plain day label is returned.
   */
  private String getDateAndLocationDisplay(Item item) {
    String dateDisplay = "";

    if (item.getDateInMilliseconds() != null) {
      dateDisplay = DateUtils.formatDayLabel(item.getDateInMilliseconds());
      String city = item.getCityName();
      String neighbourhood = null;
      if (item.getCityName() != null) {
        city = item.getCityName();
        neighbourhood = item.getNeighborhoodName();
      } else {
        city = item.getDisplayLocation();
        neighbourhood = item.getNeighborhoodName();
      }
      if (isAdded()) {
        dateDisplay = (neighbourhood != null) ?
                      String.format(DisplayUtils.getString(R.string.item_date_city_extended), dateDisplay, neighbourhood, city) :
                      String.format(DisplayUtils.getString(R.string.item_date_city), dateDisplay, city);
      }
    }

    return dateDisplay;
  }

  private void setPrice() {
    txtItemPrice.setVisibility(View.VISIBLE);
    // A null display price falls back to the price type text.
    if (item.getDisplayPrice() != null) {
      txtItemPrice.setText(item.getDisplayPrice());
    } else {
      txtItemPrice.setText(item.getDisplayPriceType());
    }
  }

  private void updateOptionals() {
    if (item.getOptionals() != null && !item.getOptionals().isEmpty()) {
      layoutItemOptionals.showOptionals(item);
    } else {
      layoutItemOptionals.hide();
    }
  }

  /**
   * Nothing is shown when the builder returns no ad. With no listing yet, only shouldLoadAd is
   * set.
   */
  public void loadAdvertising() {
    if (item != null) {
      Advertise advertise = adsProvider.buildItemAd(item);
      if (advertise != null) {
        lastAdvertisingRequestId = advertise.getRequestId();
        AdvertiseDisplayHelper.showAdvertise(advertise, this);
      }
    } else {
      shouldLoadAd = true;
    }
  }

  private void updateContactView() {
    // A sold listing hides the contact section and shows the sold label. The user's own listing
    // only hides the contact section. Any other listing clears the sold label and always shows
    // chat. Call appears only when there is a phone and calling is available.
    if (item.isSold()) {
      layoutItemContact.hide();
      imgItemSold.setVisibility(View.VISIBLE);
    } else if (AppPreferences.getUser() != null && item.getUserId() != null && item.getUserId().equals(AppPreferences.getUser().getId())) {
      layoutItemContact.hide();
    } else {
      imgItemSold.setVisibility(View.GONE);
      if (!TextUtils.isEmpty(item.getPhone()) && Connectivity.isCallAvailable()) {
        layoutItemContact.showCallButton();
      } else {
        layoutItemContact.hideCallButton();
      }

      // Consult categories get the question wording on the chat button, and all other listings get
      // the plain chat wording.
      if (shouldShowConsultButton(item)) {
        layoutItemContact.setChatQuestionText();
      } else {
        layoutItemContact.setChatText();
      }

      layoutItemContact.showChatButton();
      layoutItemContact.show();
    }
  }

  /**
   * The listing matches when either its level-1 or its level-2 category id equals the configured
   * real estate id. A null listing or null ids do not match.
   */
  private boolean isRealStateCategory(ItemData listing) {
    return listing != null && ((listing.getCategoryLevel1Id() != null && AdConfig.getRealEstateCategoryId() == listing.getCategoryLevel1Id()) ||
                               (listing.getCategoryLevel2Id() != null && AdConfig.getRealEstateCategoryId() == listing.getCategoryLevel2Id()));
  }

  /**
   * This works like the real estate check against the cars id, but it also requires the listing to
   * be a feed listing.
   */
  private boolean isCarsCategoryCategory(ItemData listing) {
    return listing != null && listing.isFeed() && ((listing.getCategoryLevel1Id() != null && AdConfig.getCarsCategoryId() == listing.getCategoryLevel1Id()) ||
                                                   (listing.getCategoryLevel2Id() != null && AdConfig.getCarsCategoryId() == listing.getCategoryLevel2Id()));
  }

  /**
   * Both status checks hold only for the user's own listings, and only when the listing has a
   * non-null status.
   */
  private boolean isPending() {
    return item != null && item.getStatus() != null && item.getAuthenticatedStatus() == AdStatus.AdStatusType.StatusKind.AuthenticatedStatus.PENDING &&
           comesFromMyAds();
  }

  private boolean isRejected() {
    return item != null && item.getStatus() != null && item.getAuthenticatedStatus() == AdStatus.AdStatusType.StatusKind.AuthenticatedStatus.REJECTED &&
           comesFromMyAds();
  }

  /**
   * The reason is compared without regard to case. A null reason gives false.
   */
  private boolean isRejectedByBadContent() {
    return item != null && AdValidationError.BAD_CONTENT.getValue().equalsIgnoreCase(item.getRejectedReason());
  }

  private boolean isRejectedByForbiddenProduct() {
    return item != null && AdValidationError.FORBIDDEN_PRODUCT.getValue().equalsIgnoreCase(item.getRejectedReason());
  }

  private View.OnClickListener getRejectedAdClickListener() {
    return new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        startActivity(NavigationIntents.createRejectedReasonsIntent(item));
      }
    };
  }

  /**
   * Branch builds the share link asynchronously, and this callback opens the share sheet once the
   * link is ready.
   */
  public void shareItem() {
      BranchDeepLinks.shareListing(item, getActivity(), new Branch.BranchLinkCreateListener() {
          @Override
          public void onLinkCreate(String link, BranchError error) {
              // When a BranchError is returned, the shared URL is rebuilt from the item. Otherwise
              // the created link is used. The share sheet opens only if the fragment is still
              // attached.
              if(error != null) {
                  link = BranchDeepLinks.buildShareUrl(item);
              }
              Tracking.trackShareAd(item);
              if (isAdded()) {
                  Intent shareIntent = FavoriteMenuUtils.createShareIntent();
                  String shareSubject = DisplayUtils.getString(R.string.share_subject);
                  String shareText = String.format(DisplayUtils.getString(R.string.share_text), link);
                  shareIntent.putExtra(Intent.EXTRA_SUBJECT, shareSubject);
                  shareIntent.putExtra(Intent.EXTRA_TEXT, shareText);
                  startActivity(shareIntent);
              }
          }
      });
  }

  @Override
  public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
    // The offset is stored on every call. The toolbar title, and the status bar to match, change
    // only when the computed theme flips: gray uses the dark primary color and white uses
    // translucent black.
    this.currentVerticalOffset = verticalOffset;
    FavoriteMenuUtils.IconTheme newIconColors = getNewIconColors(verticalOffset);
    if (currentIconColors != newIconColors) {
      toolbarAnimationManager.onScrolled(nestedScrollView.getScrollY(), txtItemTitle.getText().toString());
      currentIconColors = newIconColors;
      if (FavoriteMenuUtils.IconTheme.GRAY == currentIconColors) {
        setStatusBarColor(R.color.action_bar_primary_dark);
      } else {
        setStatusBarColor(R.color.translucent_black);
      }
    }
  }

  private FavoriteMenuUtils.IconTheme getNewIconColors(int verticalOffset) {
    // The threshold is the cover height minus 1.9 toolbar heights, and the offset is negative
    // while collapsing, so it is negated before the comparison. With a 600 px cover and a 100 px
    // toolbar the threshold is 410: an offset of -420 gives GRAY and -300 gives WHITE.
    double visibilityPercentage = ((double) imgCover.getHeight() - toolbar.getHeight() * 1.9);
    return imgCover != null && (verticalOffset * -1 >= visibilityPercentage) ?
           FavoriteMenuUtils.IconTheme.GRAY : FavoriteMenuUtils.IconTheme.WHITE;
  }

  @Override
  public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
    if (toolbarAnimationManager != null) {
      toolbarAnimationManager.onScrolled(v.getScrollY(), txtItemTitle.getText().toString());
    }

    // Related ads load on the first scroll of a listing that is not the user's own. Without a
    // resolved country nothing is sent, and the next scroll tries again.
    if (!comesFromMyAds() && !relatedAdLoaded) {
      loadRelatedAds();
    }
  }

  @Override
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.item_cover_placeholder:
        // While the rejected banner is visible, tapping the cover opens the rejection reasons
        // instead of the gallery.
        if (layoutItemRejectedBanner.getVisibility() == View.VISIBLE) {
          layoutItemRejectedBanner.clickSeeReasons();
          break;
        }
        openImageGallery();
        break;
      case R.id.item_description_see_more:
        startActivity(NavigationIntents.createItemDescriptionIntent(item.getDescription()));
        break;
      default:
        break;
    }
  }

  private void openImageGallery() {
    // Image URLs are passed in listing order and the preview starts at the first one. Inside a
    // parent fragment, that parent launches the preview.
    if (item != null && item.getImages() != null && !item.getImages().isEmpty()) {
      String[] imageUrls = new String[item.getImages().size()];
      for (int i = 0; i < imageUrls.length; i++) {
        imageUrls[i] = ((Image) item.getImages().get(i)).getUrl();
      }
      Intent intent = new Intent(getActivity(), PreviewImagesActivity.class);
      intent.putExtra("images", imageUrls);
      intent.putExtra("startPosition", 0);
      if (getParentFragment() != null) {
        getParentFragment().startActivity(intent);
      } else {
        startActivity(intent);
      }
    }
  }

  private void loadRelatedAds() {
    if (AppPreferences.getResolvedLocation() != null && AppPreferences.getResolvedLocation().getCountry() != null) {
      // The flag is set before the response arrives, so repeated scroll events do not send
      // duplicate requests. getRelatedAdsCallback or showError hides the progress bar again.
      relatedAdLoaded = true;
      relatedAdsProgress.setVisibility(View.VISIBLE);
      String countryAd = AppPreferences.getResolvedLocation().getCountry().getUrl();
      itemFragmentRequestManager.fetchRelatedAds(itemId, 5, 0, countryAd);
    }
  }

  private void updateImagesCount() {
    int nbOfImages = item.getImagesCount();
    // The count uses the count_images plural resource and is hidden when there are no images.
    txtItemImagesCount.setText(DisplayUtils.getResources().getQuantityString(R.plurals.count_images, nbOfImages, nbOfImages));
    txtItemImagesCount.setVisibility(nbOfImages == 0 ? View.GONE : View.VISIBLE);
  }

  @Override
  public void onMapReady(GoogleMap map) {
    // The map can be ready before any listing exists. It is parked in that case, and
    // getItemCallback calls this method again with it.
    if (item == null) {
      pendingMap = map;
      return;
    }
    map.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
      @Override
      public void onMapClick(LatLng latLng) {
        handleMapClick();
      }
    });
    // Real estate gets a marker on the exact coordinates, and other categories get a circle. The
    // camera is centred there at zoom 14. Without coordinates the map is hidden.
    if (item != null && item.hasCordinates()) {
      map.getUiSettings().setMapToolbarEnabled(false);
      if (isRealStateCategory(item)) {
        map.addMarker(MapLocationHelper.createMarkerOptions("", item.getLatitude(), item.getLongitude()));
      } else {
        map.addCircle(MapLocationHelper.createItemCircle(item.getLatitude(), item.getLongitude()));
      }
      map.moveCamera(CameraUpdateFactory.newLatLngZoom(item.getCoordinates().toLatLng(), 14.0F));
    } else {
      mapView.setVisibility(View.GONE);
    }
  }

  private void handleMapClick() {
    // Locale.ENGLISH keeps a dot as the decimal separator, and %f prints six decimals. Latitude
    // -23.5 and longitude -46.6 give "geo:-23.500000,-46.600000". Real estate adds the same point
    // as a "q=" query.
    String uri = isRealStateCategory(item)
                 ? String.format(Locale.ENGLISH, "geo:%f,%f?q=%f,%f", item.getLatitude(), item.getLongitude(), item.getLatitude(), item.getLongitude())
                 : String.format(Locale.ENGLISH, "geo:%f,%f", item.getLatitude(), item.getLongitude());
    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
    PackageManager packageManager = getActivity().getPackageManager();

    // A toast is shown when no installed app can handle the geo URI.
    if (intent.resolveActivity(packageManager) != null) {
      startActivity(intent);
    } else {
      DialogHelper.showToastRes(R.string.unexpected_error);
    }
  }

  /**
   * Only logged-in users trigger the lookup. The Facebook token is passed when a current access
   * token exists and is null otherwise. Each call creates a new call id.
   */
  private void loadFriendsInCommon() {
    CallId callIdFriendsForItem = new CallId(this, CallType.FRIENDS_IN_COMMON);
    User user = AppPreferences.getUser();
    if (user != null) {
      String token = null;
      AccessToken accessToken = AccessToken.getCurrentAccessToken();
      if (accessToken != null) {
        token = accessToken.getToken();
      }
      jarvisApi.getFriendInCommon(user.getId(), item.getUserId(), token, callIdFriendsForItem, getFriendsInCommonCallback());
    }
  }

  /**
   * Success shows the friends in common, and failure shows the seller without them. Both then
   * attach the seller click listener, so the seller view has none until the lookup returns, and
   * anonymous users never get one.
   */
  public Callback<List<PublicUser>> getFriendsInCommonCallback() {
    return new Callback<List<PublicUser>>() {
      @Override
      public void success(List<PublicUser> friendItems, Response response) {
        friends = (ArrayList<PublicUser>) friendItems;
        viewSellerInfo.showFriendsInCommon(friends, item, ItemFragment.this);
        setupSellerInfoClickListener();
      }

      @Override
      public void failure(RetrofitError error) {
        viewSellerInfo.showSellerWithFragment(item, ItemFragment.this);
        setupSellerInfoClickListener();
      }
    };
  }

  public void setupSellerInfoClickListener() {
    viewSellerInfo.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // A logged-in user's own listing opens profile editing with request 2253, and
        // onActivityResult rebinds the seller. Any other listing opens the public profile with the
        // friends found.
        if (comesFromMyAds() && AppPreferences.getUser() != null) {
          startActivityForResult(NavigationIntents.createProfileIntent(NavigationItem.EDIT_ITEM), 2253);
        } else {
          Tracking.trackViewPublicProfile(item.getUserId());
          startActivity(NavigationIntents.createPublicProfileIntentForItemFriends(item, friends, NavigationItem.ACTIVE_ADS));
        }
      }
    });
  }

  /**
   * ItemPresenterCallback Callbacks
   */
  @Override
  public void getItemCallback(Item item) {
    // A fetched listing without a rejected reason keeps the reason from the listing shown before
    // it, so later reason checks and the rejected-reasons screen still see it.
    String rejectedReason = item.getRejectedReason();

    if (item.getRejectedReason() == null) {
      if (this.item != null) {
        rejectedReason = this.item.getRejectedReason();
      }
    }

    this.item = item;
    this.item.setRejectedReason(rejectedReason);
    this.itemId = item.getId();

    // An empty security key in the response is replaced by the one read from the arguments.
    if (TextUtils.isEmpty(item.getSecurityKey())) {
      this.item.setSecurityKey(securityKey);
    }
    this.isGetItemCompleted = true;
    updateViews();
    // The parked map is cleared before the replay, so onMapReady runs for it only once.
    if (pendingMap != null) {
      GoogleMap map = pendingMap;
      pendingMap = null;
      onMapReady(map);
    }

    // Only listings opened right after posting, whether by normal posting or snap-and-post, update
    // the user properties and start the payment flow.
    if (Origin.fromPosting == origin || Origin.fromSnapAndPost == origin) {
      updateUserAdditionalProperties(this.item);
      openPaymentFlow();
    }
  }

  /**
   * The stored properties are created when none exist. The primary and secondary category checks
   * are independent, so a listing can update both sets. Each match increments a level with the
   * listing id and records category names, ids and location. The properties are saved even when
   * neither check matched.
   */
  private void updateUserAdditionalProperties(ItemData item) {
    UserAdditionalProperties userAdditionalProperties = AppPreferences.getUserAdditionalProperties();
    if (userAdditionalProperties == null) {
      userAdditionalProperties = new UserAdditionalProperties();
    }
    if(ItemCategoryHelper.matchesPrimaryCategory(item.getCategoryLevel1Id(),
            item.getCategoryLevel2Id())) {
      userAdditionalProperties.incrementRealEstateLevel(item.getId());
      userAdditionalProperties.setRealEstateCategoryLevel1Name(item.getCategoryLevel1Name());
      userAdditionalProperties.setRealEstateCategoryLevel1Id(item.getCategoryLevel1Id());
      userAdditionalProperties.setRealEstateCategoryLevel2Name(item.getCategoryLevel2Name());
      userAdditionalProperties.setRealEstateCategoryLevel2Id(item.getCategoryLevel2Id());
      userAdditionalProperties.setRealEstateLocation(new ResolvedLocation(item.getLocation()));
    }
    if(ItemCategoryHelper.matchesSecondaryCategory(item.getCategoryLevel1Id(),
            item.getCategoryLevel2Id())) {
      userAdditionalProperties.incrementCarsLevel(item.getId());
      userAdditionalProperties.setCarsCategoryLevel1Name(item.getCategoryLevel1Name());
      userAdditionalProperties.setCarsCategoryLevel1Id(item.getCategoryLevel1Id());
      userAdditionalProperties.setCarsCategoryLevel2Name(item.getCategoryLevel2Name());
      userAdditionalProperties.setCarsCategoryLevel2Id(item.getCategoryLevel2Id());
      userAdditionalProperties.setCarsLocation(new ResolvedLocation(item.getLocation()));
    }
    AppPreferences.setUserAdditionalProperties(userAdditionalProperties);
  }

  /**
   * Related Ads list Callbacks
   */
  @Override
  public void getRelatedAdsCallback(PaginatedItems paginatedItems) {
    relatedAdsProgress.setVisibility(View.GONE);

    // Related ads are shown only for a successful page with at least one listing. Anything else
    // hides the section.
    if (paginatedItems != null && paginatedItems.isSuccess() && paginatedItems.getData() != null && paginatedItems.getData().size() > 0) {
      layoutRelatedAds.showRelatedAds(paginatedItems, this, itemContext);
    } else {
      layoutRelatedAds.hideRelatedAds();
    }
  }

  /**
   * Favorite Callbacks
   */
  @Override
  public void addFavoriteCallback() {
    // This confirms the state already set optimistically. Invalidating the menu makes
    // onPrepareOptionsMenu redraw the favorite icon.
    isFavorite = true;
    if (getActivity() != null) {
      getActivity().supportInvalidateOptionsMenu();
    }
  }

  @Override
  public void deleteFavoriteCallback() {
    isFavorite = false;
    if (getActivity() != null) {
      getActivity().supportInvalidateOptionsMenu();
    }
  }

  /**
   * Errors Callbacks
   */
  @Override
  public void showError(RetrofitError throwable) {
    // Any presenter failure lands here. The related-ads progress bar is hidden because
    // loadRelatedAds may have shown it.
    showNetworkError(throwable);
    relatedAdsProgress.setVisibility(View.GONE);
  }

  @Override
  public void showAd(Advertise advertise) {
    // The "native" format binds into the native view and makes its card visible. Any other format
    // goes to the banner view.
    if ("native".equals(advertise.getAdFormat())) {
      nativeAdViewContainer.setVisibility(View.VISIBLE);
      GoogleAdsHelper.bindAd(advertise, this, googleNativeAdView);
    } else {
      GoogleAdsHelper.bindAd(advertise, this, googleAdView);
    }
  }

  @Override
  public AdvertisingHost.AdvertisingListener getAdvertisingListener() {
    return new AdvertisingHost.AdvertisingListener() {
      @Override
      public void adOpened(Advertise advertise) {
        if (item != null) {
          Tracking.trackItemPageAd(item, advertise);
        }
      }

      @Override
      public void adLoaded(Advertise advertise) {
        //not used for now
      }

      @Override
      public void adFailedToLoad(Advertise advertise) {
        // This runs for a failure on either ad view, and it always hides the native card.
        nativeAdViewContainer.setVisibility(View.GONE);
      }
    };
  }

  @Override
  public int getLatestAdvertisingRequestId() {
    return lastAdvertisingRequestId;
  }

  @Override
  public void onClickRelatedAd(ItemData item) {
    // The listing opens with a new category selection built from this page's itemContext.
    CategorySelection updatedCurrentCategorySelection = new CategorySelection(itemContext, true);
    AdConfig.trackMetric("4.17 - Click on Related Ad");
    startActivity(NavigationIntents.createItemIntentWithContext(item, updatedCurrentCategorySelection));
  }

  @Override
  public void onClickBackToListing() {
    handleRelatedAdsBackButton();
  }

  @Override
  public void onCallClicked() {
    // The number is dialed with ACTION_DIAL, which opens the dialer without placing the call.
    trackContactClicked();
    Tracking.trackTapCall(item, getCameFrom(), searchMode, getListingPosition());
    Tracking.trackTapCallEvent(getActivity(), item);
    setUserAsReplier();
    Uri numberToDial = Uri.parse(String.format("tel: %1$s", item.getPhone()));
    startActivity(new Intent(Intent.ACTION_DIAL, numberToDial));
  }

  @Override
  public void onChatClicked() {
    trackContactClicked();
    // This acts only inside an ItemActivity. When the page was opened from messaging, finishing
    // the activity is the whole action. Nothing happens when the activity already contains this
    // listing. A forced buyer login opens login with 2254, and the reply resumes in
    // onActivityResult.
    if (getActivity() != null && getActivity() instanceof ItemActivity) {
      ItemActivity activity = (ItemActivity) getActivity();

      if (comesFromMessaging) {
        activity.finish();
      } else if (!activity.containsItem(item)) {
        trackMessageReply();
        if (isInMandatoryLoginOrigin()) {
          startActivityForResult(NavigationIntents.createLoginIntentForOrigin(LoginOrigin.fromReply), 2254);
        } else {
          goToReplySection();
        }
      }
    }
  }

  private boolean isInMandatoryLoginOrigin() {
    // Login is forced only when the configuration requires it and no user is stored.
    return AdConfig.shouldForceLoginBuyer() && null == AppPreferences.getUser();
  }

  public void handleRelatedAdsBackButton() {
    // itemContext must be non-null here. An empty context opens home, a named context opens the
    // listing for that query, and any other context opens its category listing.
    if (itemContext.isEmpty()) {
      startActivity(NavigationIntents.createHomeIntent());
    } else if (itemContext.hasName()) {
      startActivity(NavigationIntents.createListingIntentForQuery(itemContext.getName()));
    } else {
      startActivity(NavigationIntents.createListingIntentForCategory(itemContext.getCategory()));
    }
  }

  private void setUserAsReplier() {
    PushNotificationHelper.updateReplierWeekTag();
  }

  private boolean shouldShowConsultButton(ItemData listing) {
    // Consult categories count only while an activity is attached.
    return getActivity() != null && (isRealStateCategory(listing) || isCarsCategoryCategory(listing));
  }

  public void trackMessageReply() {
    // This tracks the message tap with its source, search mode and listing position. It also marks
    // the user as a replier for push tagging.
    MixpanelTracker.FunnelSource funnelSource = getCameFrom();
    Tracking.trackTapSendMessage(item, funnelSource, searchMode, getListingPosition());
    Tracking.trackTapMail(getActivity());
    setUserAsReplier();
    Tracking.trackSendMessageTapped();
    Tracking.trackEnterChatFromItem(itemId);
  }

  private void trackContactClicked() {
    // The metric depends on whether the context marks a related ad. The reply source is then
    // tracked as recent ad first, then browse when there is no search string, and search
    // otherwise.
    if (itemContext != null && itemContext.isSelected()) {
      AdConfig.trackMetric("4.17 - Reply to Related Ad");
    } else {
      AdConfig.trackMetric("4.17 - Reply to No Related Ad");
    }
    Tracking.trackAnyReplyTapped(item.getCategoryLevel2Id());

    if (isFromContentHome) {
      Tracking.trackSelectReplyLater(item.getTrackableId());
    }

    if (isRecentAd) {
      Tracking.trackSelectReply(item);
    } else if (TextUtils.isEmpty(searchString)) {
      Tracking.trackSelectReplyFromBrowse(item.getTrackableId());
    } else {
      Tracking.trackSelectReplyFromSearch(item);
    }
  }

  private int getListingPosition() {
    // This gives -1 while detached. When attached, the host must be an ItemActivity.
    return isAdded() ? ((ItemActivity) getActivity()).getItemPosition() : -1;
  }

  private MixpanelTracker.FunnelSource getCameFrom() {
    // A recent ad counts as NEW_ADS even when there is a search string. Otherwise an empty search
    // string means BROWSE, and any other value means SEARCH.
    return isRecentAd ? MixpanelTracker.FunnelSource.NEW_ADS :
        (TextUtils.isEmpty(searchString) ? MixpanelTracker.FunnelSource.BROWSE : MixpanelTracker.FunnelSource.SEARCH);
  }

  public void trackItemViewIfAllowed() {
    // Tracking needs a listing that is not the user's own, the tracking flag and no earlier
    // tracking. Without a stored location the listing's own location is used. When that is also
    // missing, nothing is marked, so a later ResolvedLocation event can track.
    if (!comesFromMyAds() && shouldTrackItemView && !itemViewTracked && item != null) {
      if (null == AppPreferences.getResolvedLocation()) {
        Location location = item.getLocation();
        if (location != null) {
          ResolvedLocation newLocation = new ResolvedLocation(location);
          itemViewTracked = true;
          Tracking.trackItemPageWithLocation(getActivity(), getClass().getCanonicalName(), item, newLocation.toGrogLocation());
        }
      } else {
        itemViewTracked = true;
        Tracking.trackItemPage(getActivity(), getClass().getCanonicalName(), item);
      }
    }
  }
}
