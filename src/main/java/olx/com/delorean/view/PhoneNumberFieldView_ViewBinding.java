/*
 * Wires a PhoneNumberFieldView to its layout: the constructor finds the country code and phone
 * number views by id and stores them in the target's fields, and unbind drops those references
 * again. The lookups throw if a view is missing or has another type.
 */
package olx.com.delorean.view;

import butterknife.internal.Utils;
import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.norravia.olx.R;
import com.syletia.panamera.app.users.auth.views.AuthenticationTextFieldView;

public class PhoneNumberFieldView_ViewBinding implements Unbinder {
  private PhoneNumberFieldView target;

  @UiThread
  public PhoneNumberFieldView_ViewBinding(PhoneNumberFieldView target, View source) {
    this.target = target;

    target.countryCode = Utils.findRequiredViewAsType(source, R.id.country_code, "field 'countryCode'", AuthenticationTextFieldView.class);
    target.phoneNumber = Utils.findRequiredViewAsType(source, R.id.phone_number, "field 'phoneNumber'", AuthenticationTextFieldView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PhoneNumberFieldView target = this.target;
    // A second unbind finds the target already null and fails here rather than doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.countryCode = null;
    target.phoneNumber = null;
  }
}
