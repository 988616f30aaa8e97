/*
 * Shows the user's messaging conversations in a list. The list is first filled from
 * MessagingCache, then refreshed by a network request on initialize, on pull-to-refresh and on a
 * local broadcast received while the fragment is resumed. Every response arrives in setResponse,
 * which copies it into the conversations list that the adapter also reads; each change ends in
 * notifyDataSetChanged so the empty view follows the data. Deleting takes three steps: the row
 * menu stores its target in deleteCurrentConversation, the confirm dialog's positive click sends
 * the delete request, and a successful response removes the conversation locally and from the
 * cache. The list and any pending delete survive recreation through the saved-instance bundle.
 */
package com.norravia.olx.ui.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.appcompat.app.ActionBar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;

import com.google.gson.reflect.TypeToken;
import com.norravia.olx.LeChuckApplication;
import com.norravia.olx.R;
import com.norravia.olx.api.APIResponse;
import com.norravia.olx.api.ProgressStyle;
import com.norravia.olx.api.smaug.arguments.ConversationsArguments;
import com.norravia.olx.api.smaug.arguments.DeleteConversationArguments;
import com.norravia.olx.api.smaug.arguments.MyAdsArguments;
import com.norravia.olx.api.smaug.model.messaging.Conversation;
import com.norravia.olx.api.smaug.model.messaging.PaginatedConversations;
import com.norravia.olx.ui.activities.BaseActivity;
import com.norravia.olx.ui.activities.MessagingActivity;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppPrefs;
import unnamed.Analytics;
import unnamed.MessagingCache;
import unnamed.ConnectionChecker;
import unnamed.NavigationIntents;
import unnamed.ConversationsAdapter;
import unnamed.BundleJson;
import unnamed.DialogHelper;
import unnamed.UserSession;
import unnamed.DisplayUtils;
import unnamed.Tracking;
import unnamed.PushNotificationHelper;
import unnamed.CrashReporter;

public class InboxFragment extends BaseFragment {

    /**
     * Passed to the adapter in setUpListView; setConversations and deleteFromConversations change
     * it in place instead of reassigning it.
     */
    private ArrayList<Conversation> conversations = new ArrayList<>();
    private ConversationsAdapter conversationsAdapter;
    private ListView conversationsView;
    private LinearLayout loginBannerView;
    private ScrollView noResults;
    /**
     * Conversation picked from a row menu and awaiting confirmation, then server deletion; cleared
     * after a successful delete response and saved across recreation.
     */
    private Conversation deleteCurrentConversation;
    /**
     * Latest conversations page, kept so initialize reuses it instead of reading the cache again.
     */
    private PaginatedConversations conversationsResponse;
    /**
     * Created in initialize and registered only between onResume and onPause, so broadcasts
     * refresh the list only while the fragment is in the foreground.
     */
    private BroadcastReceiver broadcastReceiverGetUnreadConversation;

    public static InboxFragment newInstance() {
        InboxFragment fragment = new InboxFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads back the JSON list written in onSaveInstanceState under the same key and element
        // type, giving the initial empty list as the last argument.
        conversations = BundleJson.getJsonFromBundle(savedInstanceState, "conversations", new TypeToken<List<Conversation>>() {}.getType(), conversations);

        // Restores a delete that was still awaiting confirmation, so a positive click after
        // recreation still has a target.
        deleteCurrentConversation = (Conversation) BundleJson.getFromBundle(savedInstanceState, "conversationToDelete");
    }

    @Override
    public View onCreateCustomView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        unlockMenu();
        View inboxView = inflater.inflate(R.layout.fragment_inbox, container, false);
        loginBannerView = (LinearLayout) inboxView.findViewById(R.id.messaging_inbox_login_banner);
        noResults = (ScrollView) inboxView.findViewById(R.id.messaging_inbox_no_results);
        conversationsView = (ListView) inboxView.findViewById(R.id.conversations_listview);
        conversationsView.setOnScrollListener(getConversationsViewScrollListener());

        loginBannerView.setOnClickListener(getLoginBannerViewClickListener());

        // Must run before the restore below, because it creates conversationsAdapter.
        setUpListView();

        // On recreation, hands the restored list to the adapter and updates the empty view;
        // otherwise the list is filled later by setConversations.
        if(null != savedInstanceState) {
            conversationsAdapter.setItems(conversations);
            notifyDataSetChanged();
        }

        enablePTR();

