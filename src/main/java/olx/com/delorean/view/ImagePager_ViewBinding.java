/*
 * Looks up the nine views that ImagePager uses from a source view, checks each against its field's
 * type, and assigns them straight to that class's package-visible fields. The constructor performs
 * the binding and unbind releases it. Butter Knife's required lookups throw an exception naming
 * the field when an id is absent, so the inflated layout must contain all nine ids.
 */
package olx.com.delorean.view;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norravia.olx.R;

import olx.com.delorean.view.scrollingPagerIndicator.ScrollingPagerIndicator;

public class ImagePager_ViewBinding implements Unbinder {
  private ImagePager target;

  public ImagePager_ViewBinding(ImagePager target, View source) {
    this.target = target;

    target.pager = Utils.findRequiredViewAsType(source, R.id.item_images, "field 'pager'", ViewPager.class);
    target.progress = Utils.findRequiredViewAsType(source, R.id.image_progress, "field 'progress'", ProgressBar.class);
    target.imagePlaceHolder = Utils.findRequiredViewAsType(source, R.id.image_placeholder, "field 'imagePlaceHolder'", ImageView.class);
    target.imageLabel = Utils.findRequiredViewAsType(source, R.id.imageLabel, "field 'imageLabel'", TextView.class);
    target.scrollingPagerIndicator = Utils.findRequiredViewAsType(source, R.id.scrollingPagerIndicator, "field 'scrollingPagerIndicator'", ScrollingPagerIndicator.class);
    target.ibLeftNav = Utils.findRequiredViewAsType(source, R.id.ibLeftNav, "field 'ibLeftNav'", ImageView.class);
    target.ibRightNav = Utils.findRequiredViewAsType(source, R.id.ibRightNav, "field 'ibRightNav'", ImageView.class);
    // The field is a plain View, so the untyped lookup needs no cast.
    target.gradientBackgroundView = Utils.findRequiredView(source, R.id.gradientBackgroundView, "field 'gradientBackgroundView'");
    target.userCommCTAHolder = Utils.findRequiredViewAsType(source, R.id.userCommCTAHolder, "field 'userCommCTAHolder'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    ImagePager target = this.target;
    // Clearing target first makes this binding single-use, so a second call throws instead of
    // nulling fields that are already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, every bound field on the pager is null, so any later use of them on the same
    // instance fails until it is bound again.
    target.pager = null;
    target.progress = null;
    target.imagePlaceHolder = null;
    target.imageLabel = null;
    target.scrollingPagerIndicator = null;
    target.ibLeftNav = null;
    target.ibRightNav = null;
    target.gradientBackgroundView = null;
    target.userCommCTAHolder = null;
  }
}
