/*
 * Binds the PIN view's six digit boxes, error icon and error message from the given root. Each
 * view is found by id and must have the given type, and all of them are cleared again on unbind.
 * The description strings only label a lookup that fails.
 */
package com.syletia.panamera.app.users.auth.views;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norravia.olx.R;

public class SixDigitPinVerificationView_ViewBinding implements Unbinder {
  private SixDigitPinVerificationView target;

  public SixDigitPinVerificationView_ViewBinding(SixDigitPinVerificationView target, View source) {
    this.target = target;

    // Fields are assigned directly on the view, so they must stay visible within the package for
    // this class to reach them.
    target.pin_1 = Utils.findRequiredViewAsType(source, R.id.pin_1, "field 'pin_1'", EditText.class);
    target.pin_2 = Utils.findRequiredViewAsType(source, R.id.pin_2, "field 'pin_2'", EditText.class);
    target.pin_3 = Utils.findRequiredViewAsType(source, R.id.pin_3, "field 'pin_3'", EditText.class);
    target.pin_4 = Utils.findRequiredViewAsType(source, R.id.pin_4, "field 'pin_4'", EditText.class);
    target.pin_5 = Utils.findRequiredViewAsType(source, R.id.pin_5, "field 'pin_5'", EditText.class);
    target.pin_6 = Utils.findRequiredViewAsType(source, R.id.pin_6, "field 'pin_6'", EditText.class);
    target.iconError = Utils.findRequiredViewAsType(source, R.id.ic_error, "field 'iconError'", ImageView.class);
    target.errorMessage = Utils.findRequiredViewAsType(source, R.id.error_message, "field 'errorMessage'", TextView.class);
  }

  @Override
  public void unbind() {
    SixDigitPinVerificationView target = this.target;
    // The target is nulled before the fields are cleared, so a second unbind throws instead of
    // running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pin_1 = null;
    target.pin_2 = null;
    target.pin_3 = null;
    target.pin_4 = null;
    target.pin_5 = null;
    target.pin_6 = null;
    target.iconError = null;
    target.errorMessage = null;
  }
}
