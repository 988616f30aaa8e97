/*
 * Clears cached item entries through background runnables and tests category ids against two
 * configured ids, one from getRealEstateCategoryId and one from getCarsCategoryId, named primary
 * and secondary here.
 */
package unnamed;

import com.norravia.olx.LeChuckApplication;
import com.norravia.olx.api.smaug.arguments.ItemArguments;
import com.norravia.olx.api.smaug.model.Category;

public class ItemCategoryHelper {
    /**
     * Builds the same ItemArguments cache key as the item's own lookup so that entry is the one
     * removed. The work goes through runInBackground, so the entry may still exist when this
     * returns.
     */
    public static void clearItemCache(final long itemId) {
        final LeChuckApplication app = LeChuckApplication.getInstance();
        app.runInBackground(new Runnable() {
            @Override
            public void run() {
                ItemArguments args = new ItemArguments(itemId);
                app.removeCacheEntry(args.getCacheKey());
            }
        });
    }

    public static void clearFailedItems() {
        final LeChuckApplication app = LeChuckApplication.getInstance();
        app.runInBackground(new Runnable() {
            @Override
            public void run() {
                String cacheKey = "failedItems";
                app.removeCacheEntry(cacheKey);
            }
        });
    }

    public static boolean matchesPrimaryCategory(Integer itemCategoryId, Integer itemCategoryParentId) {
        boolean matches = false;

        // With both ids null the answer is false without reading the configured id. Otherwise a
        // match on either the item's own id or its parent's id is enough; the Integer operands are
        // unboxed, so the comparison is by value.
        if (itemCategoryId != null || itemCategoryParentId != null) {
            int primaryCategoryId = ApptimizeExperiments.getRealEstateCategoryId();
            if (itemCategoryId != null && itemCategoryId == primaryCategoryId) {
                matches = true;
            } else if (itemCategoryParentId != null && itemCategoryParentId == primaryCategoryId) {
                matches = true;
            }
        }

        return matches;
    }

    /**
     * Same rule as matchesPrimaryCategory, against the id from getCarsCategoryId.
     */
    public static boolean matchesSecondaryCategory(Integer itemCategoryId, Integer itemCategoryParentId) {
        boolean matches = false;

        if (itemCategoryId != null || itemCategoryParentId != null) {
            int secondaryCategoryId = ApptimizeExperiments.getCarsCategoryId();
            if (itemCategoryId != null && itemCategoryId == secondaryCategoryId) {
                matches = true;
            } else if (itemCategoryParentId != null && itemCategoryParentId == secondaryCategoryId) {
                matches = true;
            }
        }

        return matches;
    }

    /**
     * Unlike matchesPrimaryCategory, a category with a parent is judged by its parent alone:
     * parent 10 with its own id equal to the configured id gives false. Only a category without a
     * parent is compared by its own id.
     */
    public static boolean isPrimaryCategory(Category category) {
        boolean isPrimaryCategory = false;

        if (category != null) {
            int primaryCategoryId = ApptimizeExperiments.getRealEstateCategoryId();
            if (category.getParentId() != null) {
                if (category.getParentId() == primaryCategoryId) {
                    isPrimaryCategory = true;
                }
            } else if (category.getId() == primaryCategoryId) {
                isPrimaryCategory = true;
            }
        }

        return isPrimaryCategory;
    }

    /**
     * Same parent-first rule as isPrimaryCategory, against the id from getCarsCategoryId.
     */
    public static boolean isSecondaryCategory(Category category) {
        boolean isSecondaryCategory = false;

        if (category != null) {
            int secondaryCategoryId = ApptimizeExperiments.getCarsCategoryId();
            if (category.getParentId() != null) {
                if (category.getParentId() == secondaryCategoryId) {
                    isSecondaryCategory = true;
                }
            } else if (category.getId() == secondaryCategoryId) {
                isSecondaryCategory = true;
            }
        }

        return isSecondaryCategory;


    }
}
