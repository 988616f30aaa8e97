/*
 * Binds the text field view's input layout and edit text from the given root, each required and
 * checked against its type, and clears both on unbind.
 */
package com.syletia.panamera.app.users.auth.views;

import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norravia.olx.R;

public class TextFieldView_ViewBinding implements Unbinder {
  private TextFieldView target;

  public TextFieldView_ViewBinding(TextFieldView target, View source) {
    this.target = target;

    target.textInputLayout = Utils.findRequiredViewAsType(source,
        R.id.parentLayout, "field 'textInputLayout'",
        NoChangingBackgroundTextInputLayout.class);
    target.edtContent = Utils.findRequiredViewAsType(source, R.id.textInput, "field 'edtContent'", AppCompatEditText.class);
  }

  @Override
  public void unbind() {
    TextFieldView target = this.target;
    // A second unbind throws, since the first one nulls the stored target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textInputLayout = null;
    target.edtContent = null;
  }
}
