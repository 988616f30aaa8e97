/*
 * The screen sends HomeLocationEvents through dispatch and gets HomeLocationEffects back. load
 * fetches the seller's offer and keeps its title for later limit messages, locate asks the service
 * about each point, and save checks the form before writing the place into the shared
 * TestDriveViewModel, both as homeLocation and as its location text. Service calls run in
 * viewModelScope, so they stop when the view model is cleared.
 */
package viewmodel

import address.AddressFormatter
import androidx.lifecycle.viewModelScope
import com.solrarel.ragnarok.domain.entity.conversation.Conversation
import com.solrarel.ragnarok.domain.entity.meeting.Center
import contract.HomeLocationEffect
import contract.HomeLocationEvent
import contract.HomeLocationState
import kotlinx.coroutines.launch
import olx.com.autosposting.presentation.common.viewmodel.BaseViewModel

/**
 * The home test drive's place: the seller's offer shown, the place found for each point the map or search gives (refused
 * beyond the offer's distance from the showroom), and the place saved with house number and landmark for the test drive.
 */
class HomeLocationViewModel(private val conversation: Conversation, private val testDrive: TestDriveViewModel) :
    BaseViewModel<HomeLocationState, HomeLocationEffect, HomeLocationEvent>() {

    private val api = HomeTestDriveApi.create()
    /**
     * Empty until load succeeds, so a limit shown before that carries an empty title.
     */
    private var title = ""

    fun dispatch(event: HomeLocationEvent) = processEvent(event)

    override fun handleViewEvent(event: HomeLocationEvent) {
        when (event) {
            HomeLocationEvent.Load -> load()
            HomeLocationEvent.PermissionDenied -> setViewEffect(HomeLocationEffect.ShowEmptyState)
            HomeLocationEvent.ChangeLocation, HomeLocationEvent.BenefitsClick -> setViewEffect(HomeLocationEffect.OpenLocationSearch)
            is HomeLocationEvent.LocationUpdated -> locate(event.latitude, event.longitude)
            HomeLocationEvent.ClearState, is HomeLocationEvent.LocationSelected -> Unit
            is HomeLocationEvent.SaveLocation -> save(event)
        }
    }

    /**
     * An empty Center until save stores a place in the test drive.
     */
    fun savedLocation(): Center = testDrive.homeLocation ?: Center()

    private fun load() = viewModelScope.launch {
        try {
            // Any exception here, from the network or the parse, ends in the empty state.
            val details = api.details(conversation.currentAd.sellerId)
            title = details.title
            setViewEffect(HomeLocationEffect.ShowDetails(details.title, details.benefits, details.fees))
        } catch (e: Exception) {
            setViewEffect(HomeLocationEffect.ShowEmptyState)
        }
    }

    private fun locate(latitude: Double, longitude: Double) = viewModelScope.launch {
        try {
            val place = api.place(conversation.currentAd.sellerId, latitude, longitude)
            // A point beyond the limit moves nothing; one inside moves the map first, then updates
            // the address.
            if (place.outside) {
                setViewEffect(HomeLocationEffect.ShowLocationLimit(place.limit, title, null))
            } else {
                setViewEffect(HomeLocationEffect.MoveToLocation(latitude, longitude))
                setViewEffect(HomeLocationEffect.UpdateAddress(place.center))
            }
        } catch (e: Exception) {
            setViewEffect(HomeLocationEffect.ShowEmptyState)
        }
    }

    /** The address and house number are needed, and a place found on the map or by search. */
    private fun save(event: HomeLocationEvent.SaveLocation) {
        when {
            // Checks run in order and the first failing one shows its hint: address, house number,
            // then a point at 0.0, 0.0, which counts as no place picked.
            event.address.isEmpty() -> setViewEffect(HomeLocationEffect.ShowAddressHint)
            event.houseNumber.isEmpty() -> setViewEffect(HomeLocationEffect.ShowHouseNumberHint)
            event.center.lat == 0.0 && event.center.lng == 0.0 -> setViewEffect(HomeLocationEffect.ShowAddressHintAlt)
            else -> {
                val center = event.center.copy(houseNumber = event.houseNumber, landMark = event.landmark)
                testDrive.homeLocation = center
                // Empty parts are dropped before joining, e.g. house number "12", a formatted
                // address "Main Road" and no landmark give "12, Main Road".
                testDrive.setLocation(listOf(center.houseNumber, AddressFormatter.format(center), center.landMark)
                    .filter { it.isNotEmpty() }.joinToString(", "))
                setViewEffect(HomeLocationEffect.NavigateToNext)
            }
        }
    }
}
