package com.norravia.olx.model;

import com.norravia.olx.activity.OlxApplication;
import com.norravia.olx.api.smaug.model.User;
import com.norravia.olx.api.smaug.model.messaging.Message;
import com.norravia.olx.api.smaug.model.messaging.PaginatedMessages;
import com.norravia.olx.api.smaug.model.messaging.Sender;
import com.norravia.olx.smaug.AppConfig;
import com.norravia.olx.smaug.SmaugApi;
import com.norravia.smaug.api.model.Challenge;

import retrofit.RetrofitError;

import java.util.ArrayList;
import java.util.Date;

/**
 * The signed-in user's mailbox (load, getMessages) and each message in it: sender, date, the ad
 * it is about, subject and text.
 */
public class Message2 {

    /**
     * The session token of the last load, for the calls on single messages.
     */
    private static String token;

    private final ArrayList<Message2> messages = new ArrayList<Message2>();
    private long id;
    private boolean read;
    private String sender;
    private Date date;
    private String subject;
    private String body;
    private Item2 listing;

    /**
     * Reads the mailbox from Smaug with the stored credentials; it stays empty when nobody is
     * signed in or Smaug refuses.
     */
    public synchronized void load() {
        messages.clear();
        AppConfig.Credentials credentials = AppConfig.getCredentials(OlxApplication.getInstance());
        if (credentials == null) {
            return;
        }
        SmaugApi api = SmaugApi.getInstance();
        Challenge challenge = api.getChallenge(credentials.getUsername());
        if (!challenge.isSuccess()) {
            return;
        }
        User user = api.login(credentials.getUsername(), challenge.getChallenge(), credentials.getPassword());
        if (!user.isSuccess()) {
            return;
        }
        token = user.getToken();
        // a page for each conversation, with its ad and the other side
        for (int offset = 0; ; offset++) {
            PaginatedMessages page = api.getMessages(token, offset, 1);
            if (!page.isSuccess() || page.getMessages() == null || page.getMessages().isEmpty()) {
                return;
            }
            Item2 listing = page.getItem() == null ? null : new Item2(page.getItem());
            String other = null;
            if (page.getSenders() != null) {
                for (Sender sender : page.getSenders()) {
                    if (!sender.isMine()) {
                        other = sender.getUserId();
                    }
                }
            }
            for (Message message : page.getMessages()) {
                Message2 message2 = new Message2();
                message2.id = message.getId();
                message2.read = message.isMine();
                message2.sender = message.isMine() ? credentials.getUsername() : other;
                message2.date = new Date(message.getDate());
                message2.listing = listing;
                message2.subject = listing == null ? null : listing.getTitle();
                message2.body = message.getText();
                messages.add(message2);
            }
        }
    }

    public ArrayList<Message2> getMessages() {
        return messages;
    }

    public String getSender() {
        return sender;
    }

    public String getSenderName() {
        return sender;
    }

    public Date getDate() {
        return date;
    }

    public String getSubject() {
        return subject;
    }

    public String getBody() {
        return body;
    }

    public Item2 getListing() {
        return listing;
    }

    public boolean isRead() {
        return read;
    }

    public void markAsRead() {
        try {
            SmaugApi.getInstance().markMessageAsRead(token, String.valueOf(id));
            read = true;
        } catch (RetrofitError e) {
            // stays unread; marked again next time it is opened
        }
    }

    /**
     * False when Smaug refuses or can't be reached.
     */
    public boolean delete() {
        try {
            SmaugApi.getInstance().deleteMessage(token, String.valueOf(id));
            return true;
        } catch (RetrofitError e) {
            return false;
        }
    }

    /**
     * Answers on the message's ad as the signed-in user.
     */
    public boolean reply(String text) {
        AppConfig.Credentials credentials = AppConfig.getCredentials(OlxApplication.getInstance());
        if (listing == null || credentials == null) {
            return false;
        }
        return SmaugApi.getInstance().replyToAd(listing.getId(), credentials.getUsername(), null, null, text).isSuccess();
    }
}
