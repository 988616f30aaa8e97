/*
 * Runs the signed-in account screen. onCreate inflates the header and profile layouts into their
 * stubs, links a ViewPager to a tab indicator, shows a loading dialog that cannot be cancelled,
 * and starts fetchUserTask on its own thread. Background work is held in Runnable objects that
 * each get this activity, and the static helpers below take the activity as a parameter. Pager
 * pages report the selected listing, its position, the list view, the list adapter and the
 * controller through the ProfileListener setters. onItemAction and the listing dialog read those
 * values, so the setters must run first. The request codes used to start other screens decide
 * which shared static cache onActivityResult clears or rebuilds.
 */
package com.norravia.olx.activity.signin;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewStub;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.norravia.olx.R;
import com.norravia.olx.activity.AroundMeActivity;
import com.norravia.olx.activity.Main;
import com.norravia.olx.activity.item.Details;
import com.norravia.olx.activity.post.Description;
import com.norravia.olx.activity.post.Post_ad;
import com.norravia.olx.adapter.ListingAdapter;
import com.norravia.olx.model.ListingCache;
import com.norravia.olx.model.ListingStore;
import com.norravia.olx.model.PagedListingCache;
import com.norravia.olx.smaug.AppConfig;
import com.norravia.olx.smaug.model.Country2;
import com.norravia.olx.util.Listable;
import com.norravia.olx.util.OlxAtInternetUtility;
import com.norravia.olx.util.OlxKontagentUtility;
import com.norravia.olx.util.OlxKontagentUtility.KEnumMyOlxPageViews;
import com.norravia.olx.util.OlxKontagentUtility.KEnumMyOlxUsageUX;
import com.viewpagerindicator.TabPageIndicator;

import java.io.IOException;

