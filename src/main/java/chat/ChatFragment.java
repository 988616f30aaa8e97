/*
 * Runs one chat screen around a messages list shared by the list view's adapter and refresh().
 * refresh() rebuilds that list from the XMPP conversation on start, after each send and whenever a
 * message or account event arrives. The conversation parsed from the arguments supplies the ids
 * used everywhere else: the chat lookup, the block, the profile fetch and the meeting request.
 * Sending text or a location needs refresh to have found the chat first. Results reach the host
 * activity through the listener interfaces below, each checked by instanceof before use.
 */
package chat;

import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.norravia.olx.LeChuckApplication;
import com.norravia.olx.R;
import com.solrarel.ragnarok.common.rx.Acknowledgement;
import com.solrarel.ragnarok.domain.constant.Constants;
import com.solrarel.ragnarok.domain.entity.chat.ChatAd;
import com.solrarel.ragnarok.domain.entity.chat.ChatProfile;
import com.solrarel.ragnarok.domain.entity.conversation.Conversation;
import com.solrarel.ragnarok.domain.entity.meeting.MeetingInvite;
import com.solrarel.ragnarok.domain.message.interactor.BlockUserUseCase;
import com.solrarel.ragnarok.domain.message.interactor.GetChatProfileUseCase;
import com.solrarel.ragnarok.domain.util.common.JsonUtils;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.solrarel.ragnarok.universal.ui.ui.location.activity.ChatLocationMapActivity;
import com.solrarel.ragnarok.universal.ui.ui.location.activity.SelectLocationMapActivity;
import com.syletia.panamera.app.chat.activities.DeloreanChatTestDriveActivity;
import com.zenvovik.xmppchat.services.XmppConnectionService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import de.greenrobot.event.EventBus;
import dl.AbTestService;
import dl.BaseFragment;
import helpers.UserIdentity;
import io.reactivex.subscribers.DisposableSubscriber;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import sdk.ChatSdk;
import unnamed.AccountUpdatedEvent;
import unnamed.ApiProvider;
import unnamed.ChatConversation;
import unnamed.ChatMessage;
import unnamed.ChatMessageFormatter;
import unnamed.MessageCallback;
import unnamed.MessagesUpdatedEvent;
import viewmodel.TestDriveViewModel;

/**
 * One conversation about an ad (the "conversationExtra" JSON argument) over the app's XMPP
 * connection: its messages, newest at the bottom, and a field to write and send. The other user's
 * chat address is their user id on the account's domain; the ad's id travels in each message. The
 * menu blocks the other user, shares a location picked on a map (a "geo:" message, shown
 * on a map when tapped) and books a test drive of the ad (the test drive asked for shows above the messages). The other
 * user's profile is fetched on start and handed to the activity.
 */
public class ChatFragment extends Fragment {

    /**
     * The host activity implements this to hear when the profile fetch has replaced the
     * conversation's profile.
     */
    public interface ConversationListener {
        void onConversationChanged(Conversation conversation);

        void onToolbarVisibilityChanged(boolean visible);
    }

    /**
     * onBackPressed asks the host to close the tooltip through this interface while tooltipVisible
     * is set.
     */
    public interface TooltipListener {
        void showHelpTooltip();

        void dismissTooltip();
    }

    public interface LeadFormListener {
        void onAdAction(ChatAd chatAd, String experimentVariant, String selectFrom);

        void onLeadFormRequested(Constants.LeadFormRequestType leadFormRequestType);
    }

    /**
     * Used with the fragment's own startActivityForResult, so the map picker's result arrives in
     * this fragment's onActivityResult.
     */
    private static final int SELECT_LOCATION = 11070;

    /**
     * The backing list of the adapter; refresh clears and refills it in place, so the adapter must
     * keep this same list.
     */
    private final List<ChatMessage> messages = new ArrayList<>();
    private ArrayAdapter<ChatMessage> adapter;
    private Conversation conversation;
    /**
     * Null until refresh finds the chat; until then send and location sharing do nothing.
     */
    private ChatConversation chat;
    private EditText input;
    private TextView meeting;
    /**
     * Set from outside through setTooltipVisible and read only by onBackPressed.
     */
    private boolean tooltipVisible;
    /**
     * Both use cases live as long as the fragment and are disposed in onDestroy.
     */
    private final BlockUserUseCase blockUserUseCase = new BlockUserUseCase(new AbTestService(), new BaseFragment(),
            ChatSdk.getInstance().getExtrasRepository());
    private final GetChatProfileUseCase getChatProfileUseCase = new GetChatProfileUseCase(new AbTestService(), new BaseFragment(),
            ChatSdk.getInstance().getExtrasRepository(), ChatSdk.getInstance().getChatAdProfileFetcher());

