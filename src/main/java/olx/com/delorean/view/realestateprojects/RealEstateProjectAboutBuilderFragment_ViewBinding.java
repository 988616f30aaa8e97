/*
 * Binds the builder fragment's image, two text views and toolbar to an inflated layout, and clears
 * them when unbind is called. Each lookup requires the id to exist with the declared type.
 */
package olx.com.delorean.view.realestateprojects;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norravia.olx.R;

public class RealEstateProjectAboutBuilderFragment_ViewBinding implements Unbinder {
  /**
   * Set until unbind runs; a null value marks the bindings as already cleared.
   */
  private RealEstateProjectAboutBuilderFragment target;

  public RealEstateProjectAboutBuilderFragment_ViewBinding(
      RealEstateProjectAboutBuilderFragment target, View source) {
    this.target = target;

    // Throws if the layout lacks the id or holds a different view type.
    target.builderImage = Utils.findRequiredViewAsType(source, R.id.builderImage, "field 'builderImage'", ImageView.class);
    target.builderName = Utils.findRequiredViewAsType(source, R.id.builderName, "field 'builderName'", TextView.class);
    target.builderDescription = Utils.findRequiredViewAsType(source, R.id.builderDescription, "field 'builderDescription'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  public void unbind() {
    RealEstateProjectAboutBuilderFragment target = this.target;
    // Calling unbind twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.builderImage = null;
    target.builderName = null;
    target.builderDescription = null;
    target.toolbar = null;
  }
}
