package tracking

/** The autos screens' tracking helper; the booking host holds it for its screens. */
class TrackingHelper
