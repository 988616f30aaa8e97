package olx.com.delorean.domain.repository

/** Where a hand-over to the autos listing starts, as the link names it. */
enum class EntryPointListing(val value: String) {
    CarCategoryFilter("car_category_filter"),
}
