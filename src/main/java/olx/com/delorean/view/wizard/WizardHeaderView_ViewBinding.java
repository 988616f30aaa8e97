/*
 * Assigns WizardHeaderView's title and subTitle fields from its inflated layout by id, failing if
 * either id is absent. unbind clears both fields again.
 */
package olx.com.delorean.view.wizard;

import butterknife.internal.Utils;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.norravia.olx.R;


public class WizardHeaderView_ViewBinding implements Unbinder {
    private WizardHeaderView target;

    public WizardHeaderView_ViewBinding(WizardHeaderView target, View source) {
        this.target = target;

        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        target.subTitle = Utils.findRequiredViewAsType(source, R.id.sub_title, "field 'subTitle'", TextView.class);
    }

    @Override
    public void unbind() {
        WizardHeaderView target = this.target;
        // A second unbind throws, because the first one already set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.title = null;
        target.subTitle = null;
    }
}
