/*
 * Holds one message thread keyed by thread id and ad id, with the last message's sender, text,
 * date, read state and message count. PaginatedConversations fills in item and myMail on these
 * objects. AnonymousConversationsParams reads myMail, threadId and conversationHash when it builds
 * its request lists. The device ids and the synced and otherRead flags are plain state with no
 * logic here.
 */
package com.norravia.olx.api.smaug.model.messaging;

import android.text.TextUtils;

import com.norravia.olx.api.APIResponse;

import unnamed.ItemData;

public class Conversation extends APIResponse {

    private String threadId;
    /**
     * Matched against Item.getId when PaginatedConversations links the item, and against
     * ItemData.getAblId when it sets myMail.
     */
    private long itemId;
    private String messageSender;
    private long messageDate;
    private String messageText;
    private boolean read;
    private long messagesCount;
    private ItemData item;
    // Locally inferred
    private String myMail;
    private String myName;
    private String contactName;
    private String upsightId;
    private String urbanAirshipId;
    private String googleAdvertisingId;
    private boolean synced;
    private boolean otherRead;
    /**
     * Collected without duplicates into the hashes list of AnonymousConversationsParams.
     */
    private String conversationHash;

    public String getThreadId() {
        return threadId;
    }

    public void setThreadId(String threadId) {
        this.threadId = threadId;
    }

    public long getItemId() {
        return itemId;
    }

    public void setItemId(long itemId) {
        this.itemId = itemId;
    }

    public String getMessageSender() {
        return messageSender;
    }

    public void setMessageSender(String messageSender) {
        this.messageSender = messageSender;
    }

    public long getMessageDate() {
        return messageDate;
    }

    public void setMessageDate(long messageDate) {
        this.messageDate = messageDate;
    }

    public String getMessageText() {
        return messageText;
    }

    public void setMessageText(String messageBody) {
        this.messageText = messageBody;
    }

    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }

    public long getMessagesCount() {
        return messagesCount;
    }

    public void setMessagesCount(long messagesCount) {
        this.messagesCount = messagesCount;
    }

    public ItemData getItem() {
        return item;
    }

    public void setItem(ItemData item) {
        this.item = item;
    }

    public String getMyMail() {
        return myMail;
    }

    public void setMyMail(String email) {
        myMail = email;
    }

    public String getContactName() {
        return contactName;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public String getMyName() {
        return myName;
    }

    public void setMyName(String myName) {
        this.myName = myName;
    }

    public boolean isPersisted() {
        // A null, empty or "0" thread id counts as not persisted; for example "0" gives false and
        // "4711" gives true.
        return !(TextUtils.isEmpty(threadId) || threadId.equalsIgnoreCase("0"));
    }

    public String getUpsightId() {
        return upsightId;
    }

    public void setUpsightId(String upsightId) {
        this.upsightId = upsightId;
    }

    public String getUrbanAirshipId() {
        return urbanAirshipId;
    }

    public void setUrbanAirshipId(String urbanAirshipId) {
        this.urbanAirshipId = urbanAirshipId;
    }

    public String getGoogleAdvertisingId() {
        return googleAdvertisingId;
    }

    public void setGoogleAdvertisingId(String googleAdvertisingId) {
        this.googleAdvertisingId = googleAdvertisingId;
    }

    public boolean isSynced() {
        return synced;
    }

    public void setSynced(boolean synced) {
        this.synced = synced;
    }

    public boolean isOtherRead() {
        return otherRead;
    }

    public void setOtherRead(boolean otherRead) {
        this.otherRead = otherRead;
    }

    public String getConversationHash() { return conversationHash; }

    public void setConversationHash(String conversationHash) { this.conversationHash = conversationHash; }
}
