/*
 * Row for one purchased bundle, showing the package name, remaining quantity, location, category,
 * expiry, icon and a subscription switch with its status. setData fills the row and stores the
 * bundle as the icon view's tag. The switch callback reads that tag back and reports subscribe or
 * unsubscribe to the listener set with setSubscriptionChangesListener. The listener is looked up
 * at toggle time, so it may be set before or after setData.
 */
package com.norravia.olx.ui.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.norravia.olx.R;
import com.norravia.olx.api.jarvis.model.payments.UserBundle;

import unnamed.DateUtils;
import unnamed.DisplayUtils;
import unnamed.ImageLoaderHelper;

public class UserBundleItemView extends LinearLayout {

	private View dividerView;
	private TextView titleView;
	private TextView quantityView;
	private ImageView iconView;
	private TextView categoryView;
	private TextView locationView;
	private TextView expiresView;
	private Switch subscriptionSwitch;
	private TextView statusView;
	/**
	 * May be null, in which case switch changes are not reported.
	 */
	private SubscriptionChangesListener subscriptionListener;
	private TextView subscriptionTitleView;

	public UserBundleItemView(Context context) {
		this(context, null);
	}

	public UserBundleItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	@SuppressLint("NewApi")
	public UserBundleItemView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews();
	}

	private void initViews() {
		inflate(getContext(), R.layout.view_payment_purchased_user_bundle_item, this);
		statusView = (TextView)findViewById(R.id.payment_purchase_user_bundle_subscription_status);
		titleView = (TextView) findViewById(R.id.payment_purchase_user_bundle_title);
		iconView = (ImageView) findViewById(R.id.payment_purchase_user_bundle_icon);
		quantityView = (TextView) findViewById(R.id.payment_purchase_user_bundle_quantity_left_total);
		locationView = (TextView) findViewById(R.id.payment_purchase_user_bundle_location);
		categoryView = (TextView) findViewById(R.id.payment_purchase_user_bundle_category);
		expiresView = (TextView) findViewById(R.id.payment_purchase_user_bundle_expires_at);
		subscriptionSwitch = (Switch) findViewById(R.id.payment_purchase_user_bundle_subscription_switch);
		dividerView = findViewById(R.id.payment_purchase_user_bundle_divider);
		subscriptionTitleView = (TextView) findViewById(R.id.payment_purchase_user_bundle_subscription_title);
	}

	public void setSubscriptionChangesListener(SubscriptionChangesListener listener) {
		this.subscriptionListener = listener;
	}

	public void setData(UserBundle userBundle) {
		
		// A null bundle or package returns without touching the views, leaving whatever an earlier
		// call showed.
		if (userBundle != null && userBundle.getAvailablePackage() != null) {
			// This tag is how the switch callback finds the bundle, so it must be set before the
			// switch listener is attached.
			iconView.setTag(userBundle);
			// Writes into the passed bundle's package, changing a views value of 0 to 2 on the
			// caller's object.
			if (userBundle.getAvailablePackage().getViews() == 0)
				userBundle.getAvailablePackage().setViews(2);

			locationView.setText(userBundle.getLocationName());
			// Falls back to the parent category name; if both names are null the earlier text
			// stays.
			if (userBundle.getCategoryName() != null)
				categoryView.setText(userBundle.getCategoryName());
			else if (userBundle.getParentCategoryName() != null)
				categoryView.setText(userBundle.getParentCategoryName());
			// A non-null subscription id counts as active, both for the status text and for the
			// switch.
			statusView.setText(userBundle.getSubscriptionId() != null ? R.string.activated : R.string.deactivated);
			// Detaching the listener first keeps the programmatic setChecked from firing
			// onSubscribe or onUnsubscribe; a fresh listener is attached afterwards.
			subscriptionSwitch.setOnCheckedChangeListener(null);
			subscriptionSwitch.setChecked(userBundle.getSubscriptionId() != null);
			subscriptionSwitch.setOnCheckedChangeListener(getCheckedChangeListener());

			// The quantity left picks the plural form and is then written into it as text; for
			// example, 3 selects the form for 3 and fills in "3".
			String views = getResources().getQuantityString(R.plurals.payment_flow_package_available,
					userBundle.getAvailablePackage().getQuantityLeft());
			quantityView.setText(String.format(views, String.valueOf(userBundle.getAvailablePackage().getQuantityLeft())));
			titleView.setText(userBundle.getAvailablePackage().getName());

			// bundles_expires takes the expiry date formatted as day/month/year.
			expiresView.setText(String.format(DisplayUtils.getString(R.string.bundles_expires),
					DateUtils.formatDate((userBundle.getExpirationAtCasted()), "dd/MM/yyyy")));
			
			// A null large icon skips the load and keeps the previous image.
			if (userBundle.getAvailablePackage().getLargeIcon() != null)
				ImageLoaderHelper.displayImageDefault(userBundle.getAvailablePackage().getLargeIcon(), iconView);
			
			// A country id of 2 hides the status, switch, subscription title and divider, and any
			// other id shows them; both branches set all four views.
			if(userBundle.getCountryId()==2){
				statusView.setVisibility(GONE);
				subscriptionSwitch.setVisibility(GONE);
				subscriptionTitleView.setVisibility(GONE);
				dividerView.setVisibility(GONE);
			}else{
				statusView.setVisibility(VISIBLE);
				subscriptionSwitch.setVisibility(VISIBLE);
				subscriptionTitleView.setVisibility(VISIBLE);
				dividerView.setVisibility(VISIBLE);
			}	
		}
	}

	/**
	 * Returns a new listener on each call; it reads the bundle from the icon tag when the switch
	 * changes, so it follows the latest setData.
	 */
	private CompoundButton.OnCheckedChangeListener getCheckedChangeListener() {
		return new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Turning the switch on calls onSubscribe and turning it off calls onUnsubscribe,
				// each only when a listener is set.
				if (isChecked) {
					if (subscriptionListener != null)
						subscriptionListener.onSubscribe((UserBundle) iconView.getTag());
				} else if (subscriptionListener != null)
					subscriptionListener.onUnsubscribe((UserBundle) iconView.getTag());
			}
		};
	}

	/**
	 * Receives the row's bundle when its switch changes while the row's callback is attached.
	 */
	public interface SubscriptionChangesListener {
		public void onSubscribe(UserBundle userBundle);

		public void onUnsubscribe(UserBundle userBundle);
	}
}
