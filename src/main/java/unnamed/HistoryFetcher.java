/*
 * Builds XEP-0313 archive queries, sends them through the connection service and tracks each one
 * until its reply arrives. The shared query list lets queryInProgress and fetchPending avoid a
 * second query per conversation, and lets findQuery look up a query by the queryid sent.
 * onConnected empties the list. On reply, the conversation records whether the archive holds more,
 * sorts its messages, and the callback gets the count gathered through onMessageFetched.
 */
package unnamed;

import com.zenvovik.xmppchat.services.XmppConnectionService;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Fetches messages from the server's archive (XEP-0313), where the server keeps one.
 */
public class HistoryFetcher implements ConnectedListener {

    private final XmppConnectionService service;
    /**
     * A copy-on-write list lets the lookups iterate safely while a reply callback removes a query.
     */
    private final List<Query> queries = new CopyOnWriteArrayList<>();

    public HistoryFetcher(XmppConnectionService service) {
        this.service = service;
    }

    public class Query {

        /**
         * This random id is sent as the queryid attribute, which ties the archived messages in the
         * answer to this query.
         */
        private final String id = UUID.randomUUID().toString();
        private final ChatConversation conversation;
        private XmppConnectionService.HistoryCallback callback;
        private int count;

        private Query(ChatConversation conversation) {
            this.conversation = conversation;
        }

        public void setCallback(XmppConnectionService.HistoryCallback callback) {
            this.callback = callback;
        }

        void onMessageFetched() {
            count++;
        }
    }

    /**
     * Queries of the previous connection got no answer.
     */
    @Override
    public void onConnected(Account account) {
        queries.clear();
    }

    /**
     * Fetches what arrived in each conversation since its newest message.
     */
    public void fetchPending(Account account) {
        for (ChatConversation conversation : service.getConversations()) {
            ChatMessage last = conversation.getLastMessage();
            // Fetches only conversations of this account that already hold a message, starting
            // from that message's timestamp with no end bound. Conversations with a query running
            // are skipped.
            if (conversation.getAccount() == account && last != null && !queryInProgress(conversation, null)) {
                query(conversation, last.getTimestamp(), 0L);
            }
        }
    }

    public boolean queryInProgress(ChatConversation conversation, XmppConnectionService.HistoryCallback callback) {
        for (Query query : queries) {
            if (query.conversation == conversation) {
                if (callback != null) {
                    // A caller asking while a query is running has its callback attached to that
                    // query instead of starting a new one. This replaces any earlier callback.
                    query.setCallback(callback);
                }
                return true;
            }
        }
        return false;
    }

    Query findQuery(String id) {
        for (Query query : queries) {
            if (query.id.equals(id)) {
                return query;
            }
        }
        return null;
    }

    /**
     * Asks for up to 50 messages with the contact after start and before end (0: no bound), the
     * newest first when end is set. Null when the server keeps no archive.
     */
    public Query query(final ChatConversation conversation, long start, long end) {
        Account account = conversation.getAccount();
        // Returns null without sending anything when the account is missing, offline or on a
        // server without archive support.
        if (account == null || !account.isConnected() || !account.getConnection().getServerFeatures().supportsMessageArchive()) {
            return null;
        }
        final Query query = new Query(conversation);
        IqPacket packet = new IqPacket(IqPacket.Type.SET);
        XmlElement mam = packet.addChild("query", "urn:xmpp:mam:2").setAttribute("queryid", query.id);
        XmlElement form = mam.addChild("x", "jabber:x:data").setAttribute("type", "submit");
        addField(form, "FORM_TYPE", "urn:xmpp:mam:2").setAttribute("type", "hidden");
        addField(form, "with", conversation.getContactJid().getBareJid().toString());
        if (start > 0) {
            // Both bounds are made exclusive by one timestamp unit, so the message at start or end
            // is not fetched again.
            addField(form, "start", TimestampFormatter.format(start + 1));
        }
        if (end > 0) {
            addField(form, "end", TimestampFormatter.format(end - 1));
        }
        XmlElement set = mam.addChild("set", "http://jabber.org/protocol/rsm");
        set.addChild("max").setContent("50");
        if (end > 0) {
            // An empty RSM before element asks for the last page, so with an end bound the 50
            // messages closest to end come back.
            set.addChild("before");
        }
        queries.add(query);
        service.sendIq(account, packet, new IqResultCallback() {
            @Override
            public void onResult(Account account, IqPacket result) {
                // The query is removed first, so a new query for this conversation can start even
                // from within the callback.
                queries.remove(query);
                XmlElement fin = result.findChild("fin", "urn:xmpp:mam:2");
                if (fin != null) {
                    // Any value other than complete="true", or no value at all, means more
                    // messages remain. Without a fin element the flag is left unchanged.
                    conversation.setHasMessagesLeftOnServer(!"true".equals(fin.getAttribute("complete")));
                }
                conversation.sortMessages();
                if (query.callback != null) {
                    query.callback.onHistoryLoaded(query.count, conversation);
                }
                service.notifyMessagesUpdated();
            }
        });
        return query;
    }

    private XmlElement addField(XmlElement form, String var, String value) {
        XmlElement field = form.addChild("field").setAttribute("var", var);
        field.addChild("value").setContent(value);
        return field;
    }
}
