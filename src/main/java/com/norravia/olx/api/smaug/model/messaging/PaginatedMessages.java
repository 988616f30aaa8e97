package com.norravia.olx.api.smaug.model.messaging;

import com.norravia.olx.api.APIResponse;
import com.norravia.olx.api.smaug.model.Item;

import java.util.List;

/**
 * A page of one conversation's messages, with the total count, the item talked about, the
 * senders, the seller's phone and whether the other side read the last message.
 */
public class PaginatedMessages extends APIResponse {

    private List<Message> messages;
    private int count;
    private Item item;
    private List<Sender> senders;
    private String phone;
    private boolean otherRead;

    public List<Message> getMessages() {
        return messages;
    }

    public void setMessages(List<Message> messages) {
        this.messages = messages;
    }

    public int getCount() {
        return count;
    }

    public Item getItem() {
        return item;
    }

    public List<Sender> getSenders() {
        return senders;
    }

    public String getPhone() {
        return phone;
    }

    public boolean isOtherRead() {
        return otherRead;
    }
}
