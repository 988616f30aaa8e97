/*
 * Binds PopularSelectViewTitleHolder's title field to its view by ID and nulls it on unbind.
 */
package olx.com.delorean.adapters.holder;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.norravia.olx.R;

import static butterknife.internal.Utils.findRequiredView;

public class PopularSelectViewTitleHolder_ViewBinding implements Unbinder {
  private PopularSelectViewTitleHolder target;

  public PopularSelectViewTitleHolder_ViewBinding(PopularSelectViewTitleHolder target,
      View source) {
    this.target = target;

    // Uses the untyped lookup followed by a cast, so a view of another class fails at the cast
    // rather than inside the lookup.
    target.mTitle = (TextView) findRequiredView(source, R.id.tv_select_item_popular_title, "field 'mTitle'");
  }

  @Override
  public void unbind() {
    PopularSelectViewTitleHolder target = this.target;
    // Once unbound, target is null and a repeat call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitle = null;
  }
}
