package com.syletia.panamera.domain.buyers.addetails.usecase;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.syletia.panamera.domain.buyers.common.entity.ad.AdItem;

import helpers.ContactActionCallbacks;
import olx.com.delorean.domain.entity.exception.CantMakeContactException;
import olx.com.delorean.domain.utils.TextUtils;
import tracking.AdPageTracking;

/**
 * A buyer's contact with an ad's seller, tracked: a call dials the seller's phone. Without a phone the contact
 * fails; where nothing can dial, the page is told it can't make the contact (and shows the number instead).
 */
public class ContactUser {

    public enum Method {
        CALL
    }

    private final Context context;
    private final ContactActionCallbacks callbacks;
    private final AdPageTracking tracking;

    public ContactUser(Context context, ContactActionCallbacks callbacks, AdPageTracking tracking) {
        this.context = context;
        this.callbacks = callbacks;
        this.tracking = tracking;
    }

    public void trackActiveAd(AdItem adItem) {
        tracking.trackActiveAd(adItem);
    }

    public void trackCallStarted(AdItem adItem) {
        tracking.trackCallStarted(adItem);
    }

    public void trackCall(AdItem adItem, Method method, String source) {
        tracking.trackCall(adItem, method.name(), source);
        if (TextUtils.isEmpty(adItem.getPhone())) {
            callbacks.onContactError(new IllegalStateException("no phone"));
            return;
        }
        try {
            context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + adItem.getPhone())));
        } catch (ActivityNotFoundException e) {
            callbacks.onContactFailed(new CantMakeContactException());
        }
    }
}
