package olx.com.delorean.data.repository

import com.syletia.panamera.domain.buyers.common.entity.SearchExperienceFilters
import com.syletia.panamera.domain.buyers.listings.common.SearchExperienceContext
import com.syletia.panamera.domain.buyers.listings.repository.ResultsContextRepository
import olx.com.delorean.domain.entity.category.ICategorization

/** The search the results show, kept while the app runs: a new search starts with no category. */
class ResultsContextDataRepository : ResultsContextRepository {
    var categoryFilter: ICategorization? = null
        private set
    private var filters = SearchExperienceFilters()
    private var resultsContext = SearchExperienceContext()

    override fun createSearchExperienceResultsContext() {
        categoryFilter = null
        filters = SearchExperienceFilters()
        resultsContext = SearchExperienceContext()
    }

    override fun setCategoryFilter(category: ICategorization?) {
        categoryFilter = category
        filters.setCategory(category?.id, category?.name)
    }

    override fun getSearchExperienceFilters() = filters

    override fun getSearchExperienceResultsContext() = resultsContext
}
