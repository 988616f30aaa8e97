package com.zenvovik.xmppchat.ui;

import com.norravia.olx.LeChuckApplication;
import com.zenvovik.xmppchat.services.XmppConnectionService;

/**
 * The chat screens' handle on the chat service, through the application's binding.
 */
public class XmppServiceBinder {

    public boolean isBound() {
        return getService() != null;
    }

    public XmppConnectionService getService() {
        return LeChuckApplication.getInstance().getXmppService();
    }

    /**
     * Starts and binds the service; isBound turns true once it is connected.
     */
    public void requestBinding() {
        LeChuckApplication.getInstance().getChatService().connect();
    }
}
