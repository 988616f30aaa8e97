/*
 * Callback fired when a subcategory is clicked.
 */
package unnamed;

import com.norravia.olx.api.jarvis.model.configuration.Subcategory;

public interface SubcategoryListener {
    void onSubcategoryClicked(Subcategory subcategory);
}
