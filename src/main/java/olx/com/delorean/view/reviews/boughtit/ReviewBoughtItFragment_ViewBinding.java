/*
 * Connects ReviewBoughtItFragment to its inflated view. After the base binding fills the shared
 * fields, this class finds the answer toggle and sends next_button clicks to nextButtonClick.
 * unbind clears these and then calls the base unbind.
 */
package olx.com.delorean.view.reviews.boughtit;

import android.view.View;

import com.norravia.olx.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import olx.com.delorean.view.reviews.ToggleReviewView;
import olx.com.delorean.view.reviews.base.BaseReviewsFragment_ViewBinding;

public class ReviewBoughtItFragment_ViewBinding extends BaseReviewsFragment_ViewBinding {
  private ReviewBoughtItFragment target;

  private View nextButtonView;

  public ReviewBoughtItFragment_ViewBinding(final ReviewBoughtItFragment target, View source) {
    super(target, source);

    this.target = target;

    // Throws if toggle_review is missing from the layout or is not a ToggleReviewView.
    target.toggleReviewView = Utils.findRequiredViewAsType(source, R.id.toggle_review, "field 'toggleReviewView'", ToggleReviewView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.next_button, "method 'nextButtonClick'");
    nextButtonView = view;
    // Debouncing filters out rapid repeat taps, so one tap submits one answer.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.nextButtonClick();
      }
    });
  }

  @Override
  public void unbind() {
    ReviewBoughtItFragment target = this.target;
    // A repeated unbind throws here, because target was nulled the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toggleReviewView = null;

    nextButtonView.setOnClickListener(null);
    nextButtonView = null;

    // The base unbind runs last and clears the shared fields and the close button listener.
    super.unbind();
  }
}
