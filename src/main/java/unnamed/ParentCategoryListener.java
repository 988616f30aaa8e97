/*
 * Callback fired when a parent category is clicked.
 */
package unnamed;

import com.norravia.olx.api.jarvis.model.configuration.ParentCategory;

public interface ParentCategoryListener {
    void onParentCategoryClicked(ParentCategory parentCategory);
}
