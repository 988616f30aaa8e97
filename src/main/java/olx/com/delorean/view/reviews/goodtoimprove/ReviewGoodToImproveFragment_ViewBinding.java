/*
 * Uses ButterKnife to bind ReviewGoodToImproveFragment's tag cloud and next-button click after the
 * base fragment's views. unbind releases them in turn and then delegates to the base unbind.
 */
package olx.com.delorean.view.reviews.goodtoimprove;

import android.view.View;

import com.norravia.olx.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import olx.com.delorean.view.reviews.base.BaseReviewsFragment_ViewBinding;
import olx.com.delorean.view.tagcloud.TagCloudView;

public class ReviewGoodToImproveFragment_ViewBinding extends BaseReviewsFragment_ViewBinding {
  private ReviewGoodToImproveFragment target;

  private View nextButton;

  public ReviewGoodToImproveFragment_ViewBinding(final ReviewGoodToImproveFragment target,
      View source) {
    super(target, source);

    this.target = target;

    // findRequiredViewAsType throws, naming the field, if tag_cloud is absent or of another type.
    target.tagCloudView = Utils.findRequiredViewAsType(source, R.id.tag_cloud, "field 'tagCloudView'", TagCloudView.class);
    nextButton = Utils.findRequiredView(source, R.id.next_button, "method 'nextButtonClick'");
    // DebouncingOnClickListener swallows clicks that follow too closely, so quick repeated taps
    // call nextButtonClick only once.
    nextButton.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.nextButtonClick();
      }
    });
  }

  @Override
  public void unbind() {
    ReviewGoodToImproveFragment target = this.target;
    // The target is nulled before the fields, so a second unbind throws here and the fields are
    // never cleared twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tagCloudView = null;

    nextButton.setOnClickListener(null);
    nextButton = null;

    super.unbind();
  }
}
