/*
 * Binds a RealStateTextFieldView to its layout: the constructor finds the TextInputLayout and
 * EditText by id and stores them in the view's fields, and unbind sets them back to null. A
 * missing or mistyped view makes a lookup throw, and unbinding twice throws IllegalStateException.
 */
package olx.com.delorean.view;

import butterknife.internal.Utils;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.google.android.material.textfield.TextInputLayout;
import com.norravia.olx.R;

public class RealStateTextFieldView_ViewBinding implements Unbinder {
  private RealStateTextFieldView target;

  @UiThread
  public RealStateTextFieldView_ViewBinding(RealStateTextFieldView target, View source) {
    this.target = target;

    target.textInputLayout = Utils.findRequiredViewAsType(source, R.id.posting_text_input_layout, "field 'textInputLayout'", TextInputLayout.class);
    target.edtContent = Utils.findRequiredViewAsType(source, R.id.posting_text_view, "field 'edtContent'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RealStateTextFieldView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textInputLayout = null;
    target.edtContent = null;
  }
}
