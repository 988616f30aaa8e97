/*
 * Finds the listing fragment's four bound views in the inflated layout and stores them in its
 * fields. unbind clears those fields again.
 */
package olx.com.delorean.view.realestateprojects;

import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norravia.olx.R;

import olx.com.delorean.view.DefaultEmptyView;
import olx.com.delorean.view.RecyclerViewWithEmptyView;

public class RealEstateProjectListingFragment_ViewBinding implements Unbinder {

    private RealEstateProjectListingFragment target;

    /**
     * Each lookup throws when the id is missing from source or the view has another type. The
     * string names the field in that error message.
     */
    public RealEstateProjectListingFragment_ViewBinding(RealEstateProjectListingFragment target, View source) {
        this.target = target;
        target.projectsList = Utils.findRequiredViewAsType(source, R.id.projectsList, "field 'projectsList'", RecyclerViewWithEmptyView.class);
        target.emptyView = Utils.findRequiredViewAsType(source, R.id.emptyView, "field 'emptyView'", DefaultEmptyView.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    }

    /**
     * Can run only once: target is cleared first, so a second call throws IllegalStateException.
     */
    @Override
    public void unbind() {
        RealEstateProjectListingFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.projectsList = null;
        target.emptyView = null;
        target.progressBar = null;
        target.toolbar = null;
    }
}
