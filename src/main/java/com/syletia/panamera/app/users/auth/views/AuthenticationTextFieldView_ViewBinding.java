/*
 * Binding class that ButterKnife.bind(this) in AuthenticationTextFieldView uses to fill the input
 * layout, EditText and info line, and to clear them on unbind.
 */
package com.syletia.panamera.app.users.auth.views;

import butterknife.internal.Utils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;

import com.google.android.material.textfield.TextInputLayout;
import com.norravia.olx.R;


public class AuthenticationTextFieldView_ViewBinding implements Unbinder {
  private AuthenticationTextFieldView target;

  public AuthenticationTextFieldView_ViewBinding(AuthenticationTextFieldView target, View source) {
    this.target = target;

    // These lookups are required: a missing ID or a view of the wrong type throws, with the field
    // name in the message, so the layout must define all three views.
    target.textInputLayout = Utils.findRequiredViewAsType(source, R.id.authentication_text_input_layout, "field 'textInputLayout'", TextInputLayout.class);
    target.edtContent = Utils.findRequiredViewAsType(source, R.id.authentication_text_view, "field 'edtContent'", EditText.class);
    target.infoMessage = Utils.findRequiredViewAsType(source, R.id.info_message, "field 'infoMessage'", TextView.class);
  }

  @Override
  public void unbind() {
    AuthenticationTextFieldView target = this.target;
    // Calling unbind twice throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textInputLayout = null;
    target.edtContent = null;
    target.infoMessage = null;
  }
}
