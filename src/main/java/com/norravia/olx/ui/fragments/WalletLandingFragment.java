/*
 * Introductory wallet screen with two buy-coins buttons, a help link and a close button, all
 * routed through one onClick. Every choice finishes the host activity; the buy and help choices
 * first start the payment or help activity. The action bar is hidden but still styled, and a
 * screen view is tracked only on first creation.
 */
package com.norravia.olx.ui.fragments;

import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import androidx.appcompat.app.ActionBar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.norravia.olx.R;

import unnamed.NavigationIntents;
import unnamed.DisplayUtils;
import unnamed.Tracking;

public class WalletLandingFragment extends BaseFragment implements OnClickListener {


    public static WalletLandingFragment newInstance() {
        return new WalletLandingFragment();
    }

    @Override
    public View onCreateCustomView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_wallet_landing, container, false);
        TextView buy = (TextView) v.findViewById(R.id.wallet_landing_buy_coins);
        TextView buyBottom = (TextView) v.findViewById(R.id.wallet_landing_buy_coins_bottom);
        ImageButton close = (ImageButton) v.findViewById(R.id.wallet_landing_close);
        TextView help = (TextView) v.findViewById(R.id.wallet_landing_help_section);

        help.setOnClickListener(this);
        buy.setOnClickListener(this);
        buyBottom.setOnClickListener(this);
        close.setOnClickListener(this);

        // The view is tracked only on first creation, not after the fragment is recreated with
        // saved state.
        if (savedInstanceState == null) {
            Tracking.trackViewLandingWallet();
        }
        return v;
    }

    @Override
    public void setActionBar(ActionBar actionBar) {
        super.setActionBar(actionBar);
        // The bar is hidden, but its background and elevation are still set on the same bar
        // object.
        getSupportActionBar().hide();
        actionBar.setBackgroundDrawable(new ColorDrawable(getActivity().getResources().getColor(R.color.action_bar_primary)));
        actionBar.setElevation(0f);
        // Window.setStatusBarColor exists only from API 21 (Lollipop), so older devices skip it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getActivity().getWindow()
                    .setStatusBarColor(DisplayUtils.getColor(R.color.action_bar_primary_dark));
        }
    }

    @Override
    public void onClick(View v) {
        // Both buy views share a single branch, so either one tracks the tap and opens the payment
        // flow.
        if (v.getId() == R.id.wallet_landing_buy_coins || v.getId() == R.id.wallet_landing_buy_coins_bottom) {
            Tracking.trackBuyCoinsLandingWallet();
            getActivity().startActivity(NavigationIntents.createWalletPaymentIntent());
            // The landing activity finishes right after starting the next one, so it does not stay
            // behind it in the back stack.
            getActivity().finish();
        } else if (v.getId() == R.id.wallet_landing_close) {
            getActivity().finish();
        } else if (v.getId() == R.id.wallet_landing_help_section) {
            Tracking.trackHelpLandingWallet();
            getActivity().startActivity(NavigationIntents.createHelpIntent());
            getActivity().finish();
        }
    }
}
