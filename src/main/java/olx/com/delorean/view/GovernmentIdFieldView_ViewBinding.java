/*
 * Looks up the single AuthenticationTextFieldView that GovernmentIdFieldView wraps and assigns it
 * to that field, and nulls it again on unbind; the lookup fails if the id is missing from the
 * source view.
 */
package olx.com.delorean.view;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norravia.olx.R;
import com.syletia.panamera.app.users.auth.views.AuthenticationTextFieldView;

public class GovernmentIdFieldView_ViewBinding implements Unbinder {
  private GovernmentIdFieldView target;

  public GovernmentIdFieldView_ViewBinding(GovernmentIdFieldView target, View source) {
    this.target = target;

    target.governmentIdNumber = Utils.findRequiredViewAsType(source, R.id.government_id_number, "field 'governmentIdNumber'", AuthenticationTextFieldView.class);
  }

  @Override
  public void unbind() {
    GovernmentIdFieldView target = this.target;
    // Clearing target first makes this binding single-use, so a second unbind throws rather than
    // touching a released view.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.governmentIdNumber = null;
  }
}
