/*
 * Lets Android rebuild GridViewElement objects from a Parcel and make typed arrays of them for
 * Parcel readers.
 */
package hr.taltevio.components.menu;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable.Creator of GridViewElement: rebuilds one from its Parcel constructor.
 */
public class GridViewElementCreator implements Parcelable.Creator<GridViewElement> {

    @Override
    public GridViewElement createFromParcel(Parcel in) {
        return new GridViewElement(in);
    }

    @Override
    public GridViewElement[] newArray(int size) {
        // Slots start null.
        return new GridViewElement[size];
    }
}
