package com.syletia.panamera.domain.seller.myads.presentation_contract;

import com.syletia.panamera.domain.buyers.common.entity.ad.AdItem;

import java.util.List;

/** The user's lists of ads (my ads, favourites): what their presenter tells the screen. */
public interface MyAdsListBaseContract {

    interface IView<T> {
        void updateList(List<T> ads);

        void showLoading();

        void hideLoading();

        void showNoConnectionError();

        void showServerError();

        void showAdIdToast(String adId);

        void showDisabledToast();

        void openItemDetailsPage(AdItem item);
    }
}
