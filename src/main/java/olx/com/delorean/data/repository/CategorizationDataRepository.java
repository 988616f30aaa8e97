/*
 * Builds category trees and attribute lists from CatalogManager's catalog. Every read first calls
 * load, which fetches the catalog for the user's country only when CatalogManager reports it
 * should refresh. The caller blocks until that request, run on the io scheduler, returns. Top
 * categories are rebuilt on each call from the catalog's parent categories and their
 * subcategories, and lookups by id search the result depth-first. Attribute values are built
 * recursively, so a value's sub-field values become its children.
 */
package olx.com.delorean.data.repository;

import com.norravia.olx.api.jarvis.contract.JarvisContract;
import com.norravia.olx.api.jarvis.model.configuration.CatalogManager;
import com.norravia.olx.api.jarvis.model.configuration.OptionalField;
import com.norravia.olx.api.jarvis.model.configuration.OptionalFieldValue;
import com.norravia.olx.api.jarvis.model.configuration.ParentCategory;
import com.norravia.olx.api.jarvis.model.configuration.Subcategory;
import com.norravia.olx.model.ResolvedLocation;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import olx.com.delorean.domain.entity.category.AttributeValue;
import olx.com.delorean.domain.entity.category.Category;
import olx.com.delorean.domain.entity.category.ICategorization;
import olx.com.delorean.domain.repository.CategorizationRepository;
import unnamed.ApiProvider;
import unnamed.GrogLog;
import unnamed.UserSession;

/**
 * The later generation's categories are the main version's catalog (CatalogManager), as the backend last sent it; read
 * before any screen of the main version has loaded it, it is loaded here first.
 */
public class CategorizationDataRepository implements CategorizationRepository {

    /**
     * With no catalog held, the catalog of the country of the user's place, through the main version's client: the
     * request runs on another thread while the reader waits, so a screen shows the categories as it opens. Without a
     * place or an answer there is none, and the next read asks again.
     */
    private static void load() {
        ResolvedLocation location = UserSession.getLocation();
        if (!CatalogManager.INSTANCE.shouldRefresh(false) || location == null || location.getCountry() == null) {
            return;
        }
        JarvisContract jarvis = ApiProvider.getInstance().getJarvisApi().getService();
        int countryId = location.getCountry().getId();
        try {
            // blockingGet waits on the calling thread for the io-thread result and rethrows a
            // failed call as a RuntimeException, wrapping checked ones. The catch below logs it,
            // and setCatalog is then skipped.
            CatalogManager.INSTANCE.setCatalog(Single.fromCallable(() -> jarvis.getCatalog(countryId)).subscribeOn(Schedulers.io()).blockingGet());
        } catch (RuntimeException e) {
            GrogLog.logError("Failed trying to retrieve configuration: " + e);
        }
    }

    private List<Category> topCategories() {
        load();
        List<Category> categories = new ArrayList<>();
        List<ParentCategory> catalog = CatalogManager.INSTANCE.getCategories();
        if (catalog != null) {
            for (ParentCategory parentCategory : catalog) {
                // Ids are turned into strings because find compares them with a String id.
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
            // A node is checked before its children, so if an id appears at two levels the upper
            // one wins. The cast relies on every node being a Category.
            if (category.getId().equals(id)) {
                return (Category) category;
            }
            // The recursion lets the search reach any depth, not only the two levels topCategories
            // builds.
            Category child = find(category.getChildren(), id);
            if (child != null) {
                return child;
            }
        }
        return null;
    }

    @Override
    public Category getCategoryForPost(String id) {
        // Posting and search lookups behave the same here. A subcategory id returns that
        // subcategory, and an unknown id returns null.
        return find(topCategories(), id);
    }

    @Override
    public Category getCategoryForSearch(String id) {
        return find(topCategories(), id);
    }

    @Override
    public List<Category> getCategoriesForSearch(String parentId) {
        // A null parent id asks for the top level.
        if (parentId == null) {
            return topCategories();
        }
        List<Category> children = new ArrayList<>();
        // An unknown parent id gives an empty list, not null.
        Category parent = find(topCategories(), parentId);
        if (parent != null) {
            for (ICategorization child : parent.getChildren()) {
                children.add((Category) child);
            }
        }
        return children;
    }

    @Override
    public List<OptionalField> getAttributes(String categoryId) {
        load();
        // Long.valueOf throws NumberFormatException for a non-numeric id.
        Subcategory subcategory = CatalogManager.INSTANCE.getSubCategoryById(Long.valueOf(categoryId));
        // A missing subcategory or field list gives a new, modifiable empty list, so callers need
        // not check for null.
        return subcategory == null || subcategory.getOptionalFields() == null ? new ArrayList<>() : subcategory.getOptionalFields();
    }

    @Override
    public List<AttributeValue> getAttributesValuesForSearch(String categoryId, String attributeId) {
        for (OptionalField field : getAttributes(categoryId)) {
            // Matches the field's name against attributeId. The first match wins, and no match
            // gives an empty list.
            if (field.getName().equals(attributeId)) {
                return values(field, null);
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
                    // Passing this value as the parent turns a chain of sub-fields into a tree of
                    // any depth. For example, value A whose sub-field has values B and C gets B
                    // and C as children, each with A as its parent.
                    value.getChildren().addAll(values(fieldValue.getSubOptionalField(), value));
                }
                values.add(value);
            }
        }
        return values;
    }
}
