/*
 * Models a user returned by the API: identity, session tokens, profile and social-login data,
 * location, ads and counters. getProfileImage(int, int) appends width and height parameters when
 * the stored image matches the Facebook graph picture pattern, and returns other images as stored.
 * updateProfileAttributes copies the profile fields from another instance and clears the country
 * id when the coordinates change. getCountry resolves that id against the session's country. The
 * two id getters fall back on each other's field.
 */
package com.norravia.olx.api.smaug.model;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.norravia.olx.api.APIResponse;

import java.util.ArrayList;
import java.util.regex.Pattern;

public class User extends APIResponse {

    // an url for a facebook profile image would have 'width' and 'height' parameters
    private static final String HEIGHT_FOR_FACEBOOK_URL = "height=";
    private static final String WIDTH_FOR_FACEBOOK_URL = "width=";

    /**
     * Must match the whole string, so a graph picture URL that already has a query string or any
     * trailing text does not count as a Facebook image.
     */
    private static final Pattern FACEBOOK_PATTERN =
            Pattern.compile("http(s)?://graph\\.facebook\\.com/[0-9]+/picture");

    /**
     * Either id or userId may hold the identity; getId and getUserId each prefer their own field
     * and fall back on the other.
     */
    private String id;
    private String fullName;
    private String address;
    private String username;
    private String email;
    private String token;
    private String profileImage;
    private String facebookId;
    private String facebookImageUrl;
    private String googleId;
    private Bitmap localPicture;
    private String password;
    private String userId;
    private double latitude;
    private double longitude;
    private String limitedToken;
    private String uploadedProfilePictureUrl;
    private ArrayList<Item> activeAds;
    private String publicName;
    private int adsCount;
    /**
     * Gson binds the JSON key emailValidated to this field, whose name differs from the key.
     */
    @SerializedName("emailValidated")
    private boolean isEmailValidated;

    private String status;
    private ProfessionalProfile professional;

    /**
     * Boxed so that null means no known country; updateProfileAttributes clears it when the
     * coordinates move.
     */
    private Integer countryId;
    private int unreadConversationsCount;

