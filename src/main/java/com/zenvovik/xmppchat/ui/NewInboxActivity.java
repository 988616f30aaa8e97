/*
 * Inbox screen for chat. On first creation it adds the inbox fragment and, if the chat service is
 * bound, starts a connection when a user is logged in but the service has no account, then asks
 * the service to notify message updates. onResume and onStop tell the notification manager whether
 * the inbox is visible. The delete menu item is shown only while conversations exist; each
 * ConversationEvent rebuilds the menu, and confirming the clear dialog deletes flagged
 * conversations.
 */
package com.zenvovik.xmppchat.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.norravia.olx.LeChuckApplication;
import com.norravia.olx.R;
import com.norravia.olx.ui.fragments.NewInboxFragment;

import unnamed.ApptimizeExperiments;
import unnamed.ConversationEvent;
import unnamed.DialogHelper;
import unnamed.MixpanelTracker;
import unnamed.UserSession;

public class NewInboxActivity extends XmppActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupActionBar();

        // A null bundle means first creation; a recreated activity skips adding the fragment and
        // the connection steps.
        if (savedInstanceState == null) {
            setContentFragment(NewInboxFragment.newInstance());

            // Every service call in this class is guarded by isBound; if the binder is not yet
            // bound here, onCreate does no service work.
            if (serviceBinder.isBound()) {
                // Connects only for a logged-in user whose service has no account yet.
                if (UserSession.getLoggedUser() != null
                        && serviceBinder.getService().getAccount() == null) {

                   if (ApptimizeExperiments.isNewChatTrackingEnabled())
                       MixpanelTracker.trackChat("Chat_Connecting", null, "inbox");

                   LeChuckApplication.getInstance().getChatService().connect();
                }
                // Runs whenever the service is bound, whether or not a connection was started
                // above.
                serviceBinder.getService().notifyMessagesUpdated();
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (serviceBinder.isBound()) {
            // Set true in onResume and false in onStop, so the flag stays true while the activity
            // is paused but not stopped.
            serviceBinder.getService().getNotificationManager().setInboxVisible(true);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (serviceBinder.isBound()) {
            serviceBinder.getService().getNotificationManager().setInboxVisible(false);
        }
    }

    /**
     * Called on the main thread for each ConversationEvent, such as the throttled ones posted by
     * XmppActivity.
     */
    public void onEventMainThread(ConversationEvent event) {
        refreshOptionsMenu();
    }

    public void refreshOptionsMenu() {
        // Invalidating the menu makes onCreateOptionsMenu run again and recompute the delete
        // item's visibility.
        supportInvalidateOptionsMenu();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        final MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.inbox, menu);

        final MenuItem cancelActionMenuItem = menu.findItem(R.id.action_delete);

        // When unbound, the item keeps the visibility given by the inflated menu resource.
        if (serviceBinder.isBound()) {
            cancelActionMenuItem.setVisible(!serviceBinder.getService().getConversations().isEmpty());
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        switch (item.getItemId()) {
            case R.id.action_delete:
                showClearHistoryDialog();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    @SuppressLint("InflateParams")
    protected void showClearHistoryDialog() {
        final String title = getString(R.string.clear_conversation_history);
        final String message = getString(R.string.clear_histor_msg);

        DialogHelper.showCustomDialogCancelable(this, title, message,
                R.string.accept,
                R.string.cancel, 0, 1,
                true);
    }

    @Override
    public void onPositiveClick(int whichButton) {
        // whichButton is ignored. If the service is unbound, confirming does nothing.
        if (serviceBinder.isBound()) {
            serviceBinder.getService().deleteFlaggedConversations();
        }
    }
}
