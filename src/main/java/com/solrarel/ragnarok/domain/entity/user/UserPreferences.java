package com.solrarel.ragnarok.domain.entity.user;

/** The chat user's settings on this device: away while the phone is silenced, and how pictures are compressed. */
public class UserPreferences {

    private final boolean awayOnSilentMode;
    private final String pictureCompression;

    public UserPreferences(boolean awayOnSilentMode, String pictureCompression) {
        this.awayOnSilentMode = awayOnSilentMode;
        this.pictureCompression = pictureCompression;
    }
}
