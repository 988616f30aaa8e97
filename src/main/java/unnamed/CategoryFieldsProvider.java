/*
 * Supplies the current Category and its ItemsFields; FormStepView extends this contract.
 */
package unnamed;

import com.norravia.olx.api.smaug.model.Category;
import com.norravia.olx.api.smaug.model.ItemsFields;

public interface CategoryFieldsProvider {
    Category getCategory();

    ItemsFields getItemsFields();
}
