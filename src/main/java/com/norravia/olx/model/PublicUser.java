/*
 * A user profile that is built through the nested Builder and passed between Android components as
 * a Parcelable. The parcel constructor reads the fields in the same order that writeToParcel
 * writes them: id, displayName, facebookId, imageUri, amountOfAds. The two methods must therefore
 * change together. Only amountOfAds can change after construction.
 */
package com.norravia.olx.model;

import android.os.Parcel;
import android.os.Parcelable;

public class PublicUser implements Parcelable {
    private String id;
    private String displayName;
    private String facebookId;
    private String imageUri;
    private int amountOfAds;

    /**
     * The read order must match writeToParcel exactly, because a parcel has no field names. If
     * either side is reordered, values land in the wrong fields.
     */
    protected PublicUser(Parcel in) {
        id = in.readString();
        displayName = in.readString();
        facebookId = in.readString();
        imageUri = in.readString();
        amountOfAds = in.readInt();
    }

    /**
     * Android uses this field to rebuild instances from a parcel, and newArray for typed arrays of
     * them.
     */
    public static final Creator<PublicUser> CREATOR = new Creator<PublicUser>() {
        @Override
        public PublicUser createFromParcel(Parcel in) {
            return new PublicUser(in);
        }

        @Override
        public PublicUser[] newArray(int size) {
            return new PublicUser[size];
        }
    };

    /**
     * Takes each value as the builder holds it. Strings never set stay null, and amountOfAds stays
     * 0.
     */
    public PublicUser(Builder builder) {
        this.id = builder.id;
        this.displayName = builder.displayName;
        this.facebookId = builder.facebookId;
        this.imageUri = builder.imageUri;
        this.amountOfAds = builder.amountOfAds;
    }

    @Override
    public int describeContents() {
        // Returns 0 because none of the written fields is a file descriptor or another special
        // object.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(displayName);
        dest.writeString(facebookId);
        dest.writeString(imageUri);
        dest.writeInt(amountOfAds);
    }

    public void setAmountOfAds(int amountOfAds) {
        this.amountOfAds = amountOfAds;
    }

    public int getAmountOfAds() {
        return amountOfAds;
    }

    public String getId() {
        return id;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getFacebookId() {
        return facebookId;
    }

    public String getImageUri() {
        return imageUri;
    }

    /**
     * Each setter returns the same builder so that calls can be chained, and build can be called
     * more than once.
     */
    public static class Builder {
        private String id;
        private String displayName;
        private String facebookId;
        private String imageUri;
        private int amountOfAds;

        public Builder() {
        }

        public Builder id(String id) {
            this.id = id;
            return this;
        }

        public Builder displayName(String displayName) {
            this.displayName = displayName;
            return this;
        }

        public Builder amountOfAds(int amountOfAds) {
            this.amountOfAds = amountOfAds;
            return this;
        }

        public Builder facebookId(String facebookId) {
            this.facebookId = facebookId;
            return this;
        }

        public Builder imageUri(String imageUri) {
            this.imageUri = imageUri;
            return this;
        }

        public PublicUser build() {
            return new PublicUser(this);
        }
    }
}
