/*
 * Callbacks for a click or long click on a SavedSearch, and for an empty list.
 */
package unnamed;

import com.norravia.olx.model.SavedSearch;

public interface SavedSearchListener {
    void onClick(SavedSearch alert);

    void onLongClick(SavedSearch alert);

    void onEmptyList();
}
