/*
 * Shows one classified ad's details and lets the user step through the list it came from, reply by
 * email or SMS, call, open a map, share it and toggle it as a favorite. onCreate reads the intent
 * extras, inflates the header and content stubs, binds views and starts downloadItemTask on a
 * background thread while the progress bar is visible. finishLoading calls setLoading(true), which
 * swaps the progress bar for the content. Prev and Next move position and itemId within itemList
 * and start the same download task again, or start MoreItemsLoader at the last loaded entry.
 * onActivityResult resumes flows started here: favoriting after sign-in, and Facebook and Twitter
 * authorization.
 */
package com.norravia.olx.activity.item;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.AdX.tag.AdXConnect;
import unnamed.CrashReporter;
import com.google.analytics.tracking.android.EasyTracker;
import com.norravia.olx.R;
import com.norravia.olx.activity.DetailsMapActivity;
import com.norravia.olx.activity.OlxActivity;
import com.norravia.olx.activity.signin.SignIn;
import com.norravia.olx.model.Item2;
import com.norravia.olx.model.User2;
import com.norravia.olx.smaug.AnalyticsSetup;
import com.norravia.olx.smaug.AppConfig;
import com.norravia.olx.smaug.model.AdLocation;
import com.norravia.olx.util.FacebookHelper3;
import com.norravia.olx.util.LazyLoadable;
import com.norravia.olx.util.Listable;
import com.norravia.olx.util.OlxAtInternetUtility;
import com.norravia.olx.util.OlxKontagentUtility;
import com.norravia.olx.util.OlxKontagentUtility.KEnumBrowseSearchPageViews;
import com.norravia.olx.util.OlxKontagentUtility.KEnumCategoryToReply;
import com.norravia.olx.util.OlxKontagentUtility.KEnumItemPageClicksViews;
import com.norravia.olx.util.OlxKontagentUtility.KEnumMapsToReply;
import com.norravia.olx.util.OlxKontagentUtility.KEnumPreferences;
import com.norravia.olx.util.OlxKontagentUtility.KEnumReplyByCategory;
import com.norravia.olx.util.OlxKontagentUtility.KEnumReplyBySubCategorySubEvent;
import com.norravia.olx.util.OlxKontagentUtility.KEnumSearchByCategory;
import com.norravia.olx.util.OlxKontagentUtility.KEnumSearchToReply;
import com.norravia.olx.util.OlxKontagentUtility.KEnumSendMessage;
import com.norravia.olx.util.OlxKontagentUtility.KEnumSendMessageByCategory;
import com.norravia.olx.util.OlxKontagentUtility.KenumLoadingTimesItemPageEvent;
import com.norravia.olx.util.OlxKontagentUtility.KenumLoadingTimesReply;
import com.norravia.olx.util.TwitterHelper;

import java.io.IOException;
import java.util.Date;
import java.util.WeakHashMap;

/**
 * Acts as the click listener for all its buttons and the image, so onClick dispatches on the view
 * id.
 */
public class Details extends OlxActivity implements View.OnClickListener {
	

	/**
	 * Static, so every Details instance shares it; as a WeakHashMap, an entry can vanish once its
	 * String key is no longer strongly referenced anywhere else.
	 */
	static WeakHashMap<String, Item2> itemCache = new WeakHashMap<String, Item2>();
	
	/**
	 * Text shown on the back button.
	 */
	String backText;

