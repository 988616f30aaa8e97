/*
 * load builds a Menu with list defaults, fills it from the asset JSON, and wraps it in a
 * MenuLoader that hands it back through getMenu. Sections and items are built in file order into
 * Stores.
 */
package hr.taltevio.components.menu;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.util.Scanner;

import hr.taltevio.data.core.Store;

/**
 * Reads a named menu from the app's assets (menus/NAME.json: name, rowCount, columnCount,
 * resortable, renderType and sections of items with name, caption, imageName, deletable and
 * action). A missing or broken file gives an empty list menu.
 */
public final class MenuLoader {

    private final Menu menu;

    private MenuLoader(Menu menu) {
        this.menu = menu;
    }

    public static MenuLoader load(String name, Context context) {
        Menu menu = new Menu();
        menu.setName(name);
        // These defaults are set before reading, so they stand when the asset is missing.
        menu.setRenderType("list");
        menu.setResortable(false);
        Store<MenuSection> sections = new Store<MenuSection>();
        try {
            InputStream in = context.getAssets().open("menus/" + name + ".json");
            // The \A delimiter makes next() return the whole stream as one token.
            String text = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
            in.close();
            JSONObject json = new JSONObject(text);
            // The opt getters give 0, false or empty text for absent keys instead of throwing, and
            // renderType falls back to list.
            menu.setRowCount(json.optInt("rowCount"));
            menu.setColumnCount(json.optInt("columnCount"));
            menu.setResortable(json.optBoolean("resortable"));
            menu.setRenderType(json.optString("renderType", "list"));
            JSONArray sectionArray = json.optJSONArray("sections");
            // A missing sections or items array simply yields no entries.
            for (int s = 0; sectionArray != null && s < sectionArray.length(); s++) {
                // getJSONObject throws when an entry isn't an object, which lands in the
                // JSONException branch.
                JSONObject sectionJson = sectionArray.getJSONObject(s);
                MenuSection section = new MenuSection();
                section.setName(sectionJson.optString("name"));
                Store<MenuItem> items = new Store<MenuItem>();
                JSONArray itemArray = sectionJson.optJSONArray("items");
                for (int i = 0; itemArray != null && i < itemArray.length(); i++) {
                    JSONObject itemJson = itemArray.getJSONObject(i);
                    MenuItem item = new MenuItem();
                    item.setName(itemJson.optString("name"));
                    item.setCaption(itemJson.optString("caption"));
                    item.setImageName(itemJson.optString("imageName"));
                    item.setDeletable(itemJson.optBoolean("deletable"));
                    item.setAction(itemJson.optString("action"));
                    items.add(item);
                }
                section.setItems(items);
                sections.add(section);
            }
        } catch (IOException e) {
            // no such menu: an empty one
        } catch (JSONException e) {
            // Parse errors drop the sections gathered so far, but counts and flags already read
            // from the file remain.
            sections.clear();
        }
        menu.setSections(sections);
        return new MenuLoader(menu);
    }

    public Menu getMenu() {
        return menu;
    }
}
