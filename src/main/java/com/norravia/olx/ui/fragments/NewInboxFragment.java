/*
 * Shows the user's chat conversations as a list, or a loading spinner, or an empty screen with a
 * search button. onResume attaches one adapter over conversationList, asks the chat manager to
 * refresh and calls refreshUi; refreshUi, also run on each ConversationEvent, lets the chat
 * manager fill that shared list and then picks which of the three views is visible. Clicks open a
 * chat, or in delete mode toggle selection the same way a long click does. Read-only users get a
 * blocked-user overlay on each resume.
 */
package com.norravia.olx.ui.fragments;

import android.os.Bundle;
import androidx.appcompat.app.ActionBar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

import butterknife.BindView;
import unnamed.ViewFinder;

import com.norravia.olx.R;
import com.norravia.olx.api.smaug.model.User;
import com.norravia.olx.ui.views.NewConversationView;

import java.util.ArrayList;
import java.util.List;

import unnamed.ChatConversation;
import unnamed.ConversationAdapter;
import unnamed.ConversationEvent;
import unnamed.NavigationIntents;
import unnamed.UserSession;
import unnamed.InboxItemType;

public class NewInboxFragment extends BaseFragment {
	@BindView(R.id.conversations_list)
    ListView lvConversations;
	@BindView(R.id.inbox_empty_state_layout)
    LinearLayout layoutEmptyScreen;
	@BindView(R.id.inbox_empty_search_btn)
	Button btnSearch;
	@BindView(R.id.inbox_progress)
    ProgressBar progressWaiting;

    /*
     * Lista utilizada por el adapter
     */
    private List<ChatConversation> conversationList = new ArrayList<ChatConversation>();

    /*
     * Adapter de la lista de conversaciones
     */
    private ArrayAdapter<ChatConversation> listAdapter;

    //region ON CREATE

    public static NewInboxFragment newInstance() {
        NewInboxFragment fragment = new NewInboxFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateCustomView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        unlockMenu();

        View v = inflater.inflate(R.layout.fragment_new_inbox, container, false);
        // Assigns the @BindView fields from the inflated view; it must run before the listeners
        // below touch lvConversations and btnSearch, which are null until then.
        ViewFinder.bind(this, v);

        lvConversations.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                lvConversations_onItemClick(adapterView, view, position, id);
            }
        });

        lvConversations.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {
                return lvConversations_onItemLongClick(adapterView, view, position, id);
            }
        });

        btnSearch.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                btnSearch_onClick(view);
            }
        });

        return v;
    }

    public void lvConversations_onItemClick(AdapterView<?> adapter, View v, int position, long arg3) {

        // In multiselect mode a click toggles the selection like a long click
        if (getApp().isChatReady() && getApp().getChatManager().isDeleteModeOn()) {
            lvConversations_onItemLongClick(adapter, v, position, arg3);
        } else {
            // position indexes conversationList directly, which works because that list is the
            // adapter's backing list; the clicked row is cast to NewConversationView for its item.
            startActivity(NavigationIntents.createChatIntent(((NewConversationView) v).getItem(), conversationList.get(position), InboxItemType.INBOX));
        }
    }

    public boolean lvConversations_onItemLongClick(AdapterView<?> adapter, View v, int position, long arg3) {

        ChatConversation convo = conversationList.get(position);
        // Flips the selected flag on the conversation itself; the chat manager hears of it only
        // when chat is ready. Returning true marks the long click as handled.
        convo.setSelected(!convo.isSelected());

        if (getApp().isChatReady()) {
            app.getChatManager().onSelectionChanged();
        }

        return true;
    }

    public void btnSearch_onClick(View v) {
        startActivity(NavigationIntents.createSearchIntent());
    }

    //endregion

    @Override
    public void onResume() {
        super.onResume();

        // The adapter is made once and kept across resumes; it is set on the list only when the
        // list holds a different one, such as after the view was recreated.
        if (listAdapter == null) {
            listAdapter = new ConversationAdapter(getActivity(), conversationList);
        }
        if (lvConversations.getAdapter() != listAdapter) {
            lvConversations.setAdapter(listAdapter);
        }

        if (getApp().isChatReady()) {
            getApp().getChatManager().refreshConversations();
        }

        refreshUi();

        // A blocked (read only) user is shown a screen explaining they can't
        // send messages.
        User user = UserSession.getCurrentUser();
        if (user != null && user.getStatus() != null && "READ_ONLY".equals(user.getStatus())) {
            showOverlayFragment(new BlockedUserFragment());
        }

    }

    /**
     * Se cargan las conversaciones al recibir un ConversationEvent
     */
    public void onEventMainThread(ConversationEvent evento) {
        refreshUi();
    }

    public void refreshUi() {
        // When chat isn't ready nothing changes, so the views keep whatever state they last
        // showed.
        if (getApp().isChatReady()) {
            getApp().getChatManager().fillConversations(conversationList);
            displayInboxUI();
        }
    }

    private void displayInboxUI() {
        // The loading check comes first, so no empty screen shows before the inbox has loaded;
        // once loaded, a missing current user shows the empty screen even if conversations exist.
        if (!UserSession.isInboxLoaded()) {
            showLoadingUI();
        } else if (conversationList.isEmpty() || UserSession.getCurrentUser() == null) {
            showEmptyInboxUI();
        } else {
            showConversationsUI();
        }
    }

    private void showEmptyInboxUI() {
        progressWaiting.setVisibility(View.GONE);

        layoutEmptyScreen.setVisibility(View.VISIBLE);
        lvConversations.setVisibility(View.GONE);
    }

    private void showLoadingUI() {
        progressWaiting.setVisibility(View.VISIBLE);

        layoutEmptyScreen.setVisibility(View.GONE);
        lvConversations.setVisibility(View.GONE);
    }

    private void showConversationsUI() {
        progressWaiting.setVisibility(View.GONE);

        // The list redraws only on this path, after fillConversations has updated the shared list.
        listAdapter.notifyDataSetChanged();

        layoutEmptyScreen.setVisibility(View.GONE);
        lvConversations.setVisibility(View.VISIBLE);
    }

    @Override
    public void setActionBar(ActionBar actionBar) {
        super.setActionBar(actionBar);

        setTitle(actionBar, R.string.messaging_inbox);
    }
}
