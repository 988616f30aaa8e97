/*
 * Keeps one conversation's messages and its per-contact state: own and contact chat states,
 * selection, archive hints and read flags. The list is guarded by the object's lock, and
 * getMessages hands out a copy; the find methods loop over such a copy outside the lock, so their
 * callbacks may change the conversation. Live messages are appended with addMessage, archive pages
 * go in with addAll, and sortMessages then restores time order. The code reads message status as
 * numbers: status 0 counts for unread checks, any non-zero status counts as our own,
 * findUnsentMessages picks 5 and findMessagesInTransit picks 1.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;

/**
 * The chat with one contact, with its messages oldest first. Status 0 is open, 1 deleted.
 */
public class ChatConversation implements Comparable<ChatConversation> {

    /**
     * Called by the find methods once per matching message, in list order.
     */
    public interface OnMessageFound {
        void onMessageFound(ChatMessage message);
    }

    /**
     * A new random id per instance; setUuid replaces it.
     */
    private String uuid = UUID.randomUUID().toString();
    private String name;
    private Account account;
    /**
     * setAccount(null) leaves the previous id in place, and setAccountUuid can set it with no
     * account at all.
     */
    private String accountUuid;
    private Jid contactJid;
    private int status = 0;
    private long created = System.currentTimeMillis();
    private ChatExtras chatExtras;
    private long historyClearedAt = 0L;
    private boolean messagesLeftOnServer = true;
    private ChatState chatState = ChatState.ACTIVE;
    private ChatState state;
    private boolean active;
    private boolean selected;
    private String resource = "";
    private final List<ChatMessage> messages = new ArrayList<>();

