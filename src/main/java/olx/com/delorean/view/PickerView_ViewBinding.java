/*
 * Connects a PickerView to its layout by finding the title, error and content TextViews by id and
 * assigning them to the view's fields, and unbind clears those fields and the target. A missing or
 * mistyped view makes a lookup throw, and a second unbind throws IllegalStateException.
 */
package olx.com.delorean.view;

import butterknife.internal.Utils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.norravia.olx.R;

public class PickerView_ViewBinding implements Unbinder {
  private PickerView target;

  @UiThread
  public PickerView_ViewBinding(PickerView target, View source) {
    this.target = target;

    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'txtTitle'", TextView.class);
    target.txtError = Utils.findRequiredViewAsType(source, R.id.error_text, "field 'txtError'", TextView.class);
    target.edtContent = Utils.findRequiredViewAsType(source, R.id.content, "field 'edtContent'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PickerView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtTitle = null;
    target.txtError = null;
    target.edtContent = null;
  }
}
