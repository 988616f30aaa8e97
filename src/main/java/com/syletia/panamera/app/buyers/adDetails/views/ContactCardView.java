/*
 * Inflates view_contact_card into itself and looks up its parts once. bind stores the ad and hides
 * the show-phone and call buttons when the ad has no phone. The set*Action methods wire each
 * button to a caller's Runnable. Pressing show turns on the loading view, and showCallSuccess or
 * hideLoading turns it off again.
 */
package com.syletia.panamera.app.buyers.adDetails.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norravia.olx.R;
import com.syletia.panamera.domain.buyers.common.entity.ad.AdItem;
import com.syletia.panamera.domain.users.kyc.common.KycUtil;

import olx.com.delorean.domain.service.ab.ABTestService;
import olx.com.delorean.domain.utils.TextUtils;
import verifieduser.VerifiedUserDialog;

/** The seller's card on an ad's page: their name (a verified seller's mark explains itself), chat, and their phone on request. */
public class ContactCardView extends LinearLayout {

    private final TextView name;
    private final TextView phone;
    private final View loading;
    private final View showButton;
    private final View callButton;
    private AdItem adItem;

    public ContactCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        inflate(context, R.layout.view_contact_card, this);
        name = findViewById(R.id.contact_card_name);
        phone = findViewById(R.id.contact_card_phone);
        loading = findViewById(R.id.contact_card_loading);
        showButton = findViewById(R.id.contact_card_show);
        callButton = findViewById(R.id.contact_card_call);
    }

    public void bind(AdItem adItem, ABTestService abTestService) {
        this.adItem = adItem;
        name.setText(adItem.getUser().getName());
        // A null or empty phone gives GONE, so an ad with no number shows neither the show-phone
        // button nor the call button.
        int phoneActions = TextUtils.isEmpty(adItem.getPhone()) ? GONE : VISIBLE;
        showButton.setVisibility(phoneActions);
        callButton.setVisibility(phoneActions);
    }

    public void setKycVerifiedUserClickListener(VerifiedUserDialog.Listener listener) {
        // adItem is read at tap time, so bind has to have run before the first tap. Tapping an
        // unverified seller's name does nothing.
        name.setOnClickListener(v -> {
            if (KycUtil.isKycVerified(adItem.getUser())) {
                listener.showVerifiedUser();
            }
        });
    }

    public void setChatAction(Runnable action) {
        // The chat view is looked up on each call rather than kept in a field.
        findViewById(R.id.contact_card_chat).setOnClickListener(v -> action.run());
    }

    public void setShowAction(Runnable action) {
        showButton.setOnClickListener(v -> {
            // Loading appears before the action runs, so the action's outcome has to end in
            // showCallSuccess or hideLoading to clear it.
            loading.setVisibility(VISIBLE);
            action.run();
        });
    }

    public void setCallAction(Runnable action) {
        callButton.setOnClickListener(v -> action.run());
    }

    /** The phone was asked for: it shows. */
    public void showCallSuccess() {
        loading.setVisibility(GONE);
        // Shows the phone of the ad that was bound last.
        phone.setText(adItem.getPhone());
        phone.setVisibility(VISIBLE);
    }

    public void hideLoading() {
        loading.setVisibility(GONE);
    }
}
