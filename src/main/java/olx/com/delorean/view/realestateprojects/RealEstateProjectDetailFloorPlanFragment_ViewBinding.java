/*
 * Looks up the floor plan fragment's tab layout, pager and toolbar in the inflated view and
 * assigns them to its fields, then clears those fields again on unbind.
 */
package olx.com.delorean.view.realestateprojects;

import butterknife.internal.Utils;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;

import com.norravia.olx.R;

import olx.com.delorean.view.CustomTabLayoutView;

public class RealEstateProjectDetailFloorPlanFragment_ViewBinding implements Unbinder {
    private RealEstateProjectDetailFloorPlanFragment target;

    public RealEstateProjectDetailFloorPlanFragment_ViewBinding(RealEstateProjectDetailFloorPlanFragment target,
                                                                View source) {
        this.target = target;

        // Each required lookup throws if the id is absent or the view has another type; the quoted
        // text only names the field in that error.
        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", CustomTabLayoutView.class);
        target.pagerRealEstateFloorPlan = Utils.findRequiredViewAsType(source, R.id.pagerRealEstateFloorPlan, "field 'pagerRealEstateFloorPlan'", ViewPager.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    }

    @Override
    public void unbind() {
        RealEstateProjectDetailFloorPlanFragment target = this.target;
        // A second unbind throws, because the first one clears the target reference.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tabLayout = null;
        target.pagerRealEstateFloorPlan = null;
        target.toolbar = null;
    }
}
