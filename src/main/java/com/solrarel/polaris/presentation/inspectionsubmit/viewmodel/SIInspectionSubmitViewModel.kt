/*
 * Turns the two submit-screen events into coroutines: one creates the inspection and prepares the
 * hand-off to the booking, the other wipes the journey and exits. On success it keeps the lead,
 * the inspection, the chosen city and the image source in public fields, updates the stored draft,
 * and builds the launch effect from the draft's location. On failure only an Error state is set.
 */
package com.solrarel.polaris.presentation.inspectionsubmit.viewmodel

import androidx.lifecycle.viewModelScope
import com.google.gson.Gson
import com.solrarel.polaris.domain.carinfo.entity.SICarAttributesData
import com.solrarel.polaris.domain.carinfo.usecase.SIConfigUseCase
import com.solrarel.polaris.domain.common.entity.SIPlaceDescription
import com.solrarel.polaris.domain.common.usecase.FetchFeatureConfigUseCase
import com.solrarel.polaris.domain.inspectiondraft.usecase.SILocalDraftUseCase
import com.solrarel.polaris.domain.inspectionsubmit.entity.CarInspectionCreationStatus
import com.solrarel.polaris.domain.inspectionsubmit.usecase.SICreateInspectionUseCase
import com.solrarel.polaris.domain.service.SIClientAppInfoService
import com.solrarel.polaris.domain.tracking.usecase.SITrackingUseCase
import com.solrarel.polaris.presentation.base.viewmodel.SIBaseMVIViewModelWithEffect
import com.solrarel.polaris.presentation.inspectionsubmit.intent.SIInspectionSubmitIntent.ViewEffect
import com.solrarel.polaris.presentation.inspectionsubmit.intent.SIInspectionSubmitIntent.ViewEvent
import com.solrarel.polaris.presentation.inspectionsubmit.intent.SIInspectionSubmitIntent.ViewState
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref

/** Submits the inspection; its lead hands the car over to the booking. */
class SIInspectionSubmitViewModel(
    private val createInspectionUseCase: SICreateInspectionUseCase,
    private val localDraftUseCase: SILocalDraftUseCase,
    private val siConfigUseCase: SIConfigUseCase,
    private val clientAppInfoService: SIClientAppInfoService,
    val featureConfigUseCase: FetchFeatureConfigUseCase,
    val trackingUseCase: SITrackingUseCase,
) : SIBaseMVIViewModelWithEffect<ViewEvent, ViewState, ViewEffect>() {

    var leadId: String? = null
    var imageSource: String? = null
    var inspectionData: Any? = null
    var selectedCityData: Pair<String, String>? = null
    var adPostingData: String? = null

    /**
     * Both branches run on viewModelScope, so the work stops when the view model is cleared, and
     * state updates happen on the main thread that LiveData.setValue needs.
     */
    override fun processEvent(event: ViewEvent) {
        when (event) {
            ViewEvent.StartUsiJourney -> viewModelScope.launch { startUsiJourney() }
            ViewEvent.CleanAndExit -> viewModelScope.launch { processEventCleanAndExitOne(this@SIInspectionSubmitViewModel) }
        }
    }

    private suspend fun startUsiJourney() {
        // Loading is set before the network call; an Error state replaces it on failure.
        setViewState(ViewState.Loading)
        when (val status = createInspectionUseCase()) {
            is CarInspectionCreationStatus.Success -> {
                leadId = status.data.leadId
                inspectionData = status.data
                selectedCityData = clientAppInfoService.getSelectedCityData()
                val attributeData = SICarAttributesData(siConfigUseCase.getCarGroupData())
                // The draft is read after the create step saved it, so systemInfo.configId already
                // holds the configKey or configId chosen there.
                val localDraft = localDraftUseCase.getSILocalDraft()
                localDraftUseCase.saveSILocalDraft(startUsiJourneyDraftUpdate(localDraft.systemInfo.configId, attributeData, status)(localDraft))
                imageSource = localDraft.imageSrc
                // locationData is JSON of a place; with no location data the description is null.
                val cityDescription = localDraft.locationData?.let { Gson().fromJson(it, SIPlaceDescription::class.java) }
                val locationFullName = Ref.ObjectRef<String>()
                // Falls back from fullName to name, and to an empty string when neither is there.
                locationFullName.element = cityDescription?.fullName ?: cityDescription?.name.orEmpty()
                startUsiJourneyLaunchBookingFlow(this, localDraft, cityDescription, locationFullName, status)
            }
            is CarInspectionCreationStatus.Error -> setViewState(ViewState.Error(status.throwable.message))
        }
    }

    /** Forgets the journey (its draft and the steps kept) and leaves. */
    suspend fun cleanAndExit() {
        // The draft is cleared before the stored steps, and Exit is sent only after both finish.
        localDraftUseCase.clearSILocalDraft()
        siConfigUseCase.cleanDB()
        setViewEffect(ViewEffect.Exit)
    }
}
