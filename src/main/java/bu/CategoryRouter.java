package bu;

import android.os.Bundle;

import com.syletia.panamera.domain.buyers.common.entity.CategoryDataListings;

import java.util.HashMap;
import java.util.Map;

/** Categories that open a screen of their own instead of the results (the screen's class by category id). */
public class CategoryRouter {

    private final Map<String, String> routes;

    public CategoryRouter(Map<String, String> routes) {
        this.routes = routes;
    }

    /** The app's category screens; none is configured in this build, so every category goes to the results. */
    public static final CategoryRouter DefaultCategoryRouter = new CategoryRouter(new HashMap<>());

    public boolean canRoute(CategoryDataListings category) {
        return routes.containsKey(category.getId());
    }

    /** The screen to open and the category it opens on. */
    public Bundle buildRouteArgs(CategoryDataListings category) {
        Bundle args = new Bundle();
        args.putString("screen", routes.get(category.getId()));
        args.putString("category_id", category.getId());
        args.putString("category_name", category.getName());
        return args;
    }
}
