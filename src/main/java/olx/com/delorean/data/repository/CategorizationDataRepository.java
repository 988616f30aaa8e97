package olx.com.delorean.data.repository;

import com.norravia.olx.api.jarvis.model.configuration.CatalogManager;
import com.norravia.olx.api.jarvis.model.configuration.OptionalField;
import com.norravia.olx.api.jarvis.model.configuration.OptionalFieldValue;
import com.norravia.olx.api.jarvis.model.configuration.ParentCategory;
import com.norravia.olx.api.jarvis.model.configuration.Subcategory;

import java.util.ArrayList;
import java.util.List;

import olx.com.delorean.domain.entity.category.AttributeValue;
import olx.com.delorean.domain.entity.category.Category;
import olx.com.delorean.domain.entity.category.ICategorization;
import olx.com.delorean.domain.repository.CategorizationRepository;

/** The later generation's categories are the main version's catalog (CatalogManager), as the backend last sent it. */
public class CategorizationDataRepository implements CategorizationRepository {

    private List<Category> topCategories() {
        List<Category> categories = new ArrayList<>();
        List<ParentCategory> catalog = CatalogManager.INSTANCE.getCategories();
        if (catalog != null) {
            for (ParentCategory parentCategory : catalog) {
                Category category = new Category(String.valueOf(parentCategory.getId()),
                        parentCategory.getTranslatedName(), parentCategory.getIconUrl(), null);
                if (parentCategory.getSubcategories() != null) {
                    for (Subcategory subcategory : parentCategory.getSubcategories()) {
                        new Category(String.valueOf(subcategory.getId()), subcategory.getTranslatedName(), null, category);
                    }
                }
                categories.add(category);
            }
        }
        return categories;
    }

    private static Category find(List<? extends ICategorization> categories, String id) {
        for (ICategorization category : categories) {
            if (category.getId().equals(id)) {
                return (Category) category;
            }
            Category child = find(category.getChildren(), id);
            if (child != null) {
                return child;
            }
        }
        return null;
    }

    @Override
    public Category getCategoryForPost(String id) {
        return find(topCategories(), id);
    }

    @Override
    public Category getCategoryForSearch(String id) {
        return find(topCategories(), id);
    }

    @Override
    public List<Category> getCategoriesForSearch(String parentId) {
        if (parentId == null) {
            return topCategories();
        }
        List<Category> children = new ArrayList<>();
        Category parent = find(topCategories(), parentId);
        if (parent != null) {
            for (ICategorization child : parent.getChildren()) {
                children.add((Category) child);
            }
        }
        return children;
    }

    @Override
    public List<AttributeValue> getAttributesValuesForSearch(String categoryId, String attributeId) {
        Subcategory subcategory = CatalogManager.INSTANCE.getSubCategoryById(Long.valueOf(categoryId));
        if (subcategory != null && subcategory.getOptionalFields() != null) {
            for (OptionalField field : subcategory.getOptionalFields()) {
                if (field.getName().equals(attributeId)) {
                    return values(field, null);
                }
            }
        }
        return new ArrayList<>();
    }

    /** A field's values, each with its subfield's values as its children. */
    private static List<AttributeValue> values(OptionalField field, AttributeValue parent) {
        List<AttributeValue> values = new ArrayList<>();
        if (field.getValues() != null) {
            for (OptionalFieldValue fieldValue : field.getValues()) {
                AttributeValue value = new AttributeValue(fieldValue.getKey(), fieldValue.getValue(), field.getName(),
                        field.getTranslatedName(), parent);
                if (fieldValue.getSubOptionalField() != null) {
                    value.getChildren().addAll(values(fieldValue.getSubOptionalField(), value));
                }
                values.add(value);
            }
        }
        return values;
    }
}
