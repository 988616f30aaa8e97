package tw;

import com.norravia.olx.R;

import di.AppComponent;

/** The app's configuration values. */
public final class ConfigHelper {

    private ConfigHelper() {
    }

    /** The columns of an ad page's attributes. */
    public static int getSpanCount() {
        return AppComponent.context.getResources().getInteger(R.integer.ad_details_span_count);
    }

    public static final class ConfigKeys {

        private ConfigKeys() {
        }

        /** The category whose buyers are offered the autos app (app-in-app). */
        public static String getAppInAppCategoryId() {
            return AppComponent.context.getString(R.string.app_in_app_category_id);
        }
    }
}
