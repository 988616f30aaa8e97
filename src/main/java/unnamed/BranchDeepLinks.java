package unnamed;

import android.app.Activity;

import com.norravia.olx.LeChuckApplication;

/**
 * The app's deep-link sharing: the Branch session the splash screen opens, and the links shared
 * for an ad.
 */
public class BranchDeepLinks {

    public static caj getShareSession() {
        return caj.a(LeChuckApplication.getContext());
    }

    /**
     * Asks for a short share link of the ad. No link service is reachable, so the callback gets
     * the failure and the caller shares the ad's web URL instead.
     */
    public static void shareListing(ItemData item, Activity activity, DeepLinkManager.DeepLinkCallback callback) {
        callback.onLinkCreate(buildShareUrl(item), new ShareLink("No link service"));
    }

    public static String buildShareUrl(ItemData item) {
        return DeviceInfo.buildItemUrl(item);
    }
}
