package olx.com.delorean.domain.tracking.entity

/** The step an app-in-app hand-over starts from. */
enum class AiaFlowStep(val value: String) {
    CATEGORY_FILTER("category_filter"),
}
