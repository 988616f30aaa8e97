/*
 * Maintains two ad lists, stored as PaginatedItems in the application cache: the user's own ads
 * and their favorites. It also derives contact emails from the own-ads list. Each method that
 * changes the cache posts its work to the app's worker thread and returns at once. Most tasks
 * read, change and write back a list inside synchronized on the literal "lock"; string literals
 * are interned, so those blocks share one monitor. Favorite tasks act only while no user is signed
 * in.
 */
package unnamed;

import android.text.TextUtils;

import com.norravia.olx.LeChuckApplication;
import com.norravia.olx.api.smaug.arguments.ItemArguments;
import com.norravia.olx.api.smaug.model.Item;
import com.norravia.olx.api.smaug.model.PaginatedItems;
import com.norravia.olx.api.smaug.model.messaging.Conversation;
import com.norravia.olx.model.AnonymousAdsEmail;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

public class AnonymousAdsCache {
	/**
	 * Refreshes an own ad that is already cached. The old entry is removed, and the new copy gets
	 * the current time and goes first. It inherits the old security key and contact email where it
	 * lacks them. When removeItem returns -1 nothing is written, so a new id is never added.
	 * ad.getId() is unboxed and must not be null.
	 */
	public static void saveMyAd(final ItemData ad) {
		final LeChuckApplication app = LeChuckApplication.getInstance();
		app.postToWorker(new Runnable() {
			@Override
			public void run() {
				synchronized ("lock") {
					PaginatedItems items = app.getCached("anonymous_myads",
							PaginatedItems.class);
					if (items == null) {
						items = new PaginatedItems();
						items.setData(new ArrayList<Item>());
					}

					ItemData old = items.getItem(ad.getId());
					int index = items.removeItem(ad.getId().longValue());
					if (index != -1) {
						ad.setUpdateDate(System.currentTimeMillis());
						ad.setStatusShouldRefresh(false);

						// Keep the cached values the new copy does not carry
						if (old != null && ad.getSecurityKey() == null) {
							ad.setSecurityKey(old.getSecurityKey());
						}

						if (old != null && ad.getContactEmail() == null) {
							ad.setContactEmail(old.getContactEmail());
						}

						List<ItemData> data = items.getData();
						// Index 0 moves the updated ad to the front wherever it was before;
						// setRawData stores the list back before the cache write.
						data.add(0, ad);
						items.setRawData(data);
						app.putCached(items, "anonymous_myads");
					}
				}
			}
		});
	}

	/**
	 * Same update as saveMyAd, except the ad is put first even when its id was not cached, so new
	 * ads are added too. after runs on the worker thread, still holding the lock, once the list is
	 * written.
	 */
	public static void saveMyAdThen(final ItemData ad, final Runnable after) {
		final LeChuckApplication app = LeChuckApplication.getInstance();
		app.postToWorker(new Runnable() {
			@Override
			public void run() {
				synchronized ("lock") {
					PaginatedItems items = app.getCached("anonymous_myads",
							PaginatedItems.class);
					if (items == null) {
						items = new PaginatedItems();
						items.setData(new ArrayList<Item>());
					}
					ItemData old = items.getItem(ad.getId());
					int index = items.removeItem(ad.getId().longValue());
					if (index == -1) {
					}
					ad.setUpdateDate(System.currentTimeMillis());
					ad.setStatusShouldRefresh(false);

					// Keep the cached values the new copy does not carry
					if (old != null && ad.getSecurityKey() == null) {
						ad.setSecurityKey(old.getSecurityKey());
					}

					if (old != null && ad.getContactEmail() == null) {
						ad.setContactEmail(old.getContactEmail());
					}

					List<ItemData> data = items.getData();
					data.add(0, ad);
					items.setRawData(data);
					app.putCached(items, "anonymous_myads");

					if (after != null) {
						after.run();
					}
				}
			}
		});
	}

