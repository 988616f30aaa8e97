/*
 * Sends app-launch, user, visit and purchase events to the Nanigans SDK's event manager singleton.
 * Events carry a user_id and a ut1 value, which is the MD5 hash of the email. Either becomes an
 * empty string when the user or that field is missing.
 */
package unnamed;

import android.content.Context;

import com.nanigans.android.sdk.NanigansEventManager;
import com.nanigans.android.sdk.NanigansEventParameter;
import com.norravia.olx.api.smaug.model.User;
import com.norravia.olx.model.PaymentContext;

public class NanigansTracker {
    public static void initNanigans(Context context, User user) {
        NanigansEventManager.getInstance().a(false);
        // The user id is set to an empty string when there is no user, so the SDK never receives
        // null from this method.
        NanigansEventManager.getInstance().onApplicationCreate(context, "FACEBOOK_APP_ID", Integer.valueOf(0));
        if (user != null) {
            NanigansEventManager.getInstance().setUserId(user.getUserId());
        } else {
            NanigansEventManager.getInstance().setUserId("");
        }
    }

    public static void flushEvents() {
        NanigansEventManager.getInstance().e();
    }

    public static void trackLaunch() {
        NanigansEventManager.getInstance().a(false);
        NanigansEventManager.getInstance().trackAppLaunch();
    }

    /**
     * Reports a USER event for the given user, not the session user.
     */
    public static void trackUserEvent(String eventName, User user, Long category_id) {
        NanigansEventManager.getInstance().a(false);
        String user_id = "";
        String ut1 = "";
        if (user != null) {
            user_id = user.getUserId();
            if (user_id == null) {
                user_id = "";
            }
            if (user.getEmail() == null) {
                ut1 = "";
            } else {
                // Only the MD5 hash of the email is sent, never the email itself.
                ut1 = HashUtils.md5(user.getEmail());
            }
        }
        // The category_id parameter is included only when a category is given. Otherwise the event
        // carries just user_id and ut1.
        if (category_id != null) {
            NanigansEventManager.getInstance().trackNanigansEvent(NanigansEventManager.TYPE.USER, eventName, new NanigansEventParameter("user_id", user_id), new NanigansEventParameter("category_id", category_id), new NanigansEventParameter("ut1", ut1));
        } else {
            NanigansEventManager.getInstance().trackNanigansEvent(NanigansEventManager.TYPE.USER, eventName, new NanigansEventParameter("user_id", user_id), new NanigansEventParameter("ut1", ut1));
        }
    }

    /**
     * Does nothing unless a package is selected. The sub-package is chosen in this order: coins,
     * then bundle, then products. That choice decides which id and transaction parameters are
     * sent.
     */
    public static void trackPurchase(String eventName, PaymentContext context) {
        NanigansEventParameter packageParameter = null;
        if (context.getSelectedPackage() != null) {
            NanigansEventManager.getInstance().a(false);
            String user_id = "";
            String ut1 = "";
            User user = UserSession.getUser();
            if (user != null) {
                user_id = user.getUserId();
                if (user_id == null) {
                    user_id = "";
                }
                if (user.getEmail() == null) {
                    ut1 = "";
                } else {
                    ut1 = HashUtils.md5(user.getEmail());
                }
            }
            // Defaults to 0 when no level-2 category is set.
            int category_id = 0;
            if (context.getCategoryLevel2() != null) {
                category_id = context.getCategoryLevel2().intValue();
            }
            NanigansEventParameter parameter = null;
            if (context.getSelectedCoinsPackage() != null) {
                int coinsPackageId = 0;
                if (context.getSelectedCoinsPackage() != null) {
                    coinsPackageId = context.getSelectedCoinsPackage().getConfig().getId();
                }
                packageParameter = new NanigansEventParameter("coins_package_id", coinsPackageId);
                parameter = new NanigansEventParameter("coins_transaction_id", context.getCoinsTransactionId());
            } else if (context.getSelectedBundlePackage() != null) {
                int bundlePackageId = context.getSelectedBundlePackage().getId();
                packageParameter = new NanigansEventParameter("bundle_package_id", bundlePackageId);
                parameter = new NanigansEventParameter("bundle_transaction_id", context.getBundleTransactionId());
            } else if (context.getSelectedProductsPackage() != null) {
                int productsPackageId = context.getSelectedProductsPackage().getId();
                packageParameter = new NanigansEventParameter("package_id", productsPackageId);
                parameter = new NanigansEventParameter("package_transaction_id", context.getPackageTransactionId());
            }
            // If no sub-package matched, the package parameter and the transaction parameter are
            // both passed as null.
            NanigansEventManager.getInstance().trackNanigansEvent(NanigansEventManager.TYPE.USER, eventName, new NanigansEventParameter("user_id", user_id), new NanigansEventParameter("ut1", ut1), new NanigansEventParameter("category_id", Integer.valueOf(category_id)), packageParameter, parameter);
        }
    }

    /**
     * Reports a VISIT event named "viewListing", using the session user and the given category id.
     */
    public static void trackListingVisit(int categoryId) {
        NanigansEventManager.getInstance().a(false);
        String user_id = "";
        String ut1 = "";
        User user = UserSession.getUser();
        if (user != null) {
            user_id = user.getUserId();
            if (user_id == null) {
                user_id = "";
            }
            if (user.getEmail() == null) {
                ut1 = "";
            } else {
                ut1 = HashUtils.md5(user.getEmail());
            }
        }
        NanigansEventManager.getInstance().trackNanigansEvent(NanigansEventManager.TYPE.VISIT, "viewListing", new NanigansEventParameter("user_id", user_id), new NanigansEventParameter("ut1", ut1), new NanigansEventParameter("category_id", Integer.valueOf(categoryId)));
    }

    /**
     * Both wrappers reuse trackPurchase and differ only in event name, so they inherit its rule of
     * sending nothing without a selected package.
     */
    public static void trackProductTap(PaymentContext context) {
        trackPurchase("tapProduct", context);
    }

    public static void trackProductPurchase(PaymentContext context) {
        trackPurchase("purchaseProduct", context);
    }
}
