/*
 * Binding class that ButterKnife.bind(this) in PinVerificationView uses to fill the four PIN
 * fields, the error icon and the error text from the inflated view_pin_verification layout, and to
 * clear them on unbind.
 */
package com.syletia.panamera.app.users.auth.views;

import butterknife.internal.Utils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.norravia.olx.R;


public class PinVerificationView_ViewBinding implements Unbinder {
  private PinVerificationView target;

  public PinVerificationView_ViewBinding(PinVerificationView target, View source) {
    this.target = target;

    // Each lookup throws if the ID is missing or the view has another type, and the message names
    // the field, so the layout must contain all six views.
    target.pin_1 = Utils.findRequiredViewAsType(source, R.id.pin_1, "field 'pin_1'", EditText.class);
    target.pin_2 = Utils.findRequiredViewAsType(source, R.id.pin_2, "field 'pin_2'", EditText.class);
    target.pin_3 = Utils.findRequiredViewAsType(source, R.id.pin_3, "field 'pin_3'", EditText.class);
    target.pin_4 = Utils.findRequiredViewAsType(source, R.id.pin_4, "field 'pin_4'", EditText.class);
    target.iconError = Utils.findRequiredViewAsType(source, R.id.ic_error, "field 'iconError'", ImageView.class);
    target.errorMessage = Utils.findRequiredViewAsType(source, R.id.error_message, "field 'errorMessage'", TextView.class);
  }

  @Override
  public void unbind() {
    PinVerificationView target = this.target;
    // A second unbind throws, since the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pin_1 = null;
    target.pin_2 = null;
    target.pin_3 = null;
    target.pin_4 = null;
    target.iconError = null;
    target.errorMessage = null;
  }
}
