/*
 * Builds a vertical two-line header in code, with the title line for the other user's name and the
 * subtitle line for the ad. Callers fill it through showProfile, showAd and showDealerInfo.
 * showDealerInfo rewrites the title, so calling showProfile after it drops the tag.
 */
package com.solrarel.ragnarok.universal.ui.ui.widget.common;

import android.content.Context;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.solrarel.ragnarok.domain.entity.chat.ChatAd;
import com.solrarel.ragnarok.domain.entity.chat.ChatProfile;

import lead.ChatLeadProvider;

/**
 * The chat's toolbar: the other user's name over the ad's title and price, and a dealer's tag when
 * the dealer info is on.
 */
public class ChatToolbarView extends LinearLayout {

    private final TextView title;
    private final TextView subtitle;

    public ChatToolbarView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        title = new TextView(context);
        subtitle = new TextView(context);
        addView(title);
        addView(subtitle);
    }

    public void setActionBarTitle(String text) {
        title.setText(text);
    }

    public void showAd(ChatLeadProvider chatLeadProvider, ChatAd ad) {
        // A null ad clears the subtitle, and a null or empty price shows the title alone; a title
        // "Golf" and a price "9 000" give "Golf · 9 000".
        subtitle.setText(ad == null ? "" : TextUtils.isEmpty(ad.getPrice()) ? ad.getTitle() : ad.getTitle() + " · " + ad.getPrice());
    }

    public void showProfile(ChatLeadProvider chatLeadProvider, ChatProfile profile) {
        title.setText(profile.getName());
    }

    public void showDealerInfo(ChatProfile profile, boolean enabled, Boolean flag, String tag) {
        // A null flag counts as false. If any condition fails, the title keeps whatever it already
        // shows.
        if (enabled && Boolean.TRUE.equals(flag) && !TextUtils.isEmpty(tag)) {
            title.setText(profile.getName() + " · " + tag);
        }
    }

    /**
     * Expects the view's context to be an AppCompatActivity that has a support action bar, since
     * the cast runs otherwise.
     */
    public void setBackVisible(boolean visible) {
        ((AppCompatActivity) getContext()).getSupportActionBar().setDisplayHomeAsUpEnabled(visible);
    }
}
