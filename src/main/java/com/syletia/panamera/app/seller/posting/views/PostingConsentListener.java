package com.syletia.panamera.app.seller.posting.views;

/** What the posting consent tells its step: its terms link was opened, its box was checked or unchecked. */
public interface PostingConsentListener {

    void onConsentLinkClicked(String url);

    void onConsentCheckChanged(boolean isChecked);
}
