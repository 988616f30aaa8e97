package viewmodel

import address.AddressFormatter
import androidx.lifecycle.viewModelScope
import base.BaseMviViewModel
import com.solrarel.ragnarok.domain.entity.conversation.Conversation
import com.solrarel.ragnarok.domain.entity.meeting.Center
import contract.HomeLocationEffect
import contract.HomeLocationEvent
import contract.HomeLocationState
import kotlinx.coroutines.launch

/**
 * The home test drive's place: the seller's offer shown, the place found for each point the map or search gives (refused
 * beyond the offer's distance from the showroom), and the place saved with house number and landmark for the test drive.
 */
class HomeLocationViewModel(private val conversation: Conversation, private val testDrive: TestDriveViewModel) :
    BaseMviViewModel<HomeLocationEvent, HomeLocationState, HomeLocationEffect>() {

    private val api = HomeTestDriveApi.create()
    private var title = ""

    override fun dispatch(event: HomeLocationEvent) {
        when (event) {
            HomeLocationEvent.Load -> load()
            HomeLocationEvent.PermissionDenied -> sendEffect(HomeLocationEffect.ShowEmptyState)
            HomeLocationEvent.ChangeLocation, HomeLocationEvent.BenefitsClick -> sendEffect(HomeLocationEffect.OpenLocationSearch)
            is HomeLocationEvent.LocationUpdated -> locate(event.latitude, event.longitude)
            HomeLocationEvent.ClearState, is HomeLocationEvent.LocationSelected -> Unit
            is HomeLocationEvent.SaveLocation -> save(event)
        }
    }

    fun savedLocation(): Center = testDrive.homeLocation ?: Center()

    private fun load() = viewModelScope.launch {
        try {
            val details = api.details(conversation.currentAd.sellerId)
            title = details.title
            sendEffect(HomeLocationEffect.ShowDetails(details.title, details.benefits, details.fees))
        } catch (e: Exception) {
            sendEffect(HomeLocationEffect.ShowEmptyState)
        }
    }

    private fun locate(latitude: Double, longitude: Double) = viewModelScope.launch {
        try {
            val place = api.place(conversation.currentAd.sellerId, latitude, longitude)
            if (place.outside) {
                sendEffect(HomeLocationEffect.ShowLocationLimit(place.limit, title, null))
            } else {
                sendEffect(HomeLocationEffect.MoveToLocation(latitude, longitude))
                sendEffect(HomeLocationEffect.UpdateAddress(place.center))
            }
        } catch (e: Exception) {
            sendEffect(HomeLocationEffect.ShowEmptyState)
        }
    }

    /** The address and house number are needed, and a place found on the map or by search. */
    private fun save(event: HomeLocationEvent.SaveLocation) {
        when {
            event.address.isEmpty() -> sendEffect(HomeLocationEffect.ShowAddressHint)
            event.houseNumber.isEmpty() -> sendEffect(HomeLocationEffect.ShowHouseNumberHint)
            event.center.lat == 0.0 && event.center.lng == 0.0 -> sendEffect(HomeLocationEffect.ShowAddressHintAlt)
            else -> {
                val center = event.center.copy(houseNumber = event.houseNumber, landMark = event.landmark)
                testDrive.homeLocation = center
                testDrive.setLocation(listOf(center.houseNumber, AddressFormatter.format(center), center.landMark)
                    .filter { it.isNotEmpty() }.joinToString(", "))
                sendEffect(HomeLocationEffect.NavigateToNext)
            }
        }
    }
}
