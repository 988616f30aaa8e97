/*
 * Sends user actions, screen views and app lifecycle events from the app to several analytics back
 * ends. The back ends are reached through MixpanelTracker, Analytics, NinjaTracker,
 * AtInternetTracker, ItemTracker, NanigansTracker, FacebookEvents, ApptimizeExperiments and
 * AnswersEventTracker. A typical method fixes an event name and forwards its arguments to one or
 * more of them. Analytics calls go through buildEvent, which stamps each event with the country
 * id, city id and session position that UserSession holds at that moment. Launch and session setup
 * (trackAppLaunch, initAnalytics) read and set UserSession flags and the static adIdSent, so their
 * call order matters. The listing methods turn item lists into bracketed id strings and page
 * counts.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;

import com.norravia.grog.model.Advertise;
import com.norravia.grog.model.GrogLocation;
import com.norravia.olx.LeChuckApplication;
import com.norravia.olx.api.jarvis.model.payments.UserBundle;
import com.norravia.olx.api.smaug.arguments.ItemsArguments;
import com.norravia.olx.api.smaug.model.Category;
import com.norravia.olx.api.smaug.model.City;
import com.norravia.olx.api.smaug.model.Coordinates;
import com.norravia.olx.api.smaug.model.Country;
import com.norravia.olx.api.smaug.model.Filter;
import com.norravia.olx.api.smaug.model.Item;
import com.norravia.olx.api.smaug.model.ItemsFields;
import com.norravia.olx.api.smaug.model.User;
import com.norravia.olx.model.LoginOrigin;
import com.norravia.olx.model.PaymentContext;
import com.norravia.olx.model.PhotoOrigin;
import com.norravia.olx.model.ResolvedLocation;
import com.norravia.olx.model.posting.PostingOrigin;
import com.norravia.olx.ui.views.controls.SortFieldView;
import com.urbanairship.push.PushMessage;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Every method here is static. The only mutable state kept in this class is adIdSent; install,
 * session and location state is read from and written to UserSession.
 */
public class Tracking {

	/**
	 * The gallery, camera and location variants all send Complete_AttachmentSelection and differ
	 * only in the extra string, so the extra is the one field that separates the three sources.
	 * The empty channel string and -1 are passed on unchanged.
	 */
	public static void trackGalleryAttachmentSelected(ItemData action) {
		MixpanelTracker.trackMessagingWithExtra("Complete_AttachmentSelection", action, "", "gallery", -1);
	}

	public static void trackCameraAttachmentSelected(ItemData action) {
		MixpanelTracker.trackMessagingWithExtra("Complete_AttachmentSelection", action, "", "take_picture", -1);
	}

	/**
	 * Tap_Camera and Select_Attachment carry empty strings in both the channel and extra slots.
	 */
	public static void trackTapCamera(ItemData action) {
		MixpanelTracker.trackMessagingWithExtra("Tap_Camera", action, "", "", -1);
	}

	public static void trackLocationAttachmentSelected(ItemData action) {
		MixpanelTracker.trackMessagingWithExtra("Complete_AttachmentSelection", action, "", "location", -1);
	}

	public static void trackSelectAttachment(ItemData action) {
		MixpanelTracker.trackMessagingWithExtra("Select_Attachment", action, "", "", -1);
	}
	
	public static void onStart(Activity activity) {
	}


	public static void onStop(Activity activity) {
	}
	
	    
	public static void initAnalytics(Activity mainActivity) {
		ItemTracker.trackSessionStart(mainActivity);
		// The EventParams handed to Analytics.init is named Google_Advertising_Id and carries the
		// country and city ids the session holds when initAnalytics runs, or nulls if no location
		// is set yet.
		Analytics.init(mainActivity, buildEvent("Google_Advertising_Id"));

		// Must run before startSession, which takes whether the installed-apps report was sent.
		boolean installedAppsChanged = reportInstalledAppsChanged(mainActivity);
		MixpanelTracker.startSession(installedAppsChanged);

		// adIdSent is static, so the version name is logged at most once per process while the
		// advertising id setting is enabled. Later initAnalytics calls skip this block even if a
		// new session starts. The flag is set only after logMessage returns.
		if (UserSession.isAdvertisingIdEnabled() && !adIdSent) {
			Analytics.logMessage(DeviceInfo.getVersionName());
			adIdSent = true;
		}

		FacebookEvents.activateApp(mainActivity);
	}

	/**
	 * Pending Analytics data is flushed before the MixpanelTracker session stop is scheduled, so
	 * events queued during the session are sent first.
	 */
	public static void endSession(Activity mainActivity) {
		Analytics.flush();
		MixpanelTracker.scheduleStopSession();
	}

	/**
	 * The event fires only while UserSession marks the city location as changed. Clearing the flag
	 * right after means repeated calls report one change once until other code sets the flag
	 * again. viaGps is forwarded as the location source.
	 */
	public static void onCityLocationChanged(boolean viaGps) {
		if (UserSession.isCityLocationChanged()) {
			Analytics.trackLocationSource(buildEvent("City_Location"), viaGps);
			UserSession.setCityLocationChanged(false);
		}
	}

	public static void trackMustLoginToPost(Category category, PostingOrigin origin) {
		MixpanelTracker.trackPostingCategory("View_Must_Login_To_Post_Screen", category, origin);
	}

	/**
	 * Open_Drawer and the drawer selections below go to MixpanelTracker with the current session
	 * user (possibly null) and to Analytics under the same name.
	 */
	public static void trackOpenDrawer() {
		MixpanelTracker.trackDrawerProfile("Open_Drawer", UserSession.getUser());
		Analytics.trackDrawerAction(buildEvent("Open_Drawer"));
	}

	public static void trackSelectHome() {
		MixpanelTracker.trackDrawerProfile("Select_Home", UserSession.getUser());
		Analytics.trackDrawerAction(buildEvent("Select_Home"));
	}

	public static void trackSelectPublish() {
		// Unlike the other drawer selections, Select_Publish sends nothing to MixpanelTracker and
		// also counts as a post tap in NinjaTracker.
		Analytics.trackDrawerAction(buildEvent("Select_Publish"));
		NinjaTracker.trackTapPost();
	}

	public static void trackSelectFavorites() {
		MixpanelTracker.trackDrawerProfile("Select_Favorites", UserSession.getUser());
		Analytics.trackDrawerAction(buildEvent("Select_Favorites"));
	}

	public static void trackSelectLogInOut() {
		MixpanelTracker.trackDrawerProfile("Select_LogInOut", UserSession.getUser());
		Analytics.trackDrawerAction(buildEvent("Select_LogInOut"));
	}

	public static void trackEmailSignIn(LoginOrigin origin, boolean isFacebookTokenValid) {
		// MixpanelTracker receives Sign_In_Email with the token flag, while Analytics receives a
		// differently named event labelled SignedIn, so each back end must be searched under its
		// own name.
		MixpanelTracker.trackLoginWithType("Sign_In_Email", UserSession.getUser(), origin, isFacebookTokenValid);
		Analytics.trackLogin(buildEvent("Sign_In_OLX"), "SignedIn");
	}
	
	public static void trackChangeEmail(LoginOrigin origin, String email){
		// The user slot is null and the email travels in the detail slot of trackLoginDetailed,
		// the same slot trackForgotPassword fills with an email host.
		MixpanelTracker.trackLoginDetailed("Change_Email", null, origin, email, null);
	}
	
	public static void trackTapEmailSignIn(LoginOrigin loginOrigin) {
		// Delegates with an empty string for adId.
		Tracking.trackTapEmailSignIn(loginOrigin, "");
	}
	
	public static void trackTapEmailSignIn(LoginOrigin loginOrigin, String adId) { 
		// An Apptimize metric is recorded before the MixpanelTracker event, both on every call.
		ApptimizeExperiments.trackMetric("GENERIC - Tap Email Sign In");
		MixpanelTracker.trackLogin("Tap_Sign_In_Email", UserSession.getUser(), loginOrigin);
	}
	
	public static void trackFacebookSignIn(LoginOrigin origin, boolean isFacebookTokenValid) {
		// Facebook sign-in fans out to three back ends: an Apptimize metric, MixpanelTracker with
		// the token validity flag, and Analytics labelled SignedIn.
		ApptimizeExperiments.trackMetric("GENERIC - Facebook Login");
		MixpanelTracker.trackLoginWithType("Sign_In_Facebook", UserSession.getUser(), origin, isFacebookTokenValid);
		Analytics.trackLogin(buildEvent("Sign_In_Facebook"), "SignedIn");
	}
	
	public static void trackFacebookSignInApi(LoginOrigin origin, String email){
		MixpanelTracker.trackLoginDetailed("Sign_In_Facebook_Api", UserSession.getUser(), origin, email, null);
	}

	public static void trackSuccessfulSellerReply(ItemData action, String channelId) {
    MixpanelTracker.trackMessaging("Successful_Seller_Reply", action, channelId, -1);
	}

	public static void trackTapFacebookSignUp(LoginOrigin loginOrigin) {
		Tracking.trackTapFacebookSignUp(loginOrigin, "");
	}
	
	public static void trackTapFacebookSignUp(LoginOrigin loginOrigin, String adId) { 
		ApptimizeExperiments.trackMetric("GENERIC - Tap Facebook Sign Up");
		// adId lands in the fourth argument of trackLoginDetailed, the slot other callers fill
		// with an email or email host. The one-argument overload passes an empty string here.
		MixpanelTracker.trackLoginDetailed("Tap_Sign_In_Facebook", UserSession.getUser(), loginOrigin, adId, null);
	}

	public static void trackRegistrationCompleted(LoginOrigin loginOrigin, User user) {
		// The user recorded is the one passed in, not UserSession.getUser(), so the caller decides
		// which account the registration belongs to; Analytics gets a separate event labelled
		// Registration.
		MixpanelTracker.trackRegistration("Registration_Completed", user, loginOrigin);
		Analytics.trackLogin(buildEvent("Registered_OLX"), "Registration");
	}

	public static void trackFacebookRegistrationCompleted(LoginOrigin loginOrigin, User user) {
		// Facebook registration is sent to MixpanelTracker only; no Analytics event accompanies
		// it.
		MixpanelTracker.trackRegistration("Facebook_Registration_Completed", user, loginOrigin);
	}

	public static void trackSelectRegister(LoginOrigin origin) {
		MixpanelTracker.trackRegistration("Select_Register", UserSession.getUser(), origin);
	}

	public static void trackSwipeWalkthrough() {
		// The origin is always LoginOrigin.fromWalkthrough here, whatever screen calls this;
		// trackSelectLocation does the same.
		MixpanelTracker.trackLogin("Swipe_walkthrough", UserSession.getUser(), LoginOrigin.fromWalkthrough);
	}

	public static void trackSubmitRegister(LoginOrigin origin) {
		MixpanelTracker.trackRegistration("Submit_Register", UserSession.getUser(), origin);
	}

	public static void trackSubmitLogin(LoginOrigin origin){
		// Submit_Login is sent through trackRegistration, not trackLogin, with the current session
		// user.
		MixpanelTracker.trackRegistration("Submit_Login", UserSession.getUser(), origin);
	}
	
	public static void trackSelectLocation() {
		MixpanelTracker.trackLogin("Select_Location", UserSession.getUser(), LoginOrigin.fromWalkthrough);
	}

	public static void trackEditUserProfile() {
		MixpanelTracker.trackUserProfile("Edit_User_Profile", UserSession.getUser());
	}

	public static void trackSelectSaveChanges() {
		MixpanelTracker.trackUserProfile("Select_Save_Changes", UserSession.getUser());
	}

