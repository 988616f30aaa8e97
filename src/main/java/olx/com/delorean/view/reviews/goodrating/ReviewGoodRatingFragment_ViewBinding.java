/*
 * Uses ButterKnife to bind ReviewGoodRatingFragment's tag cloud and next button after the base
 * fragment's views. unbind reverses this: it releases the target, the field and the listener, and
 * then calls the base unbind.
 */
package olx.com.delorean.view.reviews.goodrating;

import android.view.View;

import com.norravia.olx.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import olx.com.delorean.view.reviews.base.BaseReviewsFragment_ViewBinding;
import olx.com.delorean.view.tagcloud.TagCloudView;

public class ReviewGoodRatingFragment_ViewBinding extends BaseReviewsFragment_ViewBinding {
  private ReviewGoodRatingFragment target;

  private View nextButton;

  public ReviewGoodRatingFragment_ViewBinding(final ReviewGoodRatingFragment target, View source) {
    super(target, source);

    this.target = target;

    // Throws with a message naming the field if the layout lacks a TagCloudView under tag_cloud.
    target.tagCloudView = Utils.findRequiredViewAsType(source, R.id.tag_cloud, "field 'tagCloudView'", TagCloudView.class);
    nextButton = Utils.findRequiredView(source, R.id.next_button, "method 'nextButtonClick'");
    // The debouncing listener ignores rapid repeat taps, so nextButtonClick runs once per burst.
    nextButton.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.nextButtonClick();
      }
    });
  }

  @Override
  public void unbind() {
    ReviewGoodRatingFragment target = this.target;
    // Because target is cleared first, calling unbind twice throws rather than clearing fields
    // that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tagCloudView = null;

    nextButton.setOnClickListener(null);
    nextButton = null;

    super.unbind();
  }
}
