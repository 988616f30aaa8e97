/*
 * Models one listing as read from an API response and exposes it through the ItemData interface.
 * Most members store and return raw fields, while the derived getters build values from several of
 * them. Thumbnail and image getters try sources in a fixed order, category and location getters
 * walk nested objects and return null when a link is missing, and the status string is mapped to
 * an enum. Equality and hashing use only the numeric id, so two instances with the same id count
 * as the same item.
 */
package com.norravia.olx.api.smaug.model;

import android.text.TextUtils;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.annotations.SerializedName;
import com.norravia.olx.api.APIResponse;
import com.norravia.olx.api.jarvis.model.payments.BundleProductsPackage;
import com.norravia.olx.api.jarvis.model.payments.ProductsPackage;

import java.util.ArrayList;
import java.util.List;

import lombok.Getter;
import lombok.Setter;
import unnamed.AdStatus;
import unnamed.AdTargeting;
import unnamed.ItemData;
import unnamed.VisitState;

@SuppressWarnings({"FieldCanBeLocal", "unused", "UnusedDeclaration"})
public class Item extends APIResponse implements ItemData {

    private String             title;
    private String             thumbnailLarge;
    private String             imageColor;
    private String             neighborhood;

    private ArrayList<CategoryOptional> optionals;

    private String description;
    private Coordinates coordinates;
    private String      displayLocation;
    private long        id;
    private boolean isMonetizable;

    private Date   date;
    private Price  price;
    private String thumbnail;
    private String fullImage;

    private Category category;

    private String contactEmail;
    private String priceType;
    private String slug;
    private String streetAddress;

    private Location       location;
    private int            distance;
    private Status         status;
    private User           user;
    private List<Image>    images;
    private Integer        parentCategoryId;
    private String         phone;
    private String         contactName;
    // Lombok generates only the getter here; the setter is the hand-written setIsBumpable further
    // down.
    @Getter
    private boolean        isBumpable;
    // Every new instance starts as NOT_VISITED until setViewStatus replaces it.
    private VisitState viewStatus = VisitState.NOT_VISITED;

    // Filled from the JSON key applicablePackagesFromWallet rather than from the field name;
    // Lombok supplies both accessors.
    @Getter
    @Setter
    @SerializedName("applicablePackagesFromWallet")
    private ArrayList<BundleProductsPackage> purchasedBundles;

    private int rotation;

    private boolean isFeatured;
    @Getter
    @Setter
    private boolean isFeed;

    private boolean  isSold;

    private Boolean isFavorite;

    private int imageWidth;
    private int imageHeight;

    private boolean paidBumpUp;

    private String titleCustom;

    @Setter
    private String simplifiedCategory;

    @Getter
    @Setter
    private PriceTypeData priceTypeData;

    private String mediumImage;

    @Getter
    @Setter
    private Date bumpUpDate;

    // Read from the JSON key statusReason.
    @Getter
    @Setter
    @SerializedName("statusReason")
    private String rejectedReason;

    // While this is non-null, canBuyFeature returns false.
    @Getter
    @Setter
    private ProductsPackage currentPackage;

    @Getter
    private boolean highlighted;

