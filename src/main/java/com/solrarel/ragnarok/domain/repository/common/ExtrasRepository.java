package com.solrarel.ragnarok.domain.repository.common;

import com.solrarel.ragnarok.common.rx.Acknowledgement;
import com.zenvovik.xmppchat.services.XmppConnectionService;

import io.reactivex.Flowable;
import sdk.ChatSdk;
import unnamed.Jid;

/**
 * The chat's extras: the dealer badge in the toolbar and its tag (off by default), and blocking a
 * user on the chat server (the XMPP block list of the app's account).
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
}
