/*
 * Callback that receives the Category the user picked.
 */
package unnamed;

import com.norravia.olx.api.smaug.model.Category;

public interface CategoryListener {
    void onCategorySelected(Category category);
}
