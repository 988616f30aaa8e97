/*
 * Extends the parent binding to also bind EditTextView's input layout and edit text, once the
 * superclass has bound its own fields. Unbind clears these two fields first and then delegates to
 * the superclass.
 */
package olx.com.delorean.view.dynamicform.views;

import android.view.View;
import android.widget.EditText;

import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputLayout;
import com.norravia.olx.R;

import olx.com.delorean.view.RealStateTextFieldView_ViewBinding;

public class EditTextView_ViewBinding extends RealStateTextFieldView_ViewBinding {
  /**
   * Kept separately from the superclass's target so this binding can clear its own two fields.
   */
  private EditTextView target6;

  public EditTextView_ViewBinding(EditTextView target6, View source) {
    super(target6, source);

    this.target6 = target6;

    target6.textInputLayout = Utils.findRequiredViewAsType(source, R.id.posting_text_input_layout, "field 'textInputLayout'", TextInputLayout.class);
    target6.edtContent = Utils.findRequiredViewAsType(source, R.id.posting_text_view, "field 'edtContent'", EditText.class);
  }

  @Override
  public void unbind() {
    EditTextView target6 = this.target6;
    // A second unbind throws here, before the superclass unbind is reached.
    if (target6 == null) throw new IllegalStateException("Bindings already cleared.");
    this.target6 = null;

    target6.textInputLayout = null;
    target6.edtContent = null;

    super.unbind();
  }
}
