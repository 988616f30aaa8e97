package com.syletia.panamera.domain.buyers.common.entity.ad;

import com.syletia.panamera.domain.users.common.entity.User;

import java.io.Serializable;
import java.util.List;

/** An ad as the later screens pass it around: the ad page, chat, my ads, KYC and the deep links. */
public class AdItem implements Serializable {

    private final String id;
    private final String categoryId;
    /** The seller. */
    private final User user;
    private String title;
    private String price;
    private String description;
    private String locationString;
    private String feedVersion;
    private String spell;
    private String status;
    private Double priceValue;
    private List<Place> locations;
    private List<Values> parameters;
    private Info basicInfo;
    private List<String> images;
    /** An inspected car's: the kind of inspection, its details, and all its pictures with what each shows. */
    private String inspectionType;
    private InspectionDetails inspectionDetails;
    private List<PhotoSet> allAdPhotos;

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

    /** The price as shown, or "" without one. */
    public String priceToString() {
        return price == null ? "" : price;
    }

    /** The price as a number, or null without one. */
    public Double getPriceValue() {
        return priceValue;
    }

    /** Whether the ad is in the given state ("active" while it is listed). */
    public boolean statusIs(String status) {
        return status.equals(this.status);
    }

    /** The ad's attributes (its category's fields). */
    public List<Values> getParameters() {
        return parameters;
    }

    /** The headline attributes. */
    public Info getBasicInfo() {
        return basicInfo;
    }

    /** The seller's phone as the ad shows it. */
    public String getPhone() {
        return user == null ? null : user.getPhone();
    }

    /** The place the ad is listed in. */
    public Place getFirstLocation() {
        return locations.get(0);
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

    /** The first picture's address, or null without pictures. */
    public String getFirstImageURL() {
        return images == null || images.isEmpty() ? null : images.get(0);
    }

    /** The addresses of the ad's pictures. */
    public List<String> getImages() {
        return images;
    }

    public String getDealerType() {
        return user != null && user.isBusiness() ? "Professional" : "Regular";
    }

    public String getInspectionType() {
        return inspectionType;
    }

    public InspectionDetails getInspectionDetails() {
        return inspectionDetails;
    }

    public List<PhotoSet> getAllAdPhotos() {
        return allAdPhotos;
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

    /** An inspected car's inspection: the address of its 360° spin view, where it has one. */
    public static class InspectionDetails implements Serializable {
        private String spinViewUrl;

        public String getSpinViewUrl() {
            return spinViewUrl;
        }
    }

    /** A place of an ad, by the ids of its levels. */
    public static class Place implements Serializable {
        private String cityId;

        public String getCityId() {
            return cityId;
        }
    }
}
