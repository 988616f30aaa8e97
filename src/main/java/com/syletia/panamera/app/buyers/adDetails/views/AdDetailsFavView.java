package com.syletia.panamera.app.buyers.adDetails.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/** The favourite mark on an ad's page, for the ad it is bound to. */
public class AdDetailsFavView extends AppCompatImageView {

    private String adId;
    private String dealerType;

    public AdDetailsFavView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void bind(String adId, String dealerType, Object source) {
        this.adId = adId;
        this.dealerType = dealerType;
    }
}
