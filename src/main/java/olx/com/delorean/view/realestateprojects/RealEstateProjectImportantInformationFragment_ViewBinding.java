/*
 * Connects each of the important information fragment's six view fields to its layout view by id.
 * All lookups are required, so a missing or wrongly typed view makes binding throw. unbind sets
 * every field back to null, so the fragment must not touch these views afterwards. A second unbind
 * throws.
 */
package olx.com.delorean.view.realestateprojects;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norravia.olx.R;

import olx.com.delorean.view.realestateprojects.views.RealEstateProjectHeadingDescriptionSeperatorView;

public class RealEstateProjectImportantInformationFragment_ViewBinding implements Unbinder {
  /**
   * Held only until unbind; null afterwards marks the bindings as cleared.
   */
  private RealEstateProjectImportantInformationFragment target;

  public RealEstateProjectImportantInformationFragment_ViewBinding(
      RealEstateProjectImportantInformationFragment target, View source) {
    this.target = target;

    // Each required lookup throws with the field's name if the view is absent or of another type,
    // so the layout must contain all six ids.
    target.projectParamsListView = Utils.findRequiredViewAsType(source,
        R.id.projectParamsListView, "field 'projectParamsListView'", RecyclerView.class);
    target.reraRegistrationDetails = Utils.findRequiredViewAsType(source,
        R.id.reraRegistrationDetails, "field 'reraRegistrationDetails'", RealEstateProjectHeadingDescriptionSeperatorView.class);
    target.approvingAuthoritiesDetails = Utils.findRequiredViewAsType(source,
        R.id.approvingAuthoritiesDetails, "field 'approvingAuthoritiesDetails'", RealEstateProjectHeadingDescriptionSeperatorView.class);
    target.webView = Utils.findRequiredViewAsType(source,
        R.id.webView, "field 'webView'", WebView.class);
    target.specificationsHeading = Utils.findRequiredViewAsType(source,
        R.id.specificationsHeading, "field 'specificationsHeading'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source,
        R.id.toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  public void unbind() {
    RealEstateProjectImportantInformationFragment target = this.target;
    // Guards against a second unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields drops the fragment's references to the layout's views.
    target.projectParamsListView = null;
    target.reraRegistrationDetails = null;
    target.approvingAuthoritiesDetails = null;
    target.webView = null;
    target.specificationsHeading = null;
    target.toolbar = null;
  }
}
