/*
 * Supplies the list base with its layout, its adapter and an AdsPresenter whose list depends on
 * the tab argument. The adapter gets this fragment as its touchpoint listener, so a tap on an ad's
 * action comes back to onTouchpointAction.
 */
package com.syletia.panamera.app.seller.myAds.fragments;

import android.os.Bundle;

import com.norravia.olx.R;
import com.syletia.panamera.domain.buyers.common.entity.ad.MyAd;
import com.syletia.panamera.domain.buyers.common.entity.ad.MyAdItem;

import adapters.AdsAdapter;
import navigation.ActivityRouter;
import presenters.AdsPresenter;
import touchpoints.TouchpointActionListener;

/** The home's my-ads tab: the logged-in user's own ads (tab 0) or their favourites (tab 1); a disabled own ad's touchpoint republishes it. */
public class MyAdsFragment extends MyAdsListBaseFragment<MyAdItem> implements TouchpointActionListener {

    private static final String TAB = "tab";

    private AdsPresenter presenter;

    public static MyAdsFragment newInstance(int tab) {
        MyAdsFragment fragment = new MyAdsFragment();
        Bundle arguments = new Bundle();
        arguments.putInt(TAB, tab);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_my_ads_list;
    }

    @Override
    protected AdsPresenter getPresenter() {
        // Created once, on first use, from the arguments: tab 1 gives "favourites", and any other
        // value gives "items".
        if (presenter == null) {
            presenter = new AdsPresenter(requireArguments().getInt(TAB) == 1 ? "favourites" : "items");
        }
        return presenter;
    }

    @Override
    protected AdsAdapter createAdapter() {
        return new AdsAdapter(this);
    }

    @Override
    protected boolean hasNextPage() {
        return getPresenter().hasNextPage();
    }

    @Override
    public void onTouchpointAction(TouchpointActionType type, MyAd ad) {
        // Every action type opens the republish screen for the ad.
        startActivity(ActivityRouter.republishAdIntent(ad));
    }
}
