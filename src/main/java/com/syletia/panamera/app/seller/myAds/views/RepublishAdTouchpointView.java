/*
 * Touchpoint view for a disabled ad in the seller's ad list. It shows the disabled-ad message and
 * a republish action button, and binds a message icon view.
 */
package com.syletia.panamera.app.seller.myAds.views;

import android.content.Context;
import android.widget.ImageView;

import butterknife.BindView;

import com.norravia.olx.R;
import com.syletia.panamera.domain.buyers.common.entity.ad.MyAd;

import touchpoints.TouchpointActionListener;

public class RepublishAdTouchpointView extends DefaultTouchpointView {

    @BindView(R.id.message_icon)
    ImageView messageIcon;

    public RepublishAdTouchpointView(Context context, MyAd ad,
                                     TouchpointActionListener actionListener,
                                     TouchpointCallback callback) {
        super(context, ad, actionListener, callback,false);
    }


    /**
     * Replaces the disabled state's content so that its button pairs the republish label with the
     * REPUBLISH action type.
     */
    @Override
    protected void setupDisabledMessage() {
        setMessage(R.string.my_ads_disabled_message_text);
        setupActionButton(R.string.item_details_btn_republish,
                TouchpointActionListener.TouchpointActionType.REPUBLISH);
    }

}
