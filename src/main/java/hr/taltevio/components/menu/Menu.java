/*
 * Concrete menu model used as the Parcelable type, whose static CREATOR field Android reads to
 * rebuild instances.
 */
package hr.taltevio.components.menu;

import android.os.Parcel;
import android.os.Parcelable;

public class Menu extends BaseMenu {

    public Menu() {
        super();
    }

    public Menu(Parcel in) {
        super(in);

    }

    //Parcelable
    public static final Parcelable.Creator<Menu> CREATOR = new MenuCreator();

}
