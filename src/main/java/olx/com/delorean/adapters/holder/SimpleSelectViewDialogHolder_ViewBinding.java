/*
 * Attaches the value TextView to a SimpleSelectViewDialogHolder and detaches it on unbind. The
 * lookup is optional, so a layout without that id leaves mValue null. Unbinding twice throws
 * IllegalStateException.
 */
package olx.com.delorean.adapters.holder;

import butterknife.internal.Utils;
import android.view.View;
import android.widget.TextView;


import butterknife.Unbinder;

import com.norravia.olx.R;

public class SimpleSelectViewDialogHolder_ViewBinding implements Unbinder {
  private SimpleSelectViewDialogHolder target;

  public SimpleSelectViewDialogHolder_ViewBinding(SimpleSelectViewDialogHolder target,
      View source) {
    this.target = target;

    target.mValue = Utils.findOptionalViewAsType(source, R.id.value, "field 'mValue'", TextView.class);
  }

  @Override public void unbind() {
    SimpleSelectViewDialogHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mValue = null;
  }
}
