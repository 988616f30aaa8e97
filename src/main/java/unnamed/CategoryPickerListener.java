package unnamed;

import android.content.Intent;

import com.norravia.olx.api.jarvis.model.configuration.ParentCategory;
import com.norravia.olx.api.jarvis.model.configuration.Subcategory;

/**
 * Receives the parent category or subcategory picked in a category picker.
 */
public interface CategoryPickerListener {

    void selectParentCategory(ParentCategory parentCategory);

    void selectSubcategory(Subcategory subcategory);

    /**
     * Hosts may also take the intents of the picker screen; nothing to do by default.
     */
    default void handleIntentResult(Intent intent) {
    }

    default void handleIntentCancel(Intent intent) {
    }
}
