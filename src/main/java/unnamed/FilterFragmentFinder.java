/*
 * Picks which filter fragment to open from the filters held by a FilterManager, scanning the
 * values of its filter map once per call.
 */
package unnamed;

import com.norravia.olx.api.smaug.model.Filter;
import com.norravia.olx.helpers.FilterManager;
import com.norravia.olx.ui.fragments.BrandFragment;
import com.norravia.olx.ui.fragments.BrandModelFragment;
import com.norravia.olx.ui.fragments.CitiesLocationFilterFragment;
import com.norravia.olx.ui.fragments.LocationFilterFragment;
import com.norravia.olx.ui.fragments.ModelFragment;
import com.norravia.olx.ui.fragments.NeighborhoodsLocationFilterFragment;
import com.norravia.olx.ui.fragments.StateLocationFilterFragment;

public class FilterFragmentFinder {

	/**
	 * Each matching filter overwrites the previous choice, so the result follows the map's
	 * iteration order. A "carbrand" filter always yields a BrandFragment and a "carmodel" filter
	 * does only when it has a user value; whichever comes last wins. Returns null when neither is
	 * present.
	 */
	public static BrandModelFragment findBrandModelFragment(FilterManager filterManager) {
		BrandModelFragment fragment = null;
		for (Filter filter : filterManager.getFilterMap().values()) {

			if ("carbrand".equalsIgnoreCase(filter.getName())) {
				fragment = BrandFragment.newInstance(filter, filterManager);
			} else if ("carmodel".equalsIgnoreCase(filter.getName()) && filter.getUserValue() != null) {
				fragment = ModelFragment.newInstance(filter, filterManager);
			}

		}

		return fragment;
	}

	public static LocationFilterFragment findLocationFilterFragment(FilterManager filterManager) {
		LocationFilterFragment retval = null;

		// Ranks neighborhood over city over state, each counted only when it has a user value. The
		// instanceof guards keep a finer level from being replaced by a coarser one found later,
		// whatever the iteration order.
		for (Filter filter : filterManager.getFilterMap().values()) {

			if ("neighborhood".equalsIgnoreCase(filter.getName()) && (filter.getUserValue() != null)) {

				retval = NeighborhoodsLocationFilterFragment.newInstance(filter, filterManager);

			} else if ("city".equalsIgnoreCase(filter.getName()) &&
					!(retval instanceof NeighborhoodsLocationFilterFragment) &&
					(filter.getUserValue() != null)) {

				retval = CitiesLocationFilterFragment.newInstance(filter, filterManager);

			} else if ("state".equalsIgnoreCase(filter.getName()) &&
					!(retval instanceof CitiesLocationFilterFragment) &&
					!(retval instanceof NeighborhoodsLocationFilterFragment) &&
					filter.getUserValue() != null) {

				retval = StateLocationFilterFragment.newInstance(filter, filterManager);

			}

		}

		// With no located filter, falls back to a state fragment built without a filter.
		if (retval == null) {

			retval = StateLocationFilterFragment.newInstance(filterManager);

		}

		return retval;
	}

}
