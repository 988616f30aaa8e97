/*
 * Renders one chat message row and wires its three click targets. setData and setMessage both run
 * bindData, which sets the text, colors and margins for the sender's side, the bubble background
 * and the read receipt. It also shows a phone strip on the first row only. Because a row view can
 * be bound again for another message, each step sets both states of every view it touches. The
 * retry button reports the bound message to the listener passed to setOnReloadClickListener, and
 * tapping the other party's name opens their public profile.
 */
package com.norravia.olx.ui.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norravia.olx.R;
import com.norravia.olx.api.smaug.model.messaging.Message;
import com.norravia.olx.api.smaug.model.messaging.Sender;

import java.util.Date;
import java.util.List;

import unnamed.Tracking;
import unnamed.BaseListAdapter.OnItemClickListener;
import unnamed.DateUtils;
import unnamed.DisplayUtils;
import unnamed.NavigationIntents;
import unnamed.NavigationItem;

public class MessageItemView extends RelativeLayout implements View.OnClickListener {
	private TextView senderName;
	private TextView dateText;
	private TextView messageText;
	private TextView seenText;
	private TextView phoneText;
	private ImageView seenImage;
	private ImageButton retryButton;
	private RelativeLayout backgroundLayout;
	private LinearLayout containerLayout;
	private Message message;
    /**
     * Receives the retry button's clicks through onClick, together with the message bound last.
     */
    private OnItemClickListener<Message> reloadClickListener;
	/**
	 * Kept from the constructor and used to start the dialer and profile activities and to resolve
	 * themed drawables.
	 */
	private Context context;

	public MessageItemView(Context context) {
		this(context, null);
	}