	public static void trackSelectUserProfile() {
		MixpanelTracker.trackUserProfile("Select_User_Profile", UserSession.getUser());
	}

	public static void trackNoConnectionBar() {
		// The three connection problem events share the category Connection_Problem and differ
		// only in the event name.
		Analytics.trackConnection(buildEvent("NoConnection_Bar"), "Connection_Problem");
	}

	public static void trackUnstableConnection() {
		Analytics.trackConnection(buildEvent("UnstableConnection"), "Connection_Problem");
	}

	public static void trackNoInternetAccess() {
		Analytics.trackConnection(buildEvent("No_Internet_Access"), "Connection_Problem");
	}

	public static void trackAppStartConnectionType() {
		// The event name embeds the current connection type; if getConnectionType returned A, the
		// event would be Appstart_A, so each type becomes its own event name.
		Analytics.trackConnection(
				buildEvent(String.format("Appstart_%1$s", ConnectionChecker.getConnectionType())),
				"Connection_Type");
	}

	public static void trackConnectionTypeChange() {
		// Both the previous and the current type are embedded, previous first: a change from A to
		// B is reported as ConnectionChange_A_B, so every ordered pair of types is a distinct
		// event.
		Analytics.trackConnection(
				buildEvent(String.format("ConnectionChange_%1$s_%2$s", ConnectionChecker.getPreviousConnectionType(), ConnectionChecker.getConnectionType())), 
				"Connection_Type_Change");
	}

	public static void trackUaRegistration(String channelId) {
		// The push channel id is sent to NinjaTracker under the short name UAReg.
		NinjaTracker.trackEventWithChannelId("UAReg", channelId);
	}

	public static void trackPushReceived(PushMessage message){
		// Push received, opened and dismissed are sent to NinjaTracker as pushRcv, pushOpn and
		// pushDis.
		NinjaTracker.trackPushEvent("pushRcv", message);
	}

	public static void trackPushOpened(PushMessage message) {
		// Delegates with a null button id, meaning the push was opened without a specific action
		// button.
		Tracking.trackPushOpened(message, null);
	}

	public static void trackPushOpened(PushMessage message, String buttonId) {
		// Analytics hears about the open only when the push bundle has a pushType key, and that
		// value becomes the label. NinjaTracker is called for every opened push either way.
		// message must be non-null since its bundle is read first.
		if (message.getPushBundle().containsKey("pushType")) {
			Analytics.trackPushNotification(buildEvent("OpenedPush"), message.getPushBundle().getString("pushType"));
		}
		NinjaTracker.trackPushEventWithButton("pushOpn", message, buttonId);
	}
	
	public static void trackPushDismissed(PushMessage message){
		 NinjaTracker.trackPushEvent("pushDis", message);
	}

	public static void trackRefresh() {
		// trackRefresh, trackRefreshAgain and trackRefreshLater each send the same Refresh event
		// through trackMyAdsRefresh.
		Analytics.trackMyAdsRefresh(buildEvent("Refresh"));
	}

	public static void trackRefreshAgain() {
		Analytics.trackMyAdsRefresh(buildEvent("Refresh"));
	}
	
	public static void trackRefreshLater() {
		Analytics.trackMyAdsRefresh(buildEvent("Refresh"));
	}

	public static void trackPostAd() {
		// Post_Ad is a welcome screen event in Analytics and a post tap in NinjaTracker;
		// trackPostAdCompleted sends the identical pair.
		Analytics.trackWelcomeDefault(buildEvent("Post_Ad"));
		NinjaTracker.trackTapPost();
	}

	public static void trackPostAdCompleted() {
		Analytics.trackWelcomeDefault(buildEvent("Post_Ad"));
		NinjaTracker.trackTapPost();
	}

	public static void endPostAdFlow() {
		// Only NinjaTracker is told; no Analytics or MixpanelTracker event is sent.
		NinjaTracker.trackTapPost();
	}

	public static void trackSelectCategory(Category category) {
		// Analytics receives the Category object as is, null included, while NinjaTracker gets id
		// 0 when category is null.
		Analytics.trackWelcomeAction(buildEvent("Select_Category"), category);
		
		int categoryId = category != null ? category.getId() : 0;
		NinjaTracker.trackChooseCategory(categoryId);
	}

	public static void trackViewRecent() {
		Analytics.trackWelcomeDefault(buildEvent("View_Recent"));
	}

	public static void trackTapCall(ItemData item, MixpanelTracker.FunnelSource source, SearchType searchType, int abTest) {
		// A call tap fans out to five back ends. Analytics and NinjaTracker get only the trackable
		// id, ItemTracker and MixpanelTracker get the whole item, and FacebookEvents gets no item
		// data. item must be non-null since getTrackableId is read first.
		Analytics.trackReplyingAd(buildEvent("Tap_Call"), item.getTrackableId());
		ItemTracker.trackCall(item);
		FacebookEvents.logTapCall();
		NinjaTracker.trackTapCall(item.getTrackableId());
		// The null fifth argument leaves that MixpanelTracker reply field empty; abTest is passed
		// through unchanged.
		MixpanelTracker.trackReply("Tap_Call", item, source, searchType, null, abTest);
	}

	public static void trackTapSendMessage(ItemData item, MixpanelTracker.FunnelSource source, SearchType searchType, int abTest) {
		// Same fan-out as trackTapCall, but NinjaTracker records a reply form and ItemTracker's
		// send-message call takes no item.
		Analytics.trackReplyingAd(buildEvent("Tap_Send_Message"), item.getTrackableId());
		ItemTracker.trackSendMessage();
		FacebookEvents.logTapSendMessage();
		NinjaTracker.trackReplyForm(item.getTrackableId());
		MixpanelTracker.trackReply("Tap_Send_Message", item, source, searchType, null, abTest);
		// ItemTracker records a successful reply at tap time, before any message is actually sent.
		ItemTracker.trackSuccessfulReply(item);
	}

	public static void trackShareAd(ItemData item) {
		// item may be null here: Analytics then receives a null id and
		// MixpanelTracker.trackShareAd receives the null item.
		Analytics.trackShare(buildEvent("Share_Ad"), item == null ? null : item.getId());
		MixpanelTracker.trackShareAd(item);
	}

	public static void trackSetFavorite() {
		// Favorite set and unset are separate Analytics events with no item id attached.
		Analytics.trackFavorite(buildEvent("Set_Favorite"));
	}

	public static void trackUnsetFavorite() {
		Analytics.trackFavorite(buildEvent("Unset_Favorite"));
	}

	public static void trackLocationTopBar(Category category) {
		// A tap on the location bar also reports a filter selection for the current category to
		// MixpanelTracker.
		Analytics.trackLocationBarTap(buildEvent("Location_TopBar"));
		MixpanelTracker.trackFilterSelect(category);
	}

	public static void trackApplyFilters(Category category, Collection<Filter> filters, int filterPosition, SortFieldView.SortingMode sortingMode) {
		// The filter collection, its position and the sorting mode go only to MixpanelTracker; the
		// Apptimize metric name is fixed.
		MixpanelTracker.trackFilterApply(category, filters, filterPosition, sortingMode);
		ApptimizeExperiments.trackMetric("GENERIC - Tap on Apply Filters");
	}

	public static void trackUseList() {
		// List and gallery views are separate Analytics result-view events with no further data.
		Analytics.trackResultsView(buildEvent("Use_List"));
	}

	public static void trackUseGallery() {
		Analytics.trackResultsView(buildEvent("Use_Gallery"));
	}

	public static void trackSendMessageTapped() {
		// The messaging dialog events below all go through Analytics.trackMessaging with only an
		// event name and the session location.
		Analytics.trackMessaging(buildEvent("Tap_Send_Message"));
	}
	
	public static void trackMessageNotSentDialogShown() {
		Analytics.trackMessaging(buildEvent("Message_Not_Sent_Alert_Dialog_Shown"));
	}

	public static void trackMessageSentFromDialog() {
		Analytics.trackMessaging(buildEvent("Message_Sent_From_Alert_Dialog"));
	}

	public static void trackGoBackToItemFromMessageDialog() {
		Analytics.trackMessaging(buildEvent("Go_Back_To_Item_From_Message_Alert_Dialog"));
	}

	public static void trackSubmitForm() {
		Analytics.trackMessaging(buildEvent("Submit_Form"));
	}

	public static void trackSuccessfulReply(ItemData item, String channelID) {
		// Analytics receives the trackable id in the messaging funnel, while MixpanelTracker gets
		// the full item plus the channel id, with -1 as the last argument.
		Analytics.trackMessagingFunnel(buildEvent("Successful_Reply"), item.getTrackableId());
    MixpanelTracker.trackMessaging("Successful_Reply", item, channelID, -1);
	}

	public static void trackEnterChatFromInbox(long itemId) {
		// The inbox variant names its long itemId and the two below name theirs threadId, yet all
		// three pass the value in the same position of trackMessagingFunnel.
		Analytics.trackMessagingFunnel(buildEvent("Enter_Chat_Page_From_Inbox_Page"), itemId);
	}

	public static void trackEnterChatFromItem(long threadId) {
		Analytics.trackMessagingFunnel(buildEvent("Enter_Chat_Page_From_Item_Page"), threadId);
	}

	public static void trackEnterItemFromChat(long threadId) {
		Analytics.trackMessagingFunnel(buildEvent("Enter_Item_Page_From_Chat"), threadId);
	}

	public static void trackSuccessfulSecondReply(ItemData action) {
		// The extra is Chat when the new chat experiment is enabled and empty otherwise. Analytics
		// here uses action.getId(), while trackSuccessfulReply uses getTrackableId.
		MixpanelTracker.trackMessagingWithExtra("Successful_2nd_Reply", action, "", ApptimizeExperiments.isNewChatEnabled() ? "Chat" : "", -1);
    Analytics.trackMessagingFunnel(buildEvent("Successful_2nd_Reply"), action.getId());
	}

	public static void trackEnterLoginFromInbox() {
		Analytics.trackMessaging(buildEvent("Enter_Login_Page_From_Inbox"));
	}

	public static void trackWelcomeAd(Integer adProviderId, Integer position, Advertise ad) {
		// The ad taps differ in the page name string. The welcome variant passes null for the
		// search term; the listing variant passes the caller's term.
		MixpanelTracker.trackAdvertisingTap(ad.getAdProvider(), "Welcome Page", adProviderId, position, null, ad.getPosition());
	}
	
	public static void trackListingAd(Integer adProviderId, Integer position, String searchTerm, Advertise ad) {
		MixpanelTracker.trackAdvertisingTap(ad.getAdProvider(), "Listing Page", adProviderId, position, searchTerm, ad.getPosition());
	}
	
	public static void trackItemPageAd(ItemData item, Advertise ad) {
		// For the item page, the item's level-1 and level-2 category tracking ids fill the
		// provider-id and position slots, and both the search term and the ad position are null.
		MixpanelTracker.trackAdvertisingTap(ad.getAdProvider(), "Item Page", item.getCategoryLevel1TrackingId(), item.getCategoryLevel2TrackingId(), null, null);
	}
	
	public static void trackTapRepublishById(Long itemId, PostingOrigin origin) {
		// Builds a temporary Item holding only the given id so an id-only caller can reuse
		// trackTapRepublish; every other field of that Item stays at its default.
		Item item = new Item();
		item.setId(itemId);
		Tracking.trackTapRepublish(item, origin);
	}
	
