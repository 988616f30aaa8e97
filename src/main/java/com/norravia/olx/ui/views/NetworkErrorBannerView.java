/*
 * Displays a network-problem banner made of a message and an action button, in one of three
 * states: no data, connection problem, or change settings. Each show method swaps the message and
 * the button icon and reports its own tracking event, so calling one again records the event
 * again. Callers attach their action through setOnClickListener, which goes to the button instead
 * of the banner.
 */
package com.norravia.olx.ui.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norravia.olx.R;

import unnamed.Tracking;

public class NetworkErrorBannerView extends RelativeLayout {

    private ImageButton actionButton;
    private TextView messageText;

    public NetworkErrorBannerView(Context context) {
        this(context, null);
    }

    public NetworkErrorBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    @SuppressLint("NewApi")
    public NetworkErrorBannerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.view_networkerror_banner, this);

        messageText = (TextView) findViewById(R.id.networkerror_banner_message);
        actionButton = (ImageButton) findViewById(R.id.networkerror_banner_action);
    }

    /**
     * Uses the refresh icon, as showConnectionError does; only the message and the tracking event
     * differ.
     */
    public void showNoData() {
        messageText.setText(R.string.error_no_data_available);
        actionButton.setImageResource(R.drawable.ico_refresh);

        Tracking.trackNoInternetAccess();
    }

    public void showConnectionError() {
        messageText.setText(R.string.error_connection_problem);
        actionButton.setImageResource(R.drawable.ico_refresh);

        Tracking.trackUnstableConnection();
    }

    /**
     * The only state that shows the settings icon instead of refresh.
     */
    public void showChangeSettings() {
        messageText.setText(R.string.error_change_settings);
        actionButton.setImageResource(R.drawable.ico_setting);

        Tracking.trackNoConnectionBar();
    }

    // Clicks are handled by the action button only
    @Override
    public void setOnClickListener(View.OnClickListener clickListener) {
        // Taps on the banner outside the button trigger nothing, because the listener is never set
        // on the layout itself.
        actionButton.setOnClickListener(clickListener);
    }
}
