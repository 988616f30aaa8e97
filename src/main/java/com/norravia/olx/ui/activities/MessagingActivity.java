/*
 * Shows either the inbox or one conversation's chat, chosen from the launching intent. A deep-link
 * hash triggers a conversation lookup, a passed conversation opens its chat, and otherwise the
 * inbox opens. The lookup goes through executeCall, and its answer arrives in
 * onConversationResult, matched by a request id built from the hash. The screen, the conversation
 * and the draft text are kept across recreation. While the activity is in the foreground it sets
 * MessagingCache.fetchingAll.
 */
package com.norravia.olx.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.norravia.olx.R;
import com.norravia.olx.api.APIResponse;
import com.norravia.olx.api.ProgressStyle;
import com.norravia.olx.api.smaug.arguments.ConversationArguments;
import com.norravia.olx.api.smaug.model.User;
import com.norravia.olx.api.smaug.model.messaging.Conversation;
import com.norravia.olx.api.smaug.model.messaging.PaginatedConversations;
import com.norravia.olx.ui.fragments.BlockedUserFragment;
import com.norravia.olx.ui.fragments.InboxFragment;
import com.norravia.olx.ui.fragments.MessagingChatFragment;

import unnamed.BackNavigable;
import unnamed.BundleJson;
import unnamed.DisplayUtils;
import unnamed.MessagingCache;
import unnamed.UserSession;

public class MessagingActivity extends BaseFragmentActivity implements BackNavigable {

    private MessagingScreen currentScreen = MessagingScreen.DEFAULT;
    private Conversation conversation;
    private String writtenMessage = "";
    private String conversationHash;

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        conversation = (Conversation) BundleJson.getFromIntent(intent, "conversation", Conversation.class, null);
        conversationHash = (String) BundleJson.getFromBundle(intent.getExtras(), "deeplink_messaging_hash");
        showScreenFor(conversation);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        conversation = (Conversation) BundleJson.getFromIntent(getIntent(), "conversation", Conversation.class, null);
        conversationHash = (String) BundleJson.getFromBundle(getIntent().getExtras(), "deeplink_messaging_hash");
        writtenMessage = BundleJson.getFromBundleOrDefault(savedInstanceState, "writtenMessage", "");
        // On recreation the saved screen and conversation replace what the intent gave and no
        // fragment is set here; only a fresh start chooses a screen.
        if (savedInstanceState != null) {
            currentScreen = (MessagingScreen) BundleJson.getFromBundle(savedInstanceState, "currentScreen");
            conversation = (Conversation) BundleJson.getJsonFromBundle(savedInstanceState, "currentConversation", Conversation.class, null);
        } else {
            showScreenFor(conversation);
        }

        User user = UserSession.getUser();

        // A READ_ONLY user gets the blocked screen on top of a cleared back stack, on a fresh
        // start and on recreation alike.
        if (user != null && user.getStatus() != null && "READ_ONLY".equals(user.getStatus())) {
            clearBackStack();
            addFragment(new BlockedUserFragment());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // True only between this activity's onResume and onPause.
        MessagingCache.fetchingAll = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        MessagingCache.fetchingAll = false;
    }

    private void showScreenFor(Conversation conversation) {
        // The hash takes precedence over a passed conversation, and currentScreen stays unchanged
        // until the lookup result arrives.
        if (conversationHash != null) {
            loadConversation(conversationHash);
        } else if (conversation != null) {
            currentScreen = MessagingScreen.CHAT;
            setContentFragment(MessagingChatFragment.newInstance(conversation, null));
        } else {
            currentScreen = MessagingScreen.INBOX;
            setContentFragment(InboxFragment.newInstance());
        }
    }

    private void loadConversation(String hash) {
        // Needs a stored location with a country. The request id embeds the hash: hash ab12 gives
        // conversationRequestId_ab12, the same string onConversationResult rebuilds to match.
        String country = UserSession.getLocation().getCountry().getUrl();
        executeCall(new ConversationArguments(hash, country), String.format("conversationRequestId_%1$s", hash), ProgressStyle.VISIBLE);
    }

    @Override
    public void onConversationResult(Intent intent) {
        super.onConversationResult(intent);
        APIResponse response = (APIResponse) intent.getSerializableExtra("data");
        if (!TextUtils.isEmpty(conversationHash) && isResponseFor(response, String.format("conversationRequestId_%1$s", conversationHash))
                && response.isSuccess()) {
            PaginatedConversations conversations = (PaginatedConversations) response;
            // Opens the first returned conversation and passes the hash along; an empty result
            // falls back to the inbox.
            if (!conversations.getConversations().isEmpty()) {
                Conversation conversation = conversations.getConversations().get(0);
                currentScreen = MessagingActivity.MessagingScreen.CHAT;
                setContentFragment(MessagingChatFragment.newInstance(conversation, conversationHash));
            } else {
                currentScreen = MessagingActivity.MessagingScreen.INBOX;
                setContentFragment(InboxFragment.newInstance());
            }
        } else if (response.getStatusCode() == 401 || response.getStatusCode() == 400) {
            showSnackbar(null, DisplayUtils.getString(R.string.unexpected_error), 5678);
        }
    }

    @Override
    public void onCloseRequested() {
        // From the chat the activity closes; from other screens the fragment stack is popped and
        // the action bar redrawn.
        if (currentScreen == MessagingScreen.CHAT) {
            finish();
        } else {
            popFragment();
            refreshActionBar();
        }
    }

    @Override
    public void showCurrentScreen() {
        // Re-runs the start logic, so a pending hash issues its lookup again.
        showScreenFor(conversation);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putSerializable("currentScreen", currentScreen);
        // Stored as typed JSON, which onCreate reads back with getJsonFromBundle.
        BundleJson.putTypedJsonInBundle(outState, "currentConversation", conversation, Conversation.class);
        outState.putSerializable("writtenMessage", writtenMessage);
        super.onSaveInstanceState(outState);
    }

    public enum MessagingScreen {
        DEFAULT, INBOX, CHAT
    }

    public void setConversation(Conversation conversation) {
        this.conversation = conversation;
    }

    public String getWrittenMessage() {
        return writtenMessage;
    }

    public void setWrittenMessage(String writtenMessage) {
        this.writtenMessage = writtenMessage;
    }
}
