package com.mopub.nativeads;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Map;

/**
 * Stand-in for the MoPub SDK's renderer helper: fills the texts of a native ad view.
 */
public class NativeRendererHelper {

    public static void addTextView(TextView textView, String text) {
        if (textView != null) {
            textView.setText(text);
        }
    }

    public static void addCtaButton(TextView ctaView, View mainView, String text) {
        addTextView(ctaView, text);
    }

    public static void addPrivacyInformationIcon(ImageView iconView, String imageUrl, String clickThroughUrl) {
        if (iconView != null) {
            // Unlike MoPub, which shows a default icon for a null URL and opens clickThroughUrl on
            // tap, this only toggles visibility.
            iconView.setVisibility(imageUrl == null ? View.INVISIBLE : View.VISIBLE);
        }
    }

    public static void updateExtras(View mainView, Map<String, Integer> extraViewIds, Map<String, Object> extras) {
        if (mainView == null || extraViewIds == null) {
            return;
        }
        for (Map.Entry<String, Integer> entry : extraViewIds.entrySet()) {
            View view = mainView.findViewById(entry.getValue());
            Object value = extras.get(entry.getKey());
            if (view instanceof TextView && value != null) {
                ((TextView) view).setText(value.toString());
            }
        }
    }
}
