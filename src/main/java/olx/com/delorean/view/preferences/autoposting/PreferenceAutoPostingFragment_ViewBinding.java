/*
 * Butter Knife view binding for PreferenceAutoPostingFragment: the constructor finds the required
 * home-banner button in the given root view and stores it in the fragment, and unbind clears that
 * reference.
 */
package olx.com.delorean.view.preferences.autoposting;

import butterknife.internal.Utils;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;

import butterknife.Unbinder;

import com.norravia.olx.R;


public final class PreferenceAutoPostingFragment_ViewBinding implements Unbinder {
    private PreferenceAutoPostingFragment target;

    public PreferenceAutoPostingFragment_ViewBinding(PreferenceAutoPostingFragment target, View source) {
        this.target = target;

        target.btnHomeBannerValidCat = Utils.findRequiredViewAsType(source, R.id.pref_auto_posting_home_banner_valid_category, "field 'btnHomeBannerValidCat'", AppCompatButton.class);
    }

    @Override
    public void unbind() {
        PreferenceAutoPostingFragment target = this.target;
        // A second unbind call finds target already null and throws, so each binding instance can
        // be cleared only once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.btnHomeBannerValidCat = null;
    }
}