	public MessageItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initViews();
	}

	@SuppressLint("NewApi")
	public MessageItemView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initViews();
	}

	/**
	 * Must run once from each constructor before any binding, because every later method
	 * dereferences these fields.
	 */
	private void initViews() {
		inflate(getContext(), R.layout.view_chat_message, this);
		senderName = (TextView) findViewById(R.id.chat_message_name);
		dateText = (TextView) findViewById(R.id.chat_message_date);
		messageText = (TextView) findViewById(R.id.chat_message_text);
		seenText = (TextView) findViewById(R.id.seen_text);
		seenImage = (ImageView) findViewById(R.id.seen_image);
		retryButton = (ImageButton) findViewById(R.id.chat_message_retry);
		phoneText = (TextView) findViewById(R.id.chat_phone);
		
		retryButton.setOnClickListener(this);
		
		backgroundLayout = (RelativeLayout) findViewById(R.id.chat_message_container_background);
		containerLayout = (LinearLayout) findViewById(R.id.chat_message_container);
	}

	public void setData(Message message, String senderName, int position, List<Sender> senders) {
		bindData(message, senderName, position, senders);
	}

	/**
	 * The order of steps matters: updateBubbleStyle runs after the date is set so that it can
	 * replace the date with the not-sent label for unsent messages.
	 */
	private void bindData(Message message, String senderName, final int position, final List<Sender> senders) {
		this.message = message;
		updatePhone(message, position, senders);
		this.senderName.setText(message.isMine() ? DisplayUtils.getString(R.string.me) : senderName);
		// message date is in seconds
		dateText.setText(DateUtils.formatRelativeDate(new Date(message.getDate()*1000L)));
		messageText.setText(message.getText());
		retryButton.setVisibility(message.isSent() ? View.GONE : View.VISIBLE);

		// Unsent messages get a lighter gray for the name, date and text, and sent ones get the
		// normal form color.
		this.senderName.setTextColor(DisplayUtils.getResources().getColor(message.isSent() ? R.color.forms_text_color : R.color.light_gray_three));
		dateText.setTextColor(DisplayUtils.getResources().getColor(message.isSent() ? R.color.forms_text_color : R.color.light_gray_three));
		messageText.setTextColor(DisplayUtils.getResources().getColor(message.isSent() ? R.color.forms_text_color : R.color.light_gray_three));

		updateMargins(message);
		updateBubbleStyle(message);
		
		// Disabling the name on own messages stops a listener left over from an earlier binding
		// from firing, since a listener is only set here, never cleared.
		this.senderName.setEnabled(!message.isMine());
		if (!message.isMine()) {
			this.senderName.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if (senders == null || senders.isEmpty()) {
						return;
					}
					// The profile opened is the first sender not marked as mine, not the sender of
					// this particular message.
					Sender sender = findOtherSender(senders);
					if (sender == null || TextUtils.isEmpty(sender.getUserId())) {
						return;
					}
					Tracking.trackPublicProfileOpened(sender.getUserId());
					context.startActivity(NavigationIntents.createPublicProfileIntentForUserId(sender.getUserId(), NavigationItem.ACTIVE_ADS));
				}
			});
		}
		
		// The receipt appears only on own messages that the other side has read, and the image
		// copies the text's visibility, so it has to come after that line.
		seenText.setVisibility(message.isMine() && message.isOtherRead() ? View.VISIBLE : View.GONE);
		seenImage.setVisibility(seenText.getVisibility());
	}

	/**
	 * Returns the first sender whose isMine is false, or null when the list has none.
	 */
	private Sender findOtherSender(List<Sender> senders) {
		if (senders != null & !senders.isEmpty()) {
			for (Sender sender : senders) {
				if (!sender.isMine()) {
					return sender;
				}
			}
		}
		return null;
	}

	@SuppressWarnings("deprecation")
	private void updateBubbleStyle(Message message) {
		// Sent bubbles use the me or they drawable for their side, passing the theme on Lollipop
		// and later. Unsent ones get a flat translucent gray and the not-sent label in the date
		// slot.
		if (message.isSent()) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				backgroundLayout.setBackground(DisplayUtils.getResources().getDrawable(message.isMine()?R.drawable.me:R.drawable.they, context.getTheme()));
			} else {
				backgroundLayout.setBackgroundDrawable(DisplayUtils.getResources().getDrawable(message.isMine()?R.drawable.me:R.drawable.they));
			}
		} else {
			dateText.setText(DisplayUtils.getString(R.string.messaging_not_sent));
			backgroundLayout.setBackgroundColor(DisplayUtils.getResources().getColor(R.color.translucent_gray_2));
		}
	}
	
	/**
	 * The phone is read from the first sender in the list and shown only on the row at position 0.
	 * It starts hidden so that a reused row doesn't keep a number from a previous binding.
	 */
	private void updatePhone(Message message, final int position, List<Sender> senders) {
		phoneText.setVisibility(View.GONE);
		if (position != 0 || senders == null || senders.isEmpty()) {
			return;
		}
		
		final String phone = senders.get(0).getPhone();
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) phoneText.getLayoutParams();
		if (!TextUtils.isEmpty(phone)) {
			phoneText.setText(phone);
			phoneText.setVisibility(VISIBLE);
			if (message.isMine()) {
				// Passing 0 as the anchor removes the centering rule, so the number on one's own
				// message sits in its default place as plain, non-clickable black text.
				layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, 0);
				phoneText.setOnClickListener(null);
				phoneText.setClickable(false);
				phoneText.setBackgroundDrawable(null);
				phoneText.setTextColor(DisplayUtils.getResources().getColor(R.color.black));
				stylePhoneButton(R.color.black, R.drawable.ico_phone_green);
			} else {
				// On the other party's message the number becomes a centered accent button that
				// opens the dialer.
				phoneText.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						dialPhone(phone);
					}
				});
				layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
				phoneText.setBackgroundDrawable(DisplayUtils.getResources().getDrawable(R.drawable.material_accent_button));
				stylePhoneButton(R.color.white, R.drawable.ico_call);
			}
		} else {
			phoneText.setVisibility(View.GONE);
		}
	}

	/**
	 * Sets the text color and puts the icon at the start of the phone text. Explicit bounds from
	 * the intrinsic size are needed because setCompoundDrawables draws nothing for a drawable
	 * without bounds.
	 */
	private void stylePhoneButton(int color, int iconId) {
		phoneText.setTextColor(DisplayUtils.getResources().getColor(color));
		Drawable drawable = getResources().getDrawable(iconId);
		drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
		phoneText.setCompoundDrawables(drawable, null, null, null);
	}

	private void dialPhone(String phone) {
		// ACTION_DIAL only pre-fills the dialer with a tel: URI, so the call still has to be
		// confirmed in the dialer.
		Intent callIntent = new Intent(Intent.ACTION_DIAL);
		callIntent.setData(Uri.parse("tel:"+phone));
		context.startActivity(callIntent);
	}

	/**
	 * Mirrors the horizontal margins by side: own messages get the drawer padding on the left and
	 * the card margin on the right, and other messages get them swapped.
	 */
	private void updateMargins(Message message) {
		LayoutParams layoutParams = (LayoutParams) containerLayout.getLayoutParams();
		layoutParams.setMargins(message.isMine()?DisplayUtils.getIntOrDimension(R.dimen.drawer_item_icon_padding):DisplayUtils.getIntOrDimension(R.dimen.hub_card_horizontal_margin), 0, 
				message.isMine()?DisplayUtils.getIntOrDimension(R.dimen.hub_card_horizontal_margin):DisplayUtils.getIntOrDimension(R.dimen.drawer_item_icon_padding), 0);
		containerLayout.setLayoutParams(layoutParams);
	}

	public void setMessage(Message message, String senderName, int position, List<Sender> senders) {
		bindData(message, senderName, position, senders);
	}

	public void setOnReloadClickListener(OnItemClickListener<Message> clickListener) {
		this.reloadClickListener = clickListener;
	}

	/**
	 * Registered only on the retry button in initViews.
	 */
	@Override
	public void onClick(View v) {
		if (reloadClickListener != null) {
			this.reloadClickListener.onClick(v, message);
		}
	}
}
