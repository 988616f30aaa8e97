/*
 * Connects a SearchHolder to the views of its row and later lets go of them. The constructor looks
 * up title, subtitle, icon, delete and autocomplete in source, and unbind nulls each field so the
 * holder no longer refers to the view tree.
 */
package olx.com.delorean.adapters.holder;

import butterknife.internal.Utils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;


import butterknife.Unbinder;

import com.norravia.olx.R;

public class SearchHolder_ViewBinding implements Unbinder {
  private SearchHolder target;

  public SearchHolder_ViewBinding(SearchHolder target, View source) {
    this.target = target;

    // Each view is found by id and cast to the given class; the quoted text names the field in the
    // error thrown if the cast fails.
    target.title = Utils.findViewAsType(source, R.id.item_search_title, "field 'title'", TextView.class);
    target.subtitle = Utils.findViewAsType(source, R.id.item_search_subtitle, "field 'subtitle'", TextView.class);
    target.icon = Utils.findViewAsType(source, R.id.item_search_image, "field 'icon'", ImageView.class);
    target.delete = Utils.findViewAsType(source, R.id.item_search_delete, "field 'delete'", ImageView.class);
    target.autocomplete = Utils.findViewAsType(source, R.id.item_search_autocomplete, "field 'autocomplete'", ImageView.class);
  }

  @Override public void unbind() {
    SearchHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.subtitle = null;
    target.icon = null;
    target.delete = null;
    target.autocomplete = null;
  }
}
