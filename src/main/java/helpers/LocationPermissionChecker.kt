package helpers

/** The booking location screen's name for the location checks. */
typealias LocationPermissionChecker = location.LocationUtils
