/*
 * Binds the resend view's button and countdown message from the given root view, failing if either
 * view is missing or has the wrong type. unbind clears both fields and the stored target.
 */
package com.syletia.panamera.app.users.auth.views;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norravia.olx.R;

public class ResendButtonView_ViewBinding implements Unbinder {
  private ResendButtonView target;

  public ResendButtonView_ViewBinding(ResendButtonView target, View source) {
    this.target = target;

    target.button = Utils.findRequiredViewAsType(source, R.id.code_button, "field 'button'", TextView.class);
    target.tryAgainMessage = Utils.findRequiredViewAsType(source, R.id.try_again_message, "field 'tryAgainMessage'", TextView.class);
  }

  @Override
  public void unbind() {
    ResendButtonView target = this.target;
    // A second unbind throws, because the first one nulls the stored target before clearing the
    // fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.button = null;
    target.tryAgainMessage = null;
  }
}
