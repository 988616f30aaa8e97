/*
 * STAND-IN for the ad page's tracking (an analytics service): keeps the flow's origin and source, which the
 * page reads back, and only logs its events.
 */
package tracking;

import android.util.Log;

import com.syletia.panamera.domain.buyers.common.entity.ad.AdItem;

import java.util.Map;

public class AdPageTracking {

    private String origin;
    private String source;

    public void setOrigin(String origin, String source) {
        this.origin = origin;
        this.source = source;
    }

    public void setOriginLoginFlow(String source) {
        setOrigin("LoginFlow", source);
    }

    public String getOrigin() {
        return origin;
    }

    public String getSource() {
        return source;
    }

    private void log(String event, AdItem adItem) {
        Log.d("AdPageTracking", event + (adItem == null ? "" : " " + adItem.getId()));
    }

    public void setSingleEventExperimentVariant(String variant) {
        log("variant " + variant, null);
    }

    public void itemTapCallPressed(AdItem adItem, String source) {
        log("itemTapCallPressed", adItem);
    }

    public void intentTapCall(AdItem adItem, String source) {
        log("intentTapCall", adItem);
    }

    public void itemTapPhone(AdItem adItem, String source) {
        log("itemTapPhone", adItem);
    }

    public void itemTapCall(AdItem adItem, String pageSource, String page, String origin, String pageInfo) {
        log("itemTapCall", adItem);
    }

    public void itemChatTapChat(AdItem adItem, String pageSource, String pricing, String origin, String pageInfo, String extra) {
        log("itemChatTapChat", adItem);
    }

    public void itemChatTapMakeOffer(AdItem adItem, String pricing, String source, String page, String sellerId, String price,
                                     String pageInfo, String extra) {
        log("itemChatTapMakeOffer", adItem);
    }

    public void makeOfferViewItem(String pricing, Map<String, String> params) {
        log("makeOfferViewItem " + params, null);
    }

    public void verifiedUserIcon(AdItem adItem, String page, String origin, String source) {
        log("verifiedUserIcon", adItem);
    }

    public void coachMarkChatStart() {
        log("coachMarkChatStart", null);
    }

    public void coachMarkChatComplete() {
        log("coachMarkChatComplete", null);
    }

    public void chatLeadSuccess(boolean fullLead, String adId, String categoryId) {
        log("chatLeadSuccess " + adId, null);
    }

    public void restrictSpamChat(String page, String price, String adId) {
        log("restrictSpamChat " + adId, null);
    }

    public void trackActiveAd(AdItem adItem) {
        log("activeAd", adItem);
    }

    public void trackCall(AdItem adItem, String method, String source) {
        log("call " + method + " " + source, adItem);
    }

    public void trackCallStarted(AdItem adItem) {
        log("callStarted", adItem);
    }
}
