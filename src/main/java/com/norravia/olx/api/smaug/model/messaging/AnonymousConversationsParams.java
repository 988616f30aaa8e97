/*
 * Gathers into one serializable parameter object the emails, item ids, thread ids and conversation
 * hashes that tie anonymous conversations together, plus three device ids. The list-based
 * constructor takes its lists as given and leaves hashes null. The second constructor derives
 * every list from local items and stored conversations, dropping duplicates. The third carries a
 * single hash and leaves the other lists empty.
 */
package com.norravia.olx.api.smaug.model.messaging;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import unnamed.ItemData;

public class AnonymousConversationsParams implements Serializable {

    private List<String> hashes;
    private List<String> emails;
    private List<Long> itemIds;
    private List<String> threadIds;
    private String urbanAirshipId;
    private String upsightId;
    private String googleAdvertisingId;

    public AnonymousConversationsParams(List<String> emails,
                                        List<Long> itemIds,
                                        List<String> threadIds) {
        this.emails = emails;
        this.itemIds = itemIds;
        this.threadIds = threadIds;
    }

    public AnonymousConversationsParams(List<ItemData> items,
                                        List<Conversation> anonymousConversations,
                                        String anonymousName,
                                        String upsightId,
                                        String urbanAirshipId,
                                        String googleAdvertisingId) {
        this.emails = new ArrayList<>();
        this.itemIds = new ArrayList<>();
        this.threadIds = new ArrayList<>();
        // Neither list may be null. A null item, or one without a contact email, contributes
        // anonymousName once instead. Example: items with emails a and a plus one null item give
        // emails a and anonymousName, and the ids of the two non-null items, each once.
        for(ItemData item : items) {
            if(item != null && item.getContactEmail() != null) {
                if(!emails.contains(item.getContactEmail()))
                emails.add(item.getContactEmail());
            } else if(!emails.contains( anonymousName )){
                emails.add(anonymousName);
            }
            if (item != null && !itemIds.contains(item.getId()))
            itemIds.add(item.getId());
        }
        // Conversation elements must be non-null. Null mails or thread ids are skipped, and
        // List.contains drops duplicates, so emails already taken from items are not repeated.
        for(Conversation conversation : anonymousConversations) {
            if(conversation.getMyMail() != null && !emails.contains(conversation.getMyMail()))
            emails.add(conversation.getMyMail());
            if(conversation.getThreadId() != null && !threadIds.contains(conversation.getThreadId()))
            threadIds.add(conversation.getThreadId());
        }
        this.upsightId = upsightId;
        this.urbanAirshipId = urbanAirshipId;
        this.googleAdvertisingId = googleAdvertisingId;

        this.hashes = new ArrayList<>();
        // Hashes come from the same conversations in a second pass, again skipping nulls and
        // duplicates.
        for(Conversation c : anonymousConversations) {
            if(c.getConversationHash() != null && !hashes.contains(c.getConversationHash())) {
                hashes.add(c.getConversationHash());
            }
        }
    }

    public AnonymousConversationsParams(String conversationHash) {
        this.emails = new ArrayList<>();
        this.itemIds = new ArrayList<>();
        this.threadIds = new ArrayList<>();
        this.hashes = new ArrayList<>();
        // The hash is added even when null.
        this.hashes.add(conversationHash);
    }

    public List<String> getEmails() {
        return emails;
    }

    public void setEmails(List<String> emails) {
        this.emails = emails;
    }

    public List<Long> getItemIds() {
        return itemIds;
    }

    public void setItemIds(List<Long> itemIds) {
        this.itemIds = itemIds;
    }

    public List<String> getThreadIds() {
        return threadIds;
    }

    public void setThreadIds(List<String> threadIds) {
        this.threadIds = threadIds;
    }

    public void setUpsightId(String upsightId) {
        this.upsightId = upsightId;
    }

    public String getUpsightId() {
        return upsightId;
    }

    public void setUrbanAirshipId(String urbanAirshipId) {
        this.urbanAirshipId = urbanAirshipId;
    }

    public String getUrbanAirshipId() {
        return this.urbanAirshipId;
    }

    public void setGoogleAdvertisingId(String googleAdvertisingId) {
        this.googleAdvertisingId = googleAdvertisingId;
    }

    public String getGoogleAdvertisingId() {
        return this.googleAdvertisingId;
    }
}
