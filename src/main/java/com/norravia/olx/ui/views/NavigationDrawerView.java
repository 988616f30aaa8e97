/*
 * Builds the app's side navigation drawer: it inflates the drawer layout into itself, wires the
 * menu rows to one click handler, and fills the header from the user held by UserSession. The host
 * context must be a ServiceActivity, because init casts it and later uses it to close the drawer
 * and start screens. refresh() redraws everything: it returns rows to their neutral look,
 * highlights the row matching the host activity's type, and re-reads the user, unread count,
 * wallet flag and help section. A click closes the drawer, then either starts a new screen or,
 * when the host already is that screen, tells the host to switch section and calls refresh().
 */
package com.norravia.olx.ui.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norravia.olx.LeChuckApplication;
import com.norravia.olx.R;
import com.norravia.olx.api.smaug.model.User;
import com.norravia.olx.model.PurchaseOrigin;
import com.norravia.olx.model.posting.PostingOrigin;
import com.norravia.olx.ui.activities.CategoriesActivity;
import com.norravia.olx.ui.activities.HelpActivity;
import com.norravia.olx.ui.activities.HomeActivity;
import com.norravia.olx.ui.activities.MessagingActivity;
import com.norravia.olx.ui.activities.PaymentActivity;
import com.norravia.olx.ui.activities.ProfileActivity;
import com.norravia.olx.ui.activities.PublishActivity;
import com.norravia.olx.ui.activities.SavedSearchesActivity;
import com.norravia.olx.ui.activities.ServiceActivity;
import com.norravia.olx.ui.activities.SettingsActivity;

import unnamed.ApptimizeExperiments;
import unnamed.AppPrefs;
import unnamed.NavigationIntents;
import unnamed.NavigationItem;
import unnamed.UserLocations;
import unnamed.UserSession;
import unnamed.DisplayUtils;
import unnamed.Tracking;
import unnamed.ImageLoaderHelper;

/**
 * Implements OnClickListener itself so a single onClick serves all rows, dispatched by the clicked
 * view's id.
 */
public class NavigationDrawerView extends LinearLayout implements View.OnClickListener {

	private View rootView;
	/**
	 * Host screen, taken from the view's context; its concrete type decides which row is
	 * highlighted and which clicks do nothing.
	 */
	private ServiceActivity activity;
	private LinearLayout profileLayout;
	private ImageView profileImage;
	private TextView userTitle;
	private TextView userSubtitle;
	/**
	 * Unread-conversations badge next to the messages row.
	 */
	private TextView messagesCounter;
	/**
	 * "New" badge on the wallet row, shown until the user has seen the wallet.
	 */
	private TextView walletNewBadge;

	private TextView homeItem;
	private RelativeLayout walletItem;
	private TextView walletText;
	private RelativeLayout messagesItem;
	private TextView myMessagesText;
	private TextView myAdsItem;
	private TextView myFavsItem;
	private TextView myProfileItem;
	private TextView savedSearchesItem;
	private TextView categoriesItem;
	private TextView publishItem;
	private TextView helpItem;
	private TextView setupItem;

	/**
	 * Last user whose picture was loaded; lets updateProfileImage skip reloading while the same
	 * user stays logged in.
	 */
	private User currentUser;

	/**
	 * All three constructors call init, so the drawer is set up whether it is built in code or
	 * inflated from XML.
	 */
	public NavigationDrawerView(Context context) {
		super(context);
		init();
	}

	public NavigationDrawerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	@SuppressLint("NewApi")
	public NavigationDrawerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		// Passing this as parent attaches view_drawer's children to this LinearLayout and returns
		// this view, so rootView is the drawer itself and the lookups below search its children.
		this.rootView = inflate(getContext(), R.layout.view_drawer, this);
		// Throws ClassCastException when the context is not a ServiceActivity, for example a
		// wrapped context.
		this.activity = (ServiceActivity) getContext();

