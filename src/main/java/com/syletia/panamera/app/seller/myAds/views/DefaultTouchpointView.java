package com.syletia.panamera.app.seller.myAds.views;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norravia.olx.R;
import com.syletia.panamera.domain.buyers.common.entity.ad.MyAd;

import touchpoints.TouchpointActionListener;

/**
 * A touchpoint under an own ad in my ads: a message on the ad's state and, where the state offers one, an action
 * button whose tap goes to the listener. A disabled ad gets its message from setupDisabledMessage.
 */
public class DefaultTouchpointView extends LinearLayout {

    @BindView(R.id.message_text)
    TextView messageText;
    @BindView(R.id.action_button)
    Button actionButton;

    protected final MyAd ad;
    private final TouchpointActionListener actionListener;

    public DefaultTouchpointView(Context context, MyAd ad, TouchpointActionListener actionListener,
                                 TouchpointCallback callback, boolean closable) {
        super(context);
        this.ad = ad;
        this.actionListener = actionListener;
        inflate(context, R.layout.view_my_ad_touchpoint, this);
        ButterKnife.bind(this);
        if (ad.statusIs("disabled")) {
            setupDisabledMessage();
        }
    }

    protected void setupDisabledMessage() {
        setMessage(R.string.my_ads_disabled_message_text);
    }

    protected void setMessage(int message) {
        messageText.setText(message);
    }

    protected void setupActionButton(int text, TouchpointActionListener.TouchpointActionType type) {
        actionButton.setText(text);
        actionButton.setVisibility(View.VISIBLE);
        actionButton.setOnClickListener(v -> actionListener.onTouchpointAction(type, ad));
    }
}