	TextView approvalText;
	TextView dateText;
	// details sub-section
	TextView descriptionText;
	/*
	 * This is the list of items that we are currently browsing in
	 * the details page, it can either be a search list, or your favorites list,
	 * etc. etc.
	 */
	LazyLoadable itemList;
	TextView usernameText;
	// header sub-section
	TextView subtitleText;
	ImageView image;
	TextView cityText;
	ImageButton nextButton;
	ImageButton prevButton;
	private ImageButton mapButton;
	TextView mapLocationText;
	Button callButton;
	Button favoriteButton;
	/**
	 * Position of the current item in {@link #itemList}.
	 */
	int position;
	/**
	 * Volatile so that a write from one of the threads started here is visible to later reads on
	 * other threads, such as in onClick.
	 */
	volatile Item2 item;
	AdLocation adLocation;
	ProgressDialog progressDialog;
	TextView priceText;
	TextView stateText;
	/**
	 * Starts from the item_id extra, or 0 when absent; Prev and Next overwrite it from itemList
	 * before starting the download thread.
	 */
	long itemId;
	ImageView moreImages;
	private LinearLayout mainContainer;
	private ProgressBar progressBar;
	/**
	 * True only while the content is shown, after setLoading(true); onBackPressed lets Back
	 * through only in that state.
	 */
	private boolean loading;
	/**
	 * Fully qualified class name from the return_class extra; the Back button tries to start that
	 * activity before finishing.
	 */
	private String returnClass;
	/**
	 * Built during construction with a reference to this activity, so the tasks exist before
	 * onCreate starts any of them.
	 */
	Runnable refreshTask = new RefreshTask(this);
	private Runnable toggleFavoriteTask = new ToggleFavoriteTask(this);
	// For Sharing on facebook
	FacebookHelper3 facebookHelper;
	// For Sharing on twitter
	TwitterHelper twitterHelper;
	/**
	 * From is_from_search; for items_source 1 it chooses between the search and browse variants of
	 * the reply events.
	 */
	private boolean fromSearch;

