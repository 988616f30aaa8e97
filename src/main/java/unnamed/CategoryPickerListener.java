package unnamed;

import com.norravia.olx.api.jarvis.model.configuration.ParentCategory;
import com.norravia.olx.api.jarvis.model.configuration.Subcategory;

/**
 * Receives the parent category or subcategory picked in a category picker.
 */
public interface CategoryPickerListener {

    void selectParentCategory(ParentCategory parentCategory);

    void selectSubcategory(Subcategory subcategory);

}