    /**
     * args must hold the conversation as JSON under "conversationExtra", which onCreateView
     * parses.
     */
    public static ChatFragment newInstance(Bundle args) {
        ChatFragment fragment = new ChatFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, onCreateOptionsMenu would not be called and the three chat actions would
        // not appear.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_xmpp_chat, container, false);
        // Parsed on every view creation, so a rebuilt view reads the conversation again from the
        // arguments.
        conversation = JsonUtils.getGson().fromJson(getArguments().getString("conversationExtra"), Conversation.class);
        input = view.findViewById(R.id.chat_input);
        meeting = view.findViewById(R.id.chat_meeting);
        // Location messages show a fixed label instead of their raw "geo:" body. Status 0 aligns a
        // row to the start edge, and any other status to the end edge.
        adapter = new ArrayAdapter<ChatMessage>(inflater.getContext(), android.R.layout.simple_list_item_1, messages) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView text = (TextView) super.getView(position, convertView, parent);
                ChatMessage message = getItem(position);
                text.setText(isLocation(message) ? getString(R.string.chat_location) : message.getBody());
                text.setTextAlignment(message.getStatus() == 0 ? View.TEXT_ALIGNMENT_VIEW_START : View.TEXT_ALIGNMENT_VIEW_END);
                return text;
            }
        };
        ListView list = view.findViewById(R.id.chat_messages);
        list.setAdapter(adapter);
        // Every row is clickable, but showLocation ignores rows that are not locations.
        list.setOnItemClickListener((parent, item, position, id) -> showLocation(adapter.getItem(position)));
        view.findViewById(R.id.chat_send).setOnClickListener(v -> send());
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering in onStart and unregistering in onStop limits the onEventMainThread handlers
        // to the time the fragment is started.
        EventBus.getDefault().register(this);
        // Runs on every start, so coming back to the screen redraws the messages and fetches the
        // meeting and profile again.
        refresh();
        loadMeeting();
        loadProfile();
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // Cancels any block or profile request still running, so their subscribers do not outlive
        // the fragment.
        blockUserUseCase.dispose();
        getChatProfileUseCase.dispose();
        super.onDestroy();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The items are added in code, not from a menu resource, and onOptionsItemSelected matches
        // them by these ids.
        menu.add(Menu.NONE, R.id.chat_block_user, Menu.NONE, R.string.chat_block_user);
        menu.add(Menu.NONE, R.id.chat_share_location, Menu.NONE, R.string.chat_share_location);
        menu.add(Menu.NONE, R.id.chat_book_test_drive, Menu.NONE, R.string.chat_book_test_drive);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Started through the activity, so result code 11062 goes to the activity's
        // onActivityResult, not to this fragment's.
        if (item.getItemId() == R.id.chat_book_test_drive) {
            // the chat hears of a confirmed booking through this request's result
            requireActivity().startActivityForResult(new Intent(getContext(), DeloreanChatTestDriveActivity.class)
                    .putExtra("conversationExtra", conversation).putExtra("meeting_origin", "chat"), 11062);
            return true;
        }
        if (item.getItemId() == R.id.chat_share_location) {
            startActivityForResult(new Intent(getContext(), SelectLocationMapActivity.class), SELECT_LOCATION);
            return true;
        }
        // Any item other than the three added here goes to the default handling.
        if (item.getItemId() != R.id.chat_block_user) {
            return super.onOptionsItemSelected(item);
        }
        // Blocks the conversation's profile id. Success and failure each show a toast, and
        // completion needs nothing more.
        blockUserUseCase.execute(new DisposableSubscriber<Acknowledgement>() {
            @Override
            public void onNext(Acknowledgement acknowledgement) {
                Toast.makeText(getContext(), R.string.chat_user_blocked, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(Throwable t) {
                Toast.makeText(getContext(), R.string.chat_block_failed, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onComplete() {
            }
        }, conversation.getProfile().getId());
        return true;
    }

    /**
     * Both events redraw from the current chat state.
     */
    public void onEventMainThread(MessagesUpdatedEvent event) {
        refresh();
    }

    public void onEventMainThread(AccountUpdatedEvent event) {
        refresh();
    }

    public void refresh() {
        // With no service or no account, the chat is started up and nothing is drawn. The event
        // handlers above call refresh again once their events arrive.
        XmppConnectionService service = ChatSdk.getInstance().getService();
        if (service == null || service.getAccount() == null) {
            // a user who has just logged in (at the chat's login gate): their chat connects
            LeChuckApplication.getInstance().initializeChat(true);
            return;
        }
        // Both are null before onCreateView, so an early event returns here.
        if (conversation == null || adapter == null) {
            return;
        }
        // The chat is looked up once, by profile id and current ad id, then cached. If it is not
        // found, the next refresh tries again.
        if (chat == null) {
            chat = ChatSdk.getInstance().getConversation(conversation.getProfile().getId(), conversation.getCurrentAd().getId());
            if (chat == null) {
                return;
            }
        }
        // A full replace, not an append, so repeated refreshes never duplicate messages.
        messages.clear();
        messages.addAll(chat.getMessages());
        adapter.notifyDataSetChanged();
        // Sent on every refresh that draws, so messages on screen are marked as read.
        service.sendReadMarker(chat);
    }

    private boolean isLocation(ChatMessage message) {
        // The preview helper's second value is the flag that tells whether the message is a
        // location.
        return ChatMessageFormatter.getLastMessagePreview(getContext(), message).second;
    }

    /** A shared location opens on a map. */
    private void showLocation(ChatMessage message) {
        if (isLocation(message)) {
            // The first four characters are dropped and the rest split on the comma. For example,
            // "geo:12.5,77.6" gives latitude 12.5 and longitude 77.6.
            String[] point = message.getBody().substring(4).split(",");
            startActivity(new Intent(getContext(), ChatLocationMapActivity.class)
                    .putExtra("latitude", Double.parseDouble(point[0])).putExtra("longitude", Double.parseDouble(point[1])));
        }
    }

    /** The point picked on the map is sent as a location. */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only this request, an OK result and a found chat go on; a cancelled picker does nothing.
        // A missing coordinate reads as 0.
        if (requestCode != SELECT_LOCATION || resultCode != Activity.RESULT_OK || chat == null) {
            return;
        }
        Location location = new Location("chat");
        location.setLatitude(data.getDoubleExtra("latitude", 0));
        location.setLongitude(data.getDoubleExtra("longitude", 0));
        // sendLocation only builds the message; the success callback sends it, then redraws. An
        // error shows its message resource as a toast.
        ChatSdk.getInstance().getService().sendLocation(chat, location, chat.getChatExtras(), new MessageCallback<ChatMessage>() {
            @Override
            public void onSuccess(ChatMessage message) {
                ChatSdk.getInstance().getService().sendMessage(message);
                refresh();
            }

            @Override
            public void onError(int errorResId, ChatMessage message) {
                Toast.makeText(getContext(), errorResId, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /** The other user's profile as it is now: the activity shows it when it changed. */
    private void loadProfile() {
        // Each profile received replaces the conversation's profile before the host is told.
        // Errors are ignored, so the old profile stays.
        getChatProfileUseCase.execute(new DisposableSubscriber<ChatProfile>() {
            @Override
            public void onNext(ChatProfile profile) {
                conversation.setProfile(profile);
                if (getActivity() instanceof ConversationListener) {
                    ((ConversationListener) getActivity()).onConversationChanged(conversation);
                }
            }

            @Override
            public void onError(Throwable t) {
            }

            @Override
            public void onComplete() {
            }
        }, GetChatProfileUseCase.Params.forProfile(conversation.getProfile().getId()));
    }

    /** The test drive asked for in this conversation, as the meeting service holds it. */
    private void loadMeeting() {
        // Asks for the meeting by item id, seller id and current user id. If the response has no
        // "meetingInvite", nothing is shown, and failures are ignored.
        ApiProvider.getInstance().getPanameraRetrofit().create(TestDriveViewModel.Api.class)
                .meeting(conversation.getItemId(), conversation.getCurrentAd().getSellerId(), UserIdentity.getUserId())
                .enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        JsonElement invite = response.body() == null ? null : response.body().get("meetingInvite");
                        if (invite != null) {
                            MeetingInvite m = JsonUtils.getGson().fromJson(invite, MeetingInvite.class);
                            // Drawn through the view's post, and only while the fragment is still
                            // added, since the response can arrive after it has left.
                            meeting.post(() -> {
                                if (isAdded()) {
                                    meeting.setText(getString(R.string.chat_meeting, m.getDate(), m.getTime(), m.getLocation()));
                                    meeting.setVisibility(View.VISIBLE);
                                }
                            });
                        }
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                    }
                });
    }

    /** An empty message is not sent. */
    private void send() {
        // Trimmed first, so a whitespace-only entry is not sent; "  hi " is sent as "hi".
        String text = input.getText().toString().trim();
        if (TextUtils.isEmpty(text) || chat == null) {
            return;
        }
        // The message carries the chat's extras. The field is cleared, then refresh shows the new
        // message.
        ChatSdk.getInstance().getService().sendMessage(new ChatMessage(chat, text, chat.getChatExtras()));
        input.setText("");
        refresh();
    }

    /** A lead form was answered: the conversation is shown again with what it brought. */
    public void handleLeadForm(Constants.LeadFormRequestType leadFormRequestType, HashMap<String, String> data) {
        // The request type and data are not read here; the conversation is only redrawn.
        refresh();
    }

    public void setTooltipVisible(boolean visible) {
        tooltipVisible = visible;
    }

    /** Back first closes an open help tooltip. */
    public boolean onBackPressed() {
        // Returns true, consuming the press, only when a tooltip is visible and the host can close
        // it; otherwise false.
        if (tooltipVisible && getActivity() instanceof TooltipListener) {
            ((TooltipListener) getActivity()).dismissTooltip();
            return true;
        }
        return false;
    }
}