    public void setEmail(String email) {
        this.email = email;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getToken() {
        return token;
    }

    public String getEmail() {
        return email;
    }

    public String getUsername() {
        return username;
    }

    public String getUserId() {
        // Prefers userId, then id; null only when both are null.
        return (userId != null) ? userId : (id != null) ? id : null;
    }

    public int getUnreadConversationsCount() {
        return unreadConversationsCount;
    }

    public void setUnreadConversationsCount(int unreadConversationsCount) {
        this.unreadConversationsCount = unreadConversationsCount;
    }

    public String getFacebookId() {
        return facebookId;
    }

    public void setFacebookId(String facebookId) {
        this.facebookId = facebookId;
    }

    public boolean isFromFacebook() {
        return !TextUtils.isEmpty(facebookId);
    }

    public boolean isFromGoogle() {
        return !TextUtils.isEmpty(googleId);
    }

    public String getId() {
        return (id != null) ? id : (userId != null) ? userId : null;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    /**
     * Example: a stored image matching FACEBOOK_PATTERN, asked for 200 by 150, comes back as that
     * URL plus ?width=200&height=150. A non-matching or empty image, null included, is returned
     * unchanged.
     */
    public String getProfileImage(int desiredWidth, int desiredHeight) {
        return isFacebookImageUrl() ?
                getCompleteFacebookImageUrl(desiredWidth, desiredHeight) :
                profileImage;
    }

    public String getProfileImage() {
        return profileImage;
    }

    public String getUploadedProfilePictureUrl() {
        return uploadedProfilePictureUrl;
    }

    public void setUploadedProfilePictureUrl(String uploadedProfilePictureUrl) {
        this.uploadedProfilePictureUrl = uploadedProfilePictureUrl;
    }

    public ArrayList<Item> getActiveAds() {
        // A null list yields a fresh empty list that is not stored, so items added to it are not
        // kept on this user; otherwise the stored list itself is returned.
        return activeAds == null ? new ArrayList<Item>() : activeAds;
    }

    public void setActiveAds(ArrayList<Item> activeAds) {
        this.activeAds = activeAds;
    }

    String getCompleteFacebookImageUrl(int desiredWidth, int desiredHeight) {
        // Expects profileImage to have no query string yet, which isFacebookImageUrl ensures for
        // calls made through getProfileImage(int, int); a null profileImage makes the
        // StringBuilder constructor throw.
        StringBuilder imageUrlBuffer = new StringBuilder(profileImage);
        imageUrlBuffer.append("?")
                .append(WIDTH_FOR_FACEBOOK_URL).append(desiredWidth)
                .append("&")
                .append(HEIGHT_FOR_FACEBOOK_URL).append(desiredHeight);
        return imageUrlBuffer.toString();
    }

    /**
     * @return <code>true</code> if the current user profile image has Facebook url format
     */
    boolean isFacebookImageUrl() {
        // Null or empty images are not Facebook URLs; otherwise the whole string must match
        // FACEBOOK_PATTERN.
        return TextUtils.isEmpty(profileImage) ?
                false : FACEBOOK_PATTERN.matcher(profileImage).matches();
    }

    public String getFacebookImageUrl() {
        return facebookImageUrl;
    }

    public void setFacebookImageUrl(String facebookImageUrl) {
        this.facebookImageUrl = facebookImageUrl;
    }

    public String getPublicName() {
        return publicName;
    }

    public void setLocalPicture(Bitmap localPicture) {
        this.localPicture = localPicture;
    }

    public void updateProfileAttributes(User bundleUser) {
        // A null source leaves this user unchanged. Otherwise each field below is overwritten,
        // null values included, while email, tokens, ids and password are kept.
        if (bundleUser != null) {
            fullName = bundleUser.fullName;
            publicName = bundleUser.publicName;
            profileImage = bundleUser.profileImage;
            facebookId = bundleUser.facebookId;

            // Coordinates are compared exactly. Any change clears countryId, so getCountry returns
            // null until setCountryId supplies a new one. An unchanged position keeps the country.
            if (latitude != bundleUser.latitude || longitude != bundleUser.longitude) {
                latitude = bundleUser.latitude;
                longitude = bundleUser.longitude;
                countryId = null;
            }
            address = bundleUser.address;

            status = bundleUser.status;
            professional = bundleUser.professional;
            googleId = bundleUser.googleId;
        }
    }

    public boolean isEmailValidated() {
        return isEmailValidated;
    }

    void setProfileImage(String profileImage) {
        this.profileImage = profileImage;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getPassword() {
        return password;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getLimitedToken() {
        return limitedToken;
    }

    public void setLimitedToken(String limitedToken) {
        this.limitedToken = limitedToken;
    }

    public boolean is(User user) {
        // Returns false for a null user, an empty-string id, or no effective user id on this side.
        // Otherwise the two effective ids (userId, else id) are compared ignoring case, and a
        // missing id on the other user also gives false.
        if (user != null && !"".equalsIgnoreCase(id) && getUserId() != null) {
            return getUserId().equalsIgnoreCase(user.getUserId());
        }

        return false;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public ProfessionalProfile getProfessional() {
        return professional;
    }

    public void setProfessional(ProfessionalProfile professional) {
        this.professional = professional;
    }

    public String getGoogleId() {
        return googleId;
    }

    public void setGoogleId(String googleId) {
        this.googleId = googleId;
    }

    public Integer getCountryId() {
        return countryId;
    }

    /**
     * The user's country, or null without one: the session's country (name, url, code) when it is
     * the user's, else one known by its id only.
     */
    public Country getCountry() {
        // The session is asked only when a country id is set.
        Country located = countryId != null ? unnamed.UserSession.getInstance().getCountry() : null;
        // A session country with the same id is returned whole; any other set id yields a Country
        // carrying just that id and nulls.
        return located != null && located.getId() == countryId ? located : countryId != null ? new Country(countryId, null, null, null) : null;
    }

    /**
     * Takes a primitive, so countryId goes back to null only through updateProfileAttributes.
     */
    public void setCountryId(int countryId) {
        this.countryId = countryId;
    }

    public int getAdsCount() {
        return adsCount;
    }

}
