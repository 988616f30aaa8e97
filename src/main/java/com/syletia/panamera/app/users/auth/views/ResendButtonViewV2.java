/*
 * Shows a resend button above a countdown message, inflated from the v2 layout, and blocks repeat
 * resends for one minute. A tap with a listener set detaches the button's click handler, starts a
 * 60-second timer that rewrites the message each second, and then notifies the listener. When the
 * timer finishes, the handler is attached again and the message hides. cancelCountdown stops the
 * timer and drops the listener, so taps do nothing until setListener is called again.
 */
package com.syletia.panamera.app.users.auth.views;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norravia.olx.R;

import java.util.concurrent.TimeUnit;

public class ResendButtonViewV2 extends LinearLayout implements View.OnClickListener {

  private CountDownTimer timer;
  private ResendListener listener;

  @BindView(R.id.code_button)
  TextView button;
  @BindView(R.id.try_again_message)
  TextView tryAgainMessage;

  public ResendButtonViewV2(Context context, AttributeSet attrs) {
    super(context, attrs);
    initView();
  }

  private void resetResendButton() {
    button.setOnClickListener(this);
    button.setTextColor(ContextCompat.getColor(getContext(), R.color.login_secondary_button));
    tryAgainMessage.setVisibility(View.GONE);
  }

  private void initView() {
    inflate(getContext(), R.layout.view_resend_button_v2, this);
    ButterKnife.bind(this);
    setOrientation(VERTICAL);
    button.setOnClickListener(this);
  }

  private void startCountdown() {
    // Runs for 60,000 ms with a tick about every 1,000 ms. The timer is kept in a field so
    // cancelCountdown can stop it.
    timer = new CountDownTimer(60 * 1000, 1000) {
      public void onFinish() {
        resetResendButton();
      }

      public void onTick(long millisUntilFinished) {
        setSeconds(millisUntilFinished);
      }
    }.start();
  }

  private void startResendCooldown() {
    startCountdown();
    button.setOnClickListener(null);
    button.setTextColor(ContextCompat.getColor(getContext(), R.color.login_secondary_button));
  }

  private void setSeconds(long millisUntilFinished) {
    // toSeconds truncates, so 59,400 ms remaining shows as 59.
    long seconds = TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished);
    tryAgainMessage.setVisibility(VISIBLE);
    tryAgainMessage.setText(getContext().getString(R.string.login_resend_try_again_message, String.valueOf(seconds)));
  }

  public void cancelCountdown() {
    if (timer != null) {
      timer.cancel();
      timer = null;
    }
    // Cancelling skips onFinish, so a countdown stopped midway leaves the click handler detached
    // and the message still shown.
    listener = null;
  }

  @Override
  public void onClick(View v) {
    if (v.getId() == R.id.code_button && listener != null) {
      startResendCooldown();
      listener.onResendClicked();
    }
  }

  public void setListener(ResendListener listener) {
    this.listener = listener;
  }

  public void setText(String text) {
    this.button.setText(text);
  }

  public interface ResendListener {
    void onResendClicked();
  }
}
