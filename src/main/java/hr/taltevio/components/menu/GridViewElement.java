/*
 * Grid cell model that adds a selected flag to BaseGridViewElement, written as 1 or 0 after the
 * base fields so the Parcel constructor reads it last.
 */
package hr.taltevio.components.menu;

import android.os.Parcel;
import android.os.Parcelable;

public class GridViewElement extends BaseGridViewElement {

    private boolean selected;

    public GridViewElement() {
        super();
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
        out.writeInt(this.selected ? 1 : 0);

    }

    protected GridViewElement(Parcel in) {
        super(in);
        this.selected = in.readInt() == 1;

    }

    //Parcelable
    public static final Parcelable.Creator<GridViewElement> CREATOR = new GridViewElementCreator();

}
