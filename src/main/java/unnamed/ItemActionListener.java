/*
 * Callback reporting an action, as a ListingViewMode, on an Item at a list position.
 */
package unnamed;

import com.norravia.olx.api.smaug.model.Item;

public interface ItemActionListener {
    void onItemAction(Item item, int position, ListingViewMode action);
}