		homeItem = (TextView) rootView.findViewById(R.id.drawer_home);
		messagesItem = (RelativeLayout) rootView.findViewById(R.id.drawer_my_messages);
		myMessagesText = (TextView) rootView.findViewById(R.id.drawer_my_messages_text);
		myAdsItem = (TextView) rootView.findViewById(R.id.drawer_my_ads);
		walletItem = (RelativeLayout) rootView.findViewById(R.id.drawer_wallet);
		walletText = (TextView) rootView.findViewById(R.id.drawer_wallet_text);
		myFavsItem = (TextView) rootView.findViewById(R.id.drawer_my_favs);
		myProfileItem = (TextView) rootView.findViewById(R.id.drawer_my_profile);
		savedSearchesItem = (TextView) rootView.findViewById(R.id.drawer_saved_searches);
		setupItem = (TextView) rootView.findViewById(R.id.drawer_setup);
		helpItem = (TextView) rootView.findViewById(R.id.menu_help);
		publishItem = (TextView) rootView.findViewById(R.id.drawer_publish);
		categoriesItem = (TextView) rootView.findViewById(R.id.drawer_categories);

		messagesCounter = (TextView) rootView.findViewById(R.id.drawer_messages_counter);

		walletNewBadge = (TextView) rootView.findViewById(R.id.drawer_wallet_new);

		profileImage = (ImageView) rootView.findViewById(R.id.drawer_img_profile);
		userTitle = (TextView) rootView.findViewById(R.id.drawer_user_title);
		userSubtitle = (TextView) rootView.findViewById(R.id.drawer_user_subtitle);
		profileLayout = (LinearLayout) rootView.findViewById(R.id.drawer_profile);

		// The help row is not registered here; it only gets a listener below, once a help section
		// is known to exist.
		homeItem.setOnClickListener(this);

		setupItem.setOnClickListener(this);
		myAdsItem.setOnClickListener(this);
		myFavsItem.setOnClickListener(this);
		myProfileItem.setOnClickListener(this);
		messagesItem.setOnClickListener(this);
		publishItem.setOnClickListener(this);
		categoriesItem.setOnClickListener(this);
		savedSearchesItem.setOnClickListener(this);
		walletItem.setOnClickListener(this);

		profileLayout.setOnClickListener(this);

		// Evaluated once at construction; refresh() does not re-check this experiment.
		savedSearchesItem.setVisibility(ApptimizeExperiments.isSavedSearchesEnabled() ? View.VISIBLE : View.GONE);

		// Help starts hidden and is shown only for a non-empty help section; a null or empty
		// string keeps it GONE.
		helpItem.setVisibility(View.GONE);
		String helpSection = LeChuckApplication.getInstance().getHelpSection();
		if (helpSection != null && helpSection.length() > 0) {
			helpItem.setOnClickListener(this);
			helpItem.setVisibility(View.VISIBLE);
		}

