/*
 * Each place the router can send a link is a method here. The presenter calls one of them for a
 * link, or returnToOrigin when it cannot place it.
 */
package olx.com.delorean.view.notificationCenter.deeplink;

import com.syletia.panamera.domain.buyers.common.entity.ad.AdItem;
import com.syletia.panamera.domain.monetization.billing.utils.OrderStatusType;
import com.syletia.panamera.domain.users.common.entity.User;

/** The deep-link router's screen: it hands the link on to one destination. */
public interface DeepLinkView {

    /**
     * The link being routed. When it is null, or has no path, the presenter returns to the origin.
     */
    String getAction();

    void close();

    void openAdDetails(AdItem adItem);

    void openCxeLanding(String value);

    void openAdPreview(AdItem adItem);

    void openAdWithoutFinish(AdItem adItem);

    void openFavorites();

    void openHome();

    void openMessages();

    void openSearchResults(String action);

    void openIntentWidget(String action);

    void openPackageLanding();

    void openPostingCategory(String action);

    void openMyProfile();

    void openMyOrder(OrderStatusType status);

    void openWebUrl(String action);

    void openLandingWithFeedback();

    void openHomeWithParams(String action);

    void openEditAd(AdItem adItem);

    void openEditProfile();

    void openLeadTracker(String action);

    void openSearch(String action);

    void openAdEditor(AdItem adItem);

    /**
     * This method receives only the link's query string, not the whole link.
     */
    void openFilter(String queryParams);

    /**
     * The presenter's way out for unknown links, failed ad loads and ad replies without a body.
     */
    void returnToOrigin();

    void openPushNotificationAd(AdItem adItem);

    void openAdWithBackStack(AdItem adItem);

    void openWebViewOrUrl(String action);

    /**
     * A user built from a link carries only an id, with a null name.
     */
    void openProfile(User user);

    void openCategory(String action);
}
