package com.solrarel.ragnarok.domain.repository.common;

import com.solrarel.ragnarok.common.rx.Acknowledgement;
import com.solrarel.ragnarok.common.rx.ErrorConsumer;
import com.solrarel.ragnarok.domain.entity.chat.ChatAd;
import com.solrarel.ragnarok.domain.entity.chat.ChatProfile;
import com.solrarel.ragnarok.domain.entity.user.UserPreferences;
import com.zenvovik.xmppchat.services.XmppConnectionService;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import sdk.ChatSdk;
import unnamed.ChatConversation;
import unnamed.Jid;

/**
 * The chat's extras: the dealer badge in the toolbar and its tag (off by default), blocking a
 * user on the chat server (the XMPP block list of the app's account), the ads and profiles of its
 * conversations and the chat user's settings.
 */
public class ExtrasRepository {

    private boolean dealerCOCOFOFOEnabled;
    private String dealerInfoTag = "";

    public boolean isDealerCOCOFOFOEnabled() {
        return dealerCOCOFOFOEnabled;
    }

    public String getDealerInfoTag() {
        return dealerInfoTag;
    }

    /** The chat address's user part of a user: their user id itself. */
    public String transformToChatUserId(String userId) {
        return userId;
    }

    /** Asks the server to block the user; acknowledged once the request is sent. */
    public Flowable<Acknowledgement> blockUser(String userId) {
        return Flowable.fromCallable(() -> {
            XmppConnectionService service = ChatSdk.getInstance().getService();
            Jid jid = Jid.parse(userId + "@" + service.getAccount().getJid().getDomain());
            service.blockContact(service.getAccount().getRoster().getContact(jid));
            return new Acknowledgement();
        });
    }

    /** The ad of the chat's conversation with that id; empty once the conversation is gone. */
    public Flowable<ErrorConsumer<ChatAd>> getAdObservable(String conversationId) {
        return Flowable.defer(() -> {
            XmppConnectionService service = ChatSdk.getInstance().getService();
            ChatConversation conversation = service == null ? null : service.findConversationById(conversationId);
            return conversation == null ? Flowable.just(ErrorConsumer.<ChatAd>empty())
                    : getAdByAdIdFlowable(String.valueOf(conversation.getItemId())).map(ErrorConsumer::of);
        });
    }

    public Flowable<ChatAd> getAdByAdIdFlowable(String adId) {
        return ChatSdk.getInstance().getChatAdProfileFetcher().getAd(adId, true).toFlowable(BackpressureStrategy.BUFFER);
    }

    public Flowable<ChatProfile> getProfileByProfileIdFlowable(String profileId) {
        return ChatSdk.getInstance().getChatAdProfileFetcher().getProfile(transformToChatUserId(profileId), true)
                .toFlowable(BackpressureStrategy.BUFFER);
    }

    /** The chat's settings (XmppConnectionService's preferences); empty while the chat is not running. */
    public Flowable<ErrorConsumer<UserPreferences>> getUserPreferences() {
        return Flowable.fromCallable(() -> {
            XmppConnectionService service = ChatSdk.getInstance().getService();
            return service == null ? ErrorConsumer.<UserPreferences>empty()
                    : ErrorConsumer.of(new UserPreferences(service.isSilentModeEnabled(), service.getPictureCompression()));
        });
    }
}
