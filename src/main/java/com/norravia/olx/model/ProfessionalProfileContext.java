/*
 * Holds the data of a professional profile being edited: the owning user id, the profile object,
 * the URLs of the uploaded logo and cover pictures, local image URIs for the logo and cover, and a
 * changed flag. It has no logic beyond plain getters and setters, so callers decide when each
 * value is set and read.
 */
package com.norravia.olx.model;

import android.net.Uri;

import com.norravia.olx.api.smaug.model.ProfessionalProfile;

public class ProfessionalProfileContext {

    private String userId;
    private ProfessionalProfile professionalProfile;
    private String uploadedLogoPictureUrl;
    private String uploadedCoverPictureUrl;
    private Uri uriLocalLogoImage;
    private Uri uriLocalCoverImage;
    /**
     * Starts false and changes only through setHasProfileDataChanged.
     */
    private boolean hasProfileDataChanged = false;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public ProfessionalProfile getProfessionalProfile() {
        return professionalProfile;
    }

    public void setProfessionalProfile(ProfessionalProfile professionalProfile) {
        this.professionalProfile = professionalProfile;
    }

    public String getUploadedLogoPictureUrl() {
        return uploadedLogoPictureUrl;
    }

    public void setUploadedLogoPictureUrl(String uploadedLogoPictureUrl) {
        this.uploadedLogoPictureUrl = uploadedLogoPictureUrl;
    }

    public String getUploadedCoverPictureUrl() {
        return uploadedCoverPictureUrl;
    }

    public void setUploadedCoverPictureUrl(String uploadedCoverPictureUrl) {
        this.uploadedCoverPictureUrl = uploadedCoverPictureUrl;
    }

    public Uri getUriLocalLogoImage() {
        return uriLocalLogoImage;
    }

    public void setUriLocalLogoImage(Uri uriLocalLogoImage) {
        this.uriLocalLogoImage = uriLocalLogoImage;
    }

    public Uri getUriLocalCoverImage() {
        return uriLocalCoverImage;
    }

    public void setUriLocalCoverImage(Uri uriLocalCoverImage) {
        this.uriLocalCoverImage = uriLocalCoverImage;
    }

    public boolean isHasProfileDataChanged() {
        return hasProfileDataChanged;
    }

    public void setHasProfileDataChanged(boolean hasProfileDataChanged) {
        this.hasProfileDataChanged = hasProfileDataChanged;
    }
}