	public static void trackTapRepublish(ItemData item, PostingOrigin origin) {
		// Tap_Republish and Successful_Republish both go through trackRepublishSuccess; only the
		// event name differs.
		MixpanelTracker.trackRepublishSuccess("Tap_Republish", item, origin);
		
	}

	public static void trackSuccessfulRepublish(ItemData item, PostingOrigin origin) {
		MixpanelTracker.trackRepublishSuccess("Successful_Republish", item, origin);
	}
	
	public static void trackEnterInboxFromDrawer() {
		// Inbox entry from the drawer and from a push are separate Analytics messaging events.
		Analytics.trackMessaging(buildEvent("Enter_Inbox_Page_From_Drawer"));
	}

	public static void trackEnterInboxFromPush() {
		Analytics.trackMessaging(buildEvent("Enter_Inbox_Page_From_Push"));
	}
	
	public static void trackContactModalShown() {
		// The contact modal being shown and being completed are two separate Analytics events.
		Analytics.trackMessaging(buildEvent("ContactModal"));
	}
	
	public static void trackContactModalCompleted() {
		Analytics.trackMessaging(buildEvent("ContactModal_Completed"));
	}
	
	public static void trackHomeAwarenessClick(Item item) {
		// The (Integer) null cast selects which trackMonetizationPackage overload receives the
		// missing package id; the item id is read directly, so item must be non-null.
		Analytics.trackMonetizationPackage(buildEvent("click_widget"), item.getId(), (Integer)null);
		MixpanelTracker.trackInvalidItem("Tap_Home_Awareness", item);
	}

	public static void trackHomeAwarenessView(Item item) {
		Analytics.trackMonetizationPackage(buildEvent("widget_view"), item.getId(), (Integer)null);
		// The view counterpart uses the same Analytics call with widget_view and sends
		// Print_Home_Awareness to trackInvalidItem.
		MixpanelTracker.trackInvalidItem("Print_Home_Awareness", item);
	}
	public static void trackLandingVas(){
		// Sends a fixed house banner name to MixpanelTracker.
		MixpanelTracker.trackHouseBanners("landing_vas_static");
	}
	public static void trackViewLandingWallet() {
		// The three wallet landing events share trackWalletLanding and differ only in their name
		// string.
		MixpanelTracker.trackWalletLanding("view_landing_wallet");
	}

	public static void trackBuyCoinsLandingWallet() {
		MixpanelTracker.trackWalletLanding("tap_buy_coins_landing_wallet");
	}
	
	public static void trackHelpLandingWallet() {
		MixpanelTracker.trackWalletLanding("tap_help_landing_wallet");
	}
	
	
	public static void trackStartFeature(PaymentContext context) {
		// Starting a feature purchase is named Tap_Feature in Analytics but Start_Feature in
		// MixpanelTracker. The Analytics call carries only the context's item id.
		Analytics.trackMonetizationPackage(buildEvent("Tap_Feature"), context.getItemId(), (Integer)null);
		MixpanelTracker.trackPaymentFlow("Start_Feature", context);
	}
	
	public static void trackStartTopUp(PaymentContext context) {
		// Top-up start is sent to MixpanelTracker only.
		MixpanelTracker.trackPaymentFlow("Start_Top_Up", context);
	}

	public static void trackSelectPackage(PaymentContext context) {
		// The selected products package is read from the context, so a package must already be
		// chosen when this runs. The same context then goes to MixpanelTracker, ItemTracker and
		// NanigansTracker.
		Analytics.trackMonetizationPackage(buildEvent("Tap_Package"), context.getItemId(), context.getSelectedProductsPackage().getId());
		MixpanelTracker.trackPaymentFlow("Select_Package", context);
		ItemTracker.trackTapProduct(context);
		NanigansTracker.trackProductTap(context);
		
	}

	public static void trackSelectCoinsPackage(PaymentContext context) {
		// Coin package selection goes to MixpanelTracker only.
		MixpanelTracker.trackPaymentFlow("Select_Coins_Package", context);		
	}
	
	public static void trackPackageReady(PaymentContext context) {
		// NinjaTracker hears about the package only when both the item id and the selected package
		// id are set; otherwise this method sends nothing at all.
		if (context.getItemId() != null && context.getSelectedPackageId() != null) {
			NinjaTracker.trackMultiPayPosted(context);
		}
	}

	public static void trackSuccessfulTopUp(PaymentContext context) {
		MixpanelTracker.trackPaymentFlow("Successful_Top_Up", context);
	}

	public static void trackSuccessfulPay(PaymentContext context) {
		// A successful payment fans out to MixpanelTracker, an ItemTracker purchase,
		// NanigansTracker and a NinjaTracker payment confirmation, each given the same context.
		MixpanelTracker.trackPaymentFlow("Successful_Pay", context);
		ItemTracker.trackPurchaseProduct(context);
		NanigansTracker.trackProductPurchase(context);
		NinjaTracker.trackPaymentConfirm(context);
	}
	
	public static void trackSuccessfulFeature(PaymentContext context) {
		// Feature success goes to Analytics with the item id and to MixpanelTracker with the whole
		// context.
		Analytics.trackMonetizationPackage(buildEvent("Successful_Feature"), context.getItemId(), (Integer)null);
		MixpanelTracker.trackPaymentFlow("Successful_Feature", context);
	}
	
	public static void trackPaymentBundle(UserBundle bundle, String view, String action) {
		// The bundle, view and action are forwarded to MixpanelTracker.trackUnsubscribe unchanged.
		MixpanelTracker.trackUnsubscribe(bundle, view, action);
	}

	public static void trackViewWallet(PaymentContext context) {
		// Wallet view, confirm spend and wallet purchase are MixpanelTracker-only steps of the
		// payment flow.
		MixpanelTracker.trackPaymentFlow("View_Wallet", context);
	}

	
	public static void trackViewConfirmSpend(PaymentContext context) {
		MixpanelTracker.trackPaymentFlow("View_Confirm_Spend", context);		
	}
	public static void trackPurchaseWithWallet(PaymentContext context) {
		MixpanelTracker.trackPaymentFlow("Purchase_With_Wallet", context);
	}
	
	public static void trackErrorTopUp(PaymentContext context) {
		MixpanelTracker.trackPaymentFlow("Error_Top_Up", context);
	}

	public static void trackErrorPay(PaymentContext context) {
		// Payment and top-up errors go to MixpanelTracker only, while trackErrorFeature below also
		// notifies Analytics and NinjaTracker.
		MixpanelTracker.trackPaymentFlow("Error_Pay", context);
	}

	public static void trackErrorFeature(PaymentContext context) {
		Analytics.trackMonetizationPackage(buildEvent("Error_Feature"), context.getItemId(), (Integer)null);
		MixpanelTracker.trackPaymentFlow("Error_Feature", context);
		// NinjaTracker receives the full payment context for the error.
		NinjaTracker.trackPaymentError(context);
	}

	public static void trackBackFeature(PaymentContext context) {
		// Backing out of the feature flow, choosing a credit card and viewing the card form each
		// send the same event name to Analytics and to MixpanelTracker.
		Analytics.trackMonetizationPackage(buildEvent("Back_Feature"), context.getItemId(), (Integer)null);
		MixpanelTracker.trackPaymentFlow("Back_Feature", context);
	}

	public static void trackSelectCreditCard(PaymentContext context) {
		Analytics.trackMonetizationPackage(buildEvent("Select_Credit_Card"), context.getItemId(), (Integer)null);
		MixpanelTracker.trackPaymentFlow("Select_Credit_Card", context);
	}

	public static void trackCreditCardView(PaymentContext context) {
		Analytics.trackMonetizationPackage(buildEvent("Credit_Card_View"), context.getItemId(), (Integer)null);
		MixpanelTracker.trackPaymentFlow("Credit_Card_View", context);
	}

	public static void trackSelectPaymentMethod(PaymentContext context) {
		// Payment method selection is named Tap_Payment_Method in Analytics but
		// Select_Payment_Method in MixpanelTracker.
		Analytics.trackMonetizationPackage(buildEvent("Tap_Payment_Method"), context.getItemId(), (Integer)null);
		MixpanelTracker.trackPaymentFlow("Select_Payment_Method", context);
	}
	
	public static void trackSelectPaymentType(PaymentContext context) {
		// Payment type selection is sent to MixpanelTracker only.
		MixpanelTracker.trackPaymentFlow("Select_Payment_Type", context);
	}
	
	public static void trackNoEmailFromFacebook() {
		// Each Facebook sign-up failure is reported under its own fixed reason name.
		MixpanelTracker.trackSignUpError("No_Email_From_Facebook");
	}

	public static void trackFacebookParseError() {
		MixpanelTracker.trackSignUpError("Facebook_Cannot_Parse_Data");
	}

	public static void trackFacebookFetchError() {
		MixpanelTracker.trackSignUpError("Facebook_Cannot_Fetch_User_Information");
	}

    public static void trackStartTypeMessage() {
        // Sent to Analytics only, with the session location.
        Analytics.trackMessaging(buildEvent("Start_Type_Message"));
    }

	public static void trackSearchChosen(String keyword){
		// A chosen search is recorded in Analytics and AnswersEventTracker with the keyword, and
		// both Apptimize metrics are counted on every call.
		Analytics.trackReplySearchKeyword(buildEvent("Choose_Search"), keyword);
		AnswersEventTracker.logSearch2(keyword);
		ApptimizeExperiments.trackMetric("GENERIC - Search written by the user");
		ApptimizeExperiments.trackMetric("GENERIC - Search started");
	}

	public static void trackSearchWithoutSuggestion(String keyword){
		// Searches without a suggestion go to Analytics only.
		Analytics.trackReplySearchKeyword(buildEvent("Search_Without_Suggestion"), keyword);
	}
	
	public static void trackSearchResultsPerQuery(String keyword, int position, int totalRows, SearchType searchType){
		// Analytics gets the total row count and keyword, while MixpanelTracker, under the name
		// Choose_Search, also gets the tapped position and search type.
		Analytics.trackSearchResults(buildEvent("Search_Results_Per_Query"), totalRows, keyword);
		MixpanelTracker.trackChooseSearch("Choose_Search", keyword, position, totalRows, searchType);
	}
	
	public static void trackSearchSuggestionTap(String keyword, boolean textSuggestion, int position){
		// Analytics receives keyword and position; AnswersEventTracker receives the keyword only.
		Analytics.trackSuggestedSearch(buildEvent("Search_Suggestion_Tap"), keyword, position);
		AnswersEventTracker.logSearch2(keyword);
	}
	
	public static void trackSearchAutocompleteTap(String keyword, boolean textSuggestion, int position) {
		// Same as the suggestion tap, under the autocomplete event name.
		Analytics.trackSuggestedSearch(buildEvent("Search_Autocomplete_With_Suggestion_Tap"), keyword, position);
		AnswersEventTracker.logSearch2(keyword);
	}
	
	public static void trackSearchByVoice(String searchKeywords){
		// A voice search is logged to Analytics and AnswersEventTracker and counted as an
		// Apptimize metric.
		Analytics.trackReplySearchKeyword(buildEvent("Search_By_Voice"), searchKeywords);
		AnswersEventTracker.logSearch2(searchKeywords);
		ApptimizeExperiments.trackMetric("4.30 - Search by voice");
	}
	
	public static void trackSelectAd(long adId, ItemData item, SearchType searchType, int position){
		// Analytics gets only the ad id; MixpanelTracker also gets the item, search type and list
		// position.
		Analytics.trackReplySearch(buildEvent("Select_Ad"), adId);
		MixpanelTracker.trackSearchAdSelected("Select_Ad", adId, item, searchType, position);
	}
	
