/*
 * Uses ButterKnife to bind ReviewMoreInfoFragment's text field and next button after the base
 * fragment's views. unbind clears the field and the click listener, then releases the base
 * bindings.
 */
package olx.com.delorean.view.reviews.moreinfo;

import android.view.View;

import com.norravia.olx.R;
import com.syletia.panamera.app.users.auth.views.AuthenticationTextFieldView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import olx.com.delorean.view.reviews.base.BaseReviewsFragment_ViewBinding;

public class ReviewMoreInfoFragment_ViewBinding extends BaseReviewsFragment_ViewBinding {
  private ReviewMoreInfoFragment target;

  private View nextButton;

  public ReviewMoreInfoFragment_ViewBinding(final ReviewMoreInfoFragment target, View source) {
    super(target, source);

    this.target = target;

    // Throws with a message naming the field if more_info is missing or is not an
    // AuthenticationTextFieldView.
    target.moreInfo = Utils.findRequiredViewAsType(source, R.id.more_info, "field 'moreInfo'", AuthenticationTextFieldView.class);
    nextButton = Utils.findRequiredView(source, R.id.next_button, "method 'nextButtonClick'");
    // Debouncing stops a quick double tap from sending the text to the presenter twice.
    nextButton.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.nextButtonClick();
      }
    });
  }

  @Override
  public void unbind() {
    ReviewMoreInfoFragment target = this.target;
    // Nulling target first means a repeated unbind fails here and never reaches the field or
    // listener clearing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.moreInfo = null;

    // The listener is removed before the reference is dropped, so the button no longer holds a
    // callback into the fragment.
    nextButton.setOnClickListener(null);
    nextButton = null;

    super.unbind();
  }
}
