package fl

/** The app's log, under the name the chat's notification receiver uses. */
typealias Logger = logging.LogService