	/**
	 * Shows the text, or hides the view when there is no text.
	 */
	static void setTextOrHide(TextView view, String text) {
		// The literal string "null" counts as missing text, the same as a null reference.
		if (text != null && !text.equals("null")) {
			view.setText(text);
		} else {
			// Visibility is never set back to VISIBLE here, so a view hidden once stays hidden
			// even if a later call passes real text.
			view.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		OlxKontagentUtility.trackBrowseSearchPageView(this,
				KEnumBrowseSearchPageViews.Item_Page, false);
		returnClass = this.getIntent().getStringExtra("return_class");
		itemId = getIntent().getLongExtra("item_id", 0);
		backText = getIntent().getStringExtra("back_text");
		// Defaults to -1 when absent; position > 0 then fails, so Prev does nothing, and Next does
		// nothing unless itemList is set.
		position = getIntent().getIntExtra("position_id", -1);
		fromSearch = getIntent().getBooleanExtra("is_from_search", false);
		// Inflates the header
		ViewStub stub = (ViewStub) findViewById(R.id.header_placeholder);
		stub.setLayoutResource(R.layout.header_title_item);
		// findViewById can only find the header and content views after both stubs are inflated,
		// so these inflations must come before the lookups below.
		stub.inflate();

		// Inflates the content layout
		ViewStub detailsStub = (ViewStub) findViewById(R.id.content_placeholder);
		detailsStub.setLayoutResource(R.layout.item_details);
		detailsStub.inflate();
		loading = false;
		// Find the inflated views
		mainContainer = (LinearLayout) findViewById(R.id.item_details_mainContainer);
		progressBar = (ProgressBar) findViewById(R.id.item_details_progressBar);

		mapButton = (ImageButton) findViewById(R.id.ad_map_button);
		final Button btnBack = (Button) findViewById(R.id.btnBack);

		final Button btnReply = (Button) findViewById(R.id.btnReply);
		mapButton = (ImageButton) findViewById(R.id.ad_map_button);
		mapLocationText = (TextView) findViewById(R.id.map_location_text);
		mapLocationText.setVisibility(View.GONE);
		callButton = (Button) findViewById(R.id.btnCall);
		callButton.setVisibility(View.GONE);
		shareButton = (Button) findViewById(R.id.btnShare);
		favoriteButton = (Button) findViewById(R.id.btnFavorite);
		nextButton = (ImageButton) findViewById(R.id.btnNext);
		prevButton = (ImageButton) findViewById(R.id.btnPrev);
		image = (ImageView) findViewById(R.id.image);
		moreImages = (ImageView) findViewById(R.id.more_images);
		btnBack.setText(backText);

		// set up on click listeners
		callButton.setOnClickListener(this);
		favoriteButton.setOnClickListener(this);
		nextButton.setOnClickListener(this);
		prevButton.setOnClickListener(this);
		btnBack.setOnClickListener(this);
		shareButton.setOnClickListener(this);
		btnReply.setOnClickListener(this);
		image.setOnClickListener(this);
		mapButton.setOnClickListener(this);

		subtitleText = (TextView) findViewById(R.id.header_item_subtitle);
		descriptionText = (TextView) findViewById(R.id.description);
		stateText = (TextView) findViewById(R.id.state);
		cityText = (TextView) findViewById(R.id.city);
		usernameText = (TextView) findViewById(R.id.username);
		dateText = (TextView) findViewById(R.id.date);
		priceText = (TextView) findViewById(R.id.price);
		approvalText = (TextView) findViewById(R.id.onApproval);
		// Shows the progress bar, hides the content and clears the subtitle without reading item,
		// which is still null at this point.
		setLoading(false);
		// downloadItemTask is declared further down, but field initializers run during
		// construction, so it is already set when onCreate runs.
		new Thread(downloadItemTask).start();
		// Any items_source value other than 1 to 4 leaves itemList null, and the Prev and Next
		// handlers then do nothing.
		switch (getIntent().getIntExtra("items_source", 0)) {
		case 1:
			itemList = com.norravia.olx.activity.Listings.listingModel;
			break;
		case 2:
			itemList = com.norravia.olx.activity.signin.Profile.myAdsCache;
			break;
		case 3:
			itemList = com.norravia.olx.activity.signin.Profile.favouritesCache;
			break;
		case 4:
			itemList = com.norravia.olx.activity.signin.Profile.listingCache;
			break;
		}
		facebookHelper = new FacebookHelper3(this);
		twitterHelper = new TwitterHelper(this);
	}

	/**
	 * Tracks the loaded detail page, including the days since the ad was
	 * posted.
	 */
	static void trackDetailPageLoaded(Details details) {
		// Stays -1 in the crash report if an exception is thrown before the subtraction finishes.
		int daysToAction = -1;
		try {
			// Long division truncates before Math.round sees the value: an ad posted 3 days 5
			// hours ago gives 277,200,000 / 86,400,000 = 3.
			daysToAction = Math.round((new Date().getTime() - details.item
					.getJavaDate().getTime()) / 86400000L);
			OlxAtInternetUtility.getInstance().trackCategoryPage(
					details.getApplicationContext(), "detail_page",
					details.item.getCategory().getId(),
					details.item.getSubCategory().getId(), "loaded",
					details.item.getId(), details.item.getCategory().getId(),
					details.item.getSubCategory().getId(),
					details.item.getPosterId(),
					details.item.getPhotos().size(),
					details.item.getCategory().getId(),
					details.item.getSubCategory().getId(), "detail_page",
					daysToAction,
					details.item.getLocation().getState().getId(),
					details.item.getLocation().getCity().getId());
		} catch (Exception e) {
			// Any exception, such as a null anywhere in the item's category, location or date
			// chain, is reported together with the days value.
			CrashReporter.setInt("DaysToAction", daysToAction);
			CrashReporter.logException(e);
		}
	}

	/**
	 * True if the ad has status 1 and was posted by the current user.
	 */
	static boolean isOwnItemWithStatusOne(Details details) {
		// The status check runs first and short-circuits, but both parts read item, so item must
		// already be loaded.
		return details.item.getStatus() == 1 && details.isOwnItem();
	}

	/**
	 * TRue if this ad was posted by the current user.
	 */
	final boolean isOwnItem() {
		// getCurrentUser can throw; any exception is logged and treated as not the owner, as is
		// having no signed-in user.
		try {
			final User2 user = AppConfig.getCurrentUser(this);
			if (user != null) {
				return user.isOwner(item.getPosterId());
			}
		} catch (final Exception e) {
			AnalyticsSetup.logError("Error getting the user");
		}
		return false;
	}

	/**
	 * TRue if this ad has a phone number assigned to it.
	 */
	final boolean hasPhoneNumber() {
		// Both a null phone and an empty string count as no phone number.
		return (item.getPhone() != null && !item.getPhone().equals(""));
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.image:
			// Taps on the image before the item has loaded are ignored.
			if (item != null) {
				OlxKontagentUtility.trackLoadingTimesReply(this,
						KenumLoadingTimesReply.Select_Photo_Start);
				OlxKontagentUtility.trackItemPageClicksView(this,
						KEnumItemPageClicksViews.Tap_Pictures);
				OlxAtInternetUtility.getInstance().trackCategoryPage(
						getApplicationContext(), "detail_page_gallery",
						item.getCategory().getId(), item.getSubCategory().getId(),
						null, 0L, 0, 0, null, 0,
						0, 0, null, -1, item.getLocation().getState().getId(),
						item.getLocation().getCity().getId());
				// The tracking calls above fire even when the ad has no photos; in that case
				// nothing opens.
				if (item.getPhotos() != null && item.getPhotos().size() > 0) {
					Intent i = new Intent(this, ImagesPreview.class);
					i.putExtra("item_id", item.getId());
					i.putExtra("title", item.getTitle());
					i.putExtra("price", item.getDisplayPrice());
					startActivityForResult(i, 0);
				} else {
					return;
				}
			}
			break;

		case R.id.btnBack:

			// If the class name cannot be resolved, the activity still finishes and nothing else
			// is started.
			if (returnClass != null) {
				try {
					startActivity(new Intent(this, Class.forName(returnClass)));
					this.finish();
				} catch (ClassNotFoundException e) {
					this.finish();
				}
			}
			// Runs on every path, so Back always closes this screen.
			this.finish();
			break;
		case R.id.btnPrev:
			// The lower bound is checked here; the upper bound holds because position only moves
			// down from a valid index.
			if (position > 0 && itemList != null) {
				position--;
				setLoading(false);
				// Stays disabled after this, so repeat taps have no effect until something enables
				// it again.
				prevButton.setEnabled(false);
				// Every entry returned by getAll must be a Listable, or this cast throws
				// ClassCastException.
				itemId = ((Listable) itemList.getAll().get(position)).getId();
				
				OlxKontagentUtility.trackLoadingTimesItemPage(this,
						KenumLoadingTimesItemPageEvent.Select_Ad_Start);
				new Thread(downloadItemTask, "download item " + itemId).start();
				image.setImageResource(R.drawable.image_empty);
				// EasyTracker page views are sent only on API level 7 and above.
				if (android.os.Build.VERSION.SDK_INT >= 7) {
					EasyTracker.getInstance().setContext(this);
					EasyTracker.getTracker().sendView(this.getClass().getName());
				}
				OlxKontagentUtility.trackBrowseSearchPageView(this,
						KEnumBrowseSearchPageViews.Item_Page, false);
			}

			break;
		case R.id.btnNext:
			/* move to the next element */
			if (itemList == null || position >= itemList.getAll().size() - 1) {
				if (itemList != null
						&& position == itemList.getAll().size() - 1
						&& !itemList.EOF()) {
					nextButton.setEnabled(false);
					setLoading(false);
					MoreItemsLoader me = new MoreItemsLoader(this);
					new Thread(me, "download more items").start();
					image.setImageResource(R.drawable.image_empty);
				}
				// Returns without changing position; when more items are requested,
				// MoreItemsLoader takes over from here.
				return;
			}
			position++;
			nextButton.setEnabled(false);
			setLoading(false);

			itemId = ((Listable) itemList.getAll().get(position)).getId();

			OlxKontagentUtility.trackLoadingTimesItemPage(this,
					KenumLoadingTimesItemPageEvent.Select_Ad_Start);
			new Thread(downloadItemTask, "download item " + itemId).start();
			image.setImageResource(R.drawable.image_empty);
			if (android.os.Build.VERSION.SDK_INT >= 7) {
				EasyTracker.getInstance().setContext(this);
				EasyTracker.getTracker().sendView(this.getClass().getName());
			}
			OlxKontagentUtility.trackBrowseSearchPageView(this,
					KEnumBrowseSearchPageViews.Item_Page, false);
			break;
		case R.id.btnReply:
			if (item == null) {
				return;
			}
			AdXConnect.getAdXConnectEventInstance(getApplicationContext(), "Select_Reply", "", "");
			// items_source 1 means the list came from Listings.listingModel, the only source that
			// gets search or browse attribution.
			if (getIntent().getIntExtra("items_source", 0) == 1) {
				try {
					if (fromSearch) {
						OlxKontagentUtility.postSearchToReplyEvent(this,
								KEnumSearchToReply.Select_Reply);
						OlxKontagentUtility.postSearchByCategoryEvent(this,
								KEnumSearchByCategory.Select_Reply, item
										.getCategory().getId());
						OlxKontagentUtility
								.postReplyBySubCategoryEvent(
										this,
										KEnumReplyBySubCategorySubEvent.Search,
										item.getCategory().getId(), item
												.getSubCategory().getId());
					} else {
						OlxKontagentUtility.postCategoryToReplyEvent(this,
								KEnumCategoryToReply.Select_Reply);
						OlxKontagentUtility
								.postReplyBySubCategoryEvent(
										this,
										KEnumReplyBySubCategorySubEvent.Browse,
										item.getCategory().getId(), item
												.getSubCategory().getId());
						OlxKontagentUtility.postReplyByCategoryEvent(
								this,
								KEnumReplyByCategory.Select_Reply,
								item.getCategory().getId());
					}
				} catch (Exception e) {
					// tracking failures are ignored
				}
			} else if (backText != null && backText.equals("Map")) {
				OlxKontagentUtility.trackMapsToReply(this,
						KEnumMapsToReply.Select_Reply);
			}
			/*
			 * if the ad has a phone number, ask whether to reply by email or
			 * by SMS
			 */
			if (hasPhoneNumber()) {
				// The dialog lists Email at index 0 and SMS at index 1, in array order.
				ReplyOption reply_options[] = new ReplyOption[2];
				reply_options[0] = new ReplyOption(this,
						getString(R.string.Email), R.drawable.arroba);
				reply_options[1] = new ReplyOption(this,
						getString(R.string.SMS), R.drawable.email_black);
				ReplyOptionsAdapter la = new ReplyOptionsAdapter(this, this,
						reply_options,
						reply_options);
				AlertDialog.Builder b = new AlertDialog.Builder(this);
				b.setTitle(R.string.Reply).setAdapter(la,
						new ReplyOptionListener(this)).show();

			} else {

				// With no phone number there is no choice to make, so the reply screen opens
				// directly.
				startReply();
			}
			break;
		case R.id.btnCall:

			/* dial the owner's number */
			try {

				AdXConnect.getAdXConnectEventInstance(getApplicationContext(), "Tap_Call", "", "");
				OlxKontagentUtility.trackPreferences(this,
						KEnumPreferences.Select_Reply);
				OlxKontagentUtility.trackPreferences(this,
						KEnumPreferences.Tap_Call);
				// ACTION_DIAL only opens the dialer with the number filled in; it does not place
				// the call.
				intent = new Intent(Intent.ACTION_DIAL);
				// The number comes from the call button's tag, not from item.getPhone(), so the
				// tag must be set before the button, which starts hidden, is shown.
				intent.setData(Uri.parse("tel:" + callButton.getTag()));
				startActivity(intent);

				if (getIntent().getIntExtra("items_source", 0) == 1) {
					if (fromSearch) {
						OlxKontagentUtility.postSearchToReplyEvent(this,
								KEnumSearchToReply.Select_Reply);
						OlxKontagentUtility.postSearchByCategoryEvent(this,
								KEnumSearchByCategory.Select_Reply, item
										.getCategory().getId());
						OlxKontagentUtility
								.postReplyBySubCategoryEvent(this,
										KEnumReplyBySubCategorySubEvent.Search,
										item.getCategory().getId(), item
												.getSubCategory().getId());
					} else {
						OlxKontagentUtility.postCategoryToReplyEvent(this,
								KEnumCategoryToReply.Select_Reply);
						OlxKontagentUtility.postReplyByCategoryEvent(this,
								KEnumReplyByCategory.Select_Reply, item
										.getCategory().getId());
						OlxKontagentUtility
								.postReplyBySubCategoryEvent(
										this,
										KEnumReplyBySubCategorySubEvent.Browse,
										item.getCategory().getId(), item
												.getSubCategory().getId());
					}
				} else if (backText != null && backText.equals("Map")) {
					OlxKontagentUtility.trackMapsToReply(this,
							KEnumMapsToReply.Select_Reply);
				}

			} catch (Exception e) {

				Log.e("Classifieds", "Failed to make call", e);

			}
			break;
		case R.id.ad_map_button:
		case R.id.map_location_text:
			OlxAtInternetUtility.getInstance().trackStaticPage(
					getApplicationContext(), "map_ad_detail");
			// Without the maps library, a toast is shown and no map opens.
			if (AppConfig.isMapsLibraryMissing(this)) {
				Toast.makeText(
						this,
						"Feature not available because maps library is missing.",
						Toast.LENGTH_LONG).show();
			} else {

				if (item != null) {
					// With coordinates, the map opens right away; with only an address,
					// loadMapTask runs on a new thread behind a progress dialog; with neither,
					// nothing happens.
					if (item.getLocation().hasCoordinates()) {
						openMap(item.getLocation().getLatitude(), item.getLocation()
								.getLongitude());
						AnalyticsSetup
								.logDebug("lat "
										+ item.getLocation().getLatitude()
										+ " long:"
										+ item.getLocation().getLongitude());
					} else if (item.getAddress() != null) {
						progressDialog = ProgressDialog
								.show(this,
										null,
										this.getResources()
												.getText(R.string.Loading));
						Thread loadMapThread = new Thread(loadMapTask);
						loadMapThread.start();
					}

				}
			}
			break;
		case R.id.btnFavorite:
			if (item != null) {
				try {
					User2 user = com.norravia.olx.smaug.AppConfig.getCurrentUser(this);
					if (user != null) {
						// Result code 12 is what the calling activity receives when this screen
						// finishes.
						setResult(12);
						progressDialog = ProgressDialog.show(this,
								getResources()
										.getString(R.string.app_name),
								getResources().getString(R.string.Loading));
						new Thread(toggleFavoriteTask, "toogle favorite")
								.start();
					} else {
						// Without a signed-in user, sign-in opens as a dialog with request code 1,
						// and onActivityResult runs the favorite toggle once it succeeds.
						Intent askToSignin = new Intent(this, SignIn.class);
						askToSignin.putExtra("is_dialog", true);
						askToSignin.putExtra("back_text", item.getTitle());
						askToSignin.putExtra(
								"contextualMessage",
								getString(R.string.You_need_an_account_to_manage_your_favorites));
						startActivityForResult(askToSignin, 1);
					}
				} catch (Resources.NotFoundException e) {

					e.printStackTrace();
				} catch (IOException e) {
					// An IOException from getCurrentUser shows the no-connection message instead
					// of toggling.
					showNoConnection();
				}
			}
			break;
		case R.id.btnShare:
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(R.string.Share);
			// The listener gets the tapped index: 0 is Facebook, 1 is Twitter and 2 is Other.
			builder.setItems(new String[] { "Facebook", "Twitter",
					getResources().getString(R.string.Other) },
					new ShareOptionListener(this));
			AlertDialog alert = builder.create();
			alert.show();

		default:
			break;
		}

	}

