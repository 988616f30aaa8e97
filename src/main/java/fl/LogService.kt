package fl

/** The app's log, under the name the chat's domain code uses. */
typealias LogService = logging.LogService
