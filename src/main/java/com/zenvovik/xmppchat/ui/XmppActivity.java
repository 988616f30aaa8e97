/*
 * Base activity for chat screens. It holds the service binder, theme colors, a single-toast helper
 * and keyboard and clipboard helpers, and it throttles MessagesUpdatedEvent into ConversationEvent
 * broadcasts at most once every 500 ms. onCreate loads the colors and applies the theme from
 * getThemeResource, which subclasses may override. onStart either requests a binding or, if
 * already bound, calls the onServiceReady hook, which is empty here.
 */
package com.zenvovik.xmppchat.ui;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.norravia.olx.R;
import com.norravia.olx.ui.activities.BaseFragmentActivity;

import unnamed.ConversationEvent;
import unnamed.GrogLog;
import unnamed.Logger;
import unnamed.MessagesUpdatedEvent;

import de.greenrobot.event.EventBus;

public class XmppActivity extends BaseFragmentActivity {

    protected int errorColor;
    protected int warningColor;
    protected int successColor;
    protected int primaryColor;
    protected int themeResId;
    protected Toast toast;
    /**
     * Final and created with the activity, so subclasses can always reach it, but they must check
     * isBound before using the service.
     */
    protected final XmppServiceBinder serviceBinder = new XmppServiceBinder();

    /**
     * Volatile because the runnable writes it on the UI thread while onEventAsync reads it on a
     * background thread.
     */
    private volatile long lastBroadcastTime = 0;
    /**
     * Created while the activity is being constructed, which happens on the main thread, so
     * delayed posts run there.
     */
    private Handler updateHandler = new Handler();
    private Runnable conversationUpdateRunnable = new Runnable() {
        @Override
        public void run() {
            // Stamps the time when the broadcast actually happens, which the throttle measures
            // against.
            lastBroadcastTime = SystemClock.elapsedRealtime();
            Logger.log("Broadcasting XmppConversationUpdatedDosed from mDosedConversationUpdateEventRunnable(...)");
            EventBus.getDefault().post(new ConversationEvent());
        }
    };

    protected void cancelToast() {
        if (this.toast != null) {
            this.toast.cancel();
        }
    }

    protected void showLongToast(final String msg) {
        showToast(msg, true);
    }

    protected void showToast(final String msg, boolean longTime) {
        // Cancels the previous toast so only the newest message is shown, instead of a queue.
        cancelToast();
        this.toast = Toast.makeText(this, msg,
                longTime ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
        this.toast.show();
    }

    // Throttles conversation update broadcasts to at most one every 500 ms
    public void onEventAsync(MessagesUpdatedEvent event) {
        // If the last broadcast was 200 ms ago, delta is 200 and the broadcast is posted 300 ms
        // later. If it was 700 ms ago, it runs right away. Both branches first drop any pending
        // run, so at most one broadcast is queued.
        long delta = (SystemClock.elapsedRealtime() - lastBroadcastTime);

        if (delta > 500) {
            updateHandler.removeCallbacks(conversationUpdateRunnable);
            // This method runs off the UI thread, so runOnUiThread posts the broadcast to the main
            // thread rather than running it inline.
            runOnUiThread(conversationUpdateRunnable);
        } else {
            updateHandler.removeCallbacks(conversationUpdateRunnable);
            updateHandler.postDelayed(conversationUpdateRunnable, 500 - delta);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // When already bound, onServiceReady is called right away; otherwise only the binding is
        // requested here.
        if (!serviceBinder.isBound()) {
            GrogLog.logServiceBind("XmppActivity had to request a new service binding", "at onStart");
            serviceBinder.requestBinding();
        } else {
            onServiceReady();
        }
    }

    @Override
    public void hideKeyboard() {
        final InputMethodManager mng = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        final View currentFocused = this.getCurrentFocus();
        // Nothing is hidden when no view has focus.
        if (currentFocused != null) {
            mng.hideSoftInputFromWindow(currentFocused.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    protected void onServiceReady() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.errorColor = getResources().getColor(R.color.red800);
        this.warningColor = getResources().getColor(R.color.orange500);
        this.successColor = getResources().getColor(R.color.green500);
        this.primaryColor = getResources().getColor(R.color.action_bar_primary);
        // The theme is chosen through an overridable hook and applied before subclasses such as
        // NewInboxActivity add their content after super.onCreate.
        this.themeResId = getThemeResource();
        setTheme(this.themeResId);
    }

    protected SharedPreferences getDefaultPreferences() {
        return PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
    }

    public int getErrorColor() {
        return this.errorColor;
    }

    public boolean copyToClipboard(String clipboardMessage, int stringIdLabel) {
        final android.content.ClipboardManager mgrClipboard = (android.content.ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        // The label is resolved before the null check, so an invalid string id throws even when
        // the clipboard is unavailable.
        final String clipboardLabel = getResources().getString(stringIdLabel);
        if (mgrClipboard != null) {
            mgrClipboard.setPrimaryClip(android.content.ClipData.newPlainText(clipboardLabel, clipboardMessage));
        }
        // Returns false only when the clipboard service is unavailable, in which case nothing is
        // copied.
        return mgrClipboard != null;
    }

    protected int getThemeResource() {
        return R.style.ConversationsTheme;
    }

}
