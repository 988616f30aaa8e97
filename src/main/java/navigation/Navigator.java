package navigation;

import android.app.Activity;

import com.syletia.panamera.domain.buyers.common.entity.SearchExperienceFilters;

import di.AppComponent;
import olx.com.delorean.data.repository.ResultsContextDataRepository;

/** Opens the screens that follow from the results context. */
public final class Navigator {

    private Navigator() {
    }

    /** The ads of the carousel filters' category (all ads without one). */
    public static void openSimilarAds(Activity activity, String experimentVariant, String origin, String adId) {
        SearchExperienceFilters filters = ((ResultsContextDataRepository) AppComponent.Instances.resultsContextRepository().getValue()).getCarouselFilters();
        activity.startActivity(filters == null || filters.getCategoryId() == null ? ActivityRouter.emptySearchIntent()
                : ActivityRouter.categoryIntent(filters.getCategoryId()));
    }
}
