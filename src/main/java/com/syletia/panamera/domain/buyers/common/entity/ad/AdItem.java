package com.syletia.panamera.domain.buyers.common.entity.ad;

import com.syletia.panamera.domain.users.common.entity.User;

import java.io.Serializable;

/** An ad as the later screens pass it around: the ad page, chat, my ads, KYC and the deep links. */
public class AdItem implements Serializable {

    private final String id;
    private final String categoryId;
    /** Not carried in an intent: the page loads the whole ad, seller included. */
    private final transient User user;
    private String title;
    private String price;
    private String description;
    private String locationString;
    private String feedVersion;
    private String spell;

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

    public String getTitle() {
        return title;
    }

    /** The price as shown, with its currency. */
    public String getPrice() {
        return price;
    }

    /** The seller. */
    public User getUser() {
        return user;
    }

    /** Whether the given user (the logged-in one) posted this ad. */
    public boolean isMyAd(String userId) {
        return userId != null && user != null && userId.equals(user.getId());
    }

    /** The ad's description, the main text of its page. */
    public String getMainInfo() {
        return description;
    }

    /** The place the ad is in, by name. */
    public String getLocationString() {
        return locationString;
    }

    /** The first picture's address; the later client sends none yet. */
    public String getFirstImageURL() {
        return null;
    }

    public String getDealerType() {
        return user != null && user.isBusiness() ? "Professional" : "Regular";
    }

    public String getFeedVersion() {
        return feedVersion;
    }

    public void setFeedVersion(String feedVersion) {
        this.feedVersion = feedVersion;
    }

    public String getSpell() {
        return spell;
    }

    public void setSpell(String spell) {
        this.spell = spell;
    }
}
