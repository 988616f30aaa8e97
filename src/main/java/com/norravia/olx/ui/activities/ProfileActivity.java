/*
 * Hosts the signed-in user's own profile screens and an optional wallet entry in the toolbar. The
 * source the screen was opened from is read from the intent in onCreate or onNewIntent. It chooses
 * between profile editing (EditProfileFragment, or a separate activity for professional users) and
 * ProfileFragment. The source and a PaymentContext both survive recreation through
 * onSaveInstanceState. refreshWallet fetches the wallet, and its callback stores it and rebuilds
 * the options menu so setupWalletMenu can show the coin count. The callback then shows either
 * wallet onboarding or any pending rewards kept in local storage.
 */
package com.norravia.olx.ui.activities;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.norravia.grog.model.WalletReward;
import com.norravia.olx.R;
import com.norravia.olx.api.baseapi.CallId;
import com.norravia.olx.api.baseapi.CallType;
import com.norravia.olx.model.PaymentContext;
import com.norravia.olx.model.Wallet;
import com.norravia.olx.ui.fragments.EditProfileFragment;
import com.norravia.olx.ui.fragments.PaymentFlowSuccessFragment;
import com.norravia.olx.ui.fragments.ProfileFragment;
import com.norravia.olx.ui.fragments.WalletOnboardingFragment;

import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import unnamed.AdConfig;
import unnamed.AppPreferences;
import unnamed.BundleJson;
import unnamed.CacheEntry;
import unnamed.NavigationIntents;
import unnamed.DeviceInfo;
import unnamed.LocalStorage;
import unnamed.ResourceProvider;
import unnamed.NavigationItem;
import unnamed.ServiceLocator;

public class ProfileActivity extends BaseFragmentActivity {

	/**
	 * The screen the profile was opened from; it picks the fragment shown by onCreate and
	 * onNewIntent and is saved across recreation under "profile_activity_source".
	 */
	private NavigationItem activitySource;

	/**
	 * Identifies the wallet request that refreshWallet passes to getWallet.
	 */
	private CallId walletCallId = new CallId( this, CallType.WALLET);

	/**
	 * Last wallet delivered by the callback; null until then, or after refreshWallet finds no user
	 * or the wallet disabled. The options menu adds the wallet counter only while this is
	 * non-null.
	 */
	private Wallet wallet;

	private PaymentContext paymentContext;

