package viewmodel

import address.AddressFormatter
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.solrarel.ragnarok.domain.entity.conversation.Conversation
import com.solrarel.ragnarok.domain.entity.meeting.Center
import kotlinx.coroutines.launch
import state.LocationDialogState
import state.LocationSearchState

/**
 * The home test drive's location search: places by name, the place at the device's location, the buyer's recent places,
 * and the place picked, handed back unless it lies beyond the distance the seller's home test drive comes.
 */
class LoaderUseCase : ViewModel() {

    private val api = HomeTestDriveApi.create()
    private val states = MutableLiveData<LocationSearchState>()
    private val dialogStates = MutableLiveData<LocationDialogState>()
    private var conversation: Conversation? = null
    private var selected: Center? = null

    fun states(): LiveData<LocationSearchState> = states

    fun dialogStates(): LiveData<LocationDialogState> = dialogStates

    fun loadConversation(conversation: Conversation?) {
        this.conversation = conversation
    }

    fun loadRecentLocations() {
        states.value = LocationSearchState.Suggestions(recent.toList())
    }

    fun search(text: String) {
        states.value = LocationSearchState.Loading
        viewModelScope.launch {
            val found = try {
                api.places(text)
            } catch (e: Exception) {
                emptyList()
            }
            states.value = LocationSearchState.Results(found, found.size, text)
        }
    }

    /** The place at the point, or none when it can't be had. */
    suspend fun getCenter(latitude: Double, longitude: Double): Center? = try {
        api.place(conversation?.currentAd?.sellerId ?: "", latitude, longitude).center
    } catch (e: Exception) {
        null
    }

    fun selectLocation(center: Center, conversation: Conversation?, type: String?, query: String?, count: Int) {
        selected = center
        viewModelScope.launch {
            val outside = try {
                api.place(conversation?.currentAd?.sellerId ?: "", center.lat, center.lng).outside
            } catch (e: Exception) {
                true
            }
            if (outside) {
                dialogStates.value = LocationDialogState.Prompt
            } else {
                recent.remove(center)
                recent.add(0, center)
                dialogStates.value = LocationDialogState.Selected(center)
            }
        }
    }

    fun selectedLocationName(): String = selected?.let { AddressFormatter.format(it) } ?: ""

    companion object {
        /** The places the buyer picked (and that were taken) while the app runs, the latest first. */
        private val recent = mutableListOf<Center>()
    }
}