		// Fills the header straight away so the drawer is not blank before the first refresh().
		updateProfileImage();
		updateUserTitle();
		updateUserSubtitle();
	}

	/**
	 * Compares the session user with currentUser through User.is and reloads the avatar only when
	 * they differ; while currentUser is null every call takes the branch, so a logged-out drawer
	 * sets the placeholder again on each refresh.
	 */
	private void updateProfileImage() {
		User user = UserSession.getLoggedUser();
		if (this.currentUser == null || !this.currentUser.is(user)) {
			this.currentUser = user;
			if (user != null) {
				// Requests a 100 by 100 profile image, passing the same placeholder drawable used
				// for the logged-out case.
				ImageLoaderHelper.displayImage(user.getProfileImage(100, 100), profileImage, R.drawable.ic_profile_img_placeholder_transparent);
			} else {
				profileImage.setImageResource(R.drawable.ic_profile_img_placeholder_transparent);
			}
		}
	}

	/**
	 * Three outcomes: no user gives the login prompt, a user with a non-empty public name gives
	 * hello_user formatted with that name, and a user whose public name is null or empty gives the
	 * welcome text.
	 */
	private void updateUserTitle() {
		if (UserSession.getLoggedUser() == null) {
			this.userTitle.setText(DisplayUtils.getString(R.string.login));
		} else {
			User user = UserSession.getLoggedUser();
			if (user != null && !TextUtils.isEmpty(user.getPublicName())) {
				userTitle.setText(DisplayUtils.getStringWithArgs(R.string.hello_user, new Object[] {user.getPublicName()}));
			} else {
				this.userTitle.setText(DisplayUtils.getString(R.string.welcome));
			}
		}
	}

	/**
	 * Logged out, the subtitle is a create-account prompt with no icon; logged in, it is a
	 * location pin followed by the user's place.
	 */
	private void updateUserSubtitle() {
		if (UserSession.getLoggedUser() == null) {
			userSubtitle.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
			userSubtitle.setText(DisplayUtils.getString(R.string.create_account_or_login));
			userSubtitle.setVisibility(View.VISIBLE);
		} else {
			userSubtitle.setText(null);
			userSubtitle.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
			userSubtitle.setVisibility(View.VISIBLE);
			userSubtitle.setCompoundDrawablesWithIntrinsicBounds(DisplayUtils.getDrawable(R.drawable.ic_drawer_location), null, null, null);
			userSubtitle.setCompoundDrawablePadding(DisplayUtils.getIntOrDimension(R.dimen.medium_padding));
			User user = UserSession.getLoggedUser();
			// Prefers the user's own address when UserLocations says the user has coordinates,
			// otherwise the session location as city and country, otherwise an empty string, which
			// leaves only the pin showing.
			String addressText = (UserLocations.hasCoordinates(user) ? user.getAddress() : (UserSession.getUserLocation() == null ? "" : UserSession.getUserLocation()
					.getReadableCityAndCountry()));
			userSubtitle.setText(addressText);
		}
	}

	/**
	 * Order matters: resetMenuColors must run before highlightSelectedSection, otherwise a green
	 * row from an earlier section would stay lit next to the new one.
	 */
	public void refresh() {
		resetMenuColors();
		highlightSelectedSection();
		updateProfileImage();
		updateUserTitle();
		updateUserSubtitle();
		updateMessagesCounter();
		// Hidden first and re-shown at the end only when the help section is non-empty, so the row
		// follows the latest application value.
		helpItem.setVisibility(View.GONE);

		// The wallet row appears only for a logged-in user with the wallet experiment on;
		// otherwise it is GONE together with its badge.
		if (UserSession.getLoggedUser() != null && ApptimizeExperiments.isWalletEnabled()) {
			if (UserSession.hasSeenWallet()) {
				walletNewBadge.setVisibility(View.GONE);
			} else {
				walletNewBadge.setVisibility(View.VISIBLE);
			}
			walletItem.setVisibility(View.VISIBLE);
		} else {
			walletItem.setVisibility(View.GONE);
		}

		String helpSection = LeChuckApplication.getInstance().getHelpSection();
		if (helpSection != null && helpSection.length() > 0) {
			helpItem.setOnClickListener(this);
			helpItem.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * A count above zero shows the badge with the number, e.g. 3 shows "3"; zero or less hides it.
	 * The badge is sized to medium_padding when logged out and drawer_square when logged in.
	 */
	private void updateMessagesCounter() {
		if (AppPrefs.getUnreadConversationsCount() > 0) {
			messagesCounter.setVisibility(View.VISIBLE);
			User user = UserSession.getLoggedUser();
			messagesCounter.setHeight(DisplayUtils.getIntOrDimension(user == null ? R.dimen.medium_padding : R.dimen.drawer_square));
			messagesCounter.setWidth(DisplayUtils.getIntOrDimension(user == null ? R.dimen.medium_padding : R.dimen.drawer_square));
			messagesCounter.setText(String.valueOf(AppPrefs.getUnreadConversationsCount()));
		} else {
			messagesCounter.setVisibility(View.GONE);
		}
	}

	/**
	 * Picks the row from the host activity's runtime type; the first matching instanceof wins, so
	 * an activity extending two of these types is treated as the earlier one.
	 */
	private void highlightSelectedSection() {
		if (activity instanceof HomeActivity) {
			homeItem.setTextColor(DisplayUtils.getResources().getColor(R.color.drawer_item_selected_text_color));
			homeItem.setCompoundDrawablesWithIntrinsicBounds(DisplayUtils.getResources().getDrawable(R.drawable.ic_drawer_inicio_green), null, null, null);
		} else if (activity instanceof PublishActivity) {
			publishItem.setTextColor(DisplayUtils.getResources().getColor(R.color.drawer_item_selected_text_color));
			publishItem.setCompoundDrawablesWithIntrinsicBounds(DisplayUtils.getResources().getDrawable(R.drawable.ic_drawer_publica_green), null, null, null);
		} else if (activity instanceof PaymentActivity) {
			PaymentActivity paymentActivity = (PaymentActivity) activity;
			// Inside a payment screen the wallet row is highlighted only for a purchase that
			// exists and came from the wallet; any other payment leaves no row highlighted.
			if (paymentActivity.getPurchase() != null && PurchaseOrigin.FROM_WALLET.equals(paymentActivity.getPurchase().getOrigin())) {
				walletText.setTextColor(DisplayUtils.getResources().getColor(R.color.drawer_item_selected_text_color));
				walletText.setCompoundDrawablesWithIntrinsicBounds(DisplayUtils.getResources().getDrawable(R.drawable.ic_drawer_wallet_green), null, null, null);
			}
		} else if (activity instanceof MessagingActivity) {
			myMessagesText.setTextColor(DisplayUtils.getResources().getColor(R.color.drawer_item_selected_text_color));
			myMessagesText.setCompoundDrawablesWithIntrinsicBounds(DisplayUtils.getResources().getDrawable(R.drawable.ic_drawer_mensajes_green), null, null, null);
		} else if (activity instanceof HelpActivity) {
			helpItem.setTextColor(DisplayUtils.getResources().getColor(R.color.drawer_item_selected_text_color));
			helpItem.setCompoundDrawablesWithIntrinsicBounds(DisplayUtils.getResources().getDrawable(R.drawable.ic_drawer_help_green), null, null, null);
		} else if (activity instanceof SettingsActivity) {
			setupItem.setTextColor(DisplayUtils.getResources().getColor(R.color.drawer_item_selected_text_color));
			setupItem.setCompoundDrawablesWithIntrinsicBounds(DisplayUtils.getResources().getDrawable(R.drawable.ic_drawer_seting_green), null, null, null);
		} else if (activity instanceof SavedSearchesActivity) {
			savedSearchesItem.setTextColor(DisplayUtils.getResources().getColor(R.color.drawer_item_selected_text_color));
			savedSearchesItem.setCompoundDrawablesWithIntrinsicBounds(DisplayUtils.getResources().getDrawable(R.drawable.ic_drawer_saved_searched_green), null, null,
					null);
		} else if (activity instanceof CategoriesActivity) {
			categoriesItem.setTextColor(getResources().getColor(R.color.drawer_item_selected_text_color));
			categoriesItem.setCompoundDrawablesWithIntrinsicBounds(DisplayUtils.getResources().getDrawable(R.drawable.ic_drawer_category_green), null, null, null);
		} else if (activity instanceof ProfileActivity) {
			// ProfileActivity serves three rows, so the section it was opened for decides which
			// one is lit; any other source, such as DRAWER_HEADER, falls to default and lights
			// nothing.
			NavigationItem activitySource = ((ProfileActivity) activity).getActivitySource();
			switch (activitySource) {
			case DRAWER_MY_PROFILE:
				myProfileItem.setTextColor(DisplayUtils.getColor(R.color.drawer_item_selected_text_color));
				myProfileItem.setCompoundDrawablesWithIntrinsicBounds(DisplayUtils.getResources().getDrawable(R.drawable.ic_drawer_perfil_green), null, null, null);
				break;
			case DRAWER_MY_FAVORITES:
				myFavsItem.setTextColor(getResources().getColor(R.color.drawer_item_selected_text_color));
				myFavsItem.setCompoundDrawablesWithIntrinsicBounds(DisplayUtils.getResources().getDrawable(R.drawable.ic_drawer_favorite_green), null, null, null);
				break;
			case DRAWER_MY_ADS:
				myAdsItem.setTextColor(getResources().getColor(R.color.drawer_item_selected_text_color));
				myAdsItem.setCompoundDrawablesWithIntrinsicBounds(DisplayUtils.getResources().getDrawable(R.drawable.ic_drawer_avisos_green), null, null, null);
				break;
			default: // Do nothing
				break;
			}
		}
	}

	/**
	 * Paints the listed rows with the neutral text colour and their plain icon, undoing the green
	 * state set by an earlier highlightSelectedSection call.
	 */
	private void resetMenuColors() {
		homeItem.setTextColor(getResources().getColor(R.color.black_54_alpha));
		homeItem.setCompoundDrawablesWithIntrinsicBounds(DisplayUtils.getResources().getDrawable(R.drawable.ic_drawer_inicio), null, null, null);

		myAdsItem.setTextColor(getResources().getColor(R.color.black_54_alpha));
		myAdsItem.setCompoundDrawablesWithIntrinsicBounds(DisplayUtils.getResources().getDrawable(R.drawable.ic_drawer_avisos), null, null, null);

		myFavsItem.setTextColor(getResources().getColor(R.color.black_54_alpha));
		myFavsItem.setCompoundDrawablesWithIntrinsicBounds(DisplayUtils.getResources().getDrawable(R.drawable.ic_drawer_favorite), null, null, null);

		myProfileItem.setTextColor(getResources().getColor(R.color.black_54_alpha));
		myProfileItem.setCompoundDrawablesWithIntrinsicBounds(DisplayUtils.getResources().getDrawable(R.drawable.ic_drawer_perfil), null, null, null);

		walletText.setTextColor(getResources().getColor(R.color.black_54_alpha));
		walletText.setCompoundDrawablesWithIntrinsicBounds(DisplayUtils.getResources().getDrawable(R.drawable.ic_drawer_wallet), null, null, null);

		myMessagesText.setTextColor(getResources().getColor(R.color.black_54_alpha));
		myMessagesText.setCompoundDrawablesWithIntrinsicBounds(DisplayUtils.getResources().getDrawable(R.drawable.ic_drawer_mensajes), null, null, null);

		helpItem.setTextColor(getResources().getColor(R.color.black_54_alpha));
		helpItem.setCompoundDrawablesWithIntrinsicBounds(DisplayUtils.getResources().getDrawable(R.drawable.ic_drawer_help), null, null, null);

		setupItem.setTextColor(getResources().getColor(R.color.black_54_alpha));
		setupItem.setCompoundDrawablesWithIntrinsicBounds(DisplayUtils.getResources().getDrawable(R.drawable.ic_drawer_seting), null, null, null);

		savedSearchesItem.setTextColor(getResources().getColor(R.color.black_54_alpha));
		savedSearchesItem.setCompoundDrawablesWithIntrinsicBounds(DisplayUtils.getResources().getDrawable(R.drawable.ic_drawer_saved_searched), null, null, null);

		categoriesItem.setTextColor(getResources().getColor(R.color.black_54_alpha));
		categoriesItem.setCompoundDrawablesWithIntrinsicBounds(DisplayUtils.getResources().getDrawable(R.drawable.ic_drawer_category), null, null, null);
	}

	@Override
	public void onClick(View view) {
		// The drawer closes first for every click, including ids that match no case below.
		activity.closeDrawer();

		switch (view.getId()) {
		case R.id.drawer_profile:
			openProfile();
			break;
		case R.id.drawer_home:
			// Most cases start a screen only when the host is not already that screen, so the same
			// activity is not opened again on top of itself.
			if (!(activity instanceof HomeActivity)) {
				Tracking.trackSelectHome();
				activity.startActivity(NavigationIntents.createHomeIntent());
			}
			break;
		case R.id.drawer_publish:
			if (!(activity instanceof PublishActivity)) {
				Tracking.trackSelectPublish();
				activity.startActivity(NavigationIntents.createPostingIntent(PostingOrigin.fromDrawer));
			}
			break;
		case R.id.drawer_my_profile:
			openMyProfile();
			break;
		case R.id.drawer_categories:
			if (!(activity instanceof CategoriesActivity)) {
				activity.startActivity(NavigationIntents.createCategoriesIntent(CategoriesActivity.Origin.fromDrawer));
			}
			break;
		case R.id.drawer_wallet:
			// Already in a payment screen, the wallet payment starts only when a purchase exists
			// and did not come from the wallet; a null purchase does nothing.
			if (activity instanceof PaymentActivity) {
				PaymentActivity paymentActivity = (PaymentActivity) activity;
				if (paymentActivity.getPurchase() != null && !PurchaseOrigin.FROM_WALLET.equals(paymentActivity.getPurchase().getOrigin())) {
					activity.startActivity(NavigationIntents.createWalletPaymentIntent());
				}
			} else {
				activity.startActivity(NavigationIntents.createWalletPaymentIntent());
			}
			break;
		case R.id.drawer_my_ads:
			openMyAds();
			break;
		case R.id.drawer_my_messages:
			if (!(activity instanceof MessagingActivity)) {
				Tracking.trackEnterInboxFromDrawer();
				activity.startActivity(NavigationIntents.createMessagingIntent());
			}
			break;
		case R.id.drawer_my_favs:
			openMyFavorites();
			break;
		case R.id.drawer_saved_searches:
			if (!(activity instanceof SavedSearchesActivity)) {
				// Reports the experiment metric before opening saved searches.
				ApptimizeExperiments.trackMetric("4.45 - Open Saved Searches from Drawer");
				activity.startActivity(NavigationIntents.createSavedSearchesIntent());
			}
			break;
		case R.id.menu_help:
			if (!(activity instanceof HelpActivity)) {
				activity.startActivity(NavigationIntents.createHelpIntent());
			}
			break;
		case R.id.drawer_setup:
			if (!(activity instanceof SettingsActivity)) {
				activity.startActivity(NavigationIntents.createSettingsIntent());
			}
			break;
		default: // do nothing
			break;
		}
	}

	/**
	 * Outside the profile screen this starts it with the favourites section; inside it, the host
	 * switches section and refresh() moves the highlight.
	 */
	private void openMyFavorites() {
		if (!(activity instanceof ProfileActivity)) {
			Tracking.trackSelectFavorites();
			activity.startActivity(NavigationIntents.createProfileIntent(NavigationItem.DRAWER_MY_FAVORITES));
		} else {
			((ProfileActivity) activity).openMyFavorites();
			refresh();
		}
	}

	/**
	 * Works like openMyFavorites, but selects the ads section.
	 */
	private void openMyAds() {
		if (!(activity instanceof ProfileActivity)) {
			Tracking.trackSelectFavorites();
			activity.startActivity(NavigationIntents.createProfileIntent(NavigationItem.DRAWER_MY_ADS));
		} else {
			((ProfileActivity) activity).openMyAds();
			refresh();
		}
	}

	/**
	 * A logged-out user gets a login intent that wraps the profile intent; a logged-in user gets
	 * the profile screen, or the host is switched to the header section when it is already
	 * showing.
	 */
	private void openProfile() {
		if (!(activity instanceof ProfileActivity)) {
			if (UserSession.getLoggedUser() == null) {
				activity.startActivity(NavigationIntents.createLoginIntentForResult(NavigationIntents.createProfileIntent(NavigationItem.DRAWER_HEADER)));
			} else {
				Tracking.trackSelectUserProfile();
				activity.startActivity(NavigationIntents.createProfileIntent(NavigationItem.DRAWER_HEADER));
			}
		} else {
			if (UserSession.getLoggedUser() == null) {
				activity.startActivity(NavigationIntents.createLoginIntentForResult(NavigationIntents.createProfileIntent(NavigationItem.DRAWER_HEADER)));
				// When already in the profile screen with nobody logged in, the current screen is
				// finished after login is started.
				activity.finish();
			} else {
				((ProfileActivity) activity).setActivitySource(NavigationItem.DRAWER_HEADER);
			}
			// Runs in both profile-screen branches, including after finish(), so the drawer
			// reflects the new state.
			refresh();
		}
	}

	/**
	 * Unlike openProfile, this does not check for a logged user before opening or switching the
	 * profile.
	 */
	private void openMyProfile() {
		if (!(activity instanceof ProfileActivity)) {
			Tracking.trackSelectUserProfile();
			activity.startActivity(NavigationIntents.createProfileIntent(NavigationItem.DRAWER_MY_PROFILE));
		} else {
			((ProfileActivity) activity).setActivitySource(NavigationItem.DRAWER_MY_PROFILE);
			refresh();
		}
	}
}
