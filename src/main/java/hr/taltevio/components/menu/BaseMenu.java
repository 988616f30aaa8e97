/*
 * Describes a menu: its name, grid size, whether items can be reordered, a render type string, and
 * a Store of MenuSection objects, with setters and a Parcel round trip. Only the five scalar
 * properties go into the parcel, so a menu rebuilt from a parcel starts with the empty sections
 * Store made by the constructor.
 */
package hr.taltevio.components.menu;

import android.os.Parcel;

import hr.taltevio.data.property.Property;
import hr.taltevio.data.core.Container;
import hr.taltevio.data.core.Model;
import hr.taltevio.data.core.Store;

public class BaseMenu extends Model {

    private Property<String> name;
    private Property<Integer> rowCount;
    private Property<Integer> columnCount;
    private Property<Boolean> resortable;
    private Property<String> renderType;
    private Store<MenuSection> sections;

    @Override
    public final String describe() {
        String information = "";
        information += "name: " + this.name.get() + "\n";
        information += "rowCount: " + this.rowCount.get() + "\n";
        information += "columnCount: " + this.columnCount.get() + "\n";
        information += "resortable: " + this.getResortable() + "\n";
        information += "renderType: " + this.getRenderType() + "\n";

        return information;

    }

    public BaseMenu() {
        super();
        this.name = new Property<String>();
        this.rowCount = new Property<Integer>();
        this.columnCount = new Property<Integer>();
        this.resortable = new Property<Boolean>();
        this.renderType = new Property<String>();
        this.sections = new Store<MenuSection>();
    }

    /**
     * Unboxes the stored Boolean, so resortable must have been set or read from a parcel before
     * this is called.
     */
    public final boolean getResortable() {
        return this.resortable.get();
    }

    public final String getRenderType() {
        return this.renderType.get();
    }

    public final void setName(String name) {
        this.name.set(name);
    }

    public final void setRowCount(int rowCount) {
        this.rowCount.set(rowCount);
    }

    public final void setColumnCount(int columnCount) {
        this.columnCount.set(columnCount);
    }

    public final void setResortable(boolean resortable) {
        this.resortable.set(resortable);
    }

    public final void setRenderType(String renderType) {
        this.renderType.set(renderType);
    }

    public final Store<MenuSection> getSections() {
        return this.sections;
    }

    /**
     * Casts the given Container to Store<MenuSection> and keeps that same object, so later changes
     * through the caller's reference show up here; a Container that is not a Store fails the cast.
     */
    public final void setSections(Container sections) {
        this.sections = (Store<MenuSection>) sections;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Null numbers are written as 0, and resortable as 1 only when it is Boolean.TRUE, so after a
     * round trip an unset rowCount reads back as 0 and an unset resortable as false.
     */
    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(this.name.get());
        out.writeInt(this.rowCount.get() == null ? 0 : this.rowCount.get());
        out.writeInt(this.columnCount.get() == null ? 0 : this.columnCount.get());
        out.writeInt(Boolean.TRUE.equals(this.resortable.get()) ? 1 : 0);
        out.writeString(this.renderType.get());

    }

    /**
     * Reads in the same order as writeToParcel: name, rowCount, columnCount, resortable (1 means
     * true), renderType.
     */
    protected BaseMenu(Parcel in) {
        this();
        this.name.set(in.readString());
        this.rowCount.set(in.readInt());
        this.columnCount.set(in.readInt());
        this.resortable.set(in.readInt() == 1);
        this.renderType.set(in.readString());

    }

}
