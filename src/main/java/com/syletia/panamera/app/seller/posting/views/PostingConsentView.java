package com.syletia.panamera.app.seller.posting.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatCheckBox;

import com.syletia.panamera.domain.users.common.entity.ConsentData;

/** The consent box of the posting phone step: its text, checked or not; a long press opens its terms' link. */
public class PostingConsentView extends AppCompatCheckBox {

    public PostingConsentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void bind(ConsentData consentData, PostingConsentListener listener) {
        setText(consentData.getText());
        setVisibility(VISIBLE);
        setOnCheckedChangeListener((button, checked) -> listener.onConsentCheckChanged(checked));
        setOnLongClickListener(v -> {
            listener.onConsentLinkClicked(consentData.getUrl());
            return true;
        });
    }
}
