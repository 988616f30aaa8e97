/*
 * Looks up the review row's image, text and date views by id and stores them in the holder's
 * fields. A missing view or a view of the wrong type fails at once. unbind nulls the fields, and
 * it may only be called once.
 */
package olx.com.delorean.view.showreviews;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norravia.olx.R;

public class ShowReviewHolder_ViewBinding implements Unbinder {
  private ShowReviewHolder target;

  public ShowReviewHolder_ViewBinding(ShowReviewHolder target, View view) {
    this.target = target;

    target.userImage = Utils.findRequiredViewAsType(view, R.id.user_image, "field 'userImage'", ImageView.class);
    target.review = Utils.findRequiredViewAsType(view, R.id.review, "field 'review'", TextView.class);
    target.date = Utils.findRequiredViewAsType(view, R.id.date, "field 'date'", TextView.class);
  }

  @Override
  public void unbind() {
    ShowReviewHolder target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.userImage = null;
    target.review = null;
    target.date = null;
  }
}