	Runnable downloadItemTask = new DownloadItemTask(this);
	private Runnable loadMapTask = new LoadMapTask(this);

	/**
	 * Requires a loaded item with category, sub-category, city and state, since each is read for
	 * the extras.
	 */
	final void startReply() {
		Intent i = new Intent(this, Reply.class);
		i.putExtra("kontagentSubCategoryID", item.getSubCategory().getId());
		i.putExtra("kontagentCategoryID", item.getCategory().getId());
		i.putExtra("item_id", item.getId());
		i.putExtra("item_title", item.getTitle());
		i.putExtra("item_posterId", item.getPosterId());
		i.putExtra("item_photos", item.getPhotos().size());
		i.putExtra("item_city", item.getLocation().getCity().getName());
		i.putExtra("item_state", item.getLocation().getState().getName());
		i.putExtra("extras_parent_category", item.getCategory().getId());
		// Uses request code 0, the same as ImagesPreview; onActivityResult does not act on code 0.
		startActivityForResult(i, 0);
		AdXConnect.getAdXConnectEventInstance(getApplicationContext(), "Tap_Send_Message", "", "");
		OlxKontagentUtility.trackPreferences(this,
				KEnumPreferences.Tap_Send_Message);
		OlxKontagentUtility
				.postSendMessageEvent(this, KEnumSendMessage.Tap_Send_Message);
		OlxKontagentUtility.postSendMessageByCategoryEvent(this,
				KEnumSendMessageByCategory.Tap_Send_Message, item
						.getCategory().getId());
	}

