/*
 * Maps three action strings from payment flows to screens: isNavigationAction tests whether a
 * string is one of them, and navigate performs it on the given PaymentActivity, opening a wallet
 * top-up fragment, the profile at My Ads, or a Facebook reward claim.
 */
package unnamed;

import com.norravia.olx.api.smaug.model.User;
import com.norravia.olx.ui.activities.PaymentActivity;
import com.norravia.olx.ui.fragments.WalletCoinsTopUpFragment;

import java.util.Arrays;
import java.util.List;

public final class NavigationActions {
    /**
     * Fixed-size list; must stay in step with the cases in navigate.
     */
    private static List<String> actions = Arrays.asList("walletTopUp", "myAds", "facebookValidation");

    public static boolean isNavigationAction(String action) {
        return actions.contains(action);
    }

    public static void navigate(PaymentActivity paymentActivity, String action) {
        // A switch on a null String throws NullPointerException, and an unknown action does
        // nothing.
        switch (action) {
            case "walletTopUp":
                paymentActivity.showFragment(new WalletCoinsTopUpFragment());
                break;
            case "myAds":
                paymentActivity.startActivity(NavigationIntents.createProfileIntent(NavigationItem.DRAWER_MY_ADS));
                break;
            case "facebookValidation":
                User user = UserSession.getUser();
                // Users who came from Facebook claim the reward directly; everyone else, including
                // when no one is signed in, goes to the profile's wallet section.
                if (user != null && user.isFromFacebook()) {
                    paymentActivity.claimFacebookReward();
                } else {
                    paymentActivity.startActivity(NavigationIntents.createProfileIntent(NavigationItem.WALLET));
                }
            default:
                break;
        }
    }
}
