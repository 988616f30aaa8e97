/*
 * Connects CategoryWithIconHolder's icon and title fields to their views by ID and clears them
 * again later. The constructor fills both fields from the source view, and unbind nulls them;
 * unbind can succeed only once per binding.
 */
package olx.com.delorean.adapters.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.norravia.olx.R;

import static butterknife.internal.Utils.findRequiredViewAsType;

public class CategoryWithIconHolder_ViewBinding implements Unbinder {
  private CategoryWithIconHolder target;

  public CategoryWithIconHolder_ViewBinding(CategoryWithIconHolder target, View source) {
    this.target = target;

    // Each lookup fails with a message naming the field when the ID is absent from the layout or
    // the view has another type.
    target.categoryIcon = findRequiredViewAsType(source, R.id.category_icon, "field 'categoryIcon'", ImageView.class);
    target.categoryTitle = findRequiredViewAsType(source, R.id.category_title, "field 'categoryTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    CategoryWithIconHolder target = this.target;
    // Clearing target first makes a second unbind call throw instead of nulling the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.categoryIcon = null;
    target.categoryTitle = null;
  }
}
