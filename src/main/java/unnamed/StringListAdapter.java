/*
 * ArrayAdapter that serves rows from its own string list, set through setItems, instead of the
 * adapter's internal storage. getItem and getCount both read that list, and when no list is set
 * there are zero rows.
 */
package unnamed;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.ArrayList;

public class StringListAdapter extends ArrayAdapter {

    private ArrayList<String> items;

    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }

    public StringListAdapter(Context context, int resource) {
        super(context, resource);
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    public String getItemAt(int position) {
        return items.get(position);
    }

    public void setItems(ArrayList<String> items) {
        this.items = items;
        notifyDataSetChanged();
    }
}
