package hr.taltevio.components.menu;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable.Creator of MenuItem: rebuilds one from its Parcel constructor.
 */
public class MenuItemCreator implements Parcelable.Creator<MenuItem> {

    @Override
    public MenuItem createFromParcel(Parcel in) {
        return new MenuItem(in);
    }

    @Override
    public MenuItem[] newArray(int size) {
        return new MenuItem[size];
    }
}
