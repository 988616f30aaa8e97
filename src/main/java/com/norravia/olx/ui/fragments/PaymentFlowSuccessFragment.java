/*
 * Shows the confirmation screen after a purchase and picks one of four layouts from the
 * PaymentContext it receives: a coins top-up, a bundle, a single product (with the coin balance
 * when it was paid in coins), or a pending wallet reward. newInstance writes the context into the
 * arguments as JSON and onCreate reads it back, so each instance works on its own copy. The reward
 * branch takes the first reward off that copy. acceptClicked runs from the button or from back
 * navigation; it clears the package selections and opens a new instance while rewards remain, so
 * each reward gets its own screen until the list is empty.
 */
package com.norravia.olx.ui.fragments;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.appcompat.app.ActionBar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norravia.grog.model.WalletReward;
import com.norravia.olx.R;
import com.norravia.olx.model.PaymentContext;
import com.norravia.olx.ui.activities.BaseFragmentActivity;

import unnamed.Tracking;
import unnamed.BundleJson;
import unnamed.ImageLoaderHelper;
import unnamed.DisplayUtils;

public class PaymentFlowSuccessFragment extends BaseFragment {

    /**
     * Read from the arguments in onCreate. Every view and click method reads it, and the reward
     * branch and acceptClicked change it in place.
     */
    private PaymentContext paymentContext;
    /**
     * Set in onActivityCreated and used by acceptClicked to show the next screen, so accept must
     * not run before the activity is attached.
     */
    private BaseFragmentActivity activity;

    public static PaymentFlowSuccessFragment newInstance(PaymentContext paymentContext) {
        PaymentFlowSuccessFragment successFragment = new PaymentFlowSuccessFragment();
        Bundle args = new Bundle();
        // The context is stored as JSON under the key "paymentContext", which is the same key
        // onCreate reads.
        BundleJson.putJsonInBundle(args, "paymentContext", paymentContext);
        successFragment.setArguments(args);
        return successFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        paymentContext = BundleJson.getJsonFromBundle(getArguments(), "paymentContext", PaymentContext.class, null);
    }

