package tracking

/** The name the booking config's and the consent screens' view models give the autos screens' tracking. */
typealias TrackingService = TrackingService2
