/*
 * Holds one page of conversations with the ads they refer to, unread and total counts, and a link
 * to the next page. Each fillLocallyInferredFields overload first gives every conversation that
 * has no item its matching ad from items. Two overloads then also set each conversation's myMail,
 * either to one given email or from local item and conversation records.
 */
package com.norravia.olx.api.smaug.model.messaging;

import com.norravia.olx.api.APIResponse;
import com.norravia.olx.api.smaug.model.Item;

import java.util.ArrayList;
import java.util.List;

import unnamed.ItemData;

public class PaginatedConversations extends APIResponse {

    private List<Conversation> conversations;
    private List<Item> items;
    private int unread;
    private int count;
    private String nextLink;

    public PaginatedConversations() {
        super();
        // Lists start empty, so removeConversation and the fill methods work on a new object.
        // Passing null to a setter brings back the null case.
        conversations = new ArrayList<>();
        items = new ArrayList<>();
    }


    public void removeConversation(Conversation conversation){
        // Removes only the first element equal to the argument; a missing one leaves the list
        // unchanged.
        conversations.remove(conversation);
    }

    public List<Conversation> getConversations() {
        return conversations;
    }

    public void setConversations(List<Conversation> conversations) {
        this.conversations = conversations;
    }

    public List<Item> getItems() {
        return items;
    }

    public void setItems(List<Item> items) {
        this.items = items;
    }

    public int getUnread() {
        return unread;
    }

    public void setUnread(int unread) {
        this.unread = unread;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getNextLink() {
        // Null maps to an empty string, so callers can check isEmpty without a null check.
        return (nextLink == null) ? "" : nextLink;
    }

    public void setNextLink(String nextLink) {
        this.nextLink = nextLink;
    }

    public void fillLocallyInferredFields(String currentUserEmail) {
        fillLocallyInferredFields();
        for(Conversation c : conversations) {
            // Overwrites myMail on every conversation, whatever it held before.
            c.setMyMail(currentUserEmail);
        }
    }

    public void fillLocallyInferredFields(List<ItemData> items,
                                          List<Conversation> itemConversations) {
        fillLocallyInferredFields();
        // Every conversation and itemConversation needs a non-null thread id. The item match runs
        // second and wins. Example: a conversation that matches a stored conversation with mail a
        // and an item with contact email b ends with myMail b, even when b is null.
        for(Conversation conversation : conversations) {
            for(Conversation itemConversation : itemConversations) {
                if(conversation.getThreadId().equals(itemConversation.getThreadId())) {
                    conversation.setMyMail(itemConversation.getMyMail());
                    break;
                }
            }
            for(ItemData item : items) {
                if(conversation.getItemId() == item.getAblId()) {
                    conversation.setMyMail(item.getContactEmail());
                    break;
                }
            }
        }
    }

    public void fillLocallyInferredFields() {
        for(Conversation conversation : conversations) {
            if(conversation.getItem() == null) {
                for(Item item : items) {
                    // The first ad whose id equals itemId wins; with no match the item stays null.
                    if(conversation.getItemId() == item.getId()) {
                        conversation.setItem(item);
                        break;
                    }
                }
            }
        }
    }
}
