package landingpresenter;

import android.content.Context;
import android.content.Intent;

import contract.LandingContract;
import navigation.ActivityRouter;
import olx.com.delorean.domain.repository.CategorizationRepository;
import xt.FilterTracker;

/**
 * The filters' landing: the filters' fields of the search being set up (FilterTracker); the search button applies them,
 * "view all" opens the filters screen on the same search.
 */
public class LandingPresenter extends FilterTracker implements LandingContract {

    public LandingPresenter(Context context, CategorizationRepository categorizationRepository) {
        super(context, categorizationRepository);
    }

    @Override
    public void performSearch(String source) {
        applyFilters(source);
    }

    @Override
    public void viewAll() {
        context.startActivity(ActivityRouter.filterIntent(null).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