        return inboxView;
    }

    @Override
    public void initialize() {
        super.initialize();
        // Any broadcast matching the filter registered in onResume reloads from the server; the
        // intent's contents are ignored.
        broadcastReceiverGetUnreadConversation =  new BroadcastReceiver(){
            @Override
            public void onReceive(Context context, Intent intent) {
                getConversations();
            }
        };
        // Falls back to the cache only when no response is kept; setConversations dereferences the
        // page without a null check, so this value must not be null.
        if (null == conversationsResponse) {
            conversationsResponse = MessagingCache.getCachedConversations();
        }
        // Shows the kept or cached data at once, then requests a fresh page whose response lands
        // in setResponse.
        setConversations(conversationsResponse);
        getConversations();
    }

    @Override
    public void onResume() {
        super.onResume();
        LocalBroadcastManager.getInstance(LeChuckApplication.getAppContext()).registerReceiver((broadcastReceiverGetUnreadConversation),
                new IntentFilter("messagingGetConversationsUnreadBroadcast")
        );
    }

    @Override
    public void onPause() {
        super.onPause();
        LocalBroadcastManager.getInstance(LeChuckApplication.getAppContext()).unregisterReceiver(broadcastReceiverGetUnreadConversation);
    }

    @Override
    public void setActionBar(ActionBar actionBar) {
        super.setActionBar(actionBar);
        setTitle(actionBar, R.string.messaging_inbox);
    }

    @Override
    public void setResponse(APIResponse response, String requestTag) {

        // Responses are told apart by the tag given to makeNetworkCall: "requestIdConversations"
        // from getConversations and "deleteConversationResponse" from onPositiveClick.
        if(isMyRequest(response, "requestIdConversations")){
            if (response.isSuccess() && response instanceof PaginatedConversations) {
                conversationsResponse = (PaginatedConversations) response;
                setConversations(conversationsResponse);
                // Stores the server's unread count, then sends the "messagingUpdateDrawer" local
                // broadcast so listeners can show the new count.
                AppPrefs.setUnreadConversationsCount(conversationsResponse.getUnread());
                LocalBroadcastManager.getInstance(LeChuckApplication.getAppContext()).sendBroadcast(new Intent("messagingUpdateDrawer"));
            } else if(UserSession.getAccessToken() != null && response.getStatusCode() == 401) {
                ((BaseActivity) getActivity()).handleUnauthorized();
            }
        } else if(isMyRequest(response, "deleteConversationResponse") && response.isSuccess()) {
            // The delete is applied only when a target is pending; clearing it afterwards makes a
            // repeated response do nothing.
            if (null != deleteCurrentConversation) {
                deleteFromConversations(deleteCurrentConversation);
                deleteFromCachedConversations(deleteCurrentConversation);
                deleteCurrentConversation = null;
                notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The list goes in as typed JSON and the pending delete as a Serializable; onCreate reads
        // both keys back.
        BundleJson.putTypedJsonInBundle(outState, "conversations", conversations, new TypeToken<List<Conversation>>() {}.getType());
        outState.putSerializable("conversationToDelete", deleteCurrentConversation);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        getConversations();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onPositiveClick(int callerId) {
        super.onPositiveClick(callerId);
        // 7001 is the caller id that handleDeleteConversation gives the confirm dialog, so
        // positive clicks from other dialogs send nothing.
        if(null != deleteCurrentConversation &&
                7001 == callerId) {
            makeNetworkCall(getDeleteConversationArguments(), "deleteConversationResponse", ProgressStyle.VISIBLE);
        }
    }

    private AbsListView.OnScrollListener getConversationsViewScrollListener() {
        return new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Pull-to-refresh only while the list is scrolled to the very top
                if (conversationsView.getChildCount() > 0 &&
                        ((conversationsView.getFirstVisiblePosition() > 0) ||
                        (conversationsView.getChildAt(0).getTop() < conversationsView.getPaddingTop()))) {
                    // Example: the first visible position is 0 but its top is at -10 px with
                    // padding 0, so the list is partly scrolled and pull-to-refresh is off. A list
                    // with no children always enables it.
                    disablePTR();
                } else {
                    enablePTR();
                }
            }
        };
    }

    private View.OnClickListener getLoginBannerViewClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracking.trackEnterLoginFromInbox();
                // Opens login with request code 7077; onActivityResult only defers to the
                // superclass.
                startActivityForResult(NavigationIntents.createLoginIntent(), 7077);
            }
        };
    }

    private AdapterView.OnItemClickListener getConversationsViewItemClickListener() {
        return new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                Conversation conversation = conversations.get(position);
                // Rows whose conversation has no item are ignored, so only conversations tied to
                // an item open a chat.
                if (conversation.getItem() != null) {
                    ((MessagingActivity) getActivity()).setConversation(conversation);
                    Tracking.trackEnterChatFromInbox(conversation.getItemId());
                    slideNextFragment(MessagingChatFragment.newInstance(conversation, null));
                    removeRequestId("requestIdConversations");
                }
            }
        };
    }

    private View.OnClickListener getConversationsAdapterClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.conversation_item_menu) {
                    // The menu view's tag holds its Conversation; it is stored before the dialog
                    // opens so onPositiveClick knows what to delete.
                    deleteCurrentConversation = (Conversation) v.getTag();
                    handleDeleteConversation();
                }
            }
        };
    }

    /**
     * Builds the request from the current session on every call, so a login between calls is
     * picked up; the login banner is refreshed for the same session state.
     */
    public void getConversations() {
        String advertisingId = Analytics.getAdvertiserId();
        String deviceId = PushNotificationHelper.getChannelId();
        String sessionId = UserSession.getSessionId();
        makeNetworkCall(new ConversationsArguments(UserSession.getUser(), UserSession.getUserId(), advertisingId, deviceId, sessionId), "requestIdConversations");
        setUpLoginBanner();
    }

    /**
     * Replaces the contents of the existing list in place; the page and its conversation list must
     * be non-null, or the calls below throw.
     */
    public void setConversations(PaginatedConversations conversations) {
        List<Conversation> inputConversations = conversations.getConversations();
        this.conversations.clear();
        this.conversations.addAll(inputConversations);
        notifyDataSetChanged();
    }

    /**
     * Reads deleteCurrentConversation without a null check, so it may only be called while a
     * delete is pending, which onPositiveClick checks first.
     */
    protected DeleteConversationArguments getDeleteConversationArguments() {
        String countryCode = UserSession.getUserLocation().getCountry().getUrl();
        String advertisingId = Analytics.getAdvertiserId();
        String deviceId = PushNotificationHelper.getChannelId();
        String sessionId = UserSession.getSessionId();
        return new DeleteConversationArguments(UserSession.getUser(), deleteCurrentConversation.getMyMail(), deleteCurrentConversation.getThreadId(), countryCode, advertisingId, deviceId, sessionId);
    }

    /**
     * Shows either the empty view or the list, never both; before the views exist it only logs a
     * message.
     */
    private void setNoResultsVisible(boolean visible) {
        if (noResults != null && conversationsView != null) {
            noResults.setVisibility(visible ? View.VISIBLE : View.GONE);
            conversationsView.setVisibility(visible ? View.GONE : View.VISIBLE);
        } else {
            CrashReporter.logMessage("setNoResultsVisible called before onCreateCustomView! Hacky NPE fix taking place.");
        }
    }

    private void notifyDataSetChanged() {
        if(null != conversationsAdapter) {
            conversationsAdapter.notifyDataSetChanged();
        }
        // Example: zero conversations shows the empty view and hides the list; one or more does
        // the opposite.
        setNoResultsVisible(null == conversations || conversations.size() == 0);
    }

    private void deleteFromCachedConversations(Conversation deleteConversation) {
        MessagingCache.removeConversation(deleteConversation);
    }

    /**
     * Matches by thread id, not object identity, so it still works when the target and the list
     * entry are separate objects, as after both are restored from the bundle; only the first match
     * is removed.
     */
    private void deleteFromConversations(Conversation deleteConversation) {
        if(null == deleteConversation || null == conversations) {
            return;
        }
        Conversation currentConversation = null;
        for(Conversation conversation : conversations) {
            if(conversation.getThreadId().equals(deleteConversation.getThreadId())) {
                currentConversation = conversation;
                break;
            }
        }
        if(null != currentConversation) {
            conversations.remove(currentConversation);
        }
    }

    private void setUpListView() {
        // The adapter gets the shared list and the row-menu listener that starts the delete flow.
        conversationsAdapter = new ConversationsAdapter(getActivity(), conversations, MyAdsArguments.getPageSize(), getConversationsAdapterClickListener());
        conversationsAdapter.setPaginationEnabled(true);
        conversationsView.setAdapter(conversationsAdapter);
        conversationsView.setOnItemClickListener(getConversationsViewItemClickListener());
    }

    private void setUpLoginBanner() {
        // Shows the banner only when the user is connected and has no access token; being offline
        // or logged in hides it.
        if (UserSession.getAccessToken() != null || !ConnectionChecker.isConnected()) {
            loginBannerView.setVisibility(View.GONE);
        } else {
            loginBannerView.setVisibility(View.VISIBLE);
        }
    }

    private void handleDeleteConversation() {
        if(null != deleteCurrentConversation) {
            // The dialog's confirm button comes back through onPositiveClick with caller id 7001.
            DialogHelper.showCustomDialog(getActivity(), null, DisplayUtils.getString(R.string.messaging_delete_conversations), R.string.confirm, R.string.cancel, 0, 7001);
        }
    }
}
