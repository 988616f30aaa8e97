/*
 * A photo of the ad being posted. Builder creates it, and afterwards only path, fullPhotoUrl and
 * photoBackendId can change. Equality and hashing use imageId alone, so two photos that differ in
 * everything else still match in sets, maps and list lookups.
 */
package com.syletia.panamera.domain.seller.posting.entity;

import com.syletia.panamera.domain.buyers.common.entity.ad.Action;
import com.syletia.panamera.domain.buyers.common.entity.ad.Status;

import java.io.Serializable;
import java.util.Objects;

/**
 * A photo of the ad being posted, as a row of the photo picker shows it: the device's image (its media
 * id and file) and, once uploaded, the backend's id and address of it. Two rows are one photo when their
 * media ids are the same.
 */
public class PostingDraftPhoto implements IGalleryItem, Serializable {

    /**
     * The identity of the photo. A null id on both sides counts as equal, so all photos without a
     * media id match each other.
     */
    private Long imageId;
    private String path;
    /**
     * smallPhotoUrl, action and status can be set only through Builder, and none of them has a
     * getter here.
     */
    private String smallPhotoUrl;
    private String fullPhotoUrl;
    private Long photoBackendId;
    private String mimeType;
    private Action action;
    private Status status;

    public Long getImageId() {
        return imageId;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getFullPhotoUrl() {
        return fullPhotoUrl;
    }

    public void setFullPhotoUrl(String fullPhotoUrl) {
        this.fullPhotoUrl = fullPhotoUrl;
    }

    public Long getPhotoBackendId() {
        return photoBackendId;
    }

    public void setPhotoBackendId(Long photoBackendId) {
        this.photoBackendId = photoBackendId;
    }

    public String getMimeType() {
        return mimeType;
    }

    @Override
    public boolean equals(Object o) {
        // instanceof rejects null and also accepts subclasses. No field other than imageId is
        // compared.
        return o instanceof PostingDraftPhoto && Objects.equals(imageId, ((PostingDraftPhoto) o).imageId);
    }

    @Override
    public int hashCode() {
        // Agrees with equals: the same imageId gives the same hash, and a null id hashes to 0.
        return Objects.hashCode(imageId);
    }

    @Override
    public String toString() {
        return "PostingDraftPhoto{imageId=" + imageId + ", path=" + path + "}";
    }

    public static class Builder {
        /**
         * Every Builder method writes to this one instance, and build returns it without copying.
         * Calling build twice, or a setter after build, therefore changes the photo already handed
         * out.
         */
        private final PostingDraftPhoto photo = new PostingDraftPhoto();

        public Builder imageId(Long imageId) {
            photo.imageId = imageId;
            return this;
        }

        public Builder path(String path) {
            photo.path = path;
            return this;
        }

        public Builder smallPhotoUrl(String smallPhotoUrl) {
            photo.smallPhotoUrl = smallPhotoUrl;
            return this;
        }

        public Builder fullPhotoUrl(String fullPhotoUrl) {
            photo.fullPhotoUrl = fullPhotoUrl;
            return this;
        }

        public Builder photoBackendId(Long photoBackendId) {
            photo.photoBackendId = photoBackendId;
            return this;
        }

        public Builder mimeType(String mimeType) {
            photo.mimeType = mimeType;
            return this;
        }

        public Builder action(Action action) {
            photo.action = action;
            return this;
        }

        public Builder status(Status status) {
            photo.status = status;
            return this;
        }

        public PostingDraftPhoto build() {
            return photo;
        }
    }
}
