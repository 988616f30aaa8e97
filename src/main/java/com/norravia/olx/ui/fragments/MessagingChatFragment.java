/*
 * Shows one chat conversation about a listing, sends replies, and keeps local message state in
 * step with the server and a local cache. Messages live in one synchronized list shared with the
 * list adapter: a message whose id is 0 has no server confirmation yet, and its client-generated
 * app id is used to match it to a server reply. Server results come back through setResponse,
 * which dispatches on request-id strings, some of them built from the current thread id. A reply
 * goes to the existing thread when the conversation is synced; otherwise a new conversation is
 * created and the server's thread id replaces the temporary one. A self-restarting two-minute
 * timer and a local broadcast both trigger refreshes, and a separate my-ads request decides
 * whether owner controls such as mark-as-sold and edit are shown.
 */
package com.norravia.olx.ui.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.core.view.MenuItemCompat;
import androidx.appcompat.app.ActionBar;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norravia.olx.LeChuckApplication;
import com.norravia.olx.R;
import com.norravia.olx.api.APIResponse;
import com.norravia.olx.api.ProgressStyle;
import com.norravia.olx.api.smaug.arguments.DeleteConversationArguments;
import com.norravia.olx.api.smaug.arguments.DeleteItemArguments;
import com.norravia.olx.api.smaug.arguments.MessagesArguments;
import com.norravia.olx.api.smaug.arguments.MessagingMarkAsReadArguments;
import com.norravia.olx.api.smaug.arguments.MessagingReplyArguments;
import com.norravia.olx.api.smaug.arguments.MyAdsArguments;
import com.norravia.olx.api.smaug.arguments.ReplyToAdArguments;
import com.norravia.olx.api.smaug.model.PaginatedItems;
import com.norravia.olx.api.smaug.model.User;
import com.norravia.olx.api.smaug.model.messaging.Conversation;
import com.norravia.olx.api.smaug.model.messaging.Message;
import com.norravia.olx.api.smaug.model.messaging.MessageResponse;
import com.norravia.olx.api.smaug.model.messaging.MessagingEmptyResponse;
import com.norravia.olx.api.smaug.model.messaging.PaginatedMessages;
import com.norravia.olx.api.smaug.model.messaging.Sender;
import com.norravia.olx.ui.activities.MessagingActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import unnamed.AdConfig;
import unnamed.Tracking;
import unnamed.GrogLog;
import unnamed.AppPreferences;
import unnamed.BackNavigable;
import unnamed.BaseListAdapter;
import unnamed.BundleJson;
import unnamed.Connectivity;
import unnamed.NavigationIntents;
import unnamed.AnonymousAdsCache;
import unnamed.DeviceInfo;
import com.squareup.picasso.Picasso;
import unnamed.DialogHelper;
import unnamed.ItemData;
import unnamed.MessageListAdapter;
import unnamed.MessagingCache;
import unnamed.AppPrefs;
import unnamed.PushNotificationHelper;
import unnamed.DisplayUtils;
import unnamed.ResponseDialogCallback;
import unnamed.NavigationItem;
import unnamed.Analytics;

/**
 * Also acts as the adapter's item click listener: tapping a message hands that same Message object
 * to sendMessage, so a failed message is resent with its original app id.
 */
public class MessagingChatFragment extends BaseFragment implements BaseListAdapter.OnItemClickListener<Message> {
    /**
     * Request code for the "reply not sent" dialog shown when leaving with a draft;
     * onPositiveClick sends the draft, onNegativeClick saves it as a draft and leaves.
     */
    private static final int REQUEST_NO_POSITIVE = 2329;
    /**
     * Request code for the delete-conversation confirmation; its positive click is routed to
     * handleDeleteConversationPositiveClick.
     */
    private static final int REQUEST_DELETE_CONVO = 7001;
    /**
     * Values passed as the listedIn argument of DeleteItemArguments, picked by which option the
     * mark-as-sold dialog reports.
     */
    private static final String LISTED_IN_OLX = "1";
    private static final String LISTED_IN_OTHER = "2";
    private static final String ARG_CONVERSATION = "conversation";
    private static final String ARG_WRITTEN_TEXT = "textToSend";

