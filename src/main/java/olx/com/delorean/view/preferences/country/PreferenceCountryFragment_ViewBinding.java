/*
 * Butter Knife binding that finds the required country RecyclerView in the root view and assigns
 * it to the fragment's list field; unbind nulls it.
 */
package olx.com.delorean.view.preferences.country;

import butterknife.internal.Utils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.norravia.olx.R;


public class PreferenceCountryFragment_ViewBinding implements Unbinder {
  private PreferenceCountryFragment target;

  public PreferenceCountryFragment_ViewBinding(PreferenceCountryFragment target, View source) {
    this.target = target;

    target.list = Utils.findRequiredViewAsType(source, R.id.preference_countries_list, "field 'list'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    PreferenceCountryFragment target = this.target;
    // The first unbind nulls target, so a repeated call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.list = null;
  }
}
