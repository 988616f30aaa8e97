/*
 * Mirrors the favourite state the server reports. bind asks whether the ad is a favourite, a tap
 * asks to add or remove it, and each answer sets the view's selected state, which the selector
 * drawable draws. Requests run on the io scheduler and their answers land on the main thread.
 */
package com.syletia.panamera.app.buyers.adDetails.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.norravia.olx.R;
import com.syletia.panamera.data.buyers.adDetails.AdDetailsClient;

import di.AppComponent;
import helpers.UserIdentity;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import navigation.ActivityRouter;

/**
 * The favourite mark on an ad's page, for the ad it is bound to: on while the ad is among the logged-in user's
 * favourites; a tap adds or drops it (a logged-out user logs in first).
 */
public class AdDetailsFavView extends AppCompatImageView {

    private String adId;
    private String dealerType;

    public AdDetailsFavView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setImageResource(R.drawable.ad_fav_selector);
        setOnClickListener(v -> toggle());
    }

    public void bind(String adId, String dealerType, Object source) {
        this.adId = adId;
        this.dealerType = dealerType;
        // When the user is logged out, no request is made and the selected state stays as it was.
        if (UserIdentity.isLoggedIn()) {
            show(client().isFavourite(UserIdentity.getUserId(), adId));
        }
    }

    private void toggle() {
        if (!UserIdentity.isLoggedIn()) {
            getContext().startActivity(ActivityRouter.loginIntent());
        } else if (isSelected()) {
            show(client().removeFavourite(UserIdentity.getUserId(), adId));
        } else {
            show(client().addFavourite(UserIdentity.getUserId(), adId));
        }
    }

    private void show(Observable<AdDetailsClient.FavouriteResponse> answer) {
        // An error leaves the mark unchanged, and the returned subscription is not held.
        answer.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> setSelected(response.getFavourite()), error -> { });
    }

    /**
     * A new client is created from the shared Retrofit on each call.
     */
    private static AdDetailsClient client() {
        return AppComponent.Instances.getRetrofit().create(AdDetailsClient.class);
    }
}
