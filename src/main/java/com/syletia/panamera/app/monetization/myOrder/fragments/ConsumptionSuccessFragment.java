/*
 * Shows a confirmation built in code, without a layout: a message naming the applied package, plus
 * a button to the user's ads. newInstance stores the package in the arguments, and onCreateView
 * reads it back to fill the message.
 */
package com.syletia.panamera.app.monetization.myOrder.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.norravia.olx.R;
import com.syletia.panamera.domain.buyers.common.entity.ad.AdItem;
import com.syletia.panamera.domain.monetization.listings.entity.ConsumptionPackage;
import com.syletia.panamera.domain.monetization.listings.utils.FeatureOrigin;
import com.syletia.panamera.domain.monetization.listings.utils.MonetizationFeatureCodes;

import navigation.ActivityRouter;

/** The package is applied to the ad: says so, with the way back to the user's ads. */
public class ConsumptionSuccessFragment extends Fragment {

    public static ConsumptionSuccessFragment newInstance(ConsumptionPackage consumptionPackage, AdItem adItem, MonetizationFeatureCodes featureCodes,
                                                         boolean consumed, FeatureOrigin featureOrigin, boolean fromPayment, String orderId, String source) {
        ConsumptionSuccessFragment fragment = new ConsumptionSuccessFragment();
        Bundle args = new Bundle();
        // "ConsumptionPackage" is the key that onCreateView reads the package from.
        args.putSerializable("ConsumptionPackage", consumptionPackage);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Arguments survive recreation, so the message can be rebuilt after a restore.
        ConsumptionPackage item = (ConsumptionPackage) requireArguments().getSerializable("ConsumptionPackage");
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView message = new TextView(getContext());
        message.setText(getString(R.string.consumption_success, item.getName()));
        Button myAds = new Button(getContext());
        myAds.setText(R.string.consumption_go_to_my_ads);
        myAds.setOnClickListener(view -> {
            // Finishing the host after opening my ads means back does not return into the purchase
            // flow.
            startActivity(ActivityRouter.myAdsIntent());
            requireActivity().finish();
        });
        layout.addView(message);
        layout.addView(myAds);
        return layout;
    }
}
