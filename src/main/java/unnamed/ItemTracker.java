/*
 * Static wrapper around the MobileAppTracker library that turns app actions into measured events.
 * init must run first to create the shared tracker. trackSessionStart, trackDeeplinkLaunch and the
 * methods built on trackEvent or trackEventWithCategory skip silently when it is missing. The
 * payment, listing, product, price and contact methods use it without that check, and they also
 * set the user id and lowercased email before sending events that carry item lists.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.mobileapptracker.MATDeeplinkListener;
import com.mobileapptracker.MATEvent;
import com.mobileapptracker.MATEventItem;
import com.mobileapptracker.MobileAppTracker;
import com.norravia.olx.api.smaug.model.User;
import com.norravia.olx.model.PaymentContext;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class ItemTracker {


	/**
	 * Shared by every method; null until init has run.
	 */
	private static MobileAppTracker tracker;

	public static void init(Context context, boolean emailExists) {
		tracker = MobileAppTracker.init(context, "YOUR_ADVERTISER_ID", "YOUR_CONVERSION_KEY");
		tracker.checkForDeferredDeeplink(new MATDeeplinkListener() {
			@Override
			public void didReceiveDeeplink(String s) {
			}

			@Override
			public void didFailDeeplink(String s) {

			}
		});
		// Only an existing email marks the user as existing; otherwise the tracker is left at its
		// own setting.
		if (emailExists) {
			tracker.setExistingUser(true);
		}
	}

	public static void trackSessionStart(Activity activity) {
		// Referral sources are set before the session is measured, and an "Open" event follows.
		if (tracker != null) {
			tracker.setReferralSources(activity);
			tracker.measureSession();
			trackEvent("Open");
		}
	}

	public static void trackLaunch() {
		trackEvent("launch_count");
	}

	public static void trackDeeplinkLaunch(String url) {
		if (tracker != null) {
			tracker.setReferralUrl(url);
		}
		// The referral URL is set only with a tracker, but the count event goes through
		// trackEvent, which does its own check.
		trackEvent("deeplinklaunch_count");
	}

	public static void trackCall(ItemData itemData) {
		trackEventWithCategory("tap_call_count", itemData.getCategoryLevel2Id());
	}

	public static void trackSendMessage() {
		trackEvent("tap_send_message_count");
	}

	public static void trackSuccessfulReply(ItemData itemData) {
		trackEventWithCategory("successful_reply_count", itemData.getCategoryLevel2Id());
	}

	/**
	 * Plain named event with no attributes or items.
	 */
	private static void trackEvent(String event) {
		if (tracker != null) {
			tracker.measureEvent(new MATEvent(event));
		}
	}

	/**
	 * The category lands in attribute 1 as text; for example 42 gives "42", and a null category
	 * gives "null".
	 */
	private static void trackEventWithCategory(String event, Integer category) {
		if (tracker != null) {
			tracker.measureEvent(new MATEvent(event).withAttribute1(String.valueOf(category)));
		}
	}

	private static void trackPaymentEvent(String event, PaymentContext paymentContext) {
		// Sends nothing unless a package is selected. The coins package takes precedence over the
		// bundle package, which takes precedence over the products package, for both the event
		// item and the attributes.
		if (paymentContext.getSelectedPackage() != null) {
			User user = UserSession.getUser();
			if (user != null && user.getUserId() != null) {
				tracker.setUserId(user.getUserId());
			}
			tracker.setUserEmail(getUserEmail());
			List<MATEventItem> items = new ArrayList<MATEventItem>();
			if (paymentContext.getSelectedCoinsPackage() != null) {
				// Each purchase is one item named after the package, at its configured price,
				// quantity 1.
				items.add(new MATEventItem(paymentContext.getSelectedCoinsPackage().getName()).withUnitPrice(paymentContext.getSelectedCoinsPackage().getConfig().getPrice()).withQuantity(1));
			} else if (paymentContext.getSelectedBundlePackage() != null) {
				items.add(new MATEventItem(paymentContext.getSelectedBundlePackage().getName()).withUnitPrice(paymentContext.getSelectedBundlePackage().getPrice()).withQuantity(1));
			} else if (paymentContext.getSelectedProductsPackage() != null) {
				items.add(new MATEventItem(paymentContext.getSelectedProductsPackage().getName()).withUnitPrice(paymentContext.getSelectedProductsPackage().getConfig().getPrice()).withQuantity(1));
			}
			MATEvent event1 = new MATEvent(event);
			// Attribute 1 is the level-2 category; attributes 2 to 4 carry package id, package
			// type and transaction id for whichever package kind won above.
			event1.withAttribute1(String.valueOf(paymentContext.getCategoryLevel2()));
			if (paymentContext.getSelectedCoinsPackage() != null) {
				event1.withAttribute2(String.valueOf(paymentContext.getSelectedCoinsPackage().getConfig().getId()));//package id
				event1.withAttribute3("coins");//package type
				event1.withAttribute4(String.valueOf(paymentContext.getCoinsTransactionId()));//transaction id
			} else if (paymentContext.getSelectedBundlePackage() != null) {
				event1.withAttribute2(String.valueOf(paymentContext.getSelectedBundlePackage().getId()));//package id
				event1.withAttribute3("bundle");//package type
				event1.withAttribute4(String.valueOf(paymentContext.getBundleTransactionId()));//transaction id
			} else if (paymentContext.getSelectedProductsPackage() != null) {
				event1.withAttribute2(String.valueOf(paymentContext.getSelectedProductsPackage().getId()));//package id
				event1.withAttribute3("package");//package type
				event1.withAttribute4(String.valueOf(paymentContext.getPackageTransactionId()));//transaction id
			}
			// If none of the three kinds is selected, the item list is empty and only attribute 1
			// is set.
			event1.withEventItems(items);
			tracker.measureEvent(event1);
		}
	}

	public static void trackViewListing(List<ItemData> items, int paginationIndex) {
		// An empty list sends nothing and leaves user id and email untouched.
		if (items.isEmpty()) {
			return;
		}
		User user = UserSession.getUser();
		if (user != null && user.getUserId() != null) {
			tracker.setUserId(user.getUserId());
		}
		tracker.setUserEmail(getUserEmail());
		List<MATEventItem> eventItems = new ArrayList<MATEventItem>();
		// Reports at most the first three items; for example a page of 20 reports indexes 0, 1 and
		// 2.
		for (int i = 0; i < 3 && i < items.size(); ++i) {
			ItemData item = items.get(i);
			// An empty price counts as 0, but a non-numeric one throws NumberFormatException out
			// of this method.
			Double price = Double.valueOf(TextUtils.isEmpty(item.getPriceAmount()) ? "0" : item.getPriceAmount());
			String itemId = String.valueOf(item.getId());
			eventItems.add(new MATEventItem(itemId).withUnitPrice(price.doubleValue()).withQuantity(1));
		}
		MATEvent event = new MATEvent("viewListing");
		// -1 means no page index, so attribute 1 is left unset.
		if (paginationIndex != -1) {
			event = event.withAttribute1(String.valueOf(paginationIndex));
		}
		tracker.measureEvent(event.withEventItems(eventItems));
	}

	public static void trackEventWithPrice(String event, Long id, Double price) {
		User user = UserSession.getUser();
		if (user != null && user.getUserId() != null) {
			tracker.setUserId(user.getUserId());
		}
		tracker.setUserEmail(getUserEmail());
		List<MATEventItem> eventItems = new ArrayList<MATEventItem>();
		// A missing price is reported as 0; a null id becomes the item name "null".
		if (price == null) price = 0d;
		eventItems.add(new MATEventItem(String.valueOf(id)).withUnitPrice(price).withQuantity(1));
		MATEvent event1 = new MATEvent(event);
		tracker.measureEvent(event1.withEventItems(eventItems));
	}

	public static void trackViewProduct(ItemData itemData) {
		User user = UserSession.getUser();
		if (user != null && user.getUserId() != null) {
			tracker.setUserId(user.getUserId());
		}
		tracker.setUserEmail(getUserEmail());
		List<MATEventItem> eventItems = new ArrayList<MATEventItem>();
		// Same price rule as the listing event: empty is 0, non-numeric throws.
		Double price = Double.valueOf(TextUtils.isEmpty(itemData.getPriceAmount()) ? "0" : itemData.getPriceAmount());
		String itemId = String.valueOf(itemData.getId());
		eventItems.add(new MATEventItem(itemId).withUnitPrice(price.doubleValue()).withQuantity(1));
		MATEvent event = new MATEvent("viewProduct");
		tracker.measureEvent(event.withEventItems(eventItems));
	}

	public static void trackChatContact(ItemData itemData) {
		trackContact("contactByChat", itemData);
	}

	public static void trackCallContact(ItemData itemData) {
		trackContact("contactByCall", itemData);
	}

	private static void trackContact(String event, ItemData itemData) {
		// Null item data sends nothing, not even the user details.
		if (itemData != null) {
			User user = UserSession.getUser();
			if (user != null && user.getUserId() != null) {
				tracker.setUserId(user.getUserId());
			}
			tracker.setUserEmail(getUserEmail());
			List<MATEventItem> eventItems = new ArrayList<MATEventItem>();
			Double price = Double.valueOf(TextUtils.isEmpty(itemData.getPriceAmount()) ? "0" : itemData.getPriceAmount());
			String itemId = String.valueOf(itemData.getId());
			eventItems.add(new MATEventItem(itemId).withUnitPrice(price.doubleValue()).withQuantity(1));
			MATEvent event1 = new MATEvent(event);
			// Each contact event also carries a reference id built at the moment of sending.
			tracker.measureEvent(event1.withEventItems(eventItems)
					.withAdvertiserRefId(getAdvertiserRefId()));
		}
	}

	private static String getAdvertiserRefId() {
		// Session prefix followed by the current time in milliseconds, so two contacts in the same
		// millisecond get the same id.
		return UserSession.getRefIdPrefix() + String.valueOf(Calendar.getInstance().getTimeInMillis());
	}

	private static String getUserEmail() {
		// Empty string when there is no user or the email is empty; otherwise lowercased using the
		// default locale.
		String email = "";
		User user = UserSession.getUser();
		if (user != null && !TextUtils.isEmpty(user.getEmail())) {
			email = user.getEmail().toLowerCase();
		}
		return email;
	}

	public static void trackTapProduct(PaymentContext paymentContext) {
		trackPaymentEvent("tapProduct", paymentContext);
	}

	public static void trackPurchaseProduct(PaymentContext paymentContext) {
		trackPaymentEvent("purchaseProduct", paymentContext);
	}
}
