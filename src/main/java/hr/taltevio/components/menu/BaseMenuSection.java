/*
 * Names a menu section and holds its MenuItem entries in a Store. Only the name travels through a
 * Parcel, so a section rebuilt from one has the empty items Store that the constructor creates.
 */
package hr.taltevio.components.menu;

import android.os.Parcel;

import hr.taltevio.data.property.Property;
import hr.taltevio.data.core.Container;
import hr.taltevio.data.core.Model;
import hr.taltevio.data.core.Store;

public class BaseMenuSection extends Model {

    private Property<String> name;
    private Store<MenuItem> items;

    @Override
    public final String describe() {
        String information = "";
        information += "name: " + this.name.get() + "\n";

        return information;

    }

    public BaseMenuSection() {
        super();
        this.name = new Property<String>();
        this.items = new Store<MenuItem>();
    }

    public final void setName(String name) {
        this.name.set(name);
    }

    public final Store<MenuItem> getItems() {
        return this.items;
    }

    /**
     * Keeps the given Container cast to Store<MenuItem> instead of copying it; a Container that is
     * not a Store fails the cast.
     */
    public final void setItems(Container items) {
        this.items = (Store<MenuItem>) items;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(this.name.get());

    }

    protected BaseMenuSection(Parcel in) {
        this();
        this.name.set(in.readString());

    }

}
