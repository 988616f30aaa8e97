package com.syletia.panamera.domain.buyers.common.entity.ad;

import com.syletia.panamera.domain.users.common.entity.User;

import java.io.Serializable;

/** An ad as the later screens pass it around: the ad page, chat, my ads, KYC and the deep links. */
public class AdItem implements Serializable {

    private final String id;
    private final String categoryId;
    private final User user;

    public AdItem(String id, String categoryId, User user) {
        this.id = id;
        this.categoryId = categoryId;
        this.user = user;
    }

    public String getId() {
        return id;
    }

    public String getCategoryId() {
        return categoryId;
    }

    /** The seller. */
    public User getUser() {
        return user;
    }

    /** Whether the given user (the logged-in one) posted this ad. */
    public boolean isMyAd(String userId) {
        return userId != null && user != null && userId.equals(user.getId());
    }
}