	/**
	 * Skipped for a null ad or while a user is signed in. Otherwise it evicts the id through
	 * evictFavorite. It then puts the ad back in the favorites list at its old position, or first
	 * if it was absent. Before that, its display location is set from the city name and its update
	 * time is stamped.
	 */
	public static void saveFavorite(final ItemData ad) {
		if (ad != null) {
			final LeChuckApplication app = LeChuckApplication.getInstance();
			app.postToWorker(new Runnable() {
				@Override
				public void run() {
					if (UserSession.getUser() == null) {
						app.evictFavorite(ad.getId());
						synchronized ("lock") {
							PaginatedItems items = app.getCached("anonymous_favorites",
									PaginatedItems.class);
							if (items == null) {
								items = new PaginatedItems();
								items.setData(new ArrayList<Item>());
							}

							int index = items.removeItem(ad.getId());

							if (ad.getImagesCount() != 0) {
								ad.setThumbnail(ad.getThumbnail());
							}
							ad.setDisplayLocation(ad.getCityName());
							ad.setUpdateDate(System.currentTimeMillis());
							List<ItemData> data = items.getData();
							// An ad found at index 3 is re-inserted at 3, so the user's order of
							// favorites holds.
							if (index != -1) {
								data.add(index, ad);
								items.setRawData(data);
							} else {
								data.add(0, ad);
								items.setRawData(data);
							}
							app.putCached(items, "anonymous_favorites");
						}
					}
				}
			});

		}

	}

	/**
	 * Drops the id from the own-ads list and writes the list back, empty if none was cached. It
	 * also removes the single-ad cache entry whose key ItemArguments builds from the same id.
	 */
	public static void removeMyAd(final long adId) {
		final LeChuckApplication app = LeChuckApplication.getInstance();
		app.postToWorker(new Runnable() {
			@Override
			public void run() {
				synchronized ("lock") {
					PaginatedItems items = app.getCached("anonymous_myads",
							PaginatedItems.class);
					if (items == null) {
						items = new PaginatedItems();
						items.setData(new ArrayList<Item>());
					}

					items.removeItem(adId);
					app.putCached(items, "anonymous_myads");
					ItemArguments itemArguments = new ItemArguments(adId);
					app.removeCached(itemArguments.getCacheKey());
				}
			}
		});
	}

	public static void removeFavorite(final long adId) {
		final LeChuckApplication app = LeChuckApplication.getInstance();
		app.postToWorker(new Runnable() {
			@Override
			public void run() {
				if (UserSession.getUser() == null) {
					app.removeFavoriteId(adId);

					PaginatedItems items = app.getCached("anonymous_favorites",
							PaginatedItems.class);
					if (items != null) {
						items.removeItem(adId);
					}
					app.putCached(items, "anonymous_favorites");
				}
			}
		});

	}

	/**
	 * Rebuilds the favorite id set from the cached favorites list for setFavoriteIds; with no list
	 * cached the set is empty.
	 */
	public static void cacheFavoriteIds() {
		final LeChuckApplication app = LeChuckApplication.getInstance();
		app.postToWorker(new Runnable() {
			@Override
			public void run() {
				if (UserSession.getUser() == null) {
					HashSet<Long> set = new HashSet<Long>();
					PaginatedItems items = app.getCached("anonymous_favorites",
							PaginatedItems.class);
					if (items != null) {
						for (ItemData ad : items.getData()) {
							set.add(ad.getId());
						}
					}
					app.setFavoriteIds(set);
				}
			}
		});
	}

	public static void fillConversationIds(Conversation conversation) {
		String upsightID = Analytics.getAdvertiserId();
		String urbanAirShipId = PushNotificationHelper.getChannelId();
		String googleAdvertisingId = UserSession.getGoogleAdvertisingId();
		conversation.setUpsightId(upsightID);
		conversation.setUrbanAirshipId(urbanAirShipId);
		conversation.setGoogleAdvertisingId(googleAdvertisingId);
	}

	/**
	 * Reads synchronously through ApiProvider's item cache, not via the worker; true only when the
	 * own-ads list exists and holds at least one ad.
	 */
	public static boolean hasMyAds() {
		PaginatedItems items = ApiProvider.getInstance().getItemCache()
				.getObject("anonymous_myads", PaginatedItems.class);
		return items != null && items.getData() != null && !items.getData().isEmpty();
	}

