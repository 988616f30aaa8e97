package hr.taltevio.components.menu;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable.Creator of Menu: rebuilds one from its Parcel constructor.
 */
public class MenuCreator implements Parcelable.Creator<Menu> {

    @Override
    public Menu createFromParcel(Parcel in) {
        return new Menu(in);
    }

    @Override
    public Menu[] newArray(int size) {
        return new Menu[size];
    }
}
