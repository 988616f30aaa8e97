/*
 * Uses ButterKnife to wire ReviewExcellentRatingFragment to its inflated layout. The constructor
 * binds the base fragment's views first, then the tag cloud and a debounced next-button listener.
 * unbind clears these and then releases the base bindings.
 */
package olx.com.delorean.view.reviews.excellentrating;

import android.view.View;

import com.norravia.olx.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import olx.com.delorean.view.reviews.base.BaseReviewsFragment_ViewBinding;
import olx.com.delorean.view.tagcloud.TagCloudView;

public class ReviewExcellentRatingFragment_ViewBinding extends BaseReviewsFragment_ViewBinding {
  private ReviewExcellentRatingFragment target;

  private View nextButton;

  public ReviewExcellentRatingFragment_ViewBinding(final ReviewExcellentRatingFragment target,
      View source) {
    super(target, source);

    this.target = target;

    // findRequiredViewAsType throws, naming the field, if tag_cloud is missing or is not a
    // TagCloudView.
    target.tagCloudView = Utils.findRequiredViewAsType(source, R.id.tag_cloud, "field 'tagCloudView'", TagCloudView.class);
    nextButton = Utils.findRequiredView(source, R.id.next_button, "method 'nextButtonClick'");
    // DebouncingOnClickListener drops clicks that come in quick succession, so a double tap
    // reaches nextButtonClick once.
    nextButton.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.nextButtonClick();
      }
    });
  }

  @Override
  public void unbind() {
    ReviewExcellentRatingFragment target = this.target;
    // Clearing target first makes a second unbind fail here instead of touching views already set
    // to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tagCloudView = null;

    nextButton.setOnClickListener(null);
    nextButton = null;

    super.unbind();
  }
}
