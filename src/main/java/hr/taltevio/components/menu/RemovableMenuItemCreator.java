/*
 * Android calls createFromParcel to restore one of MenuHandler's nested removable items, and
 * newArray to size an array of them, whose slots start null.
 */
package hr.taltevio.components.menu;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable.Creator of MenuHandler.RemovableMenuItem: rebuilds one from its Parcel constructor.
 */
public class RemovableMenuItemCreator implements Parcelable.Creator<MenuHandler.RemovableMenuItem> {

    @Override
    public MenuHandler.RemovableMenuItem createFromParcel(Parcel in) {
        return new MenuHandler.RemovableMenuItem(in);
    }

    @Override
    public MenuHandler.RemovableMenuItem[] newArray(int size) {
        return new MenuHandler.RemovableMenuItem[size];
    }
}
