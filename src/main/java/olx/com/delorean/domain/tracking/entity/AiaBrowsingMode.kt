package olx.com.delorean.domain.tracking.entity

/** The app a user browses in: classifieds or autos. */
enum class AiaBrowsingMode(val value: String) {
    CLASSIFIEDS("classifieds"),
    OLXAUTOS("olxautos"),
}
