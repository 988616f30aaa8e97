/*
 * Binds OpenInputHolder's title and its two range inputs by id, throwing if any view is missing or
 * of the wrong type, and sets all three to null again on unbind.
 */
package com.syletia.panamera.app.buyers.filter.viewHolders;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norravia.olx.R;

public class OpenInputHolder_ViewBinding implements Unbinder {
  private OpenInputHolder target;

  public OpenInputHolder_ViewBinding(OpenInputHolder target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.minLabel = Utils.findRequiredViewAsType(source, R.id.min_label, "field 'minLabel'", EditText.class);
    target.maxLabel = Utils.findRequiredViewAsType(source, R.id.max_label, "field 'maxLabel'", EditText.class);
  }

  @Override
  public void unbind() {
    OpenInputHolder target = this.target;
    // target is cleared on the first unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.minLabel = null;
    target.maxLabel = null;
  }
}
