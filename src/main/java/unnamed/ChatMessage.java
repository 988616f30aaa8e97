/*
 * Models one chat message: its conversation, sender, body, status and type codes, and the flags
 * that DatabaseHelper writes to the messages table and reads back one setter per column. The
 * message keeps a reference to its conversation. getPrevious and chainTo use that reference and
 * the sender and send time to relate a message to the one before it.
 */
package unnamed;

import java.util.UUID;

/**
 * One chat message. Status: 0 received, 1 sent awaiting server ack, 2 sent, 3 failed, 5 waiting
 * to be sent, 7 delivered, 8 read. Type: 0 text, 1 picture, 2 file, 3 placeholder.
 */
public class ChatMessage {

    /**
     * Each new message gets a random id. DatabaseHelper replaces it with the stored uuid when it
     * rebuilds a message from a row.
     */
    private String uuid = UUID.randomUUID().toString();
    private ChatConversation conversation;
    private String body;
    /**
     * Defaults to the moment the object is created. A loaded message overwrites it with the stored
     * time column.
     */
    private long timeSent = System.currentTimeMillis();
    /**
     * Starts as 5, waiting to be sent, so a freshly built outgoing message needs no extra status
     * call.
     */
    private int status = 5;
    private int type = 0;
    private Jid sender;
    private String remoteId;
    private String filePath;
    private ChatExtras extras;
    private StanzaError error;
    /**
     * Defaults to true, so a message built locally does not count as unread until setRead(false)
     * is called.
     */
    private boolean read = true;
    private boolean markable;
    private boolean saved;
    private UploadTask uploadTask;

    /**
     * The conversation must not be null, because its account is read right away. When the
     * conversation has an account, the sender defaults to that account's JID. A message loaded
     * from the database then gets its stored sender through setSender.
     */
    public ChatMessage(ChatConversation conversation, String body, ChatExtras extras) {
        this.conversation = conversation;
        this.body = body;
        this.extras = extras;
        if (conversation.getAccount() != null) {
            this.sender = conversation.getAccount().getJid();
        }
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public ChatConversation getConversation() {
        return conversation;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public long getTimestamp() {
        return timeSent;
    }

    public void setTimeSent(long timeSent) {
        this.timeSent = timeSent;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public Jid getSender() {
        return sender;
    }

    public void setSender(Jid sender) {
        this.sender = sender;
    }

    public String getRemoteId() {
        return remoteId;
    }

    public void setRemoteId(String remoteId) {
        this.remoteId = remoteId;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public ChatExtras getExtras() {
        return extras;
    }

    public void setExtras(ChatExtras extras) {
        this.extras = extras;
    }

    public StanzaError getError() {
        return error;
    }

    public void setError(StanzaError error) {
        this.error = error;
    }

    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }

    public void setMarkable(boolean markable) {
        this.markable = markable;
    }

    public boolean isMarkable() {
        return markable;
    }

    /**
     * The id to acknowledge as read: set only on received messages that asked for read markers.
     */
    public String getReadMarkerId() {
        // Both conditions must hold. For example, a sent message (status 2) that is markable still
        // returns null, and so does a received one with markable false.
        return status == 0 && markable ? remoteId : null;
    }

    public boolean isSaved() {
        return saved;
    }

    public void setSaved(boolean saved) {
        this.saved = saved;
    }

    /**
     * A picture or file not uploaded yet (an uploaded one carries its URL as body).
     */
    public boolean isFileAttachment() {
        // Type 1 or 2 with a null or empty body counts as an attachment. Once an upload URL is
        // stored as the body, the same message returns false.
        return (type == 1 || type == 2) && (body == null || body.isEmpty());
    }

    public boolean isPlaceholder() {
        return type == 3;
    }

    public void setUploadTask(UploadTask uploadTask) {
        this.uploadTask = uploadTask;
    }

    public UploadTask getUploadTask() {
        return uploadTask;
    }

    public ChatMessage getPrevious() {
        // Asks the owning conversation for the message ahead of this one, so the answer depends on
        // the messages that conversation holds.
        return conversation.getMessageBefore(this);
    }

    /**
     * True when previous is from the same sender and at most five minutes older.
     */
    public boolean chainTo(ChatMessage previous) {
        // Returns false when either message has no sender. The time gap is taken as an absolute
        // value, so order does not matter. For example, 300000 ms apart still chains, but 300001
        // ms does not.
        return previous != null && sender != null && sender.equals(previous.sender)
                && Math.abs(timeSent - previous.timeSent) <= 5 * 60 * 1000L;
    }
}
