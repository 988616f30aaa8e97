/*
 * Hosts a landing screen with a swipeable package pager, tabs linked to it, two buttons that lead
 * to the user's ads, and a close button. The fragment is the click listener for all three buttons
 * and tells them apart by view id. Each of the three buttons finishes the host activity.
 */
package com.norravia.olx.ui.fragments;

import android.annotation.SuppressLint;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import com.google.android.material.tabs.TabLayout;
import androidx.viewpager.widget.ViewPager;
import androidx.appcompat.app.ActionBar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.norravia.olx.R;

import unnamed.NavigationIntents;
import unnamed.PackagesPagerAdapter;
import unnamed.DisplayUtils;
import unnamed.NavigationItem;

public class PaymentVasHouseLandingFragment extends BaseFragment implements View.OnClickListener {

    public static PaymentVasHouseLandingFragment newInstance() {
        return new PaymentVasHouseLandingFragment();
    }

    @Override
    public View onCreateCustomView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_payment_vas_house_landing, container, false);
        TextView increaseButtonTop = (TextView) view.findViewById(R.id.payment_house_banner_landing_increase_btn_top);
        TextView increaseButtonBottom = (TextView) view.findViewById(R.id.payment_house_banner_landing_increase_btn_bottom);
        ImageButton closeButton = (ImageButton) view.findViewById(R.id.payment_house_banner_landing_close);
        increaseButtonTop.setOnClickListener(this);
        increaseButtonBottom.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        ViewPager viewPager = (ViewPager) view.findViewById(R.id.payment_house_banner_landing_viewpager);
        // The adapter gets the child fragment manager, so the page fragments belong to this
        // fragment and not to the activity.
        viewPager.setAdapter(new PackagesPagerAdapter(getChildFragmentManager()));
        TabLayout slidingTab = (TabLayout) view.findViewById(R.id.payment_house_banner_landing_sliding_tabs);
        // Linking the tabs after the adapter is set lets the tabs take their entries from the
        // adapter's pages and follow swipes.
        slidingTab.setupWithViewPager(viewPager);
        return view;
    }

    @Override
    @SuppressWarnings("deprecation")
    @SuppressLint("NewApi")
    public void setActionBar(ActionBar actionBar) {
        super.setActionBar(actionBar);
        getSupportActionBar().hide();
        actionBar.setBackgroundDrawable(new ColorDrawable(getActivity().getResources().getColor(R.color.action_bar_primary)));
        actionBar.setElevation(0f);
        // setStatusBarColor exists only from API 21, so older devices keep their current status
        // bar color.
        if (Build.VERSION.SDK_INT >= 21) {
            getActivity().getWindow().setStatusBarColor(DisplayUtils.getColor(R.color.action_bar_primary_dark));
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.payment_house_banner_landing_increase_btn_top || view.getId() == R.id.payment_house_banner_landing_increase_btn_bottom) {
            // Both increase buttons open the profile on the my-ads drawer item and then finish
            // this activity, so going back does not return here.
            getActivity().startActivity(NavigationIntents.createProfileIntent(NavigationItem.DRAWER_MY_ADS));
            getActivity().finish();
        }else if (view.getId() == R.id.payment_house_banner_landing_close){
            // Close only finishes the activity; any other id does nothing.
            getActivity().finish();
        }
    }

}