    public ChatConversation(String name, Account account, Jid contactJid, ChatExtras chatExtras) {
        this.name = name;
        // Through setAccount, so accountUuid is taken from the account's id.
        setAccount(account);
        this.contactJid = contactJid;
        this.chatExtras = chatExtras;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getName() {
        return name;
    }

    public Account getAccount() {
        return account;
    }

    public void setAccount(Account account) {
        this.account = account;
        if (account != null) {
            this.accountUuid = account.getId();
        }
    }

    public String getAccountUuid() {
        return accountUuid;
    }

    public void setAccountUuid(String accountUuid) {
        this.accountUuid = accountUuid;
    }

    public Jid getContactJid() {
        return contactJid;
    }

    public void setContactJid(Jid contactJid) {
        this.contactJid = contactJid;
    }

    public Contact getContact() {
        // Null without an account; otherwise the roster decides what the JID maps to.
        return account == null ? null : account.getRoster().getContact(contactJid);
    }

    /**
     * The contact's resource of the last message received ("" for a bare JID).
     */
    public String getResource() {
        return resource;
    }

    public void setResource(String resource) {
        this.resource = resource;
    }

    public String getUserId() {
        // Needs a contact JID; a null one throws NullPointerException here.
        return contactJid.getLocalPart();
    }

    public long getItemId() {
        // Missing extras, a missing itemId and non-numeric text all give 0: "42" gives 42, "abc"
        // gives 0.
        String itemId = chatExtras == null ? null : chatExtras.get("itemId");
        try {
            return itemId == null ? 0L : Long.parseLong(itemId);
        } catch (NumberFormatException e) {
            return 0L;
        }
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getCreated() {
        return created;
    }

    public void setCreated(long created) {
        this.created = created;
    }

    public ChatExtras getChatExtras() {
        return chatExtras;
    }

    public long getHistoryClearedAt() {
        return historyClearedAt;
    }

    public void setHistoryClearedAt(long historyClearedAt) {
        this.historyClearedAt = historyClearedAt;
    }

    public boolean hasMessagesLeftOnServer() {
        return messagesLeftOnServer;
    }

    public void setHasMessagesLeftOnServer(boolean messagesLeftOnServer) {
        this.messagesLeftOnServer = messagesLeftOnServer;
    }

    /**
     * Our own chat state towards the contact.
     */
    public ChatState getChatState() {
        return chatState;
    }

    public void setChatState(ChatState chatState) {
        this.chatState = chatState;
    }

    /**
     * True when the state changed, so it has to be sent.
     */
    public boolean updateChatState(ChatState newState) {
        // The states are compared by identity, so setting the same state twice reports no change
        // the second time.
        if (chatState == newState) {
            return false;
        }
        chatState = newState;
        return true;
    }

    /**
     * The contact's chat state (composing ...), or null.
     */
    public ChatState getState() {
        return state;
    }

    public void setState(ChatState state) {
        this.state = state;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public boolean isActive() {
        return active;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public synchronized void addMessage(ChatMessage message) {
        // Appended at the end; getLastMessage treats the end as newest, so out-of-order additions
        // need sortMessages.
        messages.add(message);
    }

    public synchronized void addAll(int index, List<ChatMessage> older) {
        // Index 0 puts an older page before the current messages; an index past the size throws
        // IndexOutOfBoundsException.
        messages.addAll(index, older);
    }

    /**
     * Oldest first again, after messages fetched from the archive were added.
     */
    public synchronized void sortMessages() {
        // Collections.sort is stable, so messages with equal timestamps keep their insertion
        // order.
        Collections.sort(messages, new Comparator<ChatMessage>() {
            @Override
            public int compare(ChatMessage a, ChatMessage b) {
                return Long.compare(a.getTimestamp(), b.getTimestamp());
            }
        });
    }

    public synchronized int getMessageCount() {
        return messages.size();
    }

    public synchronized List<ChatMessage> getMessages() {
        // A copy, so callers iterate without holding the lock; the message objects themselves are
        // shared.
        return new ArrayList<>(messages);
    }

    public synchronized ChatMessage getLastMessage() {
        // The last list entry, which is the newest only while the list is in time order.
        return messages.isEmpty() ? null : messages.get(messages.size() - 1);
    }

    /**
     * Like getLastMessage, but an empty conversation gives a blank message that is not stored.
     */
    public synchronized ChatMessage getNewestMessage() {
        ChatMessage last = getLastMessage();
        return last != null ? last : new ChatMessage(this, "", chatExtras);
    }

    public synchronized void removeNewestMessage() {
        if (!messages.isEmpty()) {
            // Nothing happens on an empty conversation.
            messages.remove(messages.size() - 1);
        }
    }

    synchronized ChatMessage getMessageBefore(ChatMessage message) {
        // indexOf finds the first equal message; the first message, or one not in the list, gives
        // null.
        int index = messages.indexOf(message);
        return index > 0 ? messages.get(index - 1) : null;
    }

    public synchronized ChatMessage findMessageByUuid(String uuid) {
        for (ChatMessage message : messages) {
            if (message.getUuid().equals(uuid)) {
                return message;
            }
        }
        return null;
    }

    /**
     * A message we sent, by its id (a resent message is matched by its remote id too).
     */
    public synchronized ChatMessage findSentMessageByUuid(String uuid) {
        for (ChatMessage message : messages) {
            // The uuid argument goes on the left, so a message without a remote id still compares;
            // status-0 messages are never matched.
            if (message.getStatus() != 0 && (uuid.equals(message.getUuid()) || uuid.equals(message.getRemoteId()))) {
                return message;
            }
        }
        return null;
    }

    public void findUnsentMessages(OnMessageFound onMessageFound) {
        // The loop runs over a copy outside the lock, so messages added meanwhile are not visited.
        for (ChatMessage message : getMessages()) {
            if (message.getStatus() == 5) {
                onMessageFound.onMessageFound(message);
            }
        }
    }

    public void findMessagesInTransit(OnMessageFound onMessageFound) {
        for (ChatMessage message : getMessages()) {
            if (message.getStatus() == 1) {
                onMessageFound.onMessageFound(message);
            }
        }
    }

    public void findUnreadMessages(OnMessageFound onMessageFound) {
        for (ChatMessage message : getMessages()) {
            if (message.getStatus() == 0 && !message.isRead()) {
                onMessageFound.onMessageFound(message);
            }
        }
    }

    public void findMessagesWithFiles(OnMessageFound onMessageFound) {
        for (ChatMessage message : getMessages()) {
            if (message.getFilePath() != null) {
                onMessageFound.onMessageFound(message);
            }
        }
    }

    public synchronized int getUnreadCount() {
        int count = 0;
        for (ChatMessage message : messages) {
            // Same rule as findUnreadMessages, so the count matches what that method would report.
            if (message.getStatus() == 0 && !message.isRead()) {
                count++;
            }
        }
        return count;
    }

    public boolean isRead() {
        // True for an empty conversation, since its unread count is 0.
        return getUnreadCount() == 0;
    }

    /**
     * Marks the unread messages read and returns them, so they can be stored.
     */
    public synchronized List<ChatMessage> getPendingMessages() {
        List<ChatMessage> pending = new ArrayList<>();
        for (ChatMessage message : messages) {
            if (message.getStatus() == 0 && !message.isRead()) {
                // Marking happens here, so a second call without new unread messages returns an
                // empty list.
                message.setRead(true);
                pending.add(message);
            }
        }
        return pending;
    }

    /**
     * Newest conversation first.
     */
    @Override
    public int compareTo(ChatConversation other) {
        // The other's time comes first to reverse the order: if this conversation's newest message
        // is at 200 and the other's at 100, Long.compare(100, 200) is negative, so this one sorts
        // first.
        return Long.compare(other.getNewestMessage().getTimestamp(), getNewestMessage().getTimestamp());
    }
}
