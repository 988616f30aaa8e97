/*
 * Looks up the review list and the empty-state layout by id and stores them in the fragment's
 * fields. A missing view or a view of the wrong type fails at once. unbind nulls both fields, and
 * it may only be called once.
 */
package olx.com.delorean.view.showreviews;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norravia.olx.R;

public class ShowReviewsFragment_ViewBinding implements Unbinder {
  private ShowReviewsFragment target;

  public ShowReviewsFragment_ViewBinding(ShowReviewsFragment target, View view) {
    this.target = target;

    target.reviewList = Utils.findRequiredViewAsType(view, R.id.review_list, "field 'reviewList'", RecyclerView.class);
    target.emptyState = Utils.findRequiredViewAsType(view, R.id.empty_state, "field 'emptyState'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    ShowReviewsFragment target = this.target;
    // The first unbind nulls target, so a second one throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.reviewList = null;
    target.emptyState = null;
  }
}
