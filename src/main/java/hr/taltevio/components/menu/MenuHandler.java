/*
 * Loads a named menu through MenuLoader and, for resortable grid menus, builds the list of items
 * the user can rearrange. That list comes from a value saved in the default SharedPreferences or,
 * when none is saved, from the first section's items wrapped as RemovableMenuItem.
 * RemovableMenuItem adds a removable flag that travels through the Parcel after the base item
 * fields.
 */
package hr.taltevio.components.menu;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Parcel;
import android.os.Parcelable;
import android.preference.PreferenceManager;

import hr.taltevio.util.ByteTransform;
import hr.taltevio.data.core.Store;

import java.io.IOException;

public final class MenuHandler {

    private String name;
    private String prefix;
    private Store<RemovableMenuItem> items;

    public MenuHandler(Context context, String name, String prefix) {
        this.name = name;
        this.prefix = prefix;

        // The loaded menu is used only to decide whether to load items and as their default
        // source; it is not kept.
        Menu menu = MenuLoader.load(this.name, context).getMenu();
        // Starts empty, so for menus that are not resortable grids getItems returns an empty
        // Store.
        this.items = new Store<RemovableMenuItem>();

        // load saved items
        if(menu.getRenderType().equals("grid") && menu.getResortable())
            this.loadItems(context, menu);
    }

    private void loadItems(Context context, Menu menu) {
        // The key joins prefix and name with an underscore, e.g. prefix "home" and name "main"
        // give "home_main".
        String key = prefix + "_" + name;
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        // A missing key returns the empty string, which picks the default-menu branch below.
        String saved = sharedPreferences.getString(key, "");

        // if not sharedPreferences, load default menu
        if(saved.equals("")) {
            // Defaults come only from the first section; items in later sections are not copied.
            Store<MenuItem> sections = menu.getSections().getFirst().getItems();
            this.items.clear();

            for(int i = 0; i < sections.size(); i++) {
                RemovableMenuItem removableMenuItem = new RemovableMenuItem(sections.get(i));
                this.items.add(removableMenuItem);
            }
        }
        // else read from sharedPreferences
        else {
            // The saved String is turned back into bytes and passed through ByteTransform before
            // unmarshalling; if that throws, the stack trace is printed and the untransformed
            // bytes are used.
            byte[] bytes = saved.getBytes();
            try {
                bytes = ByteTransform.transform(bytes);
            } catch (IOException e) {
                e.printStackTrace();
            }
            Parcel parcelTemp = Parcel.obtain();
            parcelTemp.unmarshall(bytes, 0, bytes.length);
            // unmarshall leaves the read position at the end of the data, so it is reset to 0
            // before readValue.
            parcelTemp.setDataPosition(0);
            // Replaces the items Store outright with the one read from the parcel, using the Store
            // class loader to resolve its classes.
            this.items = (Store<RemovableMenuItem>)parcelTemp.readValue(Store.class.getClassLoader());
            // Returns the Parcel to the pool; the Store read from it is kept.
            parcelTemp.recycle();
        }
    }

    public Store<RemovableMenuItem> getItems() {
        return items;
    }

    /**
     * Menu item copy with a removable flag that starts true and can be flipped with
     * toggleRemovable.
     */
    public static class RemovableMenuItem extends MenuItem {
        private boolean removable;

        /**
         * Copies the five base fields through the setters; getDeletable on the source needs its
         * deletable flag set.
         */
        public RemovableMenuItem(MenuItem menuItem) {
            super();

            this.removable = true;

            this.setName(menuItem.getName());
            this.setCaption(menuItem.getCaption());
            this.setImageName(menuItem.getImageName());
            this.setDeletable(menuItem.getDeletable());
            this.setAction(menuItem.getAction());
        }

        /**
         * super(in) reads the base fields first, then the flag that writeToParcel writes last.
         */
        protected RemovableMenuItem(Parcel in) {
            super(in);
            this.removable = in.readInt() == 1;
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeInt(this.removable ? 1 : 0);
        }

        //Parcelable
        public static final Parcelable.Creator<RemovableMenuItem> CREATOR = new RemovableMenuItemCreator();

        public final boolean isRemovable() {
            return removable;
        }

        public final void toggleRemovable() {
            this.removable = !this.removable;
        }
    }
}