	/**
	 * Returns one AnonymousAdsEmail per distinct contact email, most ads first. Matching is exact,
	 * so case variants form separate groups, and ads without an email share one null-keyed group.
	 * For emails [a, b, a], a's group gets one increaseCount call and sorts ahead of b's.
	 */
	static ArrayList<AnonymousAdsEmail> groupByEmail(List<ItemData> ads) {
		ArrayList<AnonymousAdsEmail> result = new ArrayList<AnonymousAdsEmail>();
		Map<String, AnonymousAdsEmail> emails = new HashMap<String, AnonymousAdsEmail>();

		for (ItemData adItem : ads) {
			String email = adItem.getContactEmail();
			AnonymousAdsEmail emailGrouped = emails.get(email);

			if (emailGrouped == null) {
				emailGrouped = new AnonymousAdsEmail(email);
			} else {
				emailGrouped.increaseCount();
			}
			emails.put(email, emailGrouped);
		}

		result.addAll(emails.values());
		Collections.sort(result, new Comparator<AnonymousAdsEmail>() {
			@Override
			public int compare(AnonymousAdsEmail lhs, AnonymousAdsEmail rhs) {
				return compareByCount(lhs, rhs);
			}

			public int compareByCount(AnonymousAdsEmail lhs, AnonymousAdsEmail rhs) {
				// rhs minus lhs gives descending counts; Collections.sort is stable, so ties keep
				// the map's iteration order.
				int result = rhs.getCountOfDifferentAds() - lhs.getCountOfDifferentAds();
				return result;
			}
		});
		return result;
	}

	/**
	 * Case-insensitive match; a null or empty email returns false without scanning.
	 */
	private static boolean containsEmail(String email, List<AnonymousAdsEmail> emails) {
		boolean result = false;

		if (!TextUtils.isEmpty(email)) {
			for (AnonymousAdsEmail anonymousAdsEmail : emails) {
				if (email.equalsIgnoreCase(anonymousAdsEmail.getEmail())) {
					result = true;
					break;
				}
			}
		}

		return result;
	}

	/**
	 * Runs on the worker under the lock, so the callback does too. With own ads cached, it reports
	 * the list when email is not among the groups and there are at least two. Otherwise it reports
	 * the only group's email if that is non-null, else email itself. Groups {a, b} with email a
	 * give onSingleEmail(a); with email c they give onEmailList. With none cached, a null or empty
	 * email yields an empty list.
	 */
	private static void loadContactEmails(final ContactEmailCallback callback, final String email) {
		final LeChuckApplication app = LeChuckApplication.getInstance();
		app.postToWorker(new Runnable() {
			@Override
			public void run() {
				synchronized ("lock") {
					PaginatedItems items = app.getCached("anonymous_myads",
							PaginatedItems.class);
					if (items != null && !items.getData().isEmpty()) {
						ArrayList<AnonymousAdsEmail> emailList = groupByEmail(items.getData());
						if (!containsEmail(email, emailList) && emailList.size() >= 2) {
							callback.onEmailList(emailList);
						} else if (emailList.size() == 1 && emailList.get(0).getEmail() != null) {
							callback.onSingleEmail(emailList.get(0).getEmail());
						} else {
							callback.onSingleEmail(email);
						}
					} else {
						if (TextUtils.isEmpty(email)) {
							callback.onEmailList(new ArrayList<AnonymousAdsEmail>());
						} else {
							callback.onSingleEmail(email);
						}
					}
				}
			}
		});
	}

	/**
	 * Receives either grouped emails to choose from, possibly empty, or one address, which can be
	 * null.
	 */
	public interface ContactEmailCallback {
		public void onEmailList(ArrayList<AnonymousAdsEmail> emails);

		public void onSingleEmail(String email);
	}

	public static void fetchContactEmails(String existingEmail, final ContactEmailCallback callback) {
		loadContactEmails(callback, existingEmail);
	}

	public static void fillConversation(Conversation conversation, String contactName) {
		fillConversationIds(conversation);
		conversation.setContactName(contactName);
	}
}
