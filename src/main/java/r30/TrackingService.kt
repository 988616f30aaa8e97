package r30

/** The name the valuation's result page gives the autos screens' tracking. */
typealias TrackingService = tracking.TrackingService2
