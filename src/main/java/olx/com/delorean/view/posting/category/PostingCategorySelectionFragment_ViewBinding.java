/*
 * Connects the fragment's six annotated view fields to views found by id in the given root,
 * failing if any id is missing or has the wrong type. unbind clears those fields again and may be
 * called only once per binding.
 */
package olx.com.delorean.view.posting.category;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norravia.olx.R;

import olx.com.delorean.view.TitleWithArrowTextView;

public class PostingCategorySelectionFragment_ViewBinding implements Unbinder {
  private PostingCategorySelectionFragment target;

  /**
   * Each lookup passes a field description used in the error when the view is absent or of another
   * class.
   */
  public PostingCategorySelectionFragment_ViewBinding(PostingCategorySelectionFragment target,
      View source) {
    this.target = target;

    target.previousCategoryContainer = Utils.findRequiredViewAsType(source, R.id.previous_category_container, "field 'previousCategoryContainer'", LinearLayout.class);
    target.previousCategory = Utils.findRequiredViewAsType(source, R.id.previous_category, "field 'previousCategory'", LinearLayout.class);
    target.previousSubcategory = Utils.findRequiredViewAsType(source, R.id.previous_subcategory, "field 'previousSubcategory'", TextView.class);
    target.previousParentCategory = Utils.findRequiredViewAsType(source, R.id.previous_parent_category, "field 'previousParentCategory'", TextView.class);
    target.selectAnotherCategoryText = Utils.findRequiredViewAsType(source, R.id.select_another_category_text, "field 'selectAnotherCategoryText'", TitleWithArrowTextView.class);
    target.selectAnotherCategoryList = Utils.findRequiredViewAsType(source, R.id.select_another_category_list, "field 'selectAnotherCategoryList'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    PostingCategorySelectionFragment target = this.target;
    // A second unbind finds the target already cleared and throws instead of silently passing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the target first marks this binding as used, even before the fields themselves are
    // nulled.
    this.target = null;

    target.previousCategoryContainer = null;
    target.previousCategory = null;
    target.previousSubcategory = null;
    target.previousParentCategory = null;
    target.selectAnotherCategoryText = null;
    target.selectAnotherCategoryList = null;
  }
}
