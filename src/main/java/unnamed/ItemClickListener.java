/*
 * Callback for a click on an ItemData at a list position, with the clicked View.
 */
package unnamed;

import android.view.View;

public interface ItemClickListener {
    void onItemClick(ItemData item, int position, View v);
}