	public static void trackSelectReplyFromSearch(ItemData item){
		// Uses the item's trackable id, so item must be non-null.
		Analytics.trackReplySearch(buildEvent("Select_Reply"), item.getTrackableId());
		ApptimizeExperiments.trackMetric("GENERIC - Reply from search");
	}
	
	public static void trackSelectAdSimple(long adId, ItemData item, int position){
		// The non-search variant reports through trackNewAdsReply and passes no search type to
		// MixpanelTracker.
		Analytics.trackNewAdsReply(buildEvent("Select_Ad"), adId);
		MixpanelTracker.trackNewAdSelected("Select_Ad", adId, item, position);
	}
	
	public static void trackSelectReply(ItemData item){
		// Reply from the new-ads list goes to Analytics only.
		Analytics.trackNewAdsReply(buildEvent("Select_Reply"), item.getTrackableId());
	}
	
	public static void trackChooseCategory(Category category){
		// Only the top-level category choice also counts the browse-started Apptimize metric; the
		// CategoryAll and Subcategory variants below do not.
		Analytics.trackBrowseReplyDefault(buildEvent("Choose_Category"));
		ApptimizeExperiments.trackMetric("GENERIC - Browse started");
		MixpanelTracker.trackCategorySelected("Choose_Category", category);
	}
	
	public static void trackChooseCategoryAll(Category category){
		Analytics.trackBrowseReplyDefault(buildEvent("Choose_CategoryAll"));
		MixpanelTracker.trackCategorySelected("Choose_CategoryAll", category);
	}
	
	public static void trackChooseSubcategory(Category subcategory){
		Analytics.trackBrowseReplyDefault(buildEvent("Choose_Subcategory"));
		MixpanelTracker.trackCategorySelected("Choose_Subcategory", subcategory);
	}
	
	public static void trackSelectAdFromBrowse(long adId, ItemData item, SearchType searchType, int position){
		// A browse selection sends the ad id to Analytics and the item, search type and position
		// to MixpanelTracker.
		Analytics.trackBrowseReply(buildEvent("Select_Ad"), adId);
		MixpanelTracker.trackBrowseAdSelected("Select_Ad", adId, item, searchType, position);
	}
	
	public static void trackSelectReplyFromBrowse(long adId){
		// Browse replies carry the ad id to Analytics and count an Apptimize metric.
		Analytics.trackBrowseReply(buildEvent("Select_Reply"), adId);
		ApptimizeExperiments.trackMetric("GENERIC - Reply from browse");
	}
	
	public static void trackSelectReplyLater(long adId){
		// Sent through trackContentHomeReply under the same Select_Reply name used by other reply
		// events.
		Analytics.trackContentHomeReply(buildEvent("Select_Reply"), adId);
	}
	
	public static void trackChooseCategoryId(int categoryId) {
		// The two-argument buildEvent boxes categoryId into the micCategory slot of EventParams;
		// the one-argument form leaves it null.
		Analytics.trackReplyByCategory(buildEvent("Choose_Category", categoryId));
	}
	
	public static void trackChooseSubcategoryId(int categoryId) {
		Analytics.trackReplyByCategory(buildEvent("Choose_Subcategory", categoryId));
	}
	
	public static void trackSubmitFormId(int categoryId) {
		Analytics.trackReplyByCategory(buildEvent("Submit_Form", categoryId));
	}

  public static void trackMessagingSold() {
    // The event names here contain spaces; the second argument is a fixed label.
    Analytics.trackMessagingSold(buildEvent("Messaging sold"), "tap_sold");
  }

  public static void trackMessagingCall() {
    Analytics.trackMessagingCall(buildEvent("Messaging call"), "tap_call");
  }

  public static void trackMessagingFailedNoNetwork() {
    // The no-network failure fixes the label no_network, while trackMessagingFailed below takes
    // the label from the caller.
    Analytics.trackMessagingFailed(buildEvent("Messaging failed"), "no_network");
  }

  public static void trackMessagingFailed(String error_code) {
    Analytics.trackMessagingFailed(buildEvent("Messaging failed"), error_code);
  }

    public static void trackCustomEvent(String message) {
        // The message text is forwarded to MixpanelTracker.trackFieldTyping unchanged.
        MixpanelTracker.trackFieldTyping(message);
    }

	public static void trackTapPost(boolean isFacebookTokenValid, Category category, PostingOrigin origin)	{
		// Analytics receives the Facebook token flag and MixpanelTracker the category and origin.
		// The one-argument overload below sends only the MixpanelTracker event, with the cast
		// fixing which overload receives the null category.
		Analytics.trackPostingFlow(buildEvent("Tap_Post"), isFacebookTokenValid);
		MixpanelTracker.trackPostingCategory("Tap_Post", category, origin);
	}
	
	public static void trackTapPost(PostingOrigin origin) {
		MixpanelTracker.trackPostingCategory("Tap_Post", (Category) null, origin);
	}
	
	public static void trackStartPictureSelect(Category category, boolean isFacebookTokenValid, PostingOrigin origin) {
		// The picture step start goes to both back ends; trackStartPictureSelectPhoto below sends
		// the same name to MixpanelTracker only, with a photo origin and null category.
		Analytics.trackPostingFlow(buildEvent("Start_PictureSelect"), isFacebookTokenValid);
		MixpanelTracker.trackPostingCategory("Start_PictureSelect", category, origin);
	}
	
	public static void trackStartPictureSelectPhoto(PostingOrigin origin, PhotoOrigin photoOrigin) {
		MixpanelTracker.trackPictureAdded("Start_PictureSelect", null, origin, photoOrigin);
	}
	
	public static void trackTapUsePhotos(PostingOrigin origin) {
		// Sent to MixpanelTracker with only the posting origin.
		MixpanelTracker.trackPostingOrigin("Tap_Use_Photos", origin);
	}
	
	public static void trackCompletePictureSelect(Category category, PostingOrigin origin, PhotoOrigin photoOrigin) {
		// Both picture completion variants send the same Analytics event. They differ in whether
		// MixpanelTracker gets a photo origin through trackPictureAdded or no photo data through
		// trackPostingCategory.
		Analytics.trackPostingDefault(buildEvent("Complete_PictureSelect"));
		MixpanelTracker.trackPictureAdded("Complete_PictureSelect", category, origin, photoOrigin);
	}
	
	public static void trackCompletePictureSelectNoPhoto(Category category, PostingOrigin origin) {
		Analytics.trackPostingDefault(buildEvent("Complete_PictureSelect"));
		MixpanelTracker.trackPostingCategory("Complete_PictureSelect", category, origin);
	}
	
	public static void trackSelectTitle(PostingOrigin origin) {
		// Field selection events pass a null category and only the posting origin.
		MixpanelTracker.trackPostingCategory("Select_Title", (Category) null, origin);
	}
	
	public static void trackCompleteTitle(PostingOrigin origin, String title) {
		// Delegates with both category ids null, so the detail string holds the title alone.
		trackCompleteTitleWithCategory(origin, title, null, null);
	}
	
	public static void trackCompleteTitleWithCategory(PostingOrigin origin, String title, Long categoryId, Long suggestedCategoryId) {
		// Builds the detail string sent with Complete_Title. A title Bike with suggested id 12
		// gives "title: Bike, suggestedCategory: 12"; with a null suggested id it is "title:
		// Bike". A null title is appended as the text null.
		StringBuilder mixpanelDetails = new StringBuilder();
		mixpanelDetails.append("title: ").append(title);
		if (suggestedCategoryId != null) {
			mixpanelDetails.append(", suggestedCategory: ").append(suggestedCategoryId);
		}
		MixpanelTracker.trackPostingDetails("Complete_Title", null, origin, null, mixpanelDetails.toString());
	}
	
	
	
	public static void trackSelectPrice(PostingOrigin origin) {
		MixpanelTracker.trackPostingCategory("Select_Price", (Category) null, origin);
	}
	
	/**
	 * The price arrives as text and is sent inside the detail string, so price 150 gives "price:
	 * 150" and a null price gives "price: null".
	 */
	public static void trackCompletePrice(PostingOrigin origin, String price) {
		MixpanelTracker.trackPostingDetails("Complete_Price", null, origin, null, "price: " + price);
	}
	
	
	
	public static void trackSelectCurrency(PostingOrigin origin) {
		MixpanelTracker.trackPostingCategory("Select_Currency", (Category) null, origin);
	}
	
	public static void trackCompleteCurrency(PostingOrigin origin, String currency) {
		// Currency is sent the same way as price, inside a detail string.
		MixpanelTracker.trackPostingDetails("Complete_Currency", null, origin, null, "currency: " + currency);
	}
	
	
	
	public static void trackIncompleteCategorySelect(PostingOrigin origin, String title) {
		// An incomplete category step records the title typed so far in the detail string.
		MixpanelTracker.trackPostingDetails("Incomplete_CategorySelect", null, origin, null, "title: " + title);
	}

	public static void trackSuggestedCategoryComplete(PostingOrigin origin, Long categoryId, Long suggestedCategoryId) {
		// The suggested id is sent both as an argument and inside the extra string; a null id
		// makes the extra "suggestedCategory: null".
		MixpanelTracker.trackPostingIdsWithExtra("Complete_SuggestedCategory", categoryId, suggestedCategoryId, origin, "suggestedCategory: " + suggestedCategoryId);
	}
	
	public static void trackSuccessfulPost(PostingOrigin origin, Long categoryId, Long suggestedCategoryId, Long itemId, Long price, int picturesCount) {
		// Calls run in order through MixpanelTracker, ItemTracker, FacebookEvents,
		// NanigansTracker, AdWordsConversionTracker and NinjaTracker. price must be non-null: it
		// is unboxed right after the MixpanelTracker call, so a null would stop every later call.
		MixpanelTracker.trackPostingItem("Successful_Post", categoryId, suggestedCategoryId, origin, "suggestedCategory: " + suggestedCategoryId, itemId);
		ItemTracker.trackEventWithPrice("successful_post_count", itemId, price.doubleValue());
		
		FacebookEvents.logSuccessfulPost();

		User user = UserSession.getUser();
		// NanigansTracker gets the current session user, which may be null, together with the
		// suggested category id.
		NanigansTracker.trackUserEvent("Successful_Post", user, suggestedCategoryId);
		
		AdWordsConversionTracker.trackConversions(LeChuckApplication.getInstance());
		
		FacebookEvents.logPurchase(LeChuckApplication.getInstance());
		
		NinjaTracker.trackPostingSent(itemId, picturesCount, categoryId, suggestedCategoryId);
	}

	public static void trackSubmitPost(PostingOrigin origin, Long tCatId, Long sugCatId) {
		// Submit_Post and Tap_Add_Details share this shape: both ids as arguments plus the
		// suggested id repeated in the extra string.
		MixpanelTracker.trackPostingIdsWithExtra("Submit_Post", tCatId, sugCatId, origin, "suggestedCategory: " + sugCatId);
	}
	
	public static void trackTapAddDetails(PostingOrigin origin, Long tCatId, Long sugCatId) {
		MixpanelTracker.trackPostingIdsWithExtra("Tap_Add_Details", tCatId, sugCatId, origin, "suggestedCategory: " + sugCatId);
	}
	
	public static void trackStartCategorySelect(PostingOrigin origin) {
		MixpanelTracker.trackPostingCategory("Start_CategorySelect", (Category) null, origin);
	}
	
	public static void trackCompleteCategorySelect(PostingOrigin origin, Long improvedCatId, Long sugCatId) {
		// The category and location steps below send both ids through trackPostingIds with no
		// extra string.
		MixpanelTracker.trackPostingIds("Complete_CategorySelect", improvedCatId, sugCatId, origin);
	}
	