    public void setHighlighted(boolean highlighted) {
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    @Override
    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    @Override
    public ArrayList<CategoryOptional> getOptionals() {
        return optionals;
    }

    public void setOptionals(ArrayList<CategoryOptional> optionals) {
        this.optionals = optionals;
    }

    // Checks for null before size, so getFirstImage can safely index element 0 after this returns
    // true.
    public boolean hasImages() {
        return images != null && images.size() > 0;
    }

    // Returns the URL of the first image, or null when the list is null or empty.
    public String getFirstImage() {
        return (hasImages() ? images.get(0).getUrl() : null);
    }

    @Override
    public List<Image> getImages() {
        return images;
    }

    public void setImages(List<Image> images) {
        this.images = images;
    }

    @Override
    public Status getStatus() {
        return status;
    }

    @Override
    public void setStatus(Status status) {
        this.status = status;
    }

    // Null-safe through both links: returns null if either the location or its state is missing.
    @Override
    public String getStateName() {
        return location == null || location.getState() == null ? null : location.getState().getName();
    }

    @Override
    public Location getLocation() {
        return location;
    }

    public void setLocation(Location location) {
        this.location = location;
    }

    // Tracking ids are the same values as the category level ids, with no separate mapping.
    @Override
    public Integer getCategoryLevel1TrackingId() {
        return getCategoryLevel1Id();
    }

    @Override
    public Integer getCategoryLevel2TrackingId() {
        return getCategoryLevel2Id();
    }

    @Override
    public Long getAblId() {
        return id;
    }

    // A null flag, for example when the key is absent from the response, reads as false.
    public Boolean isFavorite() {
        return isFavorite == null ? false : isFavorite;
    }

    public void setFavorite(Boolean favorite) {
        isFavorite = favorite;
    }

    @Override
    public Coordinates getCoordinates() {
        return coordinates;
    }

    public void setCoordinates(Coordinates coordinates) {
        this.coordinates = coordinates;
    }

    @Override
    public String getDisplayLocation() {
        return displayLocation;
    }

    @Override
    public void setDisplayLocation(String displayLocation) {
        this.displayLocation = displayLocation;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Price getPrice() {
        return price;
    }

    @Override
    public void setPrice(Price price) {
        this.price = price;
    }

    // Tries sources in order: thumbnailLarge, then thumbnail, then the first image's own
    // thumbnail, and finally an empty string, never null. TextUtils.isEmpty treats null and ""
    // alike, so thumbnailLarge "" with thumbnail "a" yields "a".
    @Override
    public String getThumbnail() {
        return !TextUtils.isEmpty(thumbnailLarge) ? thumbnailLarge : (!TextUtils.isEmpty(thumbnail) ? thumbnail : (hasThumbnailLocalItem() ? images.get(0).getThumbnail() : ""));
    }

    @Override
    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    // Prefers the translated name and falls back to the plain name only when the translated one is
    // null; an empty translated name is still returned.
    @Override
    public String getCategoryLevel2TrName() {
        return category != null ? (category.getTrName() != null ? category.getTrName() : category.getName()) : null;
    }

    // The level 1 name is the parent name of the item's own category.
    @Override
    public String getCategoryLevel1Name() {
        return category != null ? category.getParentName() : null;
    }

    @Override
    public String getCategoryLevel2Name() {
        return category != null ? category.getName() : null;
    }
    // Checks the list, its first element and that element's thumbnail, so getThumbnail can read
    // index 0 without a null dereference.
    private boolean hasThumbnailLocalItem() {
        return images != null && images.size() > 0 && images.get(0) != null && images.get(0).getThumbnail() != null;
    }

    @Override
    public Long getId() {
        return id;
    }

    @Override
    public void setId(long id) {
        this.id = id;
    }

    @Override
    public Long getTrackableId() {
        return id;
    }

    // Reads the address from the optionals list, not from the streetAddress field. The name
    // matches case-insensitively and the first match wins. Returns null when there are no
    // optionals or no match.
    public String getStreetAddress() {
        if (optionals != null) {
            for (CategoryOptional optional : optionals) {
                if (optional.getName().equalsIgnoreCase("streetAddress")) {
                    return optional.getValue();
                }
            }
        }
        return null;
    }

    @Override
    public Integer getCountryId() {
        return location != null  && location.getCountry() != null? location.getCountry().getId()  : null;
    }

    @Override
    public Integer getCityId() {
        return location != null  && location.getCity() != null? location.getCity().getId()  : null;
    }

    @Override
    public String getStatusName() {
        return status != null ? status.getStatus() : null;
    }

    // Does nothing when there is no status object.
    @Override
    public void setStatusShouldRefresh(boolean refresh) {
        if (status != null) {
            status.setShouldRefresh(refresh);
        }
    }

    @Override
    public boolean shouldRefreshStatus() {
        // Reports false when there is no status object.
        return status != null ? status.shouldRefresh() : false;
    }

    @Override
    public Date getDate() {
        return date;
    }

    // Wraps the raw value in this package's own Date type, whose getJavaDate is used by
    // getDateInMilliseconds.
    public void setDate(long date) {
        this.date = new Date(date);
    }

    public void setDate(Date date) {
        this.date = date;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String getPriceAmount() {
        // Returns an empty string rather than null when there is no price; the amount is rendered
        // with String.valueOf.
        return !isNull(price) ? String.valueOf(price.getAmount()) : "";
    }

    @Override
    public String getDisplayPrice() {
        return !isNull(price) ? price.getDisplayPrice() : "";
    }

    @Override
    public boolean isNegotiable() {
        return false;
    }

    public String getDisplayPriceType() {
        return priceType;
    }

    public String getShortDescription() {
        // Keeps at most the first 30 characters. A 45-character description returns characters 0
        // to 29, and one of 30 or fewer comes back unchanged.
        return description.length() > 30 ? description.substring(0, 30) : description;
    }

    public double getLongitude() {
        // Returns 0 when coordinates are absent, so use hasCordinates to tell missing coordinates
        // apart from a real zero.
        return !isNull(coordinates) ? coordinates.getLongitude() : 0;
    }

    public double getLatitude() {
        return !isNull(coordinates) ? coordinates.getLatitude() : 0;
    }

    public boolean hasCordinates() {
        // True when at least one axis is non-zero, so exactly (0, 0) counts as no position. For
        // example, (0, 12.5) gives true.
        return coordinates != null && (coordinates.getLatitude() != 0 || coordinates.getLongitude() != 0);
    }

    private boolean isNull(final Object o) {
        return o == null;
    }

    public Category getCategory() {
        return category;
    }

    public void setCategory(Category category) {
        this.category = category;
    }

    @Override
    public AdStatus.AdStatusType.StatusKind.AuthenticatedStatus getAuthenticatedStatus() {
        // This local variable shadows the status field and holds only its string.
        String status = this.status.getStatus();
        // A null status string and any unrecognised string both map to ACTIVE, as does "ready".
        // Matching ignores case, so "Pending" maps to PENDING.
        if (status == null) {
            return AdStatus.AdStatusType.StatusKind.AuthenticatedStatus.ACTIVE;
        }

        if (status.equalsIgnoreCase("ready")) {
            return AdStatus.AdStatusType.StatusKind.AuthenticatedStatus.ACTIVE;
        } else if (status.equalsIgnoreCase("pending")) {
            return AdStatus.AdStatusType.StatusKind.AuthenticatedStatus.PENDING;
        } else if (status.equalsIgnoreCase("rejected")) {
            return AdStatus.AdStatusType.StatusKind.AuthenticatedStatus.REJECTED;
        } else if (status.equalsIgnoreCase("draft")) {
            return AdStatus.AdStatusType.StatusKind.AuthenticatedStatus.DRAFT;
        } else if (status.equalsIgnoreCase("uploading")) {
            return AdStatus.AdStatusType.StatusKind.AuthenticatedStatus.UPLOADING;
        } else if (status.equalsIgnoreCase("failed")) {
            return AdStatus.AdStatusType.StatusKind.AuthenticatedStatus.FAILED;
        } else if (status.equalsIgnoreCase("closed")) {
            return AdStatus.AdStatusType.StatusKind.AuthenticatedStatus.CLOSED;
        } else if (status.equalsIgnoreCase("featured")) {
            return AdStatus.AdStatusType.StatusKind.AuthenticatedStatus.FEATURED;
        } else if ("expired".equalsIgnoreCase(status)) {
            return AdStatus.AdStatusType.StatusKind.AuthenticatedStatus.EXPIRED;
        } else {
            return AdStatus.AdStatusType.StatusKind.AuthenticatedStatus.ACTIVE;

        }
    }

    @Override
    public String getContactEmail() {
        return contactEmail;
    }

    @Override
    public void setContactEmail(String contactEmail) {
        this.contactEmail = contactEmail;
    }

    public String getPricePreCurrency() {
        return price != null ? price.getPreCurrency() : null;
    }

    @Override
    public String getContactName() {
        return contactName;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    @Override
    public boolean isItemPending() {
        // Goes through the enum mapping, so "pending" in any letter case counts.
        return getAuthenticatedStatus() == AdStatus.AdStatusType.StatusKind.AuthenticatedStatus.PENDING;
    }

    @Override
    public Long getDateInMilliseconds() {
        // Null when no date is set; otherwise it returns the underlying Java date's millisecond
        // time.
        return (date == null ? null : date.getJavaDate().getTime());
    }

    @Override
    public String getCityName() {
        return location == null || location.getCity() == null ? null : location.getCity().getName();
    }

    @Override
    public String getNeighborhoodName() {
        return location == null || location.getNeighborhood() == null ? null : location.getNeighborhood().getName();
    }

    public String getFullImage() {
        // Falls back to the first image URL when fullImage is null or empty, so the result can
        // still be null.
        return !TextUtils.isEmpty(fullImage) ? fullImage : getFirstImage(); }

    public void setFullImage(String fullImage) {
        this.fullImage = fullImage;
    }

    @Override
    public Integer getCategoryLevel1Id() {
        // An explicit parentCategoryId wins. Only when it is null is the category's parent id
        // used, and the result is null when both are absent.
        return parentCategoryId == null && category != null ? category.getParentId() : parentCategoryId;
    }

    @Override
    public String getCountryName() {
        return location == null || location.getCountry() == null ? null : location.getCountry().getName();
    }

    public String getCountryCodeAlpha2Name() {
        // Lower-cases the country's alpha-2 code.
        return location == null || location.getCountry() == null ? null : location.getCountry().getCountryCode().getAlpha2().toLowerCase();
    }
    public AdTargeting getCountryCode() {
        return location == null || location.getCountry() == null ? null : location.getCountry().getCountryCode();
    }

    @Override
    public Integer getCategoryLevel2Id() {
        return category != null ? category.getId() : null;
    }

    @Override
    public int getImagesCount() {
        return images != null ? images.size() : 0;
    }

    @Override
    public String getUserId() {
        if (user != null) {
            // Prefers the user's userId when it is non-empty and otherwise uses the user's id;
            // returns null when there is no user.
            return !TextUtils.isEmpty(user.getUserId()) ? user.getUserId() : user.getId();
        }
        return null;

    }

    public void setParentCategoryId(Integer parentCategoryId) {
        this.parentCategoryId = parentCategoryId;
    }

    public int getRotation() {
        return rotation;
    }

    @Override
    public void setRotation(int rotation) {
        this.rotation = rotation;
    }


    private String securityKey;
    @Override
    public String getSecurityKey() {
        return securityKey;
    }

    @Override
    public void setSecurityKey(String securityKey) {
        this.securityKey = securityKey;
    }

    @Override
    public boolean isDraft() {
        // Compares case-insensitively and gives false when either the status object or its string
        // is null; the two checks below follow the same pattern.
        return status != null && status.getStatus() != null ? status.getStatus().equalsIgnoreCase("draft") : false ;
    }

    @Override
    public boolean isUploading() {
        return status != null && status.getStatus() != null ? status.getStatus().equalsIgnoreCase("uploading") : false ;
    }

    @Override
    public boolean isFailed() {
        return status != null && status.getStatus() != null ? status.getStatus().equalsIgnoreCase("failed") : false ;
    }

    /**
     * Check to see if there is an image to return first, and if so return it.
     * Otherwise, check to see if there is a fullImage property set to return.
     * If neither contain anything, return null.
     */
    @Override
    public String getFirstImageUrl() {
        return (images != null && !images.isEmpty()) ? images.get(0).getUrl() : fullImage;
    }

    public String getNeighborhood() {
        return neighborhood;
    }

    public void setNeighborhood(String neighborhood) {
        this.neighborhood = neighborhood;
    }

    public boolean isActive() {
        // Matches only "ready" in any case, unlike getAuthenticatedStatus, which also maps unknown
        // strings to ACTIVE.
        return status.getStatus().equalsIgnoreCase("ready");
    }

    public boolean isPending() {
        return status.getStatus().equalsIgnoreCase("pending");
    }

    @Override
    public String getSlug() {
        return slug;
    }

    public String getCountryUrl() {
        return location == null || location.getCountry() == null ? null : location.getCountry().getUrl();
    }

    public void setSlug(String slug) {
        this.slug = slug;
    }

    @Override
    public boolean isFeatured() {
        return isFeatured;
    }

    public void setFeatured(boolean isFeatured) {
        this.isFeatured = isFeatured;
    }

    @Override
    public boolean isSold() {
        return isSold;
    }

    public void setSold(boolean isSold) {
        this.isSold = isSold;
    }

    @Override
    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    @Override
    public String getTitleCustom() {
        return titleCustom;
    }

    public void setTitleCustom(String titleCustom) {
        this.titleCustom = titleCustom;
    }

    @Override
    public String getImageColor() {
        return imageColor;
    }

    public void setImageColor(String imageColor) {
        this.imageColor = imageColor;
    }

    @Override
    public boolean isMonetizable() {
        return isMonetizable;
    }

    @Override
    public void setIsMonetizable(boolean isMonetizable) {
        this.isMonetizable = isMonetizable;
    }

    @Override
    public boolean canBuyFeature() {
        // All four conditions must hold: a location is set, the item is not featured, no package
        // is current, and the item is monetizable.
        return (getLocation() != null && !isFeatured() && getCurrentPackage() == null && isMonetizable);
    }

    public LatLng getPosition() {
        // Returns null without coordinates, unlike getLatitude and getLongitude, which return 0.
        return coordinates != null ? coordinates.toLatLng() : null;
    }

    public VisitState getViewStatus() {
        return viewStatus;
    }

    public void setViewStatus(VisitState viewState) {
        this.viewStatus = viewState;
    }

    @Override
    public void setIsBumpable(boolean isBumpable) {
        this.isBumpable = isBumpable;
    }

    public String getSimplifiedCategory() {
        // Returns an empty string rather than null.
        return simplifiedCategory == null ? "" :  simplifiedCategory;
    }

    public int getImageHeight() {
        return imageHeight;
    }

    public void setImageHeight(int imageHeight) {
        this.imageHeight = imageHeight;
    }

    public int getImageWidth() {
        return imageWidth;
    }

    public void setImageWidth(int imageWidth) {
        this.imageWidth = imageWidth;
    }

    public String getMediumImage() {
        // Tries mediumImage, then fullImage, then the first image URL, and finally the raw
        // thumbnail field, which may be null; thumbnailLarge is not consulted.
        return !TextUtils.isEmpty(mediumImage)  ? mediumImage : (!TextUtils.isEmpty(fullImage)  ? fullImage : (!TextUtils.isEmpty(getFirstImage())  ? getFirstImage() : thumbnail));
    }

    public void setMediumImage(String mediumImage) {
        this.mediumImage = mediumImage;
    }

    @Override
    public boolean hasPaidBumpUp() {
        return paidBumpUp;
    }

    public void setHasPaidBumpUp(boolean paidBumpUp) {
        this.paidBumpUp = paidBumpUp;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Requires the same runtime class, so a subclass instance never equals a plain Item even
        // when the ids match.
        if (o == null || getClass() != o.getClass()) return false;

        Item item = (Item) o;

        if (id != item.id) return false;

        return true;
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit id into 32 bits by XOR-ing its high and low halves. For example, id
        // 2^32 + 5 gives 0x100000005 ^ 1 = 0x100000004, which truncates to 4.
        return (int) (id ^ (id >>> 32));
    }
}
