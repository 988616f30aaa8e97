/*
 * Parcelable record of an email address and a count of different ads tied to it. The count starts
 * at 1 and rises through increaseCount. Equality and hash code use only the email, so two records
 * with different counts compare equal.
 */
package com.norravia.olx.model;

import android.os.Parcel;
import android.os.Parcelable;

public class AnonymousAdsEmail implements Parcelable {
    private String email;
    private int countOfDifferentAds;

    public AnonymousAdsEmail(String email) {
        this.email = email;
        // A new record counts the ad it was created for.
        countOfDifferentAds = 1;
    }

    /**
     * Reads the email and then the count, the same order writeToParcel writes them.
     */
    protected AnonymousAdsEmail(Parcel in) {
        email = in.readString();
        countOfDifferentAds = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(email);
        dest.writeInt(countOfDifferentAds);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<AnonymousAdsEmail> CREATOR = new Creator<AnonymousAdsEmail>() {
        @Override
        public AnonymousAdsEmail createFromParcel(Parcel in) {
            return new AnonymousAdsEmail(in);
        }

        @Override
        public AnonymousAdsEmail[] newArray(int size) {
            return new AnonymousAdsEmail[size];
        }
    };

    public int getCountOfDifferentAds() {
        return countOfDifferentAds;
    }

    public void increaseCount() {
        countOfDifferentAds++;
    }

    public String getEmail() {
        return email;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        AnonymousAdsEmail that = (AnonymousAdsEmail) o;

        // Two null emails count as equal, matching hashCode returning 0 for null.
        return email != null ? email.equals(that.email) : that.email == null;

    }

    @Override
    public int hashCode() {
        return email != null ? email.hashCode() : 0;
    }
}
