/*
 * Models the home test drive place screen as an event–state–effect contract: the screen sends
 * HomeLocationEvents, the state class carries no fields, and every change reaches the screen as a
 * HomeLocationEffect. The subtypes without data are Kotlin objects, single instances that are
 * matched by identity.
 */
package contract

import com.solrarel.ragnarok.domain.entity.meeting.Center
import com.solrarel.ragnarok.domain.entity.testDrive.DistanceLimit
import com.solrarel.ragnarok.domain.entity.testDrive.TestDriveFees

/** What the buyer does on the home test drive's place screen. */
sealed class HomeLocationEvent {
    object Load : HomeLocationEvent()
    object PermissionDenied : HomeLocationEvent()
    object ChangeLocation : HomeLocationEvent()
    object ClearState : HomeLocationEvent()
    object BenefitsClick : HomeLocationEvent()
    /**
     * Event and effect subtypes that carry data are plain classes rather than data classes, so
     * equality is by identity: two LocationUpdated values with the same coordinates are not equal,
     * and none of them gets copy or componentN.
     */
    class LocationUpdated(val latitude: Double, val longitude: Double) : HomeLocationEvent()
    class LocationSelected(val latitude: Double, val longitude: Double) : HomeLocationEvent()
    class SaveLocation(val address: String, val houseNumber: String, val landmark: String, val center: Center,
                       val orignScreen: String) : HomeLocationEvent()
}

/** The place screen's state: it holds nothing (the screen draws from its effects). */
class HomeLocationState

/** What the place screen shows or does once. */
sealed class HomeLocationEffect {
    /**
     * Effects with values carry everything the screen needs to act on them; ShowLocationLimit's
     * message is the only nullable value.
     */
    class ShowDetails(val title: String, val benefits: List<String>, val fees: TestDriveFees) : HomeLocationEffect()
    object ShowEmptyState : HomeLocationEffect()
    object ShowFeesContent : HomeLocationEffect()
    object ShowAddressHint : HomeLocationEffect()
    object ShowHouseNumberHint : HomeLocationEffect()
    object ShowAddressHintAlt : HomeLocationEffect()
    object NavigateToNext : HomeLocationEffect()
    object OpenLocationSearch : HomeLocationEffect()
    class MoveToLocation(val latitude: Double, val longitude: Double) : HomeLocationEffect()
    class ShowLocationLimit(val limit: DistanceLimit, val title: String, val message: String?) : HomeLocationEffect()
    class UpdateAddress(val center: Center) : HomeLocationEffect()
}
