/*
 * Holds the display fields of one grid cell (a name, two image names, a target with its title, and
 * a deletable flag) as Property wrappers, and carries them through an Android Parcel.
 * writeToParcel and the Parcel constructor must keep the same field order, and subclasses append
 * their own fields after these.
 */
package hr.taltevio.components.menu;

import android.os.Parcel;

import hr.taltevio.data.property.Property;
import hr.taltevio.data.core.Model;

public class BaseGridViewElement extends Model {

    private Property<String> name;
    private Property<String> iphoneImage;
    private Property<String> ipadImage;
    private Property<String> target;
    private Property<String> targetTitle;
    private Property<Boolean> deletable;

    /**
     * Builds one "key: value" line per field, each ending in a newline; deletable is cast to a
     * primitive boolean, so it needs a value.
     */
    @Override
    public final String describe() {
        String information = "";
        information += "name: " + this.name.get() + "\n";
        information += "iphoneImage: " + this.iphoneImage.get() + "\n";
        information += "ipadImage: " + this.ipadImage.get() + "\n";
        information += "target: " + this.target.get() + "\n";
        information += "targetTitle: " + this.targetTitle.get() + "\n";
        information += "deletable: " + (boolean) this.deletable.get() + "\n";

        return information;

    }

    public BaseGridViewElement() {
        super();
        this.name = new Property<String>();
        this.iphoneImage = new Property<String>();
        this.ipadImage = new Property<String>();
        this.target = new Property<String>();
        this.targetTitle = new Property<String>();
        this.deletable = new Property<Boolean>();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes five strings, then deletable as 1 or 0; the Parcel constructor reads them back in
     * exactly this order.
     */
    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(this.name.get());
        out.writeString(this.iphoneImage.get());
        out.writeString(this.ipadImage.get());
        out.writeString(this.target.get());
        out.writeString(this.targetTitle.get());
        out.writeInt(this.deletable.get() ? 1 : 0);

    }

    /**
     * Calls this() first so every Property exists before set() is called; reading in any other
     * order than the writes would shift values into the wrong fields.
     */
    protected BaseGridViewElement(Parcel in) {
        this();
        this.name.set(in.readString());
        this.iphoneImage.set(in.readString());
        this.ipadImage.set(in.readString());
        this.target.set(in.readString());
        this.targetTitle.set(in.readString());
        this.deletable.set(in.readInt() == 1);
    }

}
