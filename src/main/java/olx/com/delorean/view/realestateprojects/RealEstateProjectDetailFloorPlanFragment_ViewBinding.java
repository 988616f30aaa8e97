package olx.com.delorean.view.realestateprojects;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;

import com.norravia.olx.R;

import olx.com.delorean.view.CustomTabLayoutView;

/**
 * Binds the floor plan fragment's tab layout, pager and toolbar from the inflated layout.
 */
public class RealEstateProjectDetailFloorPlanFragment_ViewBinding implements Unbinder {
    private RealEstateProjectDetailFloorPlanFragment target;

    public RealEstateProjectDetailFloorPlanFragment_ViewBinding(RealEstateProjectDetailFloorPlanFragment target,
                                                                View source) {
        this.target = target;

        target.tabLayout = e2.c_2.d(source, R.id.tabLayout, "field 'tabLayout'", CustomTabLayoutView.class);
        target.pagerRealEstateFloorPlan = e2.c_2.d(source, R.id.pagerRealEstateFloorPlan, "field 'pagerRealEstateFloorPlan'", ViewPager.class);
        target.toolbar = e2.c_2.d(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    }

    @Override
    public void unbind() {
        RealEstateProjectDetailFloorPlanFragment target = this.target;
        // unbind works once. The target is cleared first, so a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tabLayout = null;
        target.pagerRealEstateFloorPlan = null;
        target.toolbar = null;
    }
}
