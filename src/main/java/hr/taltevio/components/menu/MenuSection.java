/*
 * Concrete section model, created empty or from a Parcel, whose static CREATOR Android uses to
 * rebuild sections.
 */
package hr.taltevio.components.menu;

import android.os.Parcel;
import android.os.Parcelable;

public class MenuSection extends BaseMenuSection {

    public MenuSection() {
        super();
    }

    public MenuSection(Parcel in) {
        super(in);

    }

    //Parcelable
    public static final Parcelable.Creator<MenuSection> CREATOR = new MenuSectionCreator();

}
