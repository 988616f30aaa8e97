/*
 * Assigns MultiSelectView's text input layout and edit box from the inflated view and clears both
 * on unbind. Because the target is dropped on the first unbind, a second call throws
 * IllegalStateException.
 */
package olx.com.delorean.view;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputLayout;
import com.norravia.olx.R;

public class MultiSelectView_ViewBinding implements Unbinder {
  private MultiSelectView target;

  public MultiSelectView_ViewBinding(MultiSelectView target, View source) {
    this.target = target;

    // A missing id or a wrong view type stops construction with an exception that names the field.
    target.textInputLayout = Utils.findRequiredViewAsType(source, R.id.text_input_layout,
        "field 'textInputLayout'", TextInputLayout.class);
    target.edtContent = Utils.findRequiredViewAsType(source, R.id.edit_content,
        "field 'edtContent'", EditText.class);
  }

  @Override
  public void unbind() {
    MultiSelectView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textInputLayout = null;
    target.edtContent = null;
  }
}
