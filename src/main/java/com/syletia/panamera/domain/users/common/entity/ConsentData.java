package com.syletia.panamera.domain.users.common.entity;

/** A consent the posting step asks for: its text and the link to its terms. */
public class ConsentData {

    private final String text;
    private final String url;

    public ConsentData(String text, String url) {
        this.text = text;
        this.url = url;
    }

    public String getText() {
        return text;
    }

    public String getUrl() {
        return url;
    }
}
