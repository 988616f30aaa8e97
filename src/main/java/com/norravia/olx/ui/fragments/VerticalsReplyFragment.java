/*
 * Lets the user send a first reply to a listing's seller. The item and an optional conversation
 * are read as JSON from the arguments, the item bar is drawn, and the contact fields are prefilled
 * from saved preferences. Sending is triggered from the menu or by confirming the leave dialog,
 * and it requires a phone number. It makes sure a conversation exists and posts the first reply
 * through xmppApi or smaugApi, depending on AdConfig.isNewChatEnabled. With new chat it also sends
 * the text over XMPP, then saves the contact fields and slides back. A successful post caches the
 * conversation, returns it to VerticalReplyActivity as RESULT_OK and finishes that activity. Up
 * and back both open a dialog with request id 2290, answered through onPositiveClick and
 * onNegativeClick.
 */
package com.norravia.olx.ui.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.appcompat.app.ActionBar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvovik.xmppchat.services.XmppConnectionService;
import com.norravia.olx.R;
import com.norravia.olx.api.baseapi.CallId;
import com.norravia.olx.api.baseapi.CallType;
import com.norravia.olx.api.jarvis.model.configuration.CatalogManager;
import com.norravia.olx.api.jarvis.model.configuration.Service;
import com.norravia.olx.api.smaug.model.Status;
import com.norravia.olx.api.smaug.model.messaging.Conversation;
import com.norravia.olx.api.smaug.model.messaging.MessageResponse;
import com.norravia.olx.ui.activities.VerticalReplyActivity;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import unnamed.ChatConversation;
import unnamed.ChatExtras;
import unnamed.ChatMessage;
import unnamed.Jid;
import unnamed.AdConfig;
import unnamed.GrogLog;
import unnamed.MessagingCache;
import unnamed.AnonymousAdsCache;
import unnamed.BundleJson;
import unnamed.DialogHelper;
import unnamed.AppPreferences;
import unnamed.DisplayUtils;
import unnamed.Tracking;
import unnamed.PushNotificationHelper;
import unnamed.ResponseDialogCallback;
import unnamed.ItemData;
import com.squareup.picasso.Picasso;

public class VerticalsReplyFragment extends BaseFragment implements ResponseDialogCallback {
    private EditText edtContactName;
    private EditText edtContactEmail;
    private EditText edtContactPhone;
    private EditText edtMessage;
    private TextView txtItemTitle;
    private TextView txtItemPrice, txtItemNegotiable;
    private ImageView imgItemImage;
    private ItemData item;
    private Conversation conversation;

    public static VerticalsReplyFragment newInstance(Bundle data) {
        VerticalsReplyFragment fragment = new VerticalsReplyFragment();
        fragment.setArguments(data);
        return fragment;
    }

