package chat;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.solrarel.ragnarok.domain.entity.chat.ChatAd;
import com.solrarel.ragnarok.domain.entity.chat.ChatProfile;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import de.greenrobot.event.EventBus;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import navigation.ActivityRouter;
import sdk.ChatSdk;
import unnamed.ChatConversation;
import unnamed.MessagesUpdatedEvent;

/**
 * The home's chat tab: the logged-in user's conversations over the app's XMPP connection, each with
 * the other user and the newest message; a row opens that conversation's chat about its ad.
 */
public class InboxFragment extends Fragment {

    private final List<ChatConversation> conversations = new ArrayList<>();
    private ArrayAdapter<ChatConversation> adapter;

    /** The tab's filter and the intent that opened it are kept as arguments; the list shows all conversations. */
    public static InboxFragment newInstance(String inboxFilter, Intent intent) {
        InboxFragment fragment = new InboxFragment();
        Bundle args = new Bundle();
        args.putString("inboxFilter", inboxFilter);
        args.putParcelable("intent", intent);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView list = new ListView(inflater.getContext());
        adapter = new ArrayAdapter<ChatConversation>(inflater.getContext(), android.R.layout.simple_list_item_1, conversations) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView text = (TextView) super.getView(position, convertView, parent);
                text.setText(otherUserName(getItem(position)) + ": " + getItem(position).getNewestMessage().getBody());
                return text;
            }
        };
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, view, position, id) -> {
            ChatConversation conversation = conversations.get(position);
            ChatProfile profile = new ChatProfile(conversation.getUserId(), otherUserName(conversation));
            String adId = String.valueOf(conversation.getItemId());
            // the ad as its page gives it, with its seller and category; an ad no longer found opens with its id alone
            ChatSdk.getInstance().getChatAdProfileFetcher().getAd(adId, true).onErrorReturnItem(new ChatAd(adId, "", "", null, null))
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(ad -> parent.getContext().startActivity(ActivityRouter.createChatIntent(ad, profile, "inbox")));
        });
        return list;
    }

    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
        refresh();
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    public void onEventMainThread(MessagesUpdatedEvent event) {
        refresh();
    }

    private void refresh() {
        if (ChatSdk.getInstance().getService() == null || ChatSdk.getInstance().getService().getAccount() == null || adapter == null) {
            return;
        }
        conversations.clear();
        conversations.addAll(ChatSdk.getInstance().getService().getConversations());
        Collections.sort(conversations);
        adapter.notifyDataSetChanged();
    }

    /** The roster's name of the other user, else their user id. */
    private static String otherUserName(ChatConversation conversation) {
        return conversation.getContact() != null && conversation.getContact().getDisplayName() != null
                ? conversation.getContact().getDisplayName() : conversation.getName();
    }
}
