package olx.com.delorean.data.repository

import com.syletia.panamera.domain.buyers.common.entity.SearchExperienceFilters
import com.syletia.panamera.domain.buyers.listings.repository.ResultsContextRepository
import olx.com.delorean.domain.entity.category.ICategorization

/** The search the results show, kept while the app runs: a new search starts with no category. */
class ResultsContextDataRepository : ResultsContextRepository {
    var categoryFilter: ICategorization? = null
        private set
    var carouselFilters: SearchExperienceFilters? = null
        private set

    override fun createSearchExperienceResultsContext() {
        categoryFilter = null
    }

    override fun setCategoryFilter(category: ICategorization?) {
        categoryFilter = category
    }

    override fun discardSearchExperienceResultsContext() {
        categoryFilter = null
        carouselFilters = null
    }

    override fun setSearchExperienceFiltersForCarousel(filters: SearchExperienceFilters) {
        carouselFilters = filters
    }
}