	public static void trackSuccessfulPostEdition(PostingOrigin origin, Long improvedCatId, Long sugCatId, Long itemId) {
		// Edits are recorded with a null extra and the edited item's id.
		MixpanelTracker.trackPostingItem("Successful_Post_Edition", improvedCatId, sugCatId, origin, null, itemId);
	}
	
	public static void trackEditCategory(PostingOrigin origin, Long improvedCatId, Long sugCatId) {
		MixpanelTracker.trackPostingIds("Edit_Category", improvedCatId, sugCatId, origin);
	}

	
	public static void trackSelectLocationPost(PostingOrigin origin, Long tCatId, Long sugCatId) {
		MixpanelTracker.trackPostingIds("Select_Location", tCatId, sugCatId, origin);
	}

	
	public static void trackCompleteLocation(PostingOrigin origin, Long tCatId, Long sugCatId) {
		MixpanelTracker.trackPostingIds("Complete_Location", tCatId, sugCatId, origin);
	}

	
	
	
	
	public static void trackStartCategorySelectWithFlag(Category category, boolean isFacebookTokenValid, PostingOrigin origin) {
		// Unlike trackStartCategorySelect above, this variant also sends the step to Analytics
		// with the Facebook token flag.
		Analytics.trackPostingFlow(buildEvent("Start_CategorySelect"), isFacebookTokenValid);
		MixpanelTracker.trackPostingCategory("Start_CategorySelect", category, origin);
	}

	public static void trackCategorySelectResult(boolean result, boolean isFacebookTokenValid, Category category, PostingOrigin origin) {
		// On success both back ends get the Complete event. On failure only Analytics records
		// InComplete, so MixpanelTracker has no event for a failed step. The description and
		// contact-info result methods below follow the same pattern.
		if (result) {
			Analytics.trackPostingFlow(buildEvent("Complete_CategorySelect"), isFacebookTokenValid);
			MixpanelTracker.trackPostingCategory("Complete_CategorySelect", category, origin);
		} else {
			Analytics.trackPostingFlow(buildEvent("InComplete_CategorySelect"), isFacebookTokenValid);
		}
	}

	public static void trackSelectOptionals(PostingOrigin origin, String values, Long tCatId, Long sugCatId) {
		// The optionals string from the caller is passed as the extra, in place of the
		// suggested-category text other steps use.
		MixpanelTracker.trackPostingIdsWithExtra("Select_Optionals", tCatId, sugCatId, origin, values);
	}
	
	public static void trackCompleteOptionals(PostingOrigin origin, String values, Long tCatId, Long sugCatId) {
		MixpanelTracker.trackPostingIdsWithExtra("Complete_Optionals", tCatId, sugCatId, origin, values);
	}
	
	public static void trackOptionalsStarted(boolean isFacebookTokenValid) {
		// The optionals start and completion carry only the Facebook token flag to Analytics.
		Analytics.trackPostingFlow(buildEvent("Start_Optionals"), isFacebookTokenValid);
	}

	public static void trackOptionalsCompleted(boolean isFacebookTokenValid) {
		Analytics.trackPostingFlow(buildEvent("Complete_Optionals"), isFacebookTokenValid);
	}

	public static void trackStartDescription(Category category, boolean isFacebookTokenValid, PostingOrigin origin) {
		Analytics.trackPostingFlow(buildEvent("Start_Description"), isFacebookTokenValid);
		MixpanelTracker.trackPostingCategory("Start_Description", category, origin);
	}
	
	public static void trackDescriptionResult(boolean result, boolean isFacebookTokenValid, Category category, PostingOrigin origin) {
		if (result) {
			Analytics.trackPostingFlow(buildEvent("Complete_Description"), isFacebookTokenValid);
			MixpanelTracker.trackPostingCategory("Complete_Description", category, origin);
		} else {
			Analytics.trackPostingFlow(buildEvent("InComplete_Description"), isFacebookTokenValid);
		}
	}

	public static void trackStartContactInfo(Category category, boolean isFacebookTokenValid, PostingOrigin origin) {
		Analytics.trackPostingFlow(buildEvent("Start_ContactInfo"), isFacebookTokenValid);
		MixpanelTracker.trackPostingCategory("Start_ContactInfo", category, origin);
	}
	
	public static void trackContactInfoResult(boolean result, boolean isFacebookTokenValid, Category category, PostingOrigin origin) {
		if (result) {
			Analytics.trackPostingFlow(buildEvent("Complete_ContactInfo"), isFacebookTokenValid);
			MixpanelTracker.trackPostingCategory("Complete_ContactInfo", category, origin);
		} else {
			Analytics.trackPostingFlow(buildEvent("InComplete_ContactInfo"), isFacebookTokenValid);
		}
	}

	public static void trackValidationOk(boolean isFacebookTokenValid, Category category, PostingOrigin origin) {
		// MixpanelTracker names the outcomes Validation_OK and Validation_Error, while Analytics
		// uses Validation_OK and Validation_NotOK.
		MixpanelTracker.trackPostingCategory("Validation_OK", category, origin);
		Analytics.trackPostingFlow(buildEvent("Validation_OK"), isFacebookTokenValid);
	}
	
	public static void trackValidationError(boolean isFacebookTokenValid, Category category, PostingOrigin origin) {
		MixpanelTracker.trackPostingCategory("Validation_Error", category, origin);
		Analytics.trackPostingFlow(buildEvent("Validation_NotOK"), isFacebookTokenValid);
	}

	public static void trackSubmitPostForm(boolean isFacebookTokenValid, Category category, PostingOrigin origin, String values) {
		// Form submission is Submit_Post with the field values in MixpanelTracker but Submit_Form
		// in Analytics.
		MixpanelTracker.trackPostingWithExtra("Submit_Post", category, origin, values);
		Analytics.trackPostingFlow(buildEvent("Submit_Form"), isFacebookTokenValid);
	}
	
	public static void trackViewPublicProfile(String username) {
		// The same View_Public_Profile name goes through three MixpanelTracker methods, one each
		// for the item, chat and user profile screens.
		MixpanelTracker.trackItemPage("View_Public_Profile", username);
	}
	
	public static void trackViewPublicProfileSecondary(String username) {
		MixpanelTracker.trackChatPage("View_Public_Profile", username);
	}
	
	public static void trackViewPublicProfileTertiary(String username) {
		MixpanelTracker.trackUserProfilePage("View_Public_Profile", username);
	}

	public static void trackSyncFriends(int userCount) {
		// Records how many users were synced, as a quantity on the profile event.
		MixpanelTracker.trackProfileQuantity("Sync_Friends", userCount);
	}

	public static void trackTapDescription() {
		// Taps on the description and contact info sections are default posting events with no
		// item data.
		Analytics.trackPostingDefault(buildEvent("Tap_Description"));
	}
	
	public static void trackTapContactInfo() {
		Analytics.trackPostingDefault(buildEvent("Tap_ContactInfo"));
	}
	
	public static void trackClickEdit(long itemId) {
		// Opening the edit form also notifies NinjaTracker with the item id.
		Analytics.trackEditPosting(buildEvent("Click_edit"), itemId);
		NinjaTracker.trackEditForm(itemId);
	}
	
	public static void trackEditCategoryId(long itemId) {
		// The edit-step events below all send the item id through trackEditPosting.
		Analytics.trackEditPosting(buildEvent("Edit_Category"), itemId);
	}
	
	public static void trackEditDescription(long itemId) {
		Analytics.trackEditPosting(buildEvent("Edit_Description"), itemId);
	}
	
	public static void trackEditContactInfo(long itemId) {
		Analytics.trackEditPosting(buildEvent("Edit_ContactInfo"), itemId);
	}
	
	public static void trackSubmitEdition(long itemId) {
		Analytics.trackEditPosting(buildEvent("Submit_Edition"), itemId);
	}
	
	public static void trackAbandonPost(boolean isFacebookTokenValid) {
		// Abandoning and trashing a post each send one Analytics event with the Facebook token
		// flag.
		Analytics.trackPostingFlow(buildEvent("Abandon_Post"), isFacebookTokenValid);
	}
	
	public static void trackTrashPost(boolean isFacebookTokenValid) {
		Analytics.trackPostingFlow(buildEvent("Trash_Post"), isFacebookTokenValid);
	}
	
	public static void trackSelectLocationMap(AnalyticsScreen screen, Coordinates coordinates){
		// Map events take either coordinates or a search term; whichever does not apply is passed
		// as null.
		MixpanelTracker.trackMapEvent("Select_Location_Map", screen, coordinates, null);
	}
	
	public static void trackCompleteLocationMap(AnalyticsScreen screen, Coordinates coordinates){
		MixpanelTracker.trackMapEvent("Complete_Location_Map", screen, coordinates, null);
	}
	
	public static void trackSearchLocationMap(AnalyticsScreen screen, String searchTerm){
		MixpanelTracker.trackMapEvent("Search_Location_Map", screen, null, searchTerm);
	}
	
	public static void trackViewLocationMap(AnalyticsScreen screen, Coordinates coordinates){
		MixpanelTracker.trackMapEvent("View_Location_Map", screen, coordinates, null);
	}
	
	public static void trackStartSearchLocationMap(AnalyticsScreen screen){
		// Starting a map search carries no coordinates and no term.
		MixpanelTracker.trackMapEvent("Start_Search_Location_Map", screen, null, null);
	}
	
	public static void trackAbandonProgress(boolean hasPics, boolean hasCategory, boolean hasDescription, boolean hasContactInfo, boolean isFacebookTokenValid) {
		// Encodes the four completion flags into the event name, giving 16 possible names. With
		// pics and description done but category and contact info missing, the name is
		// Abandon_Progress_pics_ok_cat_notok_desc_ok_info_notok.
		String eventName = String.format("Abandon_Progress_pics_%1$s_cat_%2$s_desc_%3$s_info_%4$s", 
				hasPics ? "ok" : "notok", 
				hasCategory ? "ok" : "notok", 
				hasDescription ? "ok" : "notok", 
				hasContactInfo ? "ok" : "notok");
		Analytics.trackPostingFlow(buildEvent(eventName), isFacebookTokenValid);
	}
	
	public static void trackAppOpen(String uri, String messageId) {
		// The deeplink URI and message id are sent with App_Open.
		Analytics.trackDeeplink(buildEvent("App_Open"), uri, messageId);
	}

	private static Analytics.EventParams buildEvent(String event) {
		// The cast picks the Integer overload so the category slot is null.
		return buildEvent(event, (Integer) null);
	}
	
	/**
	 * Reads UserSession.getLocation() on every call, so each event carries the location current
	 * when it is built. A null location leaves both ids null, and a missing country or city leaves
	 * only that id null. The session position comes from UserSession, and micCategory is passed
	 * through unchanged.
	 */
	private static Analytics.EventParams buildEvent(String event, Integer micCategory) {
		City city = null;
		Integer countryId = null;
		Integer cityId = null;
		ResolvedLocation location = UserSession.getLocation();
		if (location != null) {
			city = location.getCity();

			if (location.getCountry() != null){
			   countryId = location.getCountry().getId();
			}
			if (location.getCity() != null){
			   cityId = location.getCity().getId();
			}else{
			   if (city != null) {
				   cityId = city.getId();
			   }
			}
		}
		return new Analytics.EventParams(countryId, cityId, UserSession.getSessionPosition(), event, micCategory);
	}


