package unnamed;

import com.norravia.olx.api.smaug.arguments.ItemsArguments;
import com.norravia.olx.api.smaug.model.Category;
import com.norravia.olx.api.smaug.model.Filter;
import com.norravia.olx.model.SavedSearch;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

/**
 * Saved searches of the listing screen. They are kept in UserSession keyed by
 * SavedSearch.hashCode (title plus filters), as SavedSearchesFragment stores them.
 */
public class SavedSearchHelper {

    public interface SearchSavedListener {
        void onSearchSaved(SavedSearch savedSearch);
    }

    public static int computeSearchHash(String title, ArrayList<Filter> filters) {
        SavedSearch search = new SavedSearch();
        search.setTitle(title);
        search.setFilters(filters);
        return search.hashCode();
    }

    /**
     * A search that was only unsaved during this visit (logically deleted) and still has this title
     * and filters is saved again; otherwise a new one is made. The map is stored at once.
     */
    public static void saveSearch(SavedSearch search, Map<Integer, SavedSearch> savedSearches, String title,
                                  ItemsArguments itemsArguments, ArrayList<Filter> filters,
                                  SearchSavedListener listener, boolean cameFromSearch, Category category) {
        int hash = computeSearchHash(title, filters);
        SavedSearch savedSearch = search != null && search.isLogicDelete() && search.hashCode() == hash ? search : new SavedSearch();
        savedSearch.setTitle(title);
        savedSearch.setFilters(filters);
        savedSearch.setItemsArguments(itemsArguments);
        savedSearch.setCameFromSearch(cameFromSearch);
        savedSearch.setCategory(category);
        savedSearch.setLogicDelete(false);
        savedSearches.put(hash, savedSearch);
        UserSession.saveSavedSearches(savedSearches);
        listener.onSearchSaved(savedSearch);
    }

    public static void removeLogicDeletedSearches(Map<Integer, SavedSearch> savedSearches) {
        Iterator<SavedSearch> iterator = savedSearches.values().iterator();
        while (iterator.hasNext()) {
            if (iterator.next().isLogicDelete()) {
                iterator.remove();
            }
        }
        UserSession.saveSavedSearches(savedSearches);
    }
}