    @Override
    public View onCreateCustomView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_verticals_reply, container, false);
        setHasOptionsMenu(true);
        lockMenu();

        item = (ItemData) BundleJson.getJsonFromBundle(getArguments(), "data", ItemData.class, null);
        conversation = (Conversation) BundleJson.getJsonFromBundle(getArguments(), "conversation", Conversation.class, null);
        // findViews must run first, because setupItemBar and setupForm write into the fields it
        // assigns; setupItemBar does nothing when item is null.
        findViews(view);
        setupItemBar();
        setupForm();

        return view;
    }

    @Override
    public void setActionBar(ActionBar actionBar) {
        super.setActionBar(actionBar);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);
        actionBar.setTitle(R.string.question);
        actionBar.setHomeAsUpIndicator(R.drawable.ico_appbar_back);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        menu.clear();
        inflater.inflate(R.menu.question, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    private void findViews(View view) {
        txtItemTitle = (TextView) view.findViewById(R.id.item_title);
        txtItemPrice = (TextView) view.findViewById(R.id.item_price);
        txtItemNegotiable = (TextView) view.findViewById(R.id.item_negotiable);
        imgItemImage = (ImageView) view.findViewById(R.id.item_image);

        edtContactName = (EditText) view.findViewById(R.id.contact_name);
        edtContactEmail = (EditText) view.findViewById(R.id.contact_email);
        edtContactPhone = (EditText) view.findViewById(R.id.contact_phone);
        edtMessage = (EditText) view.findViewById(R.id.contact_message);
    }

    private void setupItemBar() {
        if (item != null) {
            txtItemTitle.setText(item.getTitle());
            txtItemTitle.setClickable(false);
            txtItemPrice.setText(item.getDisplayPrice());
            txtItemPrice.setClickable(false);
            // The negotiable label is only ever made visible here, so for other items it keeps its
            // layout visibility.
            if (item.isNegotiable()) {
                txtItemNegotiable.setVisibility(View.VISIBLE);
            }
            setItemBarIcon(item.getThumbnail());
        }
    }

    private void setItemBarIcon(String url) {
        // TextUtils.isEmpty already covers null, so a null or empty URL loads nothing and the
        // image keeps its layout content.
        if (url != null && !TextUtils.isEmpty(url)) {
            // The image is resized to a square with the menu_item_height dimension on each side
            // and then center-cropped, showing placeholder_list while it loads.
            int size = DisplayUtils.getIntOrDimension(R.dimen.menu_item_height);
            Context context = getApp().getApplicationContext();
            Picasso.with(context)
                    .load(url)
                    .placeholder(R.drawable.placeholder_list)
                    .resize(size, size)
                    .centerCrop()
                    .into(imgItemImage);
        }
    }

    private void setupForm() {
        edtContactName.setText(AppPreferences.getContactName());
        edtContactEmail.setText(AppPreferences.getContactEmail(getActivity()));
        edtContactPhone.setText(AppPreferences.getContactPhone());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Send and home both consume the event by returning true below; any other item goes to the
        // base class.
        if (item.getItemId() == R.id.menu_send) {
            sendQuestion();
        } else if (item.getItemId() == android.R.id.home) {
            // The dialog's request id 2290 is the one that onPositiveClick and onNegativeClick
            // receive.
            DialogHelper.showCustomDialog(getActivity(), null, DisplayUtils.getString(R.string.item_first_reply_not_sent), R.string.ok, R.string.cancel, 0, 2290);
        } else {
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    private void sendQuestion() {
        // Only the phone is required; name, e-mail and message may be empty, and an empty phone
        // shows a toast and keeps the form open.
        if (!TextUtils.isEmpty(edtContactPhone.getText())) {
            // updateConversation runs first because fillConversationIds and the send read the
            // conversation it creates or completes. slidePreviousFragment runs right after the
            // request is queued, and the server reply arrives later in the callbacks.
            updateConversation();
            AnonymousAdsCache.fillConversationIds(conversation);
            sendMessageToNewConversation(conversation);
            updateLocalContactInfo();
            hideKeyboard();
            slidePreviousFragment();
        } else {
            DialogHelper.showShortToastRes(R.string.phone_message_required);
        }
    }

    private void updateLocalContactInfo() {
        AppPreferences.setContactName(edtContactName.getText().toString());
        AppPreferences.setContactEmail(edtContactEmail.getText().toString());
        AppPreferences.setContactPhone(edtContactPhone.getText().toString());
    }

    /**
     * An existing conversation gets the item only if it has none; with no conversation, one is
     * built locally from the item and the form.
     */
    private void updateConversation() {
        if (conversation != null) {
            if (conversation.getItem() == null) {
                conversation.setItem(item);
                conversation.setItemId(item.getId());
            }
        } else {//Handle local conversations that have only the Item object
            conversation = createLocalConversation();
            conversation.setItem(item);
            conversation.setItemId(item.getId());
        }
    }

    private Conversation createLocalConversation() {
        Conversation newConversation = new Conversation();
        String otherMail = edtContactEmail.getText().toString();
        newConversation.setItem(item);
        Status status = new Status();
        status.setStatus("");
        newConversation.getItem().setStatus(status);
        if (item != null) {
            newConversation.setContactName(item.getContactName());
        }
        // The thread id starts as "0" and is overwritten with the server's thread id in the
        // success callback.
        newConversation.setThreadId("0");
        // The e-mail field's value becomes my mail, which firstReply sends as the sender address.
        newConversation.setMyMail(otherMail);
        return newConversation;
    }

    private void sendMessageToNewConversation(final Conversation newConversation) {
        // Contact name comes from the listing; my name comes from the name field.
        newConversation.setContactName(item.getContactName());
        newConversation.setMyName(edtContactName.getText().toString());
        newConversation.setMessageText(edtMessage.getText().toString());
        handleC2CReply(newConversation);
        handleXmppReply();
        // Tracking runs before the server answers, so it receives the thread id the conversation
        // already holds, which is "0" for one built by createLocalConversation.
        trackReply(newConversation.getThreadId());
    }

    private void handleC2CReply(final Conversation newConversation) {
        CallId callId = new CallId(this, CallType.MESSAGING);
        final VerticalReplyActivity activity = (VerticalReplyActivity) getActivity();
        // The progress dialog is shown before the request, and both callbacks in each branch hide
        // it.
        DialogHelper.showProgress(activity, null, DisplayUtils.getString(R.string.uploading));
        // The flag selects the endpoint only; both branches send the same arguments, including an
        // empty string in the eighth position.
        if(AdConfig.isNewChatEnabled()) {
            xmppApi.firstReply(item.getId(),
                    edtContactName.getText().toString(),
                    edtMessage.getText().toString(),
                    newConversation.getMyMail(),
                    newConversation.getUpsightId(),
                    newConversation.getUrbanAirshipId(),
                    newConversation.getGoogleAdvertisingId(),
                    "",
                    edtContactPhone.getText().toString(), callId,
                    new Callback<MessageResponse>() {
                        @Override
                        public void success(MessageResponse messageResponse, Response response) {
                            String threadId = messageResponse.getThreadId();
                            newConversation.setThreadId(threadId);
                            // With no session token the conversation is added to the cache as new;
                            // with a token the cached entry is updated.
                            if (AppPreferences.getSessionToken() == null)
                                MessagingCache.addConversation(newConversation);
                            else MessagingCache.updateCachedConversation(newConversation);
                            newConversation.setThreadId(threadId);
                            DialogHelper.hideProgressDialog(activity);
                            // Hands the conversation back to the calling activity and finishes it.
                            prepareDataForActivityResult(newConversation, activity);
                        }

                        @Override
                        public void failure(RetrofitError retrofitError) {
                            // On failure the progress dialog is hidden and the user is told. No result is set.
                            DialogHelper.hideProgressDialog(getActivity());
                            DialogHelper.showShortToastRes(R.string.item_first_reply_not_sent);
                        }
                    });
        }else{
            smaugApi.firstReply(item.getId(),
                    edtContactName.getText().toString(),
                    edtMessage.getText().toString(),
                    newConversation.getMyMail(),
                    newConversation.getUpsightId(),
                    newConversation.getUrbanAirshipId(),
                    newConversation.getGoogleAdvertisingId(),
                    "",
                    edtContactPhone.getText().toString(), callId,
                    new Callback<MessageResponse>() {
                        @Override
                        public void success(MessageResponse messageResponse, Response response) {
                            String threadId = messageResponse.getThreadId();
                            newConversation.setThreadId(threadId);
                            if (AppPreferences.getSessionToken() == null)
                                MessagingCache.addConversation(newConversation);
                            else MessagingCache.updateCachedConversation(newConversation);
                            newConversation.setThreadId(threadId);
                            DialogHelper.hideProgressDialog(activity);
                            prepareDataForActivityResult(newConversation, activity);
                        }

                        @Override
                        public void failure(RetrofitError retrofitError) {
                            DialogHelper.hideProgressDialog(getActivity());
                            DialogHelper.showShortToastRes(R.string.item_first_reply_not_sent);
                        }
                    });
        }
    }

    private void handleXmppReply(){
        // The XMPP message goes out only when new chat is enabled; any Throwable is logged with
        // the seller's user id and swallowed, so the API reply above is not affected.
        if(AdConfig.isNewChatEnabled()) {
            try {
                XmppConnectionService xmppService = getApp().getXmppService();
                Service service = CatalogManager.INSTANCE.getService("chat");
                ChatConversation chatConversation = xmppService.findOrCreateConversation(Jid.parse(item.getUserId() + "@" + service.getDomain()), getConversationExtras());
                sendMessage(chatConversation);
            } catch (Throwable t) {
                GrogLog.logError("Error when trying to create new contact for: " + item.getUserId());
            }
        }
    }
    private void sendMessage(ChatConversation chatConversation) {
        String message = edtMessage.getText().toString().trim();
        String phone = edtContactPhone.getText().toString().trim();
        if (!TextUtils.isEmpty(phone)) {
            // Both parts are trimmed first; message "Is it available?" with phone "555" becomes
            // "Is it available? Tel: 555", and nothing is sent if the result is empty.
            message += " Tel: " + phone;
        }
        if (!TextUtils.isEmpty(message)) {
            ChatMessage chatMessage = new ChatMessage(chatConversation, message, getConversationExtras());
            XmppConnectionService xmppService = getApp().getXmppService();
            xmppService.sendMessage(chatMessage);
        }
    }

    private ChatExtras getConversationExtras(){
        ChatExtras extras = new ChatExtras();
        // The values are stored as strings, with isReplica always "true"; the same extras are used
        // to find or create the conversation and are attached to each message.
        extras.put("itemId", String.valueOf(item.getId()));
        extras.put("countryId", String.valueOf(item.getCountryId()));
        extras.put("isReplica", String.valueOf(true));
        return extras;
    }

    private void prepareDataForActivityResult(Conversation conversation, VerticalReplyActivity activity) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("conversation", conversation);
        Intent result = new Intent();
        result.putExtras(bundle);
        hideKeyboard();
        // The conversation travels in the result under the key "conversation", the same key used
        // in the arguments.
        activity.setResult(Activity.RESULT_OK, result);
        activity.finish();
    }

    private void trackReply(String threadId) {
        PushNotificationHelper.sendPushInfo();
        Tracking.trackSuccessfulSellerReply(item, threadId);
        Tracking.trackContactSellerDone(getActivity(), item);
    }

    @Override
    public void onPositiveClick(int requestId) {
        super.onPositiveClick(requestId);
        hideKeyboard();
        // Confirming the leave dialog retries the send, so the phone check still applies.
        sendQuestion();
    }

    @Override
    public void onNegativeClick(int requestId) {
        super.onNegativeClick(requestId);
        hideKeyboard();
        // Cancelling closes the activity without sending anything.
        getActivity().finish();
    }

    @Override
    public boolean canIGoBack() {
        DialogHelper.showCustomDialog(getActivity(), null, DisplayUtils.getString(R.string.item_first_reply_not_sent), R.string.ok, R.string.cancel, 0, 2290);
        // Returning false stops the base class from navigating back; the dialog decides instead.
        return false;
    }
}
