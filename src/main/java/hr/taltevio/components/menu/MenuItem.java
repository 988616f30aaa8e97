/*
 * Concrete menu item model, created empty or from a Parcel, with a static CREATOR for Android's
 * Parcelable lookup.
 */
package hr.taltevio.components.menu;

import android.os.Parcel;
import android.os.Parcelable;

public class MenuItem extends BaseMenuItem {

    public MenuItem() {
        super();
    }

    public MenuItem(Parcel in) {
        super(in);

    }

    //Parcelable
    public static final Parcelable.Creator<MenuItem> CREATOR = new MenuItemCreator();

}
