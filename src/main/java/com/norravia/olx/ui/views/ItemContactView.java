/*
 * Shows call and chat buttons for an item and forwards their taps to one ItemContactClickListener.
 * The view itself handles its buttons' clicks and dispatches them by view id. Callers toggle
 * visibility for the whole view and for each button, and can switch the chat label between two
 * strings.
 */
package com.norravia.olx.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norravia.olx.R;

public class ItemContactView extends LinearLayout implements View.OnClickListener {
    private TextView callButton;
    private TextView chatButton;
    private ItemContactClickListener listener;

    public ItemContactView(Context context) {
        super(context);
        initViews();
    }

    public ItemContactView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public ItemContactView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    /**
     * The views must be found before the listeners are attached, because setClickListeners
     * dereferences both buttons.
     */
    private void initViews() {
        inflate(getContext(), R.layout.view_contact_buttons, this);

        findViews();

        setClickListeners();
    }

    private void findViews() {
        callButton = (TextView) findViewById(R.id.item_call);
        chatButton = (TextView) findViewById(R.id.item_chat);
    }

    private void setClickListeners() {
        callButton.setOnClickListener(this);
        chatButton.setOnClickListener(this);
    }

    public void setItemContactClickListener(ItemContactClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {

        // With no listener set, taps are ignored; ids other than the two buttons fall through the
        // switch and do nothing.
        if (listener != null) {
            switch (v.getId()) {
                case R.id.item_call:
                    listener.onCallClicked();
                    break;
                case R.id.item_chat:
                    listener.onChatClicked();
                    break;
            }
        }
    }

    public void hide() {
        this.setVisibility(View.GONE);
    }

    public void show() {
        this.setVisibility(View.VISIBLE);
    }

    /**
     * Set the call button to be visible
     */
    public void showCallButton() {
        callButton.setVisibility(View.VISIBLE);
    }

    /**
     * Hide the call button
     */
    public void hideCallButton() {
        callButton.setVisibility(View.GONE);
    }

    public void showChatButton() {
        chatButton.setVisibility(View.VISIBLE);
    }

    /**
     * Only the label changes; clicks still reach onChatClicked whichever text is shown.
     */
    public void setChatQuestionText() {
        chatButton.setText(R.string.question);
    }

    public void setChatText() {
        chatButton.setText(R.string.item_chat);
    }

    /**
     * Both callbacks take no argument, so the host must already know which item these buttons
     * belong to.
     */
    public interface ItemContactClickListener {
        void onCallClicked();

        void onChatClicked();
    }
}