	/**
	 * Local storage taken from ServiceLocator; showPendingRewards reads and removes the
	 * "pending_rewards" entry here.
	 */
	private final LocalStorage preferenceStore = ServiceLocator.getInstance()
			.getLocalStorage();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// On first creation, the source and payment context come from the intent and a fragment is
		// chosen. On recreation both come back from the saved bundle and no fragment is replaced,
		// since the fragment manager restores the ones already added.
		if (savedInstanceState == null) {

			activitySource = (NavigationItem) getIntent().getSerializableExtra("profile_activity_source");
			paymentContext = BundleJson.getJsonFromBundle(getIntent().getExtras(),
					"paymentContext", PaymentContext.class, null);

			if (activitySource ==  NavigationItem.EDIT_ITEM || activitySource == NavigationItem.WALLET ) {
				// A user with professional data is sent to another activity for editing, and in
				// that case this activity adds no fragment of its own.
				if (AppPreferences.getUser().getProfessional() != null){
					startActivity(NavigationIntents.createEditProfessionalProfileIntent());
				} else {
					replaceFragment(EditProfileFragment.newInstance());
				}
			} else {
				replaceFragment(ProfileFragment.newInstance(activitySource));
			}

		} else {

			activitySource = (NavigationItem) BundleJson.getFromBundle(savedInstanceState,
					"profile_activity_source");

			paymentContext = BundleJson.getJsonFromBundle(savedInstanceState,
					"paymentContext", PaymentContext.class, null);
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {

		activitySource = (NavigationItem) intent.getSerializableExtra("profile_activity_source");
		paymentContext = BundleJson.getJsonFromBundle(intent.getExtras(), "paymentContext", PaymentContext.class, null);

		// Here only EDIT_ITEM leads to editing; every other source, WALLET included, gets a
		// ProfileFragment for that source.
		if (activitySource == NavigationItem.EDIT_ITEM) {
			if (AppPreferences.getUser().getProfessional() != null) {
				startActivity(NavigationIntents.createEditProfessionalProfileIntent());
			} else {
				replaceFragment(EditProfileFragment.newInstance());
			}
		}
		else {
			replaceFragment(ProfileFragment.newInstance(activitySource));
		}
		super.onNewIntent(intent);
	}

	public NavigationItem getActivitySource() {
		return activitySource;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		final int menuResId = R.menu.profile;
        // Without a user the menu is left untouched and only the superclass result is returned.
        if (AppPreferences.getUser() !=null) {
			// Clearing first keeps repeated invalidateOptionsMenu calls from adding the profile
			// items twice.
			menu.clear();
			getMenuInflater().inflate(menuResId, menu);
			if (wallet != null) {
				setupWalletMenu(menu);
			}
			MenuItem logout = menu.findItem(R.id.logout);
			if(logout!=null){
				// The span runs from index 0 to the title's length, so the whole logout title is
				// drawn black.
				SpannableString s = new SpannableString(logout.getTitle());
				s.setSpan(new ForegroundColorSpan(Color.BLACK), 0, s.length(), 0);
				logout.setTitle(s);
			}
		}
		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * Requires the wallet field to be non-null, which onCreateOptionsMenu checks before calling.
	 * The local View named wallet shadows that field, so the coin count is read through
	 * this.wallet.
	 */
	public void setupWalletMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.payment_flow, menu);
		MenuItem walletItem = menu.findItem(R.id.menu_wallet);
		View wallet = walletItem.getActionView();
		wallet.setClickable(true);
		wallet.setBackgroundResource(R.drawable.material_wallet_action_bg);

		wallet.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(NavigationIntents.createWalletPaymentIntent());
			}
		});

		TextView textView = (TextView) wallet.findViewById(R.id.menu_wallet_counter);
		textView.setText(String.valueOf(this.wallet.getTotalCoins()));
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {

		case R.id.logout:
			logout();
			return true;
		default:
			break;
		}

		return super.onOptionsItemSelected(item);
	}

	/**
	 * The user's profile changed: the drawer and the menu show it again.
	 */
	public void onUserProfileUpdated() {
		refreshDrawer();
		invalidateOptionsMenu();
	}

	/**
	 * Leaving profile editing: the keyboard goes away first.
	 */
	public void prepareToGoBack() {
		hideKeyboard();
	}

	public void openMyFavorites() {

		// The source changes even when the current fragment is not a ProfileFragment, so it is
		// still what onSaveInstanceState stores.
		activitySource = NavigationItem.DRAWER_MY_FAVORITES;
		Fragment fragment = getCurrentFragment();
		if (fragment != null && fragment instanceof ProfileFragment) {
			((ProfileFragment) fragment).showMyFavorites();
		}
	}

	public void openMyAds() {

		activitySource = NavigationItem.DRAWER_MY_ADS;
		Fragment fragment = getCurrentFragment();
		if (fragment != null && fragment instanceof ProfileFragment) {
			((ProfileFragment) fragment).showMyAds();
		}
	}

	public void refreshWallet() {
		// The wallet is requested only for a signed-in user with the wallet feature enabled;
		// otherwise the stored wallet is dropped.
		if (AppPreferences.getUser() != null && AdConfig.isWalletEnabled()) {
			apiService
					.getWallet(walletCallId, walletCallback());
		} else {
			wallet = null;
		}
	}

	private Callback<Wallet> walletCallback() {
		return new Callback<Wallet>() {

			@Override
            public void success(Wallet wallet, Response response) {
                handleWallet(wallet, response);
            }

			@Override
			public void failure(RetrofitError error) {
				// Failures are ignored.
			}

			public void handleWallet(Wallet wallet,
					Response response) {

				// The wallet is stored before invalidating the menu so that the rebuilt menu gets
				// the counter.
				ProfileActivity.this.wallet = wallet;
                invalidateOptionsMenu();
                // Onboarding comes first; pending rewards are shown only once onboarding has
                // already been seen.
                if (!AppPreferences.isWalletOnboardingShown()) {
                    addFragment(new WalletOnboardingFragment());
                } else {
                    showPendingRewards();
                }
            }
		};
	}

    private void showPendingRewards() {
        // A Gson TypeToken supplies the generic List<WalletReward> type so the stored entry can be
        // read back as a list.
        CacheEntry cacheEntry = preferenceStore.getEntry("pending_rewards",new TypeToken<List<WalletReward>>(){}.getType());
        List<WalletReward> rewards = null;
        if(cacheEntry != null && cacheEntry.getValue() != null){
            rewards = (List<WalletReward>) cacheEntry.getValue();
        }
        // The entry is removed whether or not it held rewards, so each stored batch is shown at
        // most once.
        preferenceStore.remove("pending_rewards");
        if(rewards != null){
            // The rewards go into a new PaymentContext, separate from this activity's own
            // paymentContext field.
            PaymentContext mPaymentContext = new PaymentContext();
            mPaymentContext.setWalletRewards(rewards);
            addFragment(PaymentFlowSuccessFragment.newInstance(mPaymentContext));
        }
    }

    public void setActivitySource(NavigationItem activitySource) {
		this.activitySource = activitySource;
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putSerializable("profile_activity_source",
				activitySource);

		// Stored as JSON under "paymentContext", which onCreate reads back with getJsonFromBundle.
		BundleJson.putJsonInBundle(outState, "paymentContext", paymentContext);
	}

	public PaymentContext getPaymentContext() {
		return paymentContext;
	}

	public void setPaymentContext(PaymentContext paymentContext) {
		this.paymentContext = paymentContext;
	}

	/**
	 * Picks a text color for a background color. A null hex gives white. Otherwise the color's HSV
	 * value (0 to 1) decides: 0.5 or less gives black, and anything higher gives white. For
	 * "#000000" the value is 0, so black; for "#FFFFFF" it is 1, so white.
	 */
	public static String contrastingTextColor(String hexColor) {
		if (hexColor != null) {
			float[] hsv = new float[3];
			Color.colorToHSV(DeviceInfo.parseColorOrDefault(hexColor), hsv);
			if (hsv[2] <= 0.5) {
				return ResourceProvider.getString(R.color.black);
			}
		}
		return ResourceProvider.getString(R.color.white);
	}

	public enum ActivationAction {
		DEACTIVATE,
		REACTIVATE;
	}
}
