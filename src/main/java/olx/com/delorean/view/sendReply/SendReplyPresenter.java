package olx.com.delorean.view.sendReply;

import android.text.TextUtils;

import com.norravia.olx.LeChuckApplication;
import com.syletia.panamera.domain.buyers.common.entity.ad.AdItem;

import de.greenrobot.event.EventBus;
import helpers.UserIdentity;
import sdk.ChatSdk;
import unnamed.AccountUpdatedEvent;
import unnamed.ChatConversation;
import unnamed.ChatMessage;

/**
 * The first reply to a seller: sending is allowed once the message holds text; a logged-out user logs in
 * first, then the message goes to the seller over the chat and the chat opens with it.
 */
public class SendReplyPresenter {

    private static final String SELECT_FROM = "send_reply";

    private SendReplyView view;
    private String message = "";
    private AdItem ad;
    private String pending;

    public void setView(SendReplyView view) {
        this.view = view;
    }

    public void start() {
        view.setUpView();
        view.showDisableSendButton();
    }

    public void loadUserImage(String imageUrl) {
        view.loadOtherUserImage(imageUrl);
    }

    public void onMessageChanged(String message) {
        this.message = message;
        if (TextUtils.isEmpty(message.trim())) {
            view.showDisableSendButton();
        } else {
            view.showEnableSendButton();
        }
    }

    public void performAction() {
        if (UserIdentity.isLoggedIn()) {
            send(message);
        } else {
            view.openLogin();
        }
    }

    public void onLoginSuccess(String message) {
        send(message);
    }

    /**
     * The message goes to the seller (queued while the chat is still connecting), then the chat opens. Just after a
     * login the chat has no account yet: it connects, and the message goes once it has one.
     */
    private void send(String message) {
        ad = view.getAdItem();
        pending = message.trim();
        if (!sendPending() && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
            LeChuckApplication.getInstance().initializeChat(true);
        }
        view.openChat(SELECT_FROM);
    }

    public void onEventMainThread(AccountUpdatedEvent event) {
        if (sendPending()) {
            EventBus.getDefault().unregister(this);
        }
    }

    /** Sends the message written to the seller; false while the chat has no account for it. */
    private boolean sendPending() {
        ChatConversation chat = ChatSdk.getInstance().getConversation(ad.getUser().getId(), ad.getId());
        if (chat != null && !TextUtils.isEmpty(pending)) {
            ChatSdk.getInstance().getService().sendMessage(new ChatMessage(chat, pending, chat.getChatExtras()));
        }
        return chat != null;
    }

    public void closeButtonClicked() {
        view.closeActivity();
    }

    public void onDestroy() {
        view = null;
    }
}
