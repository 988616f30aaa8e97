/*
 * Fills and later clears the three views of a SelectViewDialogHolder. These lookups are optional,
 * so a layout without category_name, category_image or right_icon leaves that field null instead
 * of failing. unbind works once and throws if it is called again.
 */
package olx.com.delorean.adapters.holder;

import butterknife.internal.Utils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;


import butterknife.Unbinder;

import com.norravia.olx.R;

public class SelectViewDialogHolder_ViewBinding implements Unbinder {
  private SelectViewDialogHolder target;

  public SelectViewDialogHolder_ViewBinding(SelectViewDialogHolder target, View source) {
    this.target = target;

    target.mName = Utils.findOptionalViewAsType(source, R.id.category_name, "field 'mName'", TextView.class);
    target.mImage = Utils.findOptionalViewAsType(source, R.id.category_image, "field 'mImage'", ImageView.class);
    target.arrow = Utils.findOptionalViewAsType(source, R.id.right_icon, "field 'arrow'", ImageView.class);
  }

  @Override public void unbind() {
    SelectViewDialogHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a repeated unbind reach the exception above.
    this.target = null;

    target.mName = null;
    target.mImage = null;
    target.arrow = null;
  }
}
