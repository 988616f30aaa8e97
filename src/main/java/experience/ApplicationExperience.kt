package experience

/** The app the user picked at the app selection: the autos app (transactions) or the classifieds. */
enum class ApplicationExperience {
    AIA_TRANSACTION,
    AIA_CLASSIFIEDS
}
