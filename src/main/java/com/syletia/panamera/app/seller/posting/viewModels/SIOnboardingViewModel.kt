/*
 * Maps each screen event to exactly one Action, published on actions for the screen to observe and
 * carry out. Init fixes whether the flow asks only for the car's location, and that flag later
 * decides how an accepted location closes. onEvent sets the LiveData's value directly, so it must
 * run on the main thread.
 */
package com.syletia.panamera.app.seller.posting.viewModels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.solrarel.olxautos.shell.location.domain.entity.UserLocation

/**
 * The self-inspection's onboarding: where the car is (only a city where self-inspection runs goes on), then
 * the kind of inspection. Self-inspection closes with the location kept; any other kind drops the draft.
 */
class SIOnboardingViewModel : ViewModel() {

    sealed class Event {
        class Init(val locationFlag: Boolean, val locationDataExists: Boolean, val resumingJourney: Boolean) : Event()
        class LocationSelected(
            val enabledLocations: List<String>,
            val userLocation: UserLocation,
            val resumingJourney: Boolean
        ) : Event()
        class TypeSelected(val type: String) : Event()
    }

    sealed class Action {
        object Cancel : Action()
        object ClearDraftAndClose : Action()
        object ShowLocation : Action()
        class ShowItem(val itemLocation: String?) : Action()
        class SaveLocationAndClose(val itemLocation: String?) : Action()
        object ClearDraftAndCancel : Action()
    }

    private val _actions = MutableLiveData<Action>()
    val actions: LiveData<Action> = _actions

    /** Set by Init: the caller asks for the car's location alone. */
    private var locationOnly = false

    fun onEvent(event: Event) {
        _actions.value = when (event) {
            is Event.Init -> {
                locationOnly = event.locationFlag
                // With the location flag set, or with no saved location, the location step comes
                // first; otherwise the item step opens with no city.
                if (event.locationFlag || !event.locationDataExists) Action.ShowLocation else Action.ShowItem(null)
            }
            is Event.LocationSelected -> {
                val city = event.userLocation.locationName
                when {
                    // An empty list lets any city through, and cities are matched by exact string
                    // equality. With ["Delhi", "Pune"] and the city "Mumbai", the match fails and
                    // the flow cancels, also dropping the draft when a journey is being resumed.
                    event.enabledLocations.isNotEmpty() && city !in event.enabledLocations ->
                        if (event.resumingJourney) Action.ClearDraftAndCancel else Action.Cancel
                    locationOnly -> Action.SaveLocationAndClose(city)
                    else -> Action.ShowItem(city)
                }
            }
            is Event.TypeSelected ->
                if (event.type == TYPE_SELF_INSPECTION) Action.SaveLocationAndClose(null) else Action.ClearDraftAndClose
        }
    }

    companion object {
        const val TYPE_SELF_INSPECTION = "self_inspection"
    }
}
