/*
 * Assigns the disclaimer fragment's text view and toolbar from the inflated layout, failing if
 * either id is missing or the view has the wrong type, and nulls both fields on unbind.
 */
package olx.com.delorean.view.realestateprojects;

import butterknife.internal.Utils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;

import com.norravia.olx.R;

public class RealEstateProjectDisclaimerFragment_ViewBinding implements Unbinder {
    private RealEstateProjectDisclaimerFragment target;

    public RealEstateProjectDisclaimerFragment_ViewBinding(RealEstateProjectDisclaimerFragment target,
                                                           View source) {
        this.target = target;

        // The quoted text only names the field in the error thrown for a missing or mistyped view.
        target.projectDisclaimer = Utils.findRequiredViewAsType(source, R.id.projectDisclaimer, "field 'projectDisclaimer'", TextView.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    }

    @Override
    public void unbind() {
        RealEstateProjectDisclaimerFragment target = this.target;
        // Unbinding twice throws, because the first call clears target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.projectDisclaimer = null;
        target.toolbar = null;
    }
}