    /**
     * One refresh cycle lasts 120000 ms, two minutes; the one-second interval only drives onTick,
     * which does nothing, so only onFinish matters.
     */
    private static final long TIMER_TIME = 120000;
    private static final long TIMER_INTERVAL = 1000;
    /**
     * Dimension resource used for both width and height of the item bar thumbnail.
     */
    private static final int DIMEN_ITEM_THUMB = R.dimen.menu_item_height;
    /**
     * Once true, isMessageWritten returns false, so the unsent-reply dialog is not shown again and
     * back navigation is allowed.
     */
    private boolean canIGoBack = false;
    private MessageListAdapter chatListAdapter;
    private ListView listviewMessages;
    private Button btnCloseItem;
    private TextView txtItemTitle;
    private TextView txtItemNegotiable;
    private TextView txtItemPrice;
    private ImageView imgItemImage;
    private EditText edtNewMessage;
    private ImageButton btnSend;
    private String threadId;
    private MenuItem menuMarkAsSold;
    private MenuItem menuEditAd;
    private MenuItem menuCall;
    private MenuItem menuDeleteConversation;
    private MenuItem menuBlockUser;
    private Menu menu;
    private String phoneNumber;
    /**
     * Starts at 0, so the first insertion in the text field is tracked unless the device reports
     * orientation 0.
     */
    private int lastOrientationTracked = 0;
    private User user;
    /**
     * Drafts keyed by listing id, loaded from preferences in setupMessageField and written back
     * whole on every save or remove; key 0 is used when neither an item nor a conversation gives
     * an id.
     */
    private Map<Long, String> unsentMessagesByItemIds = new HashMap<>();
    /**
     * Shared with the adapter, so a mutation followed by notifyDataSetChanged updates the screen;
     * iteration must hold the list's lock, as getUnsentMessages and deleteUnsentMessage do.
     */
    private List<Message> messages = Collections.synchronizedList(new ArrayList<Message>());
    /**
     * Stays null until the first messages response, which sets it to the sent count;
     * hasSentMarkAsRead unboxes it and is only reached after that.
     */
    private Integer previousConversationSize = null;
    private ItemData item;
    private CountDownTimer countDownTimer;
    private boolean startedTyping;
    private String otherUserId;
    private Conversation conversation;
    private String conversationHash;
    private String locationUrl;
    private String writtenText;
    /**
     * Set by createConversationAndSendMessage; while non-null, onReload does not re-enable the
     * send button for a conversation that is not persisted.
     */
    private ReplyToAdArguments unsentReplyToAddArgument;
    /**
     * Built once in initialize from the thread id at that moment, and used both to send replies
     * and to recognise their responses.
     */
    private String replyRequestId;
    private RelativeLayout chatItemContainer;
    /**
     * Refreshes from the server only, skipping the cache; registered in onResume and unregistered
     * in onPause, so it fires only while the fragment is resumed.
     */
    private BroadcastReceiver broadcastReceiverGetUnreadConversation = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            getMessages(false);
        }
    };

    /**
     * The conversation is stored as JSON; the deep-link hash is optional, and when present it
     * makes later requests use the hash form and makes goBack finish the activity.
     */
    public static MessagingChatFragment newInstance(Conversation conversation, String conversationHash) {
        Bundle args = new Bundle();
        MessagingChatFragment myConversationsFragment = new MessagingChatFragment();
        BundleJson.putJsonInBundle(args, ARG_CONVERSATION, conversation);
        if (conversationHash != null) {
            args.putString("deeplink_messaging_hash", conversationHash);
        }
        myConversationsFragment.setArguments(args);
        return myConversationsFragment;
    }

    @Override
    public View onCreateCustomView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.setHasOptionsMenu(true);
        View view = inflater.inflate(R.layout.fragment_messaging_chat, container, false);
        listviewMessages = (ListView) view.findViewById(R.id.chat_messages_list);
        edtNewMessage = (EditText) view.findViewById(R.id.chat_newmessage);
        // The activity keeps the typed text across fragment view recreation; onStop writes it back
        // there.
        edtNewMessage.setText(((MessagingActivity) getActivity()).getWrittenMessage());
        edtNewMessage.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int i, int i2, int i3) {
                // startedTyping is reset in initialize, so the start-typing event fires at most
                // once per initialize.
                if (!startedTyping) {
                    Tracking.trackStartedTyping();
                    startedTyping = true;
                }
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                // The last argument is the number of characters inserted, so deletions alone never
                // reach trackTypingInField.
                if (i3 > 0) {
                    trackTypingInField();
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        btnSend = (ImageButton) view.findViewById(R.id.chat_send);
        btnCloseItem = (Button) view.findViewById(R.id.chat_close_item);
        txtItemTitle = (TextView) view.findViewById(R.id.chat_item_title);
        txtItemPrice = (TextView) view.findViewById(R.id.chat_item_price);
        txtItemNegotiable = (TextView) view.findViewById(R.id.chat_item_negotiable);
        imgItemImage = (ImageView) view.findViewById(R.id.chat_item_image);
        chatItemContainer = (RelativeLayout) view.findViewById(R.id.chat_item_container);
        user = AppPreferences.getUser();

        Bundle arguments = getArguments();
        if (arguments != null) {
            conversationHash = (String) BundleJson.getFromBundle(arguments, "deeplink_messaging_hash");
            conversation = BundleJson.getJsonFromBundle(arguments, ARG_CONVERSATION, Conversation.class, null);
            item = conversation.getItem();
            threadId = conversation.getThreadId();
        }

        // A saved conversation replaces the one from arguments because it may carry a temporary or
        // server-assigned thread id set after the fragment was created.
        if (savedInstanceState != null) {
            conversation = BundleJson.getJsonFromBundle(savedInstanceState, ARG_CONVERSATION, Conversation.class, null);

            if (conversation != null) {
                item = conversation.getItem();
                threadId = conversation.getThreadId();
            }

            // Held in writtenText so setupNewMessageEdt can put it back into the field in
            // initialize and after each messages response.
            writtenText = (String) BundleJson.getFromBundle(savedInstanceState, ARG_WRITTEN_TEXT);
        }

        if (conversation != null) {
            AnonymousAdsCache.fillConversationIds(conversation);
        }

        // Opens the listing screen; relies on item being set, either from the conversation or from
        // a messages response.
        chatItemContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracking.trackItemBarClick(item.getTrackableId());
                startActivity(NavigationIntents.createItemIntentFromMessaging(item, true));
            }
        });

        // unsynced: means that is a conversation that we have stored ourselves but do not know the ThreadId either
        if (isConversationSyncedWithServer(conversation)) {
            conversation.setSynced(true);
        } else {
            conversation.setSynced(false);
            checkThreadId(conversation);

        }

        // Drafts are loaded before anything can call saveUnsentMessage, which otherwise would
        // persist the initially empty map over the stored drafts of other listings.
        setupMessageField();
        setupMessagesList();
        // Its result arrives in handleMyAdsResponse, which shows owner controls only if this
        // listing is among the user's ads.
        makeNetworkCall(new MyAdsArguments(AppPreferences.getUser()), "myAdsRequestId");
        return view;
    }

    @Override
    public void initialize() {
        setupActionBar();
        setupItemBar(item);
        // Builds a new adapter over the same shared list, replacing the one made in
        // onCreateCustomView.
        setupMessagesList();
        setupNewMessageEdt();
        setupCountDownTimer();
        // Input starts disabled when offline; onReload and the send and create responses enable it
        // again.
        prepareSendUI(Connectivity.isOnline());
        replyRequestId = String.format("messagingSendMessage_%1$s", conversation.getThreadId());
        btnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleSendClick();
            }
        });

        btnCloseItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleMarkAsSoldClick();
            }
        });

        getOrDisplayMessages();
        setOrAskMyName();

        // Any id-0 message at this point has no server confirmation, so each one is flagged for
        // the adapter as retryable.
        List<Message> unsentMessages = getUnsentMessages();
        for (Message unsentMessage : unsentMessages) {
            unsentMessage.setCanRetry(true);
        }

        startedTyping = false;
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        MessagingChatFragment.this.menu = menu;
        inflater.inflate(R.menu.messaging, menu);

        menuCall = menu.findItem(R.id.ico_appbar_call);

        if (menuCall != null) {
            changeTextColorMenuItem(menuCall);
        }

        menuMarkAsSold = menu.findItem(R.id.menu_mark_as_sold);
        if (menuMarkAsSold != null) {
            changeTextColorMenuItem(menuMarkAsSold);
        }

        menuEditAd = menu.findItem(R.id.menu_edit_ad);

        if (menuEditAd != null) {
            changeTextColorMenuItem(menuEditAd);
        }

        menuDeleteConversation = menu.findItem(R.id.menu_delete_conversation);

        if (menuDeleteConversation != null) {
            changeTextColorMenuItem(menuDeleteConversation);
        }

        menuBlockUser = menu.findItem(R.id.menu_block_user);

        if (menuBlockUser != null) {
            changeTextColorMenuItem(menuBlockUser);
        }

        menuCall.setVisible(false);
        menuMarkAsSold.setVisible(false);
        menuEditAd.setVisible(false);

        // The call item uses an action view, whose own click listener receives the tap instead of
        // onMenuItemClick.
        MenuItemCompat.getActionView(menuCall).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleCallClick();
            }
        });

        menuMarkAsSold.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                handleMarkAsSoldClick();
                // Returning false leaves the event unconsumed, so normal menu handling still
                // continues after the handler runs.
                return false;
            }
        });

        menuDeleteConversation.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                handleDeleteConversationClick();
                return false;
            }
        });

        menuEditAd.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                handleEditAdClick();
                return false;
            }
        });

        showPhoneOption(null);
    }

    /**
     * Covers the whole title with a black foreground span, from 0 to its length, and sets it back
     * as the title.
     */
    public void changeTextColorMenuItem(MenuItem menuItem) {
        SpannableString spanString = new SpannableString(menuItem.getTitle());
        spanString.setSpan(new ForegroundColorSpan(Color.BLACK), 0, spanString.length(), 0);
        menuItem.setTitle(spanString);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = false;
        if (item.getItemId() == android.R.id.home) {
            hideKeyboard();
            if (isMessageWritten()) {
                DialogHelper.showCustomDialog(getActivity(),
                        null,
                        DisplayUtils.getString(R.string.item_first_reply_not_sent),
                        R.string.ok,
                        R.string.cancel,
                        0,
                        REQUEST_NO_POSITIVE);
                Tracking.trackUnsentReplyDialogShown();
            } else {
                canIGoBack = true;
                saveUnsentMessage();

                goBack();

                result = true;
            }
        } else {
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    @Override
    public void setResponse(APIResponse response, String RequestID) {
        if (isMyRequest(response, String.format("messagesRequestId_%1$s", threadId))) {
            if (response.isSuccess()) {
                handleMessagesResponse(threadId, (PaginatedMessages) response);
            }
        } else if (isMyRequest(response, "requesdIdCreateConv")) {
            handleResponseForConversationCreated(response);
        } else if (isMyRequest(response, replyRequestId)) {
            // A successful reply re-enables input here; the failure path re-enables it only inside
            // its error or banned-word handling.
            if (!response.isSuccess()) {

                handleMessageNotSent(response);
            } else {
                handleMessageSent(response);
                prepareSendUI(true);
            }
        } else if (isMyRequest(response, String.format("markAsReadRequestId_%1$s", threadId))) {
            if (response.isSuccess()) {
                sendUnreadConversationsUpdateBroadcast(threadId);
            }
        } else if (isMyRequest(response, "markAsSoldRequestId")) {
            if (response.isSuccess()) {
                handleMarkAsSoldResponse();
            }
        } else if (isMyRequest(response, "myAdsRequestId")) {
            if (response.isSuccess() && response instanceof PaginatedItems) {
                handleMyAdsResponse((PaginatedItems) response);
            }
        } else if (isMyRequest(response, "deleteConversationResponse")) {
            // A failed delete, or no conversation, leaves the screen as it is; success drops the
            // cached conversation and leaves it.
            if (!response.isSuccess() || (conversation == null)) {
                return;
            } else {
                deleteFromCachedConversations(conversation);
                goBack();
            }
        }
    }

    @Override
    public boolean canIGoBack() {
        if (isMessageWritten()) {
            DialogHelper.showCustomDialog(getActivity(), null, DisplayUtils.getString(R.string.item_first_reply_not_sent), R.string.ok, R.string.cancel, 0, REQUEST_NO_POSITIVE);
            Tracking.trackUnsentReplyDialogShown();
        } else {
            canIGoBack = true;
            saveUnsentMessage();
        }
        return canIGoBack;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Records this thread as the active conversation while visible; onPause replaces it with a
        // fixed marker value.
        AppPreferences.setActiveConversation(threadId);

        LocalBroadcastManager.getInstance(LeChuckApplication.getAppContext()).registerReceiver(
                broadcastReceiverGetUnreadConversation,
                new IntentFilter("messagingGetConversationsUnreadBroadcast")
        );
    }

    @Override
    public void onStop() {
        super.onStop();
        hideKeyboard();

        ((MessagingActivity) getActivity()).setWrittenMessage(edtNewMessage.getText().toString());
    }

    @Override
    public void onPause() {
        // Cancels the refresh timer so no server call fires while paused; setupCountDownTimer is
        // what starts a new one.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onPause();

        AppPreferences.setActiveConversation("messagingShowNotifications");

        LocalBroadcastManager.getInstance(LeChuckApplication.getAppContext()).unregisterReceiver(
                broadcastReceiverGetUnreadConversation
        );
    }

    @Override
    public void onPositiveClick(int requestCode) {
        super.onPositiveClick(requestCode);
        if (REQUEST_NO_POSITIVE == requestCode) {
            Tracking.trackUnsentReplyDialogSend();

            Message message = new Message(edtNewMessage.getText().toString());
            message.setAppId(getUUID());
            // Marked sent while its id stays 0, so it counts as in flight: unsent, but ordered
            // ahead of failed messages.
            message.setSent(true);
            sendMessage(message);
            showMessageOnList(message);
            edtNewMessage.setText("");
        } else if (REQUEST_DELETE_CONVO == requestCode) {
            handleDeleteConversationPositiveClick();
        }
    }

    @Override
    public void onNegativeClick(int requestCode) {
        if (requestCode == REQUEST_NO_POSITIVE) {
            Tracking.trackUnsentReplyDialogDiscard();

            saveUnsentMessage();
            canIGoBack = true;
            getActivity().onBackPressed();
        }
        super.onNegativeClick(requestCode);
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        savedInstanceState.putString(ARG_WRITTEN_TEXT, writtenText);
        BundleJson.putJsonInBundle(savedInstanceState, ARG_CONVERSATION, conversation);
        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    public void onReload() {
        if (isNoUnsentForPersistedConversation() || isNoUnsentForNotPersistedConversation()) {
            btnSend.setEnabled(true);
        }

        edtNewMessage.setEnabled(true);
        getOrDisplayMessages();
        super.onReload();
    }

    /**
     * Returns the part of the stored email before the first "@", for example "name@host" gives
     * "name"; no email, no "@", or a leading "@" give "".
     */
    public String updateContactNameFromEmailAddress() {
        Context context = getActivity().getApplicationContext();
        String email = AppPreferences.getUserEmail(context);
        if (!TextUtils.isEmpty(email)) {
            int atSignFromEmail = email.indexOf("@");
            if (atSignFromEmail >= 0) {
                return email.substring(0, atSignFromEmail);
            } else {
                return "";
            }
        }
        return "";
    }

    /**
     * Builds message arguments in the hash form, with a null user, when a conversation hash is
     * known, else with the user. With isFromCache the cached page is processed like a server
     * response first; the network request is made only for a persisted, synced conversation while
     * online.
     */
    private void getMessages(boolean isFromCache) {
        MessagesArguments arguments;

        AnonymousAdsCache.fillConversationIds(conversation);

        if (conversation != null && !TextUtils.isEmpty(conversation.getConversationHash())) {
            conversationHash = conversation.getConversationHash();
        }

        if (Connectivity.isOnline()) {
            // Only refreshed while online; offline calls keep the last value, which is null if it
            // was never set.
            locationUrl = AppPreferences.getLocation().getCountry().getUrl();
        }

        if (!TextUtils.isEmpty(conversationHash)) {
            arguments = new MessagesArguments(null,
                    conversation.getMyMail(),
                    threadId,
                    locationUrl,
                    conversation.getUpsightId(),
                    conversation.getUrbanAirshipId(),
                    conversation.getGoogleAdvertisingId());
            arguments.setDeeplinkHash(conversationHash);
        } else {
            arguments = new MessagesArguments(user, conversation.getMyMail(), threadId,
                    locationUrl,
                    conversation.getUpsightId(),
                    conversation.getUrbanAirshipId(),
                    conversation.getGoogleAdvertisingId());
        }

        if (isFromCache) {
            // The cached page is treated as non-null here and in updateCache, since both
            // dereference it.
            PaginatedMessages cachedMessages = MessagingCache.loadMessages(arguments.getThreadId());
            handleMessagesResponse(threadId, cachedMessages);
        }

        if (conversation.isPersisted() && conversation.isSynced()) {
            showMessages();

            if (Connectivity.isOnline()) {
                makeNetworkCall(arguments, String.format("messagesRequestId_%1$s", threadId), ProgressStyle.HIDDEN);
            }
        }
    }

    /**
     * Handles the create-conversation response: every unsent message whose app id equals the
     * returned UUID gets id 1 so it stops counting as unsent. For an unsynced conversation, cache
     * entries under the temporary id are removed, the server thread id is adopted and the
     * conversation is saved again with its messages.
     */
    private void handleMessageResponse(APIResponse response) {
        if (response instanceof MessageResponse) {
            MessageResponse messageResponse = (MessageResponse) response;
            if (((MessageResponse) response).getMessageUUID() != null) {
                List<Message> unsentMessages = getUnsentMessages();
                for (Message message : unsentMessages) {
                    if (message.getAppId().equals(((MessageResponse) response).getMessageUUID())) {
                        message.setSent(true);
                        // Id 1 is a placeholder; any non-zero id takes the message out of
                        // getUnsentMessages.
                        message.setId(1L);
                    }
                }
            }

            chatListAdapter.notifyDataSetChanged();

            if (!conversation.isSynced()) {
                MessagingCache.removeCachedConversation(conversation.getThreadId());
                MessagingCache.removeCacheEntry(conversation.getThreadId());
                MessagingCache.removeBuyerThread(conversation.getThreadId());

                conversation.setThreadId(messageResponse.getThreadId());
                threadId = messageResponse.getThreadId();

                conversation.setSynced(true);

                getOrCreateConversationFromCache(conversation);
                updateCache(threadId, messages);
            }
        }
    }

    /**
     * Notifies the push helper, tracks creation with a thread id (null when it can't be read),
     * then adopts the new thread and drops this listing's draft.
     */
    private void handleSuccessResponseForConversationCreated(APIResponse response) {
        PushNotificationHelper.onConversationCreated();

        String newThreadId = null;
        if (response != null && response instanceof MessageResponse) {
            try {
                newThreadId = ((MessageResponse) response).getThreadId();
            } catch (Exception e) {
                // we set null if the threadId is not available
            }
        }

        Tracking.trackConversationCreated(item, newThreadId);
        Tracking.trackReplyToAd(getActivity(), item);

        handleMessageResponse(response);
        removeUnsentMessage();
    }

    /**
     * Only a MessageResponse failure flags pending messages as failed; the list is reordered and
     * cached either way.
     */
    private void handleFailResponseForConversationCreated(APIResponse response) {
        if (response instanceof MessageResponse) {
            markMessageAsUnsent();
        }

        cleanMessages(threadId, messages);
    }

    private void handleResponseForConversationCreated(APIResponse response) {
        if (response.isSuccess()) {
            handleSuccessResponseForConversationCreated(response);
        } else {
            handleFailResponseForConversationCreated(response);
        }

        // Input is re-enabled for both outcomes, since creation ran with a blocking progress
        // style.
        prepareSendUI(true);
    }

    /**
     * Compares the listing id with each of the user's ads and stops at the first match; an unsold
     * match shows mark-as-sold, edit and the close button. Menu items may not exist yet, hence the
     * null checks.
     */
    private void handleMyAdsResponse(PaginatedItems response) {
        if (item != null) {
            for (ItemData listing : response.getData()) {
                if (item.getAblId().equals(listing.getAblId())) {
                    if (!item.isSold()) {
                        if (menuMarkAsSold != null) {
                            menuMarkAsSold.setVisible(true);
                        }
                        if (menuEditAd != null) {
                            menuEditAd.setVisible(true);
                        }

                        if (btnCloseItem != null) {
                            btnCloseItem.setVisibility(View.VISIBLE);
                        }
                    }
                    return;
                }
            }
        }
    }

    /**
     * Hides every owner control again, removes the ad from the anonymous ads cache and shows a
     * confirmation toast.
     */
    private void handleMarkAsSoldResponse() {
        if (menuMarkAsSold != null) {
            menuMarkAsSold.setVisible(false);
        }
        if (menuEditAd != null) {
            menuEditAd.setVisible(false);
        }
        if (btnCloseItem != null) {
            btnCloseItem.setVisibility(View.GONE);
        }

        AnonymousAdsCache.removeMyAd(item.getAblId());

        DialogHelper.showToastRes(R.string.ad_deleted_succesfuly);
    }

    /**
     * Drops the draft for this listing once the conversation exists; item must be non-null here.
     */
    private void removeUnsentMessage() {
        unsentMessagesByItemIds.remove(item.getAblId());
        AppPreferences.saveUnsentMessages(unsentMessagesByItemIds);
    }

    /**
     * Stores even empty text, which overwrites an earlier draft for the same listing with "".
     */
    private void saveUnsentMessage() {
        long itemId = 0;
        if (item != null) {
            itemId = item.getAblId();
        } else if (conversation != null) {
            itemId = conversation.getItemId();
        }

        String unsentMessage = edtNewMessage.getText().toString();
        unsentMessagesByItemIds.put(itemId, unsentMessage);
        AppPreferences.saveUnsentMessages(unsentMessagesByItemIds);
    }

    /**
     * True only when the text field has content and leaving has not been allowed yet.
     */
    private boolean isMessageWritten() {
        return ((!canIGoBack) && (!TextUtils.isEmpty(edtNewMessage.getText().toString())));
    }

    /**
     * Only ever shows the call item, never hides it, and needs the menu to exist; the number it
     * stores is what handleCallClick dials.
     */
    public void showPhoneOption(PaginatedMessages response) {

        if (response != null && response.getPhone() != null && !response.getPhone().isEmpty()) {
            if (menu != null) {
                MenuItem phone = menu.findItem(R.id.ico_appbar_call);
                phone.setVisible(true);
                phoneNumber = response.getPhone();
            }
        }
    }

    public void handleNoNetworkError() {
        Tracking.trackMessagingFailedNoNetwork();
    }

    /**
     * Finds the first pending message whose app id equals the one echoed by the reply response,
     * gives it placeholder id 1 and clears its app id, then reorders, caches and refreshes the
     * list.
     */
    public void handleMessageSent(APIResponse response) {

        Message sentMessage = null;
        List<Message> unsentMessages = getUnsentMessages();
        if (unsentMessages != null) {
            for (Message oneUnsentMessage : unsentMessages) {
                // Casts without a check, so reply responses reaching this method are expected to
                // be MessagingEmptyResponse.
                if (oneUnsentMessage.getAppId().equals(((MessagingEmptyResponse) response).getAppId())) {
                    sentMessage = oneUnsentMessage;
                    break;
                }
            }
        }

        if (sentMessage != null) {
            sentMessage.setSent(true);
            sentMessage.setId(1L);
            sentMessage.setAppId(null);
        }

        cleanMessages(threadId, messages);
        chatListAdapter.notifyDataSetChanged();

        Tracking.trackMessageSent(item);
    }

    public void handleMessageNotSent(APIResponse response) {
        // Status -77 is tracked as a no-network failure; the other handling below still runs.
        if (response.getStatusCode() == -77) {
            Tracking.trackMessagingFailedNoNetwork();
        }

        if (response.getErrors() != null) {
            for (com.norravia.olx.api.smaug.model.Error issue : response.getErrors()) {
                // A keyword error switches to banned-word handling and returns early, so pending
                // messages are not flagged as failed.
                if (issue.getMessage().equals("This message contains keywords")) {
                    GrogLog.logChat("Message banned because of keyword");
                    handleBannedWordsMessages(response);
                    return;
                }

                // Each other error is logged and tracked separately, and input is re-enabled for
                // each.
                GrogLog.logChat("Message was not sent: " + issue.getMessage());

                Tracking.trackMessagingFailed(issue.getMessage());
                prepareSendUI(true);
            }
        }

        // All pending messages are flagged failed here, not only the one from this request.
        markMessageAsUnsent();
        chatListAdapter.notifyDataSetChanged();
    }

    /**
     * Removes the rejected message from the list and puts its text back into an empty field with
     * the cursor at the end, so it can be edited and resent.
     */
    public void handleBannedWordsMessages(APIResponse response) {
        response.setStatusCode(0);

        DialogHelper.showToastRes(R.string.messaging_reply_with_banned_keywords);

        Message bannedMessage = null;
        if (response instanceof MessagingEmptyResponse) {
            // Matches by the echoed app id; null ids are skipped so the comparison can't throw.
            for (Message oneUnsentMessage : getUnsentMessages()) {
                if (oneUnsentMessage.getAppId() != null && oneUnsentMessage.getAppId().equals(((MessagingEmptyResponse) response).getAppId())) {
                    bannedMessage = oneUnsentMessage;
                    break;
                }
            }
        }
        if (bannedMessage != null) {
            messages.remove(bannedMessage);
            chatListAdapter.notifyDataSetChanged();
        } else {
            // Without a match, every id-0 message is removed and the last one removed supplies the
            // text.
            bannedMessage = deleteUnsentMessage();
        }
        if (bannedMessage != null && TextUtils.isEmpty(edtNewMessage.getText().toString())) {
            edtNewMessage.setText(bannedMessage.getText());
        }

        // Set selection at the end of the message
        edtNewMessage.setSelection(edtNewMessage.getText().length());

        prepareSendUI(true);
    }

    /**
     * Every pending message is flagged failed and retryable, then moved to the end in its original
     * relative order. The loop walks a snapshot, so removing from messages during it is allowed.
     */
    private void markMessageAsUnsent() {
        Message unsentMessage = null;
        List<Message> unsentMessages = getUnsentMessages();
        if (unsentMessages != null) {
            for (Message oneUnsentMessage : unsentMessages) {
                unsentMessage = oneUnsentMessage;
                if (unsentMessage != null) {
                    unsentMessage.setSent(false);
                    unsentMessage.setCanRetry(true);
                    // Make sure that the unsent message is at the end of the list
                    messages.remove(unsentMessage);
                    messages.add(unsentMessage);
                }
            }
            chatListAdapter.notifyDataSetChanged();
        }

        cleanMessages(threadId, messages);
    }

    /**
     * Removes every id-0 message and returns the last one removed, or null when none. The lock is
     * needed because iterating a synchronized list is not atomic on its own.
     */
    private Message deleteUnsentMessage() {
        Message unsentMessage = null;
        boolean unsentMessageDeleted = false;

        synchronized (messages) {
            Iterator<Message> iterator = messages.iterator();
            while (iterator.hasNext()) {
                Message message = iterator.next();
                if (message.getId() == 0) {
                    iterator.remove();
                    unsentMessageDeleted = true;
                    unsentMessage = message;
                }
            }
            if (unsentMessageDeleted) {
                chatListAdapter.notifyDataSetChanged();
            }
            return unsentMessage;
        }
    }

    /**
     * Returns a new list, so callers can change the shared list while walking it; id 0 marks a
     * message with no server id.
     */
    private List<Message> getUnsentMessages() {
        synchronized (messages) {
            List<Message> unsentMessages = new ArrayList<>();
            for (Message message : messages) {
                if (message.getId() == 0) {
                    unsentMessages.add(message);
                }
            }
            GrogLog.logChat("Unsent Messages: " + unsentMessages.size());

            return unsentMessages;
        }
    }

    private void prepareSendUI(boolean enable) {
        btnSend.setEnabled(enable);
        edtNewMessage.setEnabled(enable);
    }

    public void sendUnreadConversationsUpdateBroadcast(String threadId) {
        Intent intent = new Intent("messagingUnreadUpdateBroadcast");
        intent.putExtra("threadId", threadId);
        LocalBroadcastManager.getInstance(LeChuckApplication.getAppContext()).sendBroadcast(intent);
    }

    /**
     * Processes a page from the server or from the cache: keeps the known security key, refreshes
     * item bar and action bar, merges messages, updates read state and senders, and marks the
     * thread read when the sent count has grown.
     */
    private void handleMessagesResponse(String threadId, PaginatedMessages response) {
        String securityKey = null;
        // The security key is carried over because the response item replaces the current one and
        // mark-as-sold sends item.getSecurityKey().
        if (item != null) {
            securityKey = item.getSecurityKey();
        }

        if (response.getItem() != null) {
            item = response.getItem();
            item.setSecurityKey(securityKey);
        }

        setupActionBar();
        setupItemBar(item);
        setupNewMessageEdt();

        cleanMessages(threadId, response.getMessages());
        updateOtherRead(response);

        chatListAdapter.setSenders(response.getSenders());


        showMessages();

        // The first page only sets the baseline, so hasSentMarkAsRead is true right after and no
        // mark-as-read is sent for it.
        if (previousConversationSize == null) {
            previousConversationSize = getSentMessagesSize();
        }

        if (conversation.isPersisted() && conversation.isSynced()) {
            if (!TextUtils.isEmpty(conversation.getConversationHash())) {
                conversationHash = conversation.getConversationHash();
            }
            // Example: baseline 5, now 7 sent messages; 7 <= 5 is false, so the read call is made
            // and the baseline becomes 7.
            if (!hasSentMarkAsRead()) {
                previousConversationSize = getSentMessagesSize();
                if (conversationHash != null) {
                    makeNetworkCall(new MessagingMarkAsReadArguments(conversationHash, locationUrl), String.format("markAsReadRequestId_%1$s", threadId), ProgressStyle.HIDDEN);
                } else {
                    AnonymousAdsCache.fillConversationIds(conversation);
                    makeNetworkCall(new MessagingMarkAsReadArguments(user, conversation.getMyMail(), threadId,
                            locationUrl,
                            conversation.getUpsightId(),
                            conversation.getUrbanAirshipId(),
                            conversation.getGoogleAdvertisingId()), String.format("markAsReadRequestId_%1$s", threadId), ProgressStyle.HIDDEN);
                }
            }
        }

        showPhoneOption(response);

        updateOtherUserId(response);

        // Without a logged-in user, a known hash means the conversation is reachable, so it is
        // marked synced and the hash is cached under its thread id.
        if (!TextUtils.isEmpty(conversationHash) && AppPreferences.getUser() == null) {
            conversation.setSynced(true);
            MessagingCache.saveConversationHash(conversationHash, conversation.getThreadId());
        }
    }

    /**
     * The last sender not marked as mine wins; with no senders otherUserId keeps its old value.
     */
    private void updateOtherUserId(PaginatedMessages response) {
        if (response != null) {
            List<Sender> senders = response.getSenders();

            if (senders != null && !senders.isEmpty()) {
                for (Sender sender : senders) {
                    if (!sender.isMine()) {
                        otherUserId = sender.getUserId();

                    }
                }
            }
        }
    }

    /**
     * Unboxes previousConversationSize, which is non-null only after the first messages response.
     */
    private boolean hasSentMarkAsRead() {
        return getSentMessagesSize() <= previousConversationSize;
    }

    /**
     * Counts messages flagged sent, including in-flight ones whose id is still 0.
     */
    private Integer getSentMessagesSize() {
        int count = 0;
        for (Message message : messages) {
            if (message.isSent()) {
                count++;
            }
        }
        return count;
    }

    /**
     * A deep-link conversation finishes the activity; otherwise the activity must implement
     * BackNavigable.
     */
    private void goBack() {
        if (!TextUtils.isEmpty(conversationHash)) {
            getActivity().finish();
        } else {
            ((BackNavigable) getActivity()).navigateBack();
        }
    }

    /**
     * When the server says the other side has read, the latest server message is flagged and its
     * id cached; otherwise a cached id restores the flag on the matching message.
     */
    private void updateOtherRead(PaginatedMessages response) {
        if (response.isOtherRead()) {
            Message seenMessage = getLastSeenMessage(response.getMessages());
            if (seenMessage != null) {
                seenMessage.setOtherRead(true);
                MessagingCache.saveTimestamp(conversation.getThreadId(), seenMessage.getId());
            }
        } else {
            Long seenMessageTimestamp = MessagingCache.getTimestamp(conversation.getThreadId());
            if (seenMessageTimestamp != null) {
                for (Message message : response.getMessages()) {
                    if (message.getId() == seenMessageTimestamp) {
                        message.setOtherRead(true);
                        break;
                    }
                }
            }
        }
    }

    /**
     * Walks a reversed copy so the input order is left alone, and returns the last message with a
     * non-zero id, or null when there is none.
     */
    private Message getLastSeenMessage(List<Message> messages) {
        Message seenMessage = null;

        List<Message> reverseMessages = new ArrayList<>(messages);
        Collections.reverse(reverseMessages);
        for (Message message : reverseMessages) {
            if (message.getId() != 0) {
                seenMessage = message;
                break;
            }
        }

        return seenMessage;
    }

    private void showMessages() {
        chatListAdapter.notifyDataSetChanged();
    }
    /**
     * Rebuilds the list as server messages followed by pending ones. Example: messages [A id 5, B
     * pending, C failed], server [A, D] gives [A, D, B, C]. When serverMessages is messages
     * itself, removing the pending ones also trims it, and the copy is filled before clear, so
     * nothing is lost.
     */
    private synchronized void cleanMessages(String threadId, List<Message> serverMessages) {
        List<Message> unsentMessages = getUnsentMessages();
        // Server copies of pending messages are removed so a message is not shown twice.
        deleteDuplicates(unsentMessages, serverMessages);
        messages.removeAll(unsentMessages);
        List<Message> orderedUnsentMessages = orderUnsentMessages(unsentMessages);

        List<Message> unsentAndSentMessages = new ArrayList<>();
        if (serverMessages != null) {
            unsentAndSentMessages.addAll(serverMessages);
        }
        if (orderedUnsentMessages != null) {
            unsentAndSentMessages.addAll(orderedUnsentMessages);
        }

        messages.clear();
        messages.addAll(unsentAndSentMessages);

        chatListAdapter.notifyDataSetChanged();
        updateCache(threadId, unsentAndSentMessages);
    }

    /**
     * Removes, in place, server messages not flagged sent whose app id equals a pending message's;
     * the list returned is the same list passed in.
     */
    private List<Message> deleteDuplicates(List<Message> unsentMessages, List<Message> serverMessages) {
        List<Message> duplicates = new ArrayList<>();

        if (serverMessages != null && unsentMessages != null) {
            for (Message unsent : unsentMessages) {
                for (Message server : serverMessages) {
                    if (server.isSent() || server.getAppId() == null) {
                        continue;
                    }
                    if (server.getAppId().equals(unsent.getAppId())) {
                        duplicates.add(server);
                    }
                }
            }
            serverMessages.removeAll(duplicates);
        }

        return serverMessages;
    }

    /**
     * Stable split that keeps in-flight messages first and failed ones last, changing and
     * returning the same list; example [F1, S1, F2] becomes [S1, F1, F2].
     */
    private List<Message> orderUnsentMessages(List<Message> unsentMessages) {
        List<Message> unsent = new ArrayList<>();

        for (Message message : unsentMessages) {
            if (!message.isSent()) {
                unsent.add(message);
            }
        }

        unsentMessages.removeAll(unsent);
        unsentMessages.addAll(unsent);

        return unsentMessages;
    }

    /**
     * Replaces only the cached message list, keeping the rest of the cached page, and saves it
     * under the given thread id.
     */
    private void updateCache(String threadId, List<Message> messages) {
        PaginatedMessages cachedMessages = MessagingCache.loadMessages(threadId);
        if (cachedMessages.getMessages() == null) {
            cachedMessages.setMessages(new ArrayList<Message>());
        }
        cachedMessages.getMessages().clear();
        cachedMessages.getMessages().addAll(messages);
        MessagingCache.saveMessages(threadId, cachedMessages);
    }

    /**
     * A new, unpersisted conversation has nothing to load; its first send creates it.
     */
    private void getOrDisplayMessages() {
        if (conversation.isPersisted()) {
            getMessages(true);
        }
    }

    /**
     * Uses the saved name, then the email's local part, and only when both are empty asks for a
     * name with a dialog.
     */
    private void setOrAskMyName() {
        String myName = AppPreferences.getMyName();
        if (TextUtils.isEmpty(myName)) {
            String myNewName = updateContactNameFromEmailAddress();
            if (TextUtils.isEmpty(myNewName)) {
                NameDialogFragment dialog = new NameDialogFragment();
                Tracking.trackNameDialogShown();
                dialog.showDialog(getActivity(), conversation);
            } else {
                conversation.setMyName(myNewName);
            }
        } else {
            conversation.setMyName(myName);
        }
    }

    /**
     * One-shot timer that refreshes from the server and schedules the next one on finish; the
     * online check runs at each scheduling, so being offline at a finish ends the chain.
     */
    private void setupCountDownTimer() {
        // Periodic server call to update conversation, consider it only if we have online Connectivity
        if (Connectivity.isOnline()) {
            countDownTimer = new CountDownTimer(TIMER_TIME, TIMER_INTERVAL) {
                public void onTick(long millisUntilFinished) {

                }

                public void onFinish() {
                    getMessages(false);
                    setupCountDownTimer();
                }
            }.start();
        }
    }

    /**
     * A non-empty restored text replaces the field's content; this runs in initialize and after
     * every messages response.
     */
    private void setupNewMessageEdt() {
        if (!TextUtils.isEmpty(writtenText)) {
            edtNewMessage.setText(writtenText);
        }
    }

    /**
     * The adapter wraps the shared list, so later changes need only notifyDataSetChanged; this
     * fragment receives its clicks.
     */
    private void setupMessagesList() {
        chatListAdapter = new MessageListAdapter(getActivity(), messages, conversation.getContactName(), this);
        listviewMessages.setAdapter(chatListAdapter);
    }

    private void setupActionBar() {
        lockMenu();
        ActionBar actionbar = getSupportActionBar();

        if (actionbar != null) {
            actionbar.setHomeAsUpIndicator(R.drawable.ico_appbar_back_white);
            actionbar.setDisplayHomeAsUpEnabled(true);
            actionbar.setDisplayShowCustomEnabled(true);
            setTitle(actionbar, "");
            actionbar.setCustomView(setupActionBarTitle());
        }
    }

    /**
     * The title opens the listing owner's public profile, but only once otherUserId has been set
     * from the senders.
     */
    private View setupActionBarTitle() {
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.view_actionbar_title, null);
        TextView title = (TextView) v.findViewById(R.id.custom_actionbar_title);
        title.setText(conversation.getContactName());
        title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(otherUserId)) {
                    if (item.getUserId() != null) {
                        Tracking.trackContactNameClick(item.getUserId());
                    }

                    startActivity(NavigationIntents.createPublicProfileIntentForItem(item, NavigationItem.ACTIVE_ADS));
                }
            }
        });

        return v;
    }

    /**
     * The negotiable label is only ever shown here, never hidden.
     */
    private void setupItemBar(ItemData conv) {
        if (null != conv) {
            txtItemTitle.setText(conv.getTitle());
            txtItemTitle.setClickable(false);

            txtItemPrice.setText(conv.getDisplayPrice());
            txtItemPrice.setClickable(false);

            if (conv.isNegotiable()) {
                txtItemNegotiable.setVisibility(View.VISIBLE);
            }

            setItemBarIcon(conv.getThumbnail());
        }
    }

    /**
     * Loads the thumbnail into the item bar as a square of the menu item height, centre-cropped,
     * with a placeholder while loading.
     */
    private void setItemBarIcon(String picture) {
        if ((null != picture) && !TextUtils.isEmpty(picture)) {
            int dim = DisplayUtils.getIntOrDimension(DIMEN_ITEM_THUMB);
            Picasso.with(getApp().getApplicationContext())
                    .load(picture)
                    .placeholder(R.drawable.placeholder_list)
                    .resize(dim, dim)
                    .centerCrop()
                    .into(imgItemImage);
        }
    }

    private void setUserAsReplier() {
        PushNotificationHelper.setUserAsReplier();
    }

    /**
     * True only for a non-empty list with no message of mine; an empty list returns false.
     */
    private boolean isMyFirstSellerReply() {
        if (messages == null || messages.size() == 0 || messages.isEmpty()) {
            return false;
        } else {
            for (Message message : messages) {
                if (message.isMine()) {
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * Whitespace-only text is ignored, but the untrimmed text is sent. The first-reply check runs
     * before the new message is added, so the new message doesn't affect it.
     */
    private void handleSendClick() {
        if (edtNewMessage.getText().toString().trim().length() > 0) {
            if (isMyFirstSellerReply()) {
                Tracking.trackSuccessfulSellerReply(item, threadId);
            }

            Message message = new Message(edtNewMessage.getText().toString());
            // A fresh app id lets the server response be matched back to this message object.
            message.setAppId(getUUID());
            message.setSent(true);
            showMessageOnList(message);
            sendMessage(message);
            scrollDownListViewToBottom();
            edtNewMessage.setText("");
        }
    }

    /**
     * Cancel does nothing; the two sold options send a mark-as-sold request with the matching
     * listedIn value.
     */
    private void handleMarkAsSoldClick() {
        new MarkAsSoldDialogFragment().showDialog(getActivity(), new MarkAsSoldDialogFragment.Listener() {
            @Override
            public void onCancel() {
                return;
            }

            @Override
            public void onSoldInOlx() {
                handleMarkAsSoldConfirmation(LISTED_IN_OLX);
            }

            @Override
            public void onSoldInOther() {
                handleMarkAsSoldConfirmation(LISTED_IN_OTHER);
            }
        });
    }

    private void handleDeleteConversationClick() {
        DialogHelper.showCustomDialog(getActivity(),
                null,
                DisplayUtils.getString(R.string.messaging_delete_conversations),
                R.string.confirm,
                R.string.cancel,
                0,
                REQUEST_DELETE_CONVO
        );
    }

    /**
     * A temporary thread id exists only locally, so the conversation is dropped from the cache
     * without a request; otherwise a blocking delete request is sent.
     */
    private void handleDeleteConversationPositiveClick() {
        if (threadId.startsWith("unsynced:")) {
            if (conversation != null) {
                deleteFromCachedConversations(conversation);
                goBack();
            }
        } else {

            String country = AppPreferences.getLocation().getCountry().getUrl();
            makeNetworkCall(new DeleteConversationArguments(AppPreferences.getUser(),
                            conversation.getMyMail(),
                            threadId,
                            country,
                            Analytics.getAdvertiserId(),
                            PushNotificationHelper.getPushId(),
                            AppPreferences.getGoogleAdvertisingId()
                    ),
                    "deleteConversationResponse",
                    ProgressStyle.BLOCKING
            );
        }
    }

    private void handleEditAdClick() {
        startActivity(NavigationIntents.createEditHubIntentForItem(this.item));
    }

    /**
     * ACTION_DIAL opens the dialer with the number filled in and does not place the call itself.
     */
    private void handleCallClick() {
        Tracking.trackMessagingCall();
        setUserAsReplier();
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:" + phoneNumber));
        startActivity(intent);
    }

    /**
     * Sends listing id, security key, user and listedIn; the result comes back as
     * markAsSoldRequestId.
     */
    private void handleMarkAsSoldConfirmation(String listedIn) {
        Tracking.trackMessagingSold();
        DeleteItemArguments args = new DeleteItemArguments(item.getAblId(),
                item.getSecurityKey(),
                AppPreferences.getUser(),
                listedIn);
        makeNetworkCall(args, "markAsSoldRequestId", ProgressStyle.HIDDEN);
    }

    /**
     * Posting defers the scroll until the list has taken in the newly added row, so count - 1
     * points at it.
     */
    public void scrollDownListViewToBottom() {
        listviewMessages.post(new Runnable() {
            @Override
            public void run() {
                listviewMessages.setSelection(listviewMessages.getCount() - 1);
            }
        });
    }

    /**
     * Loads the draft map from preferences and fills the field with this listing's draft, using
     * the same key order as saveUnsentMessage.
     */
    private void setupMessageField() {
        unsentMessagesByItemIds = AppPreferences.getUnsentMessages();
        long itemId = 0;
        if (item != null) {
            itemId = item.getAblId();
        } else if (conversation != null) {
            itemId = conversation.getItemId();
        }
        String unsentMessage = unsentMessagesByItemIds.get(itemId);
        if (!TextUtils.isEmpty(unsentMessage)) {
            edtNewMessage.setText(unsentMessage);
        }
    }

    /**
     * An unpersisted conversation gets a temporary thread id, is marked unsynced and cached, so
     * the branch below creates it on the server.
     */
    private void sendMessage(Message message) {
        AdConfig.trackMetric("4.19 - Send button tapped");
        Tracking.trackSendClick();
        // A new conversation will be created
        if (!conversation.isPersisted()) {
            putTemporalThreadId(conversation);
            conversation.setSynced(false);
            getOrCreateConversationFromCache(conversation);
        }

        if (conversation.isSynced()) {
            sendMessageToExistingConversation(message);
        } else {
            createConversationAndSendMessage(message);
        }
    }

    /**
     * The hash form is used when a hash is known, else the user form; the app id goes with the
     * request so handleMessageSent can find the message.
     */
    private void sendMessageToExistingConversation(Message message) {
        MessagingReplyArguments arguments;

        String country = AppPreferences.getLocation().getCountry().getUrl();
        if (conversationHash != null) {
            arguments = new MessagingReplyArguments(conversationHash, country, message.getText());
        } else {
            AnonymousAdsCache.fillConversationIds(conversation);
            arguments = new MessagingReplyArguments(user, conversation.getMyMail(), threadId, country, message.getText(),
                    AppPreferences.getMyPhone(),
                    conversation.getUpsightId(),
                    conversation.getUrbanAirshipId(),
                    conversation.getGoogleAdvertisingId());
        }
        arguments.setAppId(message.getAppId());
        GrogLog.logChat("Sending message: " + arguments.getBody().getMessage());
        makeNetworkCall(arguments, replyRequestId, ProgressStyle.HIDDEN);

        // Counted per send attempt, including retries.
        AppPrefs.incrementRateUsCounterReplies();
    }

    /**
     * The arguments are kept in a field because onReload checks it; the blocking progress style
     * holds the screen until creation returns.
     */
    private void createConversationAndSendMessage(Message message) {
        AnonymousAdsCache.fillConversationIds(conversation);
        unsentReplyToAddArgument = new ReplyToAdArguments(item.getAblId(),
                conversation.getMyName(),
                message.getText(),
                conversation.getMyMail(),
                conversation.getUpsightId(),
                conversation.getUrbanAirshipId(),
                conversation.getGoogleAdvertisingId(),
                message.getAppId());

        makeNetworkCall(unsentReplyToAddArgument, "requesdIdCreateConv", ProgressStyle.BLOCKING);

        AppPrefs.incrementRateUsCounterReplies();
    }

    /**
     * Adding and then running cleanMessages puts the new message into the pending part of the list
     * and saves it to the cache.
     */
    private void showMessageOnList(Message message) {
        if (message != null) {
            messages.add(message);
        }
        cleanMessages(threadId, messages);
    }

    private boolean isNoUnsentForPersistedConversation() {
        return (conversation.isPersisted());
    }

    private boolean isNoUnsentForNotPersistedConversation() {
        return (unsentReplyToAddArgument == null && !conversation.isPersisted());
    }

    /**
     * Updates both the conversation and the threadId field so later requests and cache keys use
     * the new value.
     */
    private void putTemporalThreadId(Conversation conversation) {
        // Returns a new threadId that is associated to the conversation
        conversation.setThreadId(getConversationsUUID());
        threadId = conversation.getThreadId();
    }

    /**
     * Copies the listing id into the conversation, then adds it to the cache when logged out or
     * updates it when logged in.
     */
    private void getOrCreateConversationFromCache(Conversation conversation) {
        if (conversation.getItem() != null) {
            conversation.setItemId(conversation.getItem().getAblId());
        }

        if (AppPreferences.getUser() == null) {
            MessagingCache.addConversation(conversation);
        } else {
            MessagingCache.updateCachedConversation(conversation);
        }
    }

    private void deleteFromCachedConversations(Conversation conversation) {
        MessagingCache.removeConversation(conversation);
    }

    /**
     * The "unsynced:" prefix is what isConversationSyncedWithServer and the delete handler use to
     * recognise a temporary id.
     */
    private String getConversationsUUID() {
        return "unsynced:" + UUID.randomUUID().toString();
    }

    private String getUUID() {
        return UUID.randomUUID().toString();
    }

    @Override
    public void onClick(View view, Message message) {
        if (message != null) {
            sendMessage(message);
        }
    }

    /**
     * False for null, empty, "0" (any case) or "unsynced:"-prefixed thread ids.
     */
    public boolean isConversationSyncedWithServer(Conversation conversation) {
        return ((conversation.getThreadId() != null) &&
                (!conversation.getThreadId().isEmpty()) &&
                (!conversation.getThreadId().equalsIgnoreCase("0")) &&
                (!conversation.getThreadId().startsWith("unsynced:")));
    }

    /**
     * Only null or "0" get a temporary id; an empty or already temporary id is left as it is.
     */
    public void checkThreadId(Conversation conversation) {
        if (conversation.getThreadId() == null || conversation.getThreadId().equals("0")) {
            putTemporalThreadId(conversation);
        }
    }

    /**
     * Fires once per orientation while typing; typing in portrait, rotating and typing again gives
     * two events.
     */
    public void trackTypingInField() {

        final int orientation = DeviceInfo.getOrientation();
        if (lastOrientationTracked != orientation) {
            lastOrientationTracked = orientation;
            Tracking.trackCustomEvent("textToSend");
        }
    }
}
