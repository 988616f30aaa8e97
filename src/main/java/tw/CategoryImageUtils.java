package tw;

import olx.com.delorean.domain.entity.category.Category;
import unnamed.ApiProvider;

/** The pictures of the category picker: the backend's icon of a top category, and the placeholder shown before. */
public final class CategoryImageUtils {

    private CategoryImageUtils() {
    }

    public static int getPlaceholder(int placeholder) {
        return placeholder;
    }

    /** The backend's icon of a top category, for the site and language the user browses. */
    public static String getParentCategoryIconUrl(String siteId, String langCode, String categoryId) {
        return ApiProvider.getInstance().getSmaugBaseUrl() + "/icons/" + categoryId + ".png?site=" + siteId + "&lang=" + langCode;
    }

    /** The backend's icon of a category. */
    public static String getIconUrl(Category category) {
        return category.hasIcon() ? category.getIcon()
                : ApiProvider.getInstance().getSmaugBaseUrl() + "/icons/" + category.getId() + ".png";
    }
}