public class Profile extends FragmentActivity implements 
OnClickListener, ProfileListener {

	/**
	 * Read from the "register" intent extra. showEmailPreferences acts only when it is true.
	 */
	boolean fromRegister;
	/**
	 * Read from the "push" intent extra. When true, Back opens Main before finishing and
	 * isPushReady checks the push payload.
	 */
	private boolean fromPush;
	private Button mailboxButton; 

	private ViewPager pager;
	private TabPageIndicator tabIndicator;
	
	/**
	 * Runs on a separate thread started at the end of onCreate while loadingDialog is on screen.
	 */
	private Runnable fetchUserTask = new FetchUserTask(this);
	
	/**
	 * Created in onCreate on the UI thread, so a Handler made there posts to the main looper. It
	 * is also passed into a rebuilt ListingAdapter.
	 */
	Handler handler;
	
	Runnable reloadTask = new ReloadTask(this);

	Runnable emailPreferencesTask = new EmailPreferencesTask(this);

	TextView welcomeMessage;
	String welcomeName;
	TextView mailboxBadge;
	/**
	 * volatile makes a write from one thread visible to reads on any other thread.
	 */
	volatile int pendingCount;
	ProgressDialog loadingDialog;
	/**
	 * Set through setPosition and sent to Details as "position_id".
	 */
	private int position;
	/**
	 * Shared by the e-mail preference flow and the push flow. Each flow overwrites the reference
	 * with its own dialog.
	 */
	ProgressDialog progressDialog;

	Button rightButton;
	Runnable listingsTask = new ListingsTask(this);

	Runnable profileUpdateTask = new ProfileUpdateTask(this);

	Runnable userUpdateTask = new UserUpdateTask(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		OlxAtInternetUtility.getInstance().trackAccountPage(this.getApplicationContext(), "my_account");
		// savedInstanceState is null only on a first launch, so a recreated activity (for example
		// after rotation) does not log the page view again.
		if (savedInstanceState == null) {
			OlxKontagentUtility.trackMyOlxPageView(this, KEnumMyOlxPageViews.My_OLX);
		}

		handler = new Handler();
		// The stubs must be inflated before any findViewById call below, because the pager,
		// buttons and text views live in the inflated layouts.
		ViewStub header = (ViewStub) findViewById(R.id.header_placeholder);
		header.setLayoutResource(R.layout.header_title_back_right);
		header.inflate();

		ViewStub content = (ViewStub) findViewById(R.id.content_placeholder);
		content.setLayoutResource(R.layout.signin_profile);
		content.inflate();

		pagerAdapter = new ProfilePagerAdapter(this, getSupportFragmentManager());

		pager = (ViewPager) findViewById(R.id.pager);
		pager.setAdapter(pagerAdapter);

		tabIndicator = (TabPageIndicator) findViewById(R.id.indicator);
		tabIndicator.setViewPager(pager);
		// The listener is set on the indicator rather than on the pager, because setViewPager
		// makes the indicator the pager's own listener, which forwards page changes.
		tabIndicator.setOnPageChangeListener(new PageChangeListener(this));

		Button backButton = (Button) findViewById(R.id.btnBack);
		rightButton = (Button) findViewById(R.id.btnRight);
		mailboxButton = (Button) findViewById(R.id.btnMailbox);

		welcomeMessage = (TextView) findViewById(R.id.welcome_message);
		mailboxBadge = (TextView) findViewById(R.id.mailbox_badge);

		TextView title = (TextView) findViewById(R.id.title);
		rightButton.setText(R.string.Settings);
		title.setText(R.string.My_OLX);

		mailboxButton.setOnClickListener(this);

		backButton.setOnClickListener(this);
		rightButton.setOnClickListener(this);

		backButton.setText(R.string.Home);
		// Each missing extra defaults to false.
		fromPush = getIntent().getBooleanExtra("push", false);
		signInFlag = getIntent().getBooleanExtra("Sign_in", false);
		fromRegister = getIntent().getBooleanExtra("register", false);

		mailboxButton.setText(R.string.Mailbox);

		// The last two arguments make the dialog determinate and not cancellable, so it stays
		// until code dismisses it.
		loadingDialog = ProgressDialog.show(this, "", getString(R.string.loading), false, false);
		new Thread(fetchUserTask, "Fetch user thread in profile class").start();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Pairs with stopSession in onPause, so tracking runs only while the screen is in the
		// foreground.
		OlxKontagentUtility.startHearthBeat(this);

	}
	@Override
	protected void onPause() {
		super.onPause();
		OlxKontagentUtility.stopSession();
	}

	// Shows the e-mail preferences after a fresh registration.
	static void showEmailPreferences(Profile profile) {
		// The isFinishing check stops a dialog being attached to a window that is closing.
		if (profile.fromRegister && !profile.isFinishing()) {
			profile.progressDialog = ProgressDialog.show(profile,
					profile.getString(R.string.Email_Notification_Preferences),
					profile.getString(R.string.Loading), false, false);
			new Thread(profile.emailPreferencesTask).start();
		}
	}

	// After signing in, enables push notifications unless the user turned them off.
	static void enablePushNotifications(Profile profile) {
		if (profile.signInFlag) {
			// On the first sign-in for a username there is no stored key, so true is saved. A
			// value the user saved earlier, including false, is left alone.
			if (!AppConfig.getPreferences(profile).contains(AppConfig.getCurrentUser().getUsername())) {
				AppConfig.savePreference(profile, AppConfig.getCurrentUser().getUsername(), true);
			}
			// The flow continues only on API level 8 or later and only when the stored flag for
			// this user is true.
			if (Build.VERSION.SDK_INT >= 8
					&& AppConfig.getPreferences(profile).getBoolean(AppConfig.getCurrentUser().getUsername(), false)) {
				// new Handler() binds to the calling thread's looper, so this method must run on a
				// thread that has one, such as the UI thread.
				profile.pushHandler = new Handler();
				profile.progressDialog = ProgressDialog.show(profile, profile.getString(R.string.Push_Notifications),
						profile.getString(R.string.Loading));
				// Unless it is removed first, pushTimeoutTask runs 15000 ms (15 s) after this
				// call, while registration runs on its own thread.
				profile.pushHandler.postDelayed(profile.pushTimeoutTask, 15000L);
				new Thread(profile.pushRegistrationTask, "Push notifications enabled").start();
			}
		}
	}

	/**
	 * Null until enablePushNotifications takes the push path.
	 */
	Handler pushHandler;

	/**
	 * Read from the "Sign_in" intent extra.
	 */
	boolean signInFlag;

	/**
	 * Passed to each ListingAdapter that onActivityResult builds.
	 */
	private Runnable adapterTask = new AdapterTask(this);

	Runnable pushTimeoutTask = new PushTimeoutTask(this);

	Runnable pushRegistrationTask = new PushRegistrationTask(this);

	private Runnable dismissTask = new DismissTask(this);

	// Returns false when opened from a push and its data can't be read.
	final boolean isPushReady() {
		try {
			// Returns true when the screen was not opened from a push. Otherwise it returns true
			// only if the payload reads as non-null, and an IOException gives false.
			return (!fromPush || AppConfig.readPushPayload(this) != null);
		} catch (IOException e) {
			return false;
		}
	}


	Handler pushHandlerTask = new PushHandler(this);

	/**
	 * Started on a new thread when the mailbox screen returns with request code 11.
	 */
	Runnable adapterRefreshTask = new AdapterRefreshTask(this);


	@Override
	public void onClick(View v) {
		Intent i;
		switch (v.getId()) {
		case R.id.btnRight:
			i = new Intent(this, Settings.class);
			// Request code 1. A result of 10 from Settings makes onActivityResult finish this
			// screen.
			startActivityForResult(i, 1);
			break;
		case R.id.btnMailbox:
			i = new Intent(this, Mailbox.class);
			// Request code 11, so the adapter is refreshed on return.
			startActivityForResult(i, 11);
			OlxKontagentUtility.trackUX(this, KEnumMyOlxUsageUX.Tap_MyMessages);
			break;
		case R.id.btnBack:
			if (fromPush) {
				startActivity(new Intent(this, Main.class));
			}
			finish();
			break;
		case R.id.btnClose:
			// The action dialog is dismissed before the confirmation dialog opens, so the two are
			// never shown together.
			actionDialog.dismiss();
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(R.string.Close_this_Listing);
			builder.setMessage(R.string.Are_you_sure_you_wish_to_close_this_listing);
			builder.setPositiveButton(R.string.Yes, new CloseConfirmListener(this));
			builder.setNegativeButton(R.string.No, new CloseCancelListener(this));
			builder.show();
			break;
		case R.id.btnEdit:
			actionDialog.dismiss();
			
			i = new Intent(this, Description.class);
			i.putExtra("item_id", selectedListing.getId());
			i.putExtra("edit", true);
			// Request code 13 makes onActivityResult clear myAdsCache after editing.
			startActivityForResult(i, 13);
			break;
		case R.id.btnView:

			actionDialog.dismiss();
			i = new Intent(this, Details.class);
			i.putExtra("item_id", selectedListing.getId());
			i.putExtra("back_text", getResources().getString(R.string.My_OLX));
			i.putExtra("position_id", position);
			i.putExtra("items_source", 4);
			startActivityForResult(i, 0);
			break;

		case R.id.btnSupport:
			actionDialog.dismiss();
			OlxKontagentUtility.trackUX(this, KEnumMyOlxUsageUX.Tap_Contact_Support);
			long itemID = selectedListing.getId();
			// For a listing with id 12345 the text is the rejected_ad string followed by " ID:
			// 12345".
			String body = getString(R.string.rejected_ad) + " " + "ID: " + itemID;
			Country2 country = AppConfig.getSettings(this).getCountry();
			String subject;
			// Integer.parseInt throws NumberFormatException if the country id is not numeric. Ids
			// 30, 99, 110, 156 and 193 each pick their own resource string, and any other id uses
			// support_default.
			switch (Integer.parseInt(country.getId())) {
			case 30:
				subject = getString(R.string.support_brazil);
				break;
			case 99:
				subject = getString(R.string.support_india);
				break;
			case 110:
				subject = getString(R.string.support_kenya);
				break;
			case 156:
				subject = getString(R.string.support_nigeria);
				break;
			case 193:
				subject = getString(R.string.support_suth_africa);
				break;
			default:
				subject = getString(R.string.support_default);
				break;
			}
			final Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
			// The message/rfc822 type limits the chooser to apps that handle e-mail.
			emailIntent.setType("message/rfc822");
			// The per-country string goes in as the single recipient, and the rejected-ad text
			// with the id becomes the subject.
			emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL , new String[]{subject});
			emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, body);
			startActivityForResult(emailIntent, 0);
			break;
		}
	}

	Dialog actionDialog;
	Listable selectedListing;

	@Deprecated
	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		super.onPrepareDialog(id, dialog);
		if (selectedListing != null) {
			
			// Status 2 gets the layout with a support button. Every other status gets the plain
			// manage layout.
			if(selectedListing.getDeprecatedStatus() != 2) {
				actionDialog.setContentView(R.layout.dialog_active_listing_manage);
			}
			else {
				actionDialog.setContentView(R.layout.dialog_active_listing_rejected_manage);
				Button rejectedSupportReasonButton = (Button)actionDialog.findViewById(R.id.btnSupport);
				rejectedSupportReasonButton.setOnClickListener(this);
			}
			
			// Both layouts must contain these four buttons, or findViewById returns null and the
			// setOnClickListener calls below throw.
			Button closeButton = (Button) actionDialog.findViewById(R.id.btnClose);
			Button editButton = (Button) actionDialog.findViewById(R.id.btnEdit);
			Button cancelButton = (Button) actionDialog.findViewById(R.id.btnCancel);
			Button viewButton = (Button) actionDialog.findViewById(R.id.btnView);
 
			cancelButton.setOnClickListener(new CancelListingListener(this));
			closeButton.setOnClickListener(this);
			editButton.setOnClickListener(this);
			viewButton.setOnClickListener(this);

		}
	}



	@Override
	protected Dialog onCreateDialog(int id) {
		actionDialog = new Dialog(this);
		// The window feature must be requested before any content is set, which onPrepareDialog
		// does later.
		actionDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		return actionDialog;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// returning from the mailbox
		if(requestCode == 11) {
			new Thread(adapterRefreshTask).start();
		}

		// Handles a favourites item returning from Details with result 12. The cache is cleared
		// and a new adapter built from it is swapped into the controller's list view, which needs
		// setAdapterController to have run.
		if(requestCode == 12 && resultCode == 12) {
			listingCache.clearCache();
			listAdapter = new ListingAdapter(this, listingCache.getAll(), listingCache, handler, adapterTask, false);
			adapterController.adapter = listAdapter;
			adapterController.listView.setAdapter(listAdapter);
		}

		// Code 13 comes from Edit. Either 13 or 14 empties myAdsCache.
		if(requestCode == 13 || requestCode == 14) {
			myAdsCache.clearCache();
		}

		// Closes the listing dialog if it is still open when any started screen returns.
		if(actionDialog != null && actionDialog.isShowing()) {
			actionDialog.dismiss();
		}
		// Settings returning 10 closes this screen too.
		if(requestCode == 1 && resultCode == 10) {
			finish();
		}
	}



	private ProfilePagerAdapter pagerAdapter;

	@Override
	public final void setAdapterController(ProfileController controller) {
		this.adapterController = controller;
	}

	ProfileController adapterController;

	@Override
	public final void setPosition(int position) {
		this.position = position;
	}

	@Override
	public final void setListing(Listable listing) {
		this.selectedListing = listing;
		
	}

	@Override
	public final void onItemAction(ProfileAction action) {
		Intent i;
			// Actions are ignored while the list adapter is editing. listAdapter must already be
			// set or this line throws.
			if(!listAdapter.isEditing()) {
				switch(action) {
				case MY_ADS:
					// Dialog id 0 goes through onCreateDialog and then onPrepareDialog.
					showDialog(0); 
					break;
				case CLOSED_ADS:
					i = new Intent(this, Details.class);
					i.putExtra("item_id", selectedListing.getId());
					i.putExtra("back_text", getResources().getString(R.string.My_OLX));
					i.putExtra("position_id", position);
					// Closed ads open with items_source 3 and request code 0, so nothing is reset
					// on return.
					i.putExtra("items_source", 3);
					startActivityForResult(i, 0);
					break;
				case FAVOURITES:
					i = new Intent(this, Details.class);
					i.putExtra("item_id", selectedListing.getId());
					i.putExtra("back_text", getResources().getString(R.string.My_OLX));
					i.putExtra("position_id", position);
					i.putExtra("items_source", 4);
					// Request code 12 lets a result of 12 rebuild the favourites list on return.
					startActivityForResult(i, 12);

				}
				
			}
		
	}
	

	@Override
	public final void setListAdapter(ListingAdapter adapter) {
		this.listAdapter = adapter;
	}
	
	private ListView listView;
	 
	@Override
	public final void setListView(ListView view) {
		listView = view;
		
	}



	ListingAdapter listAdapter;
	
	/**
	 * The caches are static, so every Profile instance shares them and they outlive any one
	 * activity.
	 */
	public static ListingCache listingCache;
	
	public static ListingStore favouritesCache;
	
	public static PagedListingCache myAdsCache;
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.activity_menu, menu);
		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// Assumes activity_menu has at least three items. Item index 2 is given the My OLX title.
		menu.getItem(2).setTitle(getResources().getString(R.string.My_OLX));
		
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.menu_home:
			Intent i = new Intent(this, Main.class);
			// CLEAR_TOP removes any activities above an existing Main in the task instead of
			// stacking a new copy.
			i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			
			startActivity(i);
			
			return true;
		case R.id.menu_post:
			// This class is in the signin package, so the comparison never matches and Post_ad is
			// always started.
			if(!this.getClass().getPackage().equals(Package.getPackage("com.norravia.olx.activity.post"))) {
				startActivity(new Intent(this, Post_ad.class));
			}
			return true;
		case R.id.menu_myolx:
			// Consumes the tap, since this screen is already the account screen.
			return true;
		case R.id.menu_aroundme:
			Intent intent = new Intent(this, AroundMeActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			return true;
		default:
			return false;
		}
	}

	

}
