/*
 * Feeds a tabbed pager with one floor-plan list page per unit type. Each page is a new
 * RealEstateProjectFloorPlansListFragment that gets its tab position, its title and the project id
 * through its arguments. Titles are read from tabTitles at the same index as the page.
 */
package floorplan;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.syletia.panamera.domain.seller.realestateprojects.entity.UnitTypesEntity;

import java.util.List;

import olx.com.delorean.view.realestateprojects.RealEstateProjectFloorPlansListFragment;

/** A project's floor plans: a page for each unit type, under its title. */
public class FloorPlanPagerAdapter extends FragmentStatePagerAdapter {

    private final List<String> tabTitles;
    private final List<UnitTypesEntity> floorPlans;
    private final int projectId;

    public FloorPlanPagerAdapter(FragmentManager fragmentManager, List<String> tabTitles, List<UnitTypesEntity> floorPlans, int projectId) {
        // With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the page on screen is resumed; the
        // pages kept beside it stay below the resumed state.
        super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.tabTitles = tabTitles;
        this.floorPlans = floorPlans;
        this.projectId = projectId;
    }

    @Override
    public Fragment getItem(int position) {
        Bundle arguments = new Bundle();
        arguments.putInt("tab_position", position);
        arguments.putInt("project_id", projectId);
        arguments.putString("tab_title", tabTitles.get(position));
        Fragment fragment = new RealEstateProjectFloorPlansListFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public int getCount() {
        // The page count comes from floorPlans while titles come from tabTitles, so tabTitles must
        // hold at least as many entries or getItem and getPageTitle throw
        // IndexOutOfBoundsException.
        return floorPlans.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabTitles.get(position);
    }
}
