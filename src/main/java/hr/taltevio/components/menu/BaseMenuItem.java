/*
 * Holds one menu entry's name, caption, image name, deletable flag and action string behind
 * getters and setters, and carries them through an Android Parcel. The field order in
 * writeToParcel is what the Parcel constructor, and subclasses that append fields, rely on.
 */
package hr.taltevio.components.menu;

import android.os.Parcel;

import hr.taltevio.data.property.Property;
import hr.taltevio.data.core.Model;

public class BaseMenuItem extends Model {

    private Property<String> name;
    private Property<String> caption;
    private Property<String> imageName;
    private Property<Boolean> deletable;
    private Property<String> action;

    /**
     * Goes through the getters, so getDeletable's unboxing applies here too and needs deletable to
     * be set.
     */
    @Override
    public final String describe() {
        String information = "";
        information += "name: " + this.getName() + "\n";
        information += "caption: " + this.getCaption() + "\n";
        information += "imageName: " + this.getImageName() + "\n";
        information += "deletable: " + this.getDeletable() + "\n";
        information += "action: " + this.getAction() + "\n";

        return information;

    }

    public BaseMenuItem() {
        super();
        this.name = new Property<String>();
        this.caption = new Property<String>();
        this.imageName = new Property<String>();
        this.deletable = new Property<Boolean>();
        this.action = new Property<String>();
    }

    public final String getName() {
        return this.name.get();
    }

    public final String getCaption() {
        return this.caption.get();
    }

    public final String getImageName() {
        return this.imageName.get();
    }

    /**
     * Unboxes the stored Boolean; it needs setDeletable or a parcel read to have run first.
     */
    public final boolean getDeletable() {
        return this.deletable.get();
    }

    public final String getAction() {
        return this.action.get();
    }

    public final void setName(String name) {
        this.name.set(name);
    }

    public final void setCaption(String caption) {
        this.caption.set(caption);
    }

    public final void setImageName(String imageName) {
        this.imageName.set(imageName);
    }

    public final void setDeletable(boolean deletable) {
        this.deletable.set(deletable);
    }

    public final void setAction(String action) {
        this.action.set(action);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Strings go out as they are, deletable as 1 only when it is Boolean.TRUE, so a null flag
     * becomes 0 and reads back as false.
     */
    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(this.name.get());
        out.writeString(this.caption.get());
        out.writeString(this.imageName.get());
        out.writeInt(Boolean.TRUE.equals(this.deletable.get()) ? 1 : 0);
        out.writeString(this.action.get());

    }

    /**
     * this() creates the Property objects before the reads fill them, in the same order they were
     * written.
     */
    protected BaseMenuItem(Parcel in) {
        this();
        this.name.set(in.readString());
        this.caption.set(in.readString());
        this.imageName.set(in.readString());
        this.deletable.set(in.readInt() == 1);
        this.action.set(in.readString());

    }

}
