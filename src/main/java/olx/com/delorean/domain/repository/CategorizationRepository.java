package olx.com.delorean.domain.repository;

import com.norravia.olx.api.jarvis.model.configuration.OptionalField;

import java.util.List;

import olx.com.delorean.domain.entity.category.AttributeValue;
import olx.com.delorean.domain.entity.category.Category;

/** The categories that ads are posted in and searched by. */
public interface CategorizationRepository {

    /** The category with this id, or null. */
    Category getCategoryForPost(String id);

    Category getCategoryForSearch(String id);

    /** The subcategories of a category, or the top categories for a null id. */
    List<Category> getCategoriesForSearch(String parentId);

    /** A category's attributes (the catalog's fields), for its ads and their search; empty when it has none. */
    List<OptionalField> getAttributes(String categoryId);

    /** The values of a category's attribute (by its name), each with its nested attribute's values; empty when there are none. */
    List<AttributeValue> getAttributesValuesForSearch(String categoryId, String attributeId);
}
