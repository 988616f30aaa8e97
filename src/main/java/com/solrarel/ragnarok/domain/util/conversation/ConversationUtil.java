package com.solrarel.ragnarok.domain.util.conversation;

import com.solrarel.ragnarok.domain.entity.conversation.Conversation;
import com.solrarel.ragnarok.domain.entity.conversation.ConversationState;
import com.zenvovik.xmppchat.services.XmppConnectionService;

import sdk.ChatSdk;
import unnamed.Jid;

/** A conversation's state on the app's chat: blocked while its other user is on the account's block list. */
public class ConversationUtil {

    public ConversationState getConversationState(Conversation conversation) {
        XmppConnectionService service = ChatSdk.getInstance().getService();
        if (service != null && service.getAccount() != null && conversation.getProfile() != null) {
            for (Jid jid : service.getAccount().getBlockedJids()) {
                if (jid.getLocalPart().equals(conversation.getProfile().getId())) {
                    return ConversationState.BLOCKED;
                }
            }
        }
        return ConversationState.ACTIVE;
    }
}
