/*
 * The screen side of the first reply: the presenter drives its send button, login, chat and
 * closing, and reads the ad from it.
 */
package olx.com.delorean.view.sendReply;

import com.syletia.panamera.domain.buyers.common.entity.ad.AdItem;

/** What the first-reply presenter asks of its screen. */
public interface SendReplyView {

    void setUpView();

    void showDisableSendButton();

    void showEnableSendButton();

    void openLogin();

    void openChat(String selectedFrom);

    void loadOtherUserImage(String thumbnailUrl);

    AdItem getAdItem();

    void closeActivity();
}