	/**
	 * Tracks the home page view.
	 */
	public static void trackHomePageView(Context context) {

		// The language is the current resources locale's language code. The session location is
		// dereferenced directly, so it must be set before this runs; NinjaTracker and
		// MixpanelTracker follow.
		AtInternetTracker.trackHomePage(context,
				"home_page",
				UserSession.getUser(),
				DisplayUtils.getResources().getConfiguration().locale.getLanguage(),
				UserSession.getLocation().toGrogLocation());

		NinjaTracker.trackHome();
		MixpanelTracker.trackHomeView();
	}

	public static void  trackCountrySelection(Context context){
		// Unlike the home page, a missing session location is tolerated here: the page is still
		// tracked, with a null location.
		if (UserSession.getLocation() != null) {
			AtInternetTracker.trackStaticPage(context,
					"country_selection",
					null, UserSession.getUser(),
					DisplayUtils.getResources().getConfiguration().locale.getLanguage(),
					UserSession.getLocation().toGrogLocation());
		} else {
			AtInternetTracker.trackStaticPage(context,
					"country_selection",
					null, UserSession.getUser(),
					DisplayUtils.getResources().getConfiguration().locale.getLanguage(),
					null);
		}
	}

	/**
	 * Tracks the city selection page view.
	 */

	public static void trackCitySelection(Context context) {

		// Stays null when no session location exists, so the city selection page is tracked either
		// way.
		GrogLocation grogLocation = null;

		if (UserSession.getLocation() != null) {
			grogLocation = UserSession.getLocation().toGrogLocation();
		}
		AtInternetTracker.trackStaticPage(context,
				"city_selection",
				null, UserSession.getUser(),
				DisplayUtils.getResources().getConfiguration().locale.getLanguage(),
				grogLocation);
	}


	/**
	 * Tracks the login page view.
	 */

	public static void trackLoginScreen(Context context){
		// The session location is dereferenced directly, so it must already be set.
		AtInternetTracker.trackStaticPage(context,
				"login",
				null, UserSession.getUser(),
				DisplayUtils.getResources().getConfiguration().locale.getLanguage(),
				UserSession.getLocation().toGrogLocation());
	}

	public static void trackSuccessfulLogin(Context context) {
		// The context argument is not passed on; NanigansTracker gets the session user with a null
		// category.
		ApptimizeExperiments.trackMetric("GENERIC - Successful Login");
		NanigansTracker.trackUserEvent("successful_login", UserSession.getUser(), null);
	}

	/**
	 * Tracks the forgot password page view.
	 */

	public static void trackForgotPassword(Context context, LoginOrigin origin, String emailHost){

		// MixpanelTracker gets a null user, with the email host in the detail slot, before the
		// page view is sent.
		MixpanelTracker.trackLoginDetailed("Forgot_Password", null, origin, emailHost, null);

		AtInternetTracker.trackStaticPage(context,
				"forgot_password",
				null, UserSession.getUser(),
				DisplayUtils.getResources().getConfiguration().locale.getLanguage(),
				UserSession.getLocation().toGrogLocation());
	}

	/**
	 * Tracks the my favorites page view.
	 */

	public static void trackMyFavoritesScreen(Context context){
		// Tracked as a page view in the account section, followed by a NinjaTracker favorites
		// event.
		AtInternetTracker.trackPageView(context,
				"myfavorites_listings",
				null,
				"account",
				UserSession.getUser(),
				DisplayUtils.getResources().getConfiguration().locale.getLanguage(),
				UserSession.getLocation().toGrogLocation());

		NinjaTracker.trackMyFavs();
	}

    /**
	 * Tracks the my ads page view.
	 */

	public static void trackMyAdsScreen(Context context){
		// Same shape as the favorites screen, with the my-ads page name and a NinjaTracker my-ads
		// event.
		AtInternetTracker.trackPageView(context,
				"myads_listings",
				null,
				"account",
				UserSession.getUser(),
				DisplayUtils.getResources().getConfiguration().locale.getLanguage(),
				UserSession.getLocation().toGrogLocation());
		NinjaTracker.trackMyAds();
	}
		/**
	 * Tracks the post ad page view.
     */

	public static void trackPostAdHub(Context context){
		// Every call in this block, including the NanigansTracker start_post event and the
		// NinjaTracker posting form event, is skipped when no session location is set.
		if (UserSession.getLocation() != null) {
			AtInternetTracker.trackPageView(context, "post_ad_hub",
					null,
					"posting",
					UserSession.getUser(),
					DisplayUtils.getResources().getConfiguration().locale.getLanguage(),
					UserSession.getLocation().toGrogLocation());

			NanigansTracker.trackUserEvent("start_post", UserSession.getUser(), null);
			NinjaTracker.trackPostingForm();
		}
	}

	/**
	 * Tracks the edit ad page view.
	 */

	public static void trackEditAdForm(Context context){
		// Edit form views need a session location set, as it is dereferenced directly.
		AtInternetTracker.trackStaticPage(context,
				"edit_ad_form",
				null, UserSession.getUser(),
				DisplayUtils.getResources().getConfiguration().locale.getLanguage(),
				UserSession.getLocation().toGrogLocation());
	}

	/**
	 * Tracks the subcategory list page view.
	 */

	public static void trackSubcategoryList(Context context, Category category) {
		AtInternetTracker.trackStaticPage(context,
				"subcategory_list",
				null, UserSession.getUser(),
				DisplayUtils.getResources().getConfiguration().locale.getLanguage(),
				UserSession.getLocation().toGrogLocation());

		// Besides the page view, NinjaTracker records the category choice, with id 0 when category
		// is null.
		int categoryId = category != null ? category.getId() : 0;
		NinjaTracker.trackChooseCategory(categoryId);
	}

	/**
	 * Tracks the listing_all page view.
	 */

	public static void trackListingAll(Context context, Category category, Category breadcrumbsCategory, String searchTerm, int resultCount){
		// listing_all and listing_gallery_all below send the same data and differ only in the page
		// name.
		AtInternetTracker.trackListing(context,
				"listing_all",
				category,
				breadcrumbsCategory,
				searchTerm,
				resultCount,
				UserSession.getUser(),
				DisplayUtils.getResources().getConfiguration().locale.getLanguage(),
				UserSession.getLocation().toGrogLocation());
	}

	/**
	 * Tracks the listing_gallery_all page view.
	 */

	public static void trackListingGalleryAll(Context context, Category category, Category breadcrumbsCategory, String searchTerm, int resultCount){
		AtInternetTracker.trackListing(context,
				"listing_gallery_all",
				category,
				breadcrumbsCategory,
				searchTerm,
				resultCount,
				UserSession.getUser(),
				DisplayUtils.getResources().getConfiguration().locale.getLanguage(),
				UserSession.getLocation().toGrogLocation());
	}

    public static void trackListingSeen(Category category, ItemsArguments arguments, int totalAdsCount, List<ItemData> liveAds,
                                        List<ItemData> followedAds, SortFieldView.SortingMode sortingMode) {
		// Splits the category into two levels. A category 12 with parent 5 gives catLevel1 5 and
		// categoryId 12; a top-level category 5 gives catLevel1 5 and categoryId 0; a null
		// category gives 0 and 0.
		int categoryId = category != null ? category.getId() : 0;
		int catLevel1;
		if (category != null && category.hasParentCategoryId()) {
			catLevel1 = category.getParentId();
		} else {
			catLevel1 = categoryId;
			categoryId = 0;
		}
		// The arguments hold a zero-based page number, so page 0 is reported as page 1.
		int page = arguments.getPageNumber() + 1;
		int adsCountInPage = liveAds.size();
		StringBuilder sb = new StringBuilder();
		List<String> visibleIds =null;
		List<String> boostIds = null;

		if (liveAds != null) {
            visibleIds  = new ArrayList<String>(liveAds.size());
			// Each live ad adds its trackable id twice: as a string to visibleIds and to the
			// bracketed text, an opening bracket before the first id and commas between the rest.
			// Ids 7 and 9 give "[7,9".
			for (ItemData item : liveAds) {
				visibleIds.add(String.valueOf(item.getTrackableId()));
				sb.append(sb.length() == 0 ? "[" : ",").append(item.getTrackableId());
			}
		}
		// An empty builder means no ids were added, so it becomes "[]"; otherwise the list is
		// closed, giving "[7,9]".
		sb.append(sb.length() == 0 ? "[]" : "]");
		StringBuilder sb1 = new StringBuilder();
		// Followed (boosted) ads get the same treatment into boostIds and sb1. When followedAds is
		// null, boostIds stays null and the text is "[]".
		if (followedAds != null) {
			boostIds = new ArrayList<String>(liveAds.size());
			for (ItemData item : followedAds) {
				boostIds.add(String.valueOf(item.getTrackableId()));
				sb1.append(sb1.length() == 0 ? "[" : ",").append(item.getTrackableId());
			}
		}
		sb1.append(sb1.length() == 0 ? "[]" : "]"); 
		    // Integer division truncates: 95 total ads with 20 on this page gives 4, not 5. An
		    // empty page gives 0 rather than dividing by zero.
		    int pageCount = adsCountInPage > 0 ? totalAdsCount / adsCountInPage : 0;

		    // NinjaTracker receives the bracketed texts, while MixpanelTracker below receives the
		    // id lists, which may be null.
		    NinjaTracker.trackResultSet(catLevel1,categoryId,page,adsCountInPage,
					sb.toString(), sb1.toString(),pageCount, totalAdsCount,
                    arguments.getSearchTerm());

		    MixpanelTracker.trackListingImpressions(Long.valueOf(catLevel1), Long.valueOf(categoryId), arguments.getSearchTerm(), page, totalAdsCount, visibleIds, boostIds, sortingMode);
		    ApptimizeExperiments.trackMetric("GENERIC - Listing seen (Starter)");

    }
	
	public static void trackListingSeenByCount(int pageNumber, int totalResultsCount, List<ItemData> liveAds, List<ItemData> followedAds){

		// The home variant fixes both category levels at 0 and passes pageNumber as given, without
		// the +1 applied in trackListingSeen.
		int categoryId = 0;
		int catLevel1 = 0;
		int page = pageNumber;
		int adsCountInPage = liveAds.size();
		StringBuilder sb = new StringBuilder();
		List<String> visibleIds =null;
		List<String> boostIds = null;

		// Builds the same bracketed id text and string list as trackListingSeen, e.g. ids 7 and 9
		// give "[7,9]" and no ids give "[]".
		if (liveAds != null) {
			visibleIds = new ArrayList<String>(liveAds.size());
			for (ItemData item : liveAds) {
				visibleIds.add(String.valueOf(item.getTrackableId()));
				sb.append(sb.length() == 0 ? "[" : ",").append(item.getTrackableId());
			}
		}
		sb.append(sb.length() == 0 ? "[]" : "]");
		StringBuilder sb1 = new StringBuilder();
		if (followedAds != null) {
			boostIds = new ArrayList<String>(liveAds.size());
		for (ItemData item : followedAds) {
				boostIds.add(String.valueOf(item.getTrackableId()));
				sb1.append(sb1.length() == 0 ? "[" : ",").append(item.getTrackableId());
			}
		}
		sb1.append(sb1.length() == 0 ? "[]" : "]");
		// Same truncating division as above: 95 results over 20 ads gives 4, and 0 ads on the page
		// gives 0.
		int pageCount = adsCountInPage > 0 ? totalResultsCount / adsCountInPage : 0;

		// The search term slot is null because the home feed has no query.
		NinjaTracker.trackHomeResultSet(catLevel1,categoryId,page,adsCountInPage, sb.toString(), sb1.toString(),pageCount, totalResultsCount, null);

		MixpanelTracker.trackHomeImpressions(Long.valueOf(catLevel1), Long.valueOf(categoryId), page, totalResultsCount, visibleIds, boostIds);
	}
		
