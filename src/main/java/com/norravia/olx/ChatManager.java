/*
 * Lets the application start and bind the XMPP connection service, and gives inbox screens access
 * to that service's conversations. The bound service may be null until binding completes, so each
 * read checks for it. A selection change recomputes the delete-mode flag and then, like
 * refreshConversations, posts a ConversationEvent on the default EventBus so that subscribers
 * redraw.
 */
package com.norravia.olx;

import android.content.Intent;

import com.zenvovik.xmppchat.services.XmppConnectionService;

import java.util.List;

import de.greenrobot.event.EventBus;
import unnamed.ChatConversation;
import unnamed.ConversationEvent;

/**
 * The application's handle on the XMPP chat: starts the connection service and hands the inbox
 * its ordered conversations and the multi-select state.
 */
public class ChatManager {

    private final LeChuckApplication app;
    private boolean deleteMode;

    ChatManager(LeChuckApplication app) {
        this.app = app;
    }

    public void connect() {
        // The service is started before it is bound, so it keeps running after the binding ends.
        // The app skips the bind while an earlier one is still in flight.
        app.startService(new Intent(app, XmppConnectionService.class).setAction("try_again"));
        app.bindXmppService();
    }

    public boolean isDeleteModeOn() {
        return deleteMode;
    }

    public void onSelectionChanged() {
        // The flag is rebuilt from scratch on each change. It is true only if at least one
        // conversation is selected, and it is false when no service is bound.
        deleteMode = false;
        XmppConnectionService service = app.getXmppService();
        if (service != null && service.getConversations() != null) {
            for (ChatConversation conversation : service.getConversations()) {
                if (conversation.isSelected()) {
                    deleteMode = true;
                    break;
                }
            }
        }
        EventBus.getDefault().post(new ConversationEvent());
    }

    public void refreshConversations() {
        EventBus.getDefault().post(new ConversationEvent());
    }

    public void fillConversations(List<ChatConversation> list) {
        XmppConnectionService service = app.getXmppService();
        if (service != null) {
            // With no bound service the list is left unchanged.
            service.populateWithOrderedConversations(list);
        }
    }
}
