package hr.taltevio.components.menu;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable.Creator of MenuSection: rebuilds one from its Parcel constructor.
 */
public class MenuSectionCreator implements Parcelable.Creator<MenuSection> {

    @Override
    public MenuSection createFromParcel(Parcel in) {
        return new MenuSection(in);
    }

    @Override
    public MenuSection[] newArray(int size) {
        return new MenuSection[size];
    }
}