	/**
	 * Opens the SMS app addressed to the ad's phone number.
	 */
	static void sendSms(Details details) {
		// The sms: URI carries the ad's phone number, and ACTION_VIEW opens the messaging app with
		// it as recipient.
		Uri uri = Uri.parse("sms:" + details.item.getPhone());
		details.startActivity(new Intent(Intent.ACTION_VIEW, uri));
		AdXConnect.getAdXConnectEventInstance(details.getApplicationContext(), "Tap_Send_SMS", "", "");
		OlxKontagentUtility.trackPreferences(details,
				KEnumPreferences.Tap_Send_SMS);
		OlxKontagentUtility.postSendMessageEvent(details,
				KEnumSendMessage.Tap_Send_SMS);
		OlxKontagentUtility.postSendMessageByCategoryEvent(details,
				KEnumSendMessageByCategory.Tap_Send_SMS, details.item
						.getCategory().getId());
	}

	/**
	 * Latitude and longitude are passed to the map activity as the unchanged strings from the
	 * item's location.
	 */
	final void openMap(String lat, String longitude) {
		Intent i = new Intent(this, DetailsMapActivity.class);
		i.putExtra("ad_title", item.getTitle());
		i.putExtra("ad_description", item.getDescription());
		i.putExtra("ad_parent_category_id", item.getSubCategory().getId());
		i.putExtra("ad_latitude", lat);
		i.putExtra("ad_longitude", longitude);
		startActivity(i);
	}

