/*
 * Binds PreferenceFragment's rvdTesting and preferenceTesting fields to views found by id, failing
 * if either is missing or of the wrong type. unbind clears both fields and throws if called twice.
 */
package olx.com.delorean.view.preferences.preference;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norravia.olx.R;

import olx.com.delorean.view.RecyclerViewDelorean;

public class PreferenceFragment_ViewBinding implements Unbinder {
  private PreferenceFragment target;

  public PreferenceFragment_ViewBinding(PreferenceFragment target, View source) {
    this.target = target;

    target.rvdTesting = Utils.findRequiredViewAsType(source, R.id.preference_testing_list, "field 'rvdTesting'", RecyclerViewDelorean.class);
    target.preferenceTesting = Utils.findRequiredView(source, R.id.preference_testing, "field 'preferenceTesting'");
  }

  @Override
  public void unbind() {
    PreferenceFragment target = this.target;
    // A null target means the bindings were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvdTesting = null;
    target.preferenceTesting = null;
  }
}
