package com.norravia.olx.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Pair;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.norravia.olx.R;
import com.norravia.olx.api.baseapi.CallId;
import com.norravia.olx.api.baseapi.CallType;
import com.norravia.olx.api.smaug.model.Item;
import com.norravia.olx.api.smaug.model.User;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import unnamed.ChatConversation;
import unnamed.ChatMessage;
import unnamed.ChatMessageFormatter;
import unnamed.ChatState;
import unnamed.ApiProvider;
import unnamed.GrogLog;
import unnamed.DisplayUtils;
import unnamed.ItemData;
import unnamed.DateUtils;
import unnamed.ImageLoaderHelper;

/**
 * Inbox row for one chat conversation. Each setData() call starts two asynchronous requests, one
 * for the item title and one for the other user's name and photo.
 */
public class NewConversationView extends FrameLayout {

	private TextView lastMessageText;
	private TextView lastUpdateText;
	private ImageView profileImage;
	private TextView itemTitleText;
	private TextView unreadCounter;
	private TextView userNameText;
	private ImageView selectedIcon;
	private ItemData item;

	public NewConversationView(Context context) {
		super(context);
		refresh();
	}

	public NewConversationView(Context context, AttributeSet attrs) {
		super(context, attrs);
		refresh();
	}

	public NewConversationView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		refresh();
	}

	/**
	 * Called by every constructor. Inflates the row layout into this view and looks up its
	 * children.
	 */
	public void refresh() {
		inflate(getContext(), R.layout.view_inbox_conversation, this);

		lastMessageText = (TextView) findViewById(R.id.conversation_lastmsg);
		lastUpdateText = (TextView) findViewById(R.id.conversation_lastupdate);
		profileImage = (ImageView) findViewById(R.id.conversation_profile_img);
		itemTitleText = (TextView) findViewById(R.id.conversation_item_title);
		userNameText = (TextView) findViewById(R.id.conversation_user_name);
		unreadCounter = (TextView) findViewById(R.id.conversation_unread_counter);
		selectedIcon = (ImageView) findViewById(R.id.conversation_selected);
	}

	/**
	 * The conversation must have a last message, because its timestamp is read in every state,
	 * including while the other user is composing.
	 */
	public void setData(final ChatConversation conversation) {
		loadItem(conversation.getItemId());
		loadPublicProfile(conversation);
		// An unread conversation shows its unread count and an accent-coloured time. A read one
		// hides the count.
		if (!conversation.isRead()) {
			unreadCounter.setVisibility(VISIBLE);
			unreadCounter.setText(String.valueOf(conversation.getUnreadCount()));

			lastUpdateText.setTextColor(DisplayUtils.getColor(R.color.accent));
		} else {
			lastUpdateText.setTextColor(DisplayUtils.getColor(R.color.material_black_3));
			unreadCounter.setVisibility(GONE);
		}

		// While the other user is composing, the preview is replaced by a typing notice and any
		// preview icon is cleared.
		if (conversation.getState() == ChatState.COMPOSING) {
			lastMessageText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			lastMessageText.setText(DisplayUtils.getString(R.string.user_is_typing));
			lastMessageText.setTextColor(DisplayUtils.getColor(R.color.accent));
		} else {
			updateLastMessage(conversation);
		}
		lastUpdateText.setText(DateUtils.formatDateOrRelative(conversation.getLastMessage().getTimestamp()));

		if (conversation.isSelected()) {
			selectedIcon.setVisibility(VISIBLE);
		} else {
			selectedIcon.setVisibility(GONE);
		}
	}

	private void updateLastMessage(ChatConversation conversation) {
		ChatMessage lastMessage = conversation.getLastMessage();
		lastMessageText.setTextColor(DisplayUtils.getColor(R.color.material_black_3));
		if (isMediaMessage(lastMessage)) {
			showImagePreview();
		} else {
			showLastMessage(lastMessage);
		}
	}

	private void showLastMessage(ChatMessage lastMessage) {
		Pair pair = ChatMessageFormatter.getLastMessagePreview(getContext(), lastMessage);
		lastMessageText.setVisibility(VISIBLE);
		lastMessageText.setText((CharSequence) pair.first);
		lastMessageText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

		// pair.second must be a non-null Boolean, since unboxing null throws. The location icon
		// appears only when that flag is true and the preview text equals the location string.
		if ((Boolean) pair.second && DisplayUtils.getString(R.string.chat_location_last_message).equals(pair.first)) {
			lastMessageText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_chat_location_inbox, 0, 0, 0);
		}
	}

	private void showImagePreview() {
		lastMessageText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_chat_photo_inbox, 0, 0, 0);
		lastMessageText.setText(DisplayUtils.getString(R.string.inbox_last_message_image));
	}

	/**
	 * A media message has at least one media item and either no subtype or a subtype code other
	 * than 517. Code 517 messages go through the text preview instead.
	 */
	private boolean isMediaMessage(ChatMessage message) {
		return (message.getType() == 1 || message.getType() == 2) && (message.getError() == null || message.getError().getCode() != 517);
	}

	private void loadItem(final long itemId) {
		CallId callId = new CallId(this, CallType.ITEM_GET, String.valueOf(itemId));
		ApiProvider.getInstance().getSmaugService().getItem(itemId, callId, new Callback<Item>() {
			@Override
			public void success(Item itemModel, Response arg1) {
				onItemLoaded(itemModel, arg1);
			}

			public void onItemLoaded(Item itemModel, Response arg1) {
				// item stays null until a load succeeds, so getItem() returns null before that or
				// after a failure.
				item = itemModel;
				itemTitleText.setText(item.getTitle());
			}

			@Override
			public void failure(RetrofitError arg0) {
				// On failure the title text is left as it was.
				GrogLog.logError("Error getting item: " + itemId + " when displaying inbox");
			}
		});
	}

	private void loadPublicProfile(final ChatConversation conversation) {
		CallId callId = new CallId(this, CallType.GET_PUBLIC_PROFILE, conversation.getUserId());
		ApiProvider.getInstance().getSmaugService().getPublicUserProfile(conversation.getUserId(), callId, new Callback<User>() {
			@Override
			public void success(User user, Response arg1) {
				onProfileLoaded(user, arg1);
			}

			public void onProfileLoaded(User user, Response arg1) {
				// Writes the fetched name back into the conversation's participant as well as the
				// row.
				conversation.getContact().setDisplayName(user.getPublicName());
				userNameText.setText(user.getPublicName());
				ImageLoaderHelper.displayImage(user.getProfileImage(), profileImage, R.drawable.profile_img_placeholder);
			}

			@Override
			public void failure(RetrofitError arg0) {
				GrogLog.logError("Error getting public profile for: " + conversation.getUserId() + " when displaying inbox");
				// On failure the name is blanked and the profile image is left unchanged.
				userNameText.setText("");
			}
		});
	}

	public ItemData getItem() {
		return item;
	}
}
