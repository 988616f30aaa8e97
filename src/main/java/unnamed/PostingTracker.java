/*
 * Sends posting funnel events to MixpanelTracker. Each method fixes one event name and passes
 * through the origin and the category ids it gets.
 */
package unnamed;

import com.norravia.olx.api.smaug.model.Category;
import com.norravia.olx.model.posting.PostingOrigin;

/**
 * The posting funnel's events, sent to Mixpanel with the posting origin and the chosen category
 * and subcategory.
 */
public class PostingTracker {

    public static void trackPostingStart() {
        // Same event name as trackPublishStart, but with no origin, category or extra.
        MixpanelTracker.trackPostingOrigin("Start_Posting", null);
    }

    public static void trackPublishStart(boolean fromFab, Category category, PostingOrigin origin) {
        // Only the category id is sent, boxed to Long, with no subcategory; the extra is "fab"
        // when fromFab is set, else null.
        MixpanelTracker.trackPostingIdsWithExtra("Start_Posting", category == null ? null : Long.valueOf(category.getId()), null, origin, fromFab ? "fab" : null);
    }

    public static void trackCameraPostingStart(PostingOrigin origin) {
        MixpanelTracker.trackPostingOrigin("Start_Camera_Posting", origin);
    }

    public static void trackCategorySelected(PostingOrigin origin, Long categoryId, Long subcategoryId) {
        MixpanelTracker.trackPostingIds("Select_Category", categoryId, subcategoryId, origin);
    }

    public static void trackChangeLocation(PostingOrigin origin, Long categoryId, Long subcategoryId) {
        MixpanelTracker.trackPostingIds("Tap_Change_Location", categoryId, subcategoryId, origin);
    }

    public static void trackLocationChanged(PostingOrigin origin, Long categoryId, Long subcategoryId) {
        MixpanelTracker.trackPostingIds("Location_Changed", categoryId, subcategoryId, origin);
    }

    public static void trackPublish(PostingOrigin origin, Long categoryId, Long subcategoryId) {
        MixpanelTracker.trackPostingIds("Tap_Publish", categoryId, subcategoryId, origin);
    }
}
