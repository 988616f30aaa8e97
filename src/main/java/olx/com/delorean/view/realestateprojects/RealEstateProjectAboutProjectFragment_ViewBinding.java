/*
 * Binds the about-project fragment's five view fields to an inflated layout, and nulls them when
 * unbound. Lookups require each id to be present with the declared type, including the custom
 * highlights view.
 */
package olx.com.delorean.view.realestateprojects;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norravia.olx.R;

import olx.com.delorean.view.realestateprojects.views.RealEstateProjectDetailHighlightsView;

public class RealEstateProjectAboutProjectFragment_ViewBinding implements Unbinder {
  /**
   * Non-null until unbind, which uses null to reject a repeated call.
   */
  private RealEstateProjectAboutProjectFragment target;

  public RealEstateProjectAboutProjectFragment_ViewBinding(
      RealEstateProjectAboutProjectFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing or its view has another type, so a
    // layout mismatch shows up at bind time.
    target.projectHighlightsHeading = Utils.findRequiredViewAsType(source, R.id.projectHighlightsHeading, "field 'projectHighlightsHeading'", TextView.class);
    // The custom highlights view class must match exactly what the layout declares for this id, or
    // binding fails here.
    target.projectHighlights = Utils.findRequiredViewAsType(source, R.id.projectHighlights, "field 'projectHighlights'", RealEstateProjectDetailHighlightsView.class);
    target.projectDescriptionHeading = Utils.findRequiredViewAsType(source, R.id.projectDescriptionHeading, "field 'projectDescriptionHeading'", TextView.class);
    target.projectDescription = Utils.findRequiredViewAsType(source, R.id.projectDescription, "field 'projectDescription'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  public void unbind() {
    RealEstateProjectAboutProjectFragment target = this.target;
    // A second unbind throws rather than nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The fragment reference is cleared first so that this binder stops holding it.
    this.target = null;

    target.projectHighlightsHeading = null;
    target.projectHighlights = null;
    target.projectDescriptionHeading = null;
    target.projectDescription = null;
    target.toolbar = null;
  }
}
