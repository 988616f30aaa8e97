package filteradapter;

import pt.FilterAdapter;

/** The filters' landing's rows: the filters' rows. */
public class LandingFilterAdapter extends FilterAdapter {
}
