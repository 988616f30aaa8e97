/*
 * Sends one LaunchBookingFlow view effect built from the view model, the draft and the creation
 * result. Draft attribute maps and inspection data are serialised with Gson, city fields come from
 * the optional place description, and the posting city and payload come from the model.
 */
package com.solrarel.polaris.presentation.inspectionsubmit.viewmodel

import com.google.gson.Gson
import com.solrarel.polaris.common.model.SIFlowSteps
import com.solrarel.polaris.domain.common.entity.SIPlaceDescription
import com.solrarel.polaris.domain.inspectiondraft.entity.SILocalDraft
import com.solrarel.polaris.domain.inspectionsubmit.entity.CarInspectionCreationStatus
import com.solrarel.polaris.presentation.inspectionsubmit.intent.SIInspectionSubmitIntent
import kotlin.jvm.internal.Ref

/**
 * The address is read from the reference's element when the effect is built, so the caller must
 * fill it before calling.
 */
internal suspend fun startUsiJourneyLaunchBookingFlow(
    model: SIInspectionSubmitViewModel,
    localDraft: SILocalDraft,
    cityDescription: SIPlaceDescription?,
    locationFullName: Ref.ObjectRef<String>,
    success: CarInspectionCreationStatus.Success
) {
    // Lead, config and category ids are asserted non-null, so a missing one throws before any
    // effect is set. Missing car details or info serialise as the text null, while missing zoop
    // details become an empty string. The image source is gallery only for exactly GALLERY.
    model.setViewEffect(
        SIInspectionSubmitIntent.ViewEffect.LaunchBookingFlow(
            originPage = model.trackingUseCase.getOriginPageName(),
            flowType = model.trackingUseCase.getFlowTypeName(),
            imageSource = if (model.imageSource == "GALLERY") "gallery" else "camera",
            carDetails = Gson().toJson(localDraft.attributeInfoMap[SIFlowSteps.CAR_DETAILS.flowStepsValue]),
            carInfo = Gson().toJson(localDraft.attributeInfoMap[SIFlowSteps.WORKING_CONDITION.flowStepsValue]),
            zoopDetails = if (localDraft.attributeInfoMap[SIFlowSteps.ZOOP_DETAILS.flowStepsValue] != null) Gson().toJson(
                localDraft.attributeInfoMap[SIFlowSteps.ZOOP_DETAILS.flowStepsValue]
            ) else "",
            cityId = cityDescription?.id,
            cityName = cityDescription?.name ?: "",
            cityFullAddress = locationFullName.element,
            userLatitude = cityDescription?.latitude,
            userLongitude = cityDescription?.longitude,
            leadId = model.leadId!!,
            configId = localDraft.systemInfo.configId!!,
            categoryId = localDraft.systemInfo.categoryId!!,
            fetchBookingFields = Gson().toJson(model.inspectionData),
            postingCityId = model.selectedCityData?.second,
            postingPayload = model.adPostingData,
            isDescriptionBoxVisible = model.featureConfigUseCase.getFeatureFlags()?.addDescriptionForPosting
                ?: false,
            // Ad quality is hidden whenever a config key came back with the inspection.
            hideAdQuality = !success.data.configKey.isNullOrEmpty(),
        )
    )
}
