package unnamed;

import android.app.Activity;

import com.norravia.olx.LeChuckApplication;

import io.branch.referral.Branch;
import io.branch.referral.BranchError;

/**
 * The app's deep-link sharing: the Branch session the splash screen opens, and the links shared
 * for an ad.
 */
public class BranchDeepLinks {

    public static Branch getShareSession() {
        return Branch.getInstance(LeChuckApplication.getContext());
    }

    /**
     * Asks for a short share link of the ad. No link service is reachable, so the callback gets
     * the failure and the caller shares the ad's web URL instead.
     */
    public static void shareListing(ItemData item, Activity activity, Branch.BranchLinkCreateListener callback) {
        callback.onLinkCreate(buildShareUrl(item), new BranchError("No link service"));
    }

    public static String buildShareUrl(ItemData item) {
        return DeviceInfo.buildItemUrl(item);
    }
}