	/**
	 * Tracks item page with default location information from user session
	 */
	public static void trackItemPage(Context context, String pageName, ItemData itemView) {
		// The session location is converted directly, so it must be set; callers without one can
		// use trackItemPageWithLocation.
		Tracking.trackItemPageWithLocation(context, pageName, itemView, UserSession.getLocation().toGrogLocation());
	}

	/** Tracks item page with  provided location information */
	public static void trackItemPageWithLocation(Context context, String pageName, ItemData itemView, GrogLocation location) {
		// AtInternetTracker gets the item's age in whole days from daysSinceCreation, -1 when the
		// date is missing, along with the given location.
		AtInternetTracker.trackAdView(context,
				"detail_page",
				"loaded",
				"detail_page",
				Tracking.daysSinceCreation(itemView),
				itemView,
				UserSession.getUser(),
				DisplayUtils.getResources().getConfiguration().locale.getLanguage(),
				location);

		// The level-2 category name falls back to an empty string when null, and the trackable id
		// is sent as text.
		AnswersEventTracker.logContentView("item_page",
				itemView.getCategoryLevel2TrName() != null ? itemView.getCategoryLevel2TrName() : "",
				String.valueOf(itemView.getTrackableId()));

		ApptimizeExperiments.trackMetric("GENERIC - Item seen");

		if (itemView != null) {
			ItemTracker.trackViewProduct(itemView);
		}
		
		// NinjaTracker gets the trackable id, image count and both category tracking ids.
		NinjaTracker.trackItem(itemView.getTrackableId(), itemView.getImagesCount(), itemView.getCategoryLevel1TrackingId(),
				itemView.getCategoryLevel2TrackingId());
	}

	public static void onItemPageLeave(Context context, String pageName) {
	}

	public static void trackContactSellerDone(Context context, ItemData itemView) {
		// The reply is recorded with the item's age in days and the session location, which must
		// be set.
		AtInternetTracker.trackReply(context,
				"contact_seller_done",
				"message_sent",
				"contact_seller_done",
				itemView,
				Tracking.daysSinceCreation(itemView),
				UserSession.getUser(),
				DisplayUtils.getResources().getConfiguration().locale.getLanguage(),
				UserSession.getLocation().toGrogLocation());
		ItemTracker.trackChatContact(itemView);
		// The item's level-2 category tracking id is boxed into a Long for NanigansTracker.
		NanigansTracker.trackUserEvent("reply_success", UserSession.getUser(), new Long(itemView.getCategoryLevel2TrackingId()));
		ApptimizeExperiments.trackMetric("GENERIC - Successful chat reply");
		NinjaTracker.trackReplySent(itemView.getTrackableId());
	}

	/**
	 * Tracks the category list page view.
	 */

	public static void trackCategoryList(Context context){
		// Both category page views pass category_list as the second argument; they differ only in
		// the first page name.
		AtInternetTracker.trackCategoryPage(context,
				"category_list",
				"category_list",
				UserSession.getUser(),
				DisplayUtils.getResources().getConfiguration().locale.getLanguage(),
				UserSession.getLocation().toGrogLocation());
	}

	/**
	 * Tracks the subcategory list page view.
	 */

	public static void trackSubcategoryListScreen(Context context){
		AtInternetTracker.trackCategoryPage(context,
				"subcategory_list",
				"category_list",
				UserSession.getUser(),
				DisplayUtils.getResources().getConfiguration().locale.getLanguage(),
				UserSession.getLocation().toGrogLocation());
	}
	
	/**
	 * Initializes the tracking tools and tracks the app launch.
	 */
	public static void trackAppLaunch(Context context) {
		// MixpanelTracker is initialized before any install or launch event below is sent.
		MixpanelTracker.initialize(LeChuckApplication.getInstance());
		
		// The first-launch flag is read before either session flag is changed below; keep this
		// call ahead of the line that sets isInstallTracked.
		ItemTracker.init(LeChuckApplication.getInstance(), !UserSession.isInstallTracked());
				
		FacebookEvents.initFacebookSdk(LeChuckApplication.getInstance());
		
		// On a first run neither flag is set, so the install is marked tracked here. The block
		// below then sends trackAppInstall and logInstall once and marks the session tracked.
		if (!UserSession.isInstallTracked() && !UserSession.isSessionTracked()) {
			UserSession.setInstallTracked(true);
		}
		
		if (!UserSession.isSessionTracked()) {
			UserSession.setSessionTracked(true);
			
			MixpanelTracker.trackAppInstall();
			
			FacebookEvents.logInstall();
			
		} 

		// Unlike the install block, these launch events run on every call.
		ItemTracker.trackLaunch();
		
		FacebookEvents.logLaunch();
		
		// Nanigans is initialised with the current session user, and the launch is tracked right
		// after.
		NanigansTracker.initNanigans(LeChuckApplication.getInstance(), UserSession.getUser());
		NanigansTracker.trackLaunch();
	}

	public static void trackSessionEnd() {
		// Flushes NinjaTracker's queue; trackHomeClosed ends a session through this method.
		NinjaTracker.flushQueue();		
	}

	public static void trackSessionStart() {
		// NinjaTracker is initialized here, so this should run before other NinjaTracker events in
		// a session.
		NinjaTracker.initialize();
	}
	
	public static void trackScreenOpened(String path) {
    // ItemTracker receives the deeplink path, while FacebookEvents only logs that a deeplink
    // launch happened.
    ItemTracker.trackDeeplinkLaunch(path);
		FacebookEvents.logDeeplinkLaunch();
	}

	/* Private utility methods */
	
	/** 
	 * Returns the whole days elapsed since the item's date.
	 * @param itemData The itemView data
	 * @return The days since the item's date, or -1 if the date is not available.
	 */
	private static int daysSinceCreation(ItemData itemData) {
		// Counts whole days elapsed since the item's millisecond value, or returns -1 when the item
		// or its date is null or the date is 0. Both operands are int-typed constants and a long, so
		// the division is already integral and Math.round has nothing left to round: an age of
		// 129600000 ms (1.5 days) gives 1, and 172800000 ms gives 2.
		int daysSince = -1;
		if (itemData != null && itemData.getDateInMilliseconds()  != null  && itemData.getDateInMilliseconds() != 0L) {
			daysSince = Math.round((System.currentTimeMillis() - itemData.getDateInMilliseconds()) / (1000 * 60 * 60 * 24));
		}
		return daysSince;
	}
	
	public static void trackTapCallEvent(Context context, ItemData itemView) {
		// A call tap fans out to AtInternetTracker, NanigansTracker, a push tag update, an
		// Apptimize metric and ItemTracker with the item.
		AtInternetTracker.trackReplyAction(context, "tap_call");
		NanigansTracker.trackUserEvent("tap_call", UserSession.getUser(), null);
		PushNotificationHelper.updateReplierWeekTag();
		ApptimizeExperiments.trackMetric("GENERIC - Call tapped");
		ItemTracker.trackCallContact(itemView);
	}

	public static void trackTapMail(Context context) {
		// Same as a call tap but labelled tap_mail, with the chat Apptimize metric and no
		// ItemTracker call.
		AtInternetTracker.trackReplyAction(context, "tap_mail");
		NanigansTracker.trackUserEvent("tap_mail", UserSession.getUser(), null);
		PushNotificationHelper.updateReplierWeekTag();
		ApptimizeExperiments.trackMetric("GENERIC - Chat tapped");
	}

	public static void trackAnyReplyTapped(int categoryId) {
		// The category id travels in the micCategory slot of the built event.
		Analytics.trackReplyByCategory(buildEvent("Select_Reply", categoryId));
		ApptimizeExperiments.trackMetric("GENERIC - Any reply button tapped");
	}

	public static void trackDynamicEvent(String eventName) {
		// The event name also serves as the label and is sent with the app version name.
		Analytics.trackFeedbackRateUs(buildEvent(eventName), eventName, DeviceInfo.getVersionName());
	}

	public static void trackListingPage(List<ItemData> items,int pageNumber) {
		// ItemTracker gets the items and page number, while NanigansTracker gets only the page
		// number.
		ItemTracker.trackViewListing(items,pageNumber);
		NanigansTracker.trackListingVisit(pageNumber);
	}
	
	
	  /** Reports the known installed apps once per checked date; returns whether a report was sent. */
  public static boolean reportInstalledAppsChanged(Context context)  {
	// If the stored last-checked value equals the current month-year string, the method returns
	// false without querying installed apps; only a new value triggers a report.
	final String monthYearString = DateUtils.getCurrentMonthYear();
    if (monthYearString.equals(UserSession.getLastCheckedDate())) {
      return false;
    }

    // A fresh map is built on each call, with every known package starting at false.
    final Map<String, Boolean> appsMap = getKnownCompetitorApps();

    // Each launcher activity's package name is matched against the package names in the map.
    // Only keys already in the map are flipped to true; unknown apps are ignored.
    for (ResolveInfo ri : queryLauncherActivities(context)) {
      // A package with several launcher activities matches more than once, which is harmless
      // because the put only repeats true.
      final String appName = ri.activityInfo.packageName;
      if (appsMap.containsKey(appName)) {
        appsMap.put(appName, true);
      }
    }

    List<String> packageList = new ArrayList<String>();
    // Each entry becomes text such as package=true or package=false. HashMap iteration order is
    // unspecified, so the order of the list is not fixed, and a key put twice keeps one entry.
    for (Map.Entry<String, Boolean> entry : appsMap.entrySet()) {
      packageList.add(entry.getKey() + "=" + entry.getValue().toString());
    }
    MixpanelTracker.trackAppOpenWithPackages(packageList, getPlayServicesVersion(context));
    // The date is stored only after the MixpanelTracker call returns, so an exception from it
    // leaves the value unchanged and the next call tries again.
    UserSession.setLastCheckedDate(monthYearString);
    // initAnalytics passes this result to startSession, so true means a report was sent during
    // this call.
    return true;
  }

  /**
   * Returns null when the Google Play services package is missing; the NameNotFoundException is
   * printed and swallowed.
   */
  private static String getPlayServicesVersion(Context context) {
    PackageInfo packageInfo = null;
    String playServicesVersion = null;

    try {
      packageInfo = context.getPackageManager().getPackageInfo("com.google.android.gms", 0);
    } catch (PackageManager.NameNotFoundException e) {
      e.printStackTrace();
    }

    if (packageInfo != null) {
      playServicesVersion = packageInfo.versionName;
      // The dot is escaped because split takes a regex. A version 10.2.98 splits into 10, 2 and 98
      // and is trimmed to 10.2; a version with no dot is returned whole.
      String versionArray[] = playServicesVersion.split("\\.");
      if (versionArray.length >= 2) {
        playServicesVersion = versionArray[0] + "." + versionArray[1];
      }
    }
    return playServicesVersion;
  }

  public static List<ResolveInfo> queryLauncherActivities(Context context) {
    // A MAIN intent with the LAUNCHER category matches activities that appear in the launcher;
    // flags 0 apply no extra filtering.
    final Intent intent = new Intent(Intent.ACTION_MAIN, null);
    intent.addCategory(Intent.CATEGORY_LAUNCHER);
    return context.getPackageManager().queryIntentActivities(intent, 0);
  }
   