    @Override
    public View onCreateCustomView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_payment_flow_success, container, false);
        TextView txtTitle = (TextView) root.findViewById(R.id.payment_success_title);
        TextView txtSubtitle = (TextView) root.findViewById(R.id.payment_success_subtitle);
        TextView infoTxtPost = (TextView) root.findViewById(R.id.payment_success_additional_info_post);
        TextView infoTxtPre = (TextView) root.findViewById(R.id.payment_success_additional_info_pre);
        ImageView infoImg = (ImageView) root.findViewById(R.id.payment_success_additional_info_image);
        LinearLayout infoLayout = (LinearLayout) root.findViewById(R.id.payment_success_additional_info_container);
        ImageView icon = (ImageView) root.findViewById(R.id.payment_success_icon);
        TextView accept = (TextView) root.findViewById(R.id.payment_success_accept);

        // Branch order matters. A coins package counts as a coins purchase only when no product
        // package is selected, and bundle is tested before product, so a context with several
        // selections shows the first branch that matches. Rewards show only when no coins, bundle
        // or product selection is left, which acceptClicked arranges by clearing them.
        if ((paymentContext.getSelectedProductsPackage() == null) && paymentContext.getSelectedCoinsPackage() != null) {
            // Coins success payment
            icon.setImageResource(R.drawable.ic_coin_large);
            // Shows the coin balance after the purchase as plain digits; for example, 120
            // remaining coins gives "120".
            infoTxtPost.setText(String.valueOf(paymentContext.getRemainingCoins()));
            infoLayout.setVisibility(View.VISIBLE);
            // The title is filled with the quantity from the coins package config.
            txtTitle.setText(DisplayUtils.getStringWithArgs(R.string.payment_success_title_coins,
                paymentContext.getSelectedCoinsPackage().getConfig().getQuantity()));
        } else if (paymentContext.getSelectedBundlePackage() != null) {
            // Bundle success payment
            ImageLoaderHelper.displayImageDefault(paymentContext.getSelectedBundlePackage().getFirstAvailablePackage().getLargeIcon(), icon);
            txtSubtitle.setText(R.string.payment_success_subtitle_bundle);
            txtSubtitle.setVisibility(View.VISIBLE);
            txtTitle.setText(DisplayUtils.getStringWithArgs(
                R.string.payment_success_title_bundle,
                paymentContext.getSelectedBundlePackage().getFullName()));
            // Bundles hide the coin info row.
            infoLayout.setVisibility(View.GONE);
        } else if (paymentContext.getSelectedProductsPackage() != null) {
            // VAS success payment
            ImageLoaderHelper.displayImageDefault(paymentContext.getSelectedProductsPackage().getLargeIcon(), icon);
            txtSubtitle.setVisibility(View.VISIBLE);
            txtTitle.setText(R.string.payment_success_title_feature);
            // The remaining-coin row appears only when the product was paid with coins; otherwise
            // the info layout keeps the visibility set in the layout file.
            if (paymentContext.isVASPurchaseWithCoins()) {
                infoTxtPost.setText(String.valueOf(paymentContext.getRemainingCoins()));
                infoLayout.setVisibility(View.VISIBLE);
            }
        } else if ((paymentContext.getWalletRewards() != null) && !paymentContext.getWalletRewards().isEmpty()) {
            // Wallet Rewards success payment
            // Get only the first pending rewards to show
            WalletReward rewardToShow = paymentContext.getWalletRewards().get(0);

            // For rewards, the info row shows only the reward description, and the pre-text and
            // image are hidden.
            icon.setImageResource(R.drawable.ic_coin_large);
            infoTxtPost.setText(rewardToShow.getDescription());
            infoLayout.setVisibility(View.VISIBLE);
            infoTxtPre.setVisibility(View.GONE);
            infoImg.setVisibility(View.GONE);
            // The title uses the reward's quantity, so a reward of 50 fills the reward title with
            // 50.
            txtTitle.setText(DisplayUtils.getStringWithArgs(R.string.payment_success_title_reward, rewardToShow.getQuantity()));
            // Remove the current analyzed reward from the list
            paymentContext.getWalletRewards().remove(0);
        }
        // Accept shares acceptClicked with back navigation.
        accept.setOnClickListener(getAcceptClickListener());
        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        // Send an analytics event for successful package purchase
        if (savedInstanceState == null) {
            // Tracking runs only on first creation, not after a restore from saved state. Coins
            // and bundle purchases send the same top-up event, while product-only purchases and
            // rewards send none.
            if (paymentContext.getSelectedCoinsPackage() != null) {
                Tracking.trackSuccessfulTopUp(paymentContext);
            } else if (paymentContext.getSelectedBundlePackage() != null) {
                Tracking.trackSuccessfulTopUp(paymentContext);
            }
        }

        // The cast requires the host to be a BaseFragmentActivity; the reference is kept for
        // acceptClicked.
        activity = (BaseFragmentActivity) getActivity();
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * The empty body skips the base class action bar setup for this screen.
     */
    @Override
    public void setActionBar(ActionBar actionBar) {
    }

    /**
     * This screen is removed first. If rewards remain, clearing coins, bundle and product selection makes
     * the next instance fall through to the rewards branch.
     */
    private void acceptClicked() {
        removeCurrentFragment(true);
        // Example with two rewards after a purchase: the purchase screen removes none, so accept
        // clears the selections and opens reward one, which removes it. Accept then opens reward
        // two, which removes it too. The list is now empty, so the last accept only closes.
        if ((paymentContext.getWalletRewards() != null) && (paymentContext.getWalletRewards().size() > 0)) {
            // Reset payment context data
            paymentContext.setSelectedCoinsPackage(null);
            paymentContext.setSelectedProductsPackage(null);
            paymentContext.setSelectedBundlePackage(null);
            // Launch another SuccessFragment
            activity.showFragment((Fragment) PaymentFlowSuccessFragment.newInstance(paymentContext));
        }
    }

    @Override
    public boolean canIGoBack() {
        // Back runs the same accept path, so removing this screen and moving on to the next reward
        // happen before the base class decides on going back.
        acceptClicked();
        return super.canIGoBack();
    }

    private View.OnClickListener getAcceptClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                acceptClicked();
            }
        };
    }

}