	private DialogInterface.OnCancelListener cancelListener = new CancelListener(
			this);
	private Button shareButton;

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent result) {

		// Auth
		if (resultCode == Activity.RESULT_OK && requestCode == 1) {
			try {
				User2 user = com.norravia.olx.smaug.AppConfig.getCurrentUser(this);
				if (user != null) {
					setResult(12);
					progressDialog = ProgressDialog.show(this,
							getResources().getString(R.string.app_name),
							getResources().getString(R.string.Loading));
					new Thread(toggleFavoriteTask, "toogle favorite").start();
				}
			} catch (Resources.NotFoundException e) {

				e.printStackTrace();
			} catch (IOException e) {
				showNoConnection();
			}
		} else {
			if (resultCode == Activity.RESULT_OK
					&& requestCode == com.facebook.Session.DEFAULT_AUTHORIZE_ACTIVITY_CODE) {
				// Forwards the authorization result to the active Facebook session, if there is
				// one.
				if (com.facebook.Session.getActiveSession() != null) {
					com.facebook.Session.getActiveSession().onActivityResult(
							this, requestCode, resultCode, result);
				}
			} else {
				if (resultCode == Activity.RESULT_CANCELED
						&& requestCode == com.facebook.Session.DEFAULT_AUTHORIZE_ACTIVITY_CODE) {
					if (facebookHelper != null) {
						facebookHelper.cancelDialog();
					}

				}
				// twitter
				else if (resultCode == Activity.RESULT_OK && requestCode == 14) {
					twitterHelper.handleAuthenticationCallback(this, result);
				}

			}
			// Reached on every branch except the sign-in one above.
			super.onActivityResult(requestCode, resultCode, result);
		}
	}

	/**
	 * Shows the loaded item content.
	 */
	static void finishLoading(Details details) {
		// Requires item to be non-null, because setLoading(true) reads its title; it changes
		// views, so it must run on the main thread.
		details.setLoading(true);
	}

	/**
	 * true shows the content and sets the item's title as the subtitle; false shows the progress
	 * bar and clears the subtitle.
	 */
	private void setLoading(boolean loading) {
		progressBar.setVisibility(loading ? View.GONE : View.VISIBLE);
		mainContainer.setVisibility(loading ? View.VISIBLE : View.GONE);
		this.loading = loading;
		subtitleText.setText(loading ? item.getTitle() : null);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onBackPressed() {
		// While the progress bar is showing, Back is ignored; it works only after the content has
		// been displayed.
		if (loading)
			super.onBackPressed();
	}
}