  /**
   * Maps each known package name to false; reportInstalledAppsChanged flips entries to true for
   * installed ones and ignores everything else.
   */
  private static Map<String, Boolean> getKnownCompetitorApps() {
	    final Map<String, Boolean> appsMap = new HashMap<String, Boolean>();

	    appsMap.put("com.agea.deautos", false);
	    appsMap.put("com.demotores", false);
	    appsMap.put("com.argenprop", false);
	    appsMap.put("com.zonaprop.android", false);
	    appsMap.put("com.cordobavende.mobilematerial", false);
	    appsMap.put("com.cordobavendemobile2014.cordobavendemobile2014", false);
	    appsMap.put("com.yopapp.yop", false);
	    appsMap.put("com.latamautos.patiotuercaBOL", false);
	    appsMap.put("com.latamautos.patiotuerca", false);
	    appsMap.put("com.tucarro", false);
	    appsMap.put("com.swisspanama.encuentra24", false);
	    appsMap.put("com.apptividad.crautos", false);
	    appsMap.put("com.navent.realestate.adondevivir", false);
	    appsMap.put("com.urbania.urbaniaandroidapp", false);
	    appsMap.put("com.latamautos.todoautos", false);
	    appsMap.put("com.neoauto.neoautoandroidapp", false);
	    appsMap.put("com.facebook.groups", false);
	    appsMap.put("com.facebook.katana", false);
	    appsMap.put("com.facebook.lite", false);
	    appsMap.put("com.facebook.orca", false);
	    appsMap.put("com.whatsapp", false);
	    appsMap.put("com.instagram.android", false);
	    appsMap.put("com.twitter.android", false);
	    appsMap.put("tv.periscope.android", false);
	    appsMap.put("com.snapchat.android", false);
	    appsMap.put("com.tinder", false);
	    appsMap.put("com.ftw_and_co.happn", false);
	    appsMap.put("com.mercadolibre", false);
	    appsMap.put("pl.allegro", false);
	    appsMap.put("com.gumtree.android", false);
	    appsMap.put("com.ebay.alamaula", false);
	    appsMap.put("pl.polskapresse.alegratka", false);
	    appsMap.put("com.mushroomcloud.cars", false);
	    appsMap.put("com.letgo.ar", false);
	    appsMap.put("pl.polskapresse.dom", false);
	    appsMap.put("com.maplanet.jobsrsa", false);
	    appsMap.put("com.mercadopago.wallet", false);
	    appsMap.put("pl.tablica", false);
	    appsMap.put("com.bidorbuy.app", false);
	    appsMap.put("com.mercadoshops.app", false);
	    appsMap.put("pl.otodom", false);
	    appsMap.put("com.wallapop", false);
	    appsMap.put("com.ebay.gumtree.pl", false);
	    appsMap.put("com.snapdeal.main", false);
	    appsMap.put("com.ebay.mobile", false);
	    appsMap.put("com.shpock.android", false);
	    appsMap.put("com.amazon.mShop.android.shopping", false);
	    appsMap.put("com.alibaba.aliexpresshd", false);
	    appsMap.put("com.zalora.android", false);
	    appsMap.put("com.codified.hipyard", false);
	    appsMap.put("com.yakaz", false);
	    appsMap.put("com.fireid.snapscan", false);
	    appsMap.put("com.happysale", false);
	    appsMap.put("com.contextlogic.wish", false);
	    appsMap.put("com.offerup", false);
	    appsMap.put("com.mcent.app", false);
	    appsMap.put("com.contextlogic.wishlocal", false);
	    appsMap.put("it.subito", false);
	    appsMap.put("br.com.dafiti", false);
	    appsMap.put("com.yopapp.yop", false);
	    appsMap.put("com.avenida.android", false);
	    appsMap.put("com.groupon", false);
	    return appsMap;
	  }


	public static void trackPostEdition (ItemData item, int listingType, String itemType, GrogLocation grogLocation) {
	    // The event params use the item's own country and city ids instead of the session
	    // location, with listingType in the session-position slot.
	    Analytics.trackEditPosting(new Analytics.EventParams(item.getCountryId(), item.getCityId(), listingType, "Successful_Post_Edition", null), item.getTrackableId());
	    // grogLocation must be non-null, since its city is read here.
	    AtInternetTracker.trackPostingEditSuccess(LeChuckApplication.getInstance(), item, itemType, ApiProvider.getInstance().getUserSessionId(), grogLocation, grogLocation.getCity());
	    NinjaTracker.trackEditSent(item);
	  }

	public static void trackSuccessfulPostFull(ItemData item, int type, String itemType, GrogLocation grogLocation, boolean isHubPostActivityEnabled, PostingOrigin origin) {
	    City city = null;
	    Country country = null;
	    // With a null grogLocation, country and city stay null and are passed as such to every
	    // call below.
	    if (grogLocation != null) {
	      country = grogLocation.getCountry();
	      city = grogLocation.getCity();
	    }

	    // Pending Analytics data is cleared before the success events are queued.
	    Analytics.clearPending();
	    Analytics.trackPostingByCategory(Analytics.createParams("Successful_Post", item.getCategoryLevel2TrackingId(), country, city, type), item.getTrackableId());
	    MixpanelTracker.trackPostSuccess("Successful_Post", item, origin);
	    // The photo event is chosen by image count: one or more images sends With_Photos, zero
	    // sends Without_Photos.
	    if (item.getImagesCount() > 0) {
	      Analytics.trackPostingPhotoSelection(Analytics.createParams("Successful_Post_With_Photos", null, country, city, type), item.getTrackableId());
	    } else {
	      Analytics.trackPostingPhotoSelection(Analytics.createParams("Successful_Post_Without_Photos", null, country, city, type), item.getTrackableId());
	    }
	    // Each listed price-suggest variant sends a Suggest_Price A/B event with its own label;
	    // there is no default branch, so other variants send nothing here.
	    switch (ApptimizeExperiments.getPriceSuggestVariant()) {
	    case original:
	      Analytics.trackAbTest(Analytics.createParams("Original", null, country, city, type), "Suggest_Price", "Original", item.getTrackableId());
	      break;
	    case suggestBar:
	      Analytics.trackAbTest(Analytics.createParams("Bar", null, country, city, type), "Suggest_Price", "Bar", item.getTrackableId());
	      break;
	    case suggestText:
	      Analytics.trackAbTest(Analytics.createParams("Text", null, country, city, type), "Suggest_Price", "Text", item.getTrackableId());
	      break;
	    }
	    Analytics.trackPostingWithFab(Analytics.createParams("Successful_Post", null, country, city, type), item.getId(), isHubPostActivityEnabled);
	    // An empty or null price amount becomes 0.0, and 150 becomes 150.0. A non-numeric amount
	    // would make Double.valueOf throw NumberFormatException and stop every later call.
	    Double postingFee = Double.valueOf(TextUtils.isEmpty(item.getPriceAmount()) ? "0" : item.getPriceAmount());
	    ItemTracker.trackEventWithPrice("successful_post_count", item.getId(), postingFee);
	    FacebookEvents.logSuccessfulPost();
	    AtInternetTracker.trackPostingSuccess(LeChuckApplication.getInstance(), item, itemType, ApiProvider.getInstance().getUserSessionId(), grogLocation, city);
	    // Builds a User only for NanigansTracker: its user id is set to itemType, the username
	    // comes from the session user when one exists, and the email comes from the session.
	    final User logged = new User();
	    logged.setUserId(itemType);
	    if (null != UserSession.getUser()) {
	      logged.setUsername(UserSession.getUser().getUsername());
	    }
	    logged.setEmail(UserSession.getUserEmail());
	    NanigansTracker.trackUserEvent("Successful_Post", logged, new Long(item.getCategoryLevel2TrackingId()));
	    AdWordsConversionTracker.trackConversions(LeChuckApplication.getInstance());
	    FacebookEvents.logPurchase(LeChuckApplication.getInstance());
	    // NinjaTracker gets the item's level-1 and level-2 category tracking ids boxed into Long.
	    NinjaTracker.trackPostingSent(item.getId(), item.getImagesCount(), new Long(item.getCategoryLevel1TrackingId()), new Long(item.getCategoryLevel2TrackingId()));

	  }

	/**
	 * Serializable holder for an items request: fields, paging offset and limit, query, location
	 * and user, each filled by its own setter. Serializing it needs every non-null field's type to
	 * be serializable as well.
	 */
	public static class TrackingParams implements Serializable {

		private ItemsFields fields;
		private int offset;
		private int limit;
		private String query;
		private ResolvedLocation location;
		private User user;

		public void setFields(ItemsFields fields) {
			this.fields = fields;
		}

		public void setQuery(String query) {
			this.query = query;
		}

		public void setLocation(ResolvedLocation location) {
			this.location = location;
		}

		public void setUser(User user) {
			this.user = user;
		}

		public void setOffset(int offset) {
			this.offset = offset;
		}

		public void setLimit(int limit) {
			this.limit = limit;
		}
	}

	public static class TrackingException extends Exception {}
	/**
	 * Process-wide flag for the one-time version log; only initAnalytics reads it and sets it, so
	 * it stays true until the process ends.
	 */
	private static boolean adIdSent = false;

	public static void trackHomeClosed() {
		// Closing home ends the session by flushing NinjaTracker's queue.
		Tracking.trackSessionEnd();
	}

	public static void trackEditProfileClicked() {
		// Sent with the current session user, which may be null.
		MixpanelTracker.trackUserProfile("Tap_Edit_Profile", UserSession.getUser());
	}

	public static void trackPublicProfileOpened(String userId) {
		// The user id is forwarded as the second argument of trackUserProfilePage.
		MixpanelTracker.trackUserProfilePage("Open_Public_Profile", userId);
	}

	public static void trackContactNameClick(String userId) {
		MixpanelTracker.trackUserProfilePage("Tap_Contact_Name", userId);
	}

	public static void trackItemBarClick(Long itemId) {
		// The item id is turned into text with String.valueOf, so a null id is sent as null text.
		MixpanelTracker.trackChat("Tap_Item_Bar", null, String.valueOf(itemId));
	}

	public static void trackStartedTyping() {
		// The chat events below pass a null second argument and an empty third argument.
		MixpanelTracker.trackChat("Start_Typing", null, "");
	}

	public static void trackSendClick() {
		MixpanelTracker.trackChat("Tap_Send", null, "");
	}

	public static void trackNameDialogShown() {
		MixpanelTracker.trackChat("Name_Dialog_Shown", null, "");
	}

	public static void trackConversationCreated(ItemData item, String threadId) {
		// The thread id is passed in the channel id slot used by the other messaging events.
		MixpanelTracker.trackMessaging("Conversation_Created", item, threadId, -1);
	}

	public static void trackReplyToAd(Activity activity, ItemData item) {
		// A missing level-2 category id is reported as 0; the activity argument is not used.
		trackAnyReplyTapped(item.getCategoryLevel2Id() == null ? 0 : item.getCategoryLevel2Id());
	}

	public static void trackUnsentReplyDialogShown() {
		// The three unsent-reply dialog outcomes are separate Analytics messaging events.
		Analytics.trackMessaging(buildEvent("Unsent_Reply_Dialog_Shown"));
	}

	public static void trackUnsentReplyDialogSend() {
		Analytics.trackMessaging(buildEvent("Unsent_Reply_Dialog_Send"));
	}

	public static void trackUnsentReplyDialogDiscard() {
		Analytics.trackMessaging(buildEvent("Unsent_Reply_Dialog_Discard"));
	}

	public static void trackMessageSent(ItemData item) {
		// Message_Sent carries a null channel id and -1.
		MixpanelTracker.trackMessaging("Message_Sent", item, null, -1);
	}
}
