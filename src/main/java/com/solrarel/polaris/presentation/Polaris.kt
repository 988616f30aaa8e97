package com.solrarel.polaris.presentation

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.location.Geocoder
import android.location.LocationManager
import com.google.gson.Gson
import com.solrarel.polaris.data.api.SINetworkClientService
import com.solrarel.polaris.domain.inspectiondraft.datasource.SILocalDraftDataSource
import com.solrarel.polaris.domain.inspectiondraft.entity.SILocalDraft
import com.solrarel.polaris.domain.inspectiondraft.repository.SILocalDraftRepository
import com.solrarel.polaris.domain.inspectiondraft.usecase.SILocalDraftUseCase
import com.solrarel.polaris.domain.location.repository.SILatLongService
import com.solrarel.polaris.domain.location.repository.SILocationService
import com.solrarel.polaris.domain.service.SIABTestService
import com.solrarel.polaris.domain.service.SIClientAppInfoService
import com.solrarel.polaris.presentation.common.SIClientIntentFactory
import com.solrarel.polaris.presentation.inspectionsubmit.intent.SIInspectionSubmitIntent
import di.AppComponent
import io.reactivex.Observable
import olx.com.autosposting.presentation.AutosBookingActivity
import unnamed.ApiProvider

/** The self-inspection's entry for the host app: the draft the journey keeps on the device. */
object Polaris {

    /** The draft, which the journey's steps read and write. */
    val draftRepository: Lazy<SILocalDraftRepository> = lazy {
        SILocalDraftRepository(DraftPreferences())
    }

    private val localDraftUseCase = SILocalDraftUseCase(draftRepository)

    @JvmStatic
    fun isLocationDataExists(): Boolean = localDraftUseCase.getSILocalDraft().valuePropInfo["itemLocation"] != null

    @JvmStatic
    fun isResumingSIJourney(): Boolean = localDraftUseCase.getSILocalDraft().systemInfo.currentActiveGroupId != null

    @JvmStatic
    fun clearSILocalDraft() = localDraftUseCase.clearSILocalDraft()

    @JvmStatic
    fun updateSILocalDraft(value: String, key: String) = localDraftUseCase.updateDraft {
        it.valuePropInfo[key] = value
        it
    }

    /** The self-inspection's service, on the host's later client. */
    val networkClient: Lazy<SINetworkClientService> = lazy {
        ApiProvider.getInstance().getPanameraRetrofit().create(SINetworkClientService::class.java)
    }

    /** The host's booking, which takes over the submitted inspection's lead and car. */
    val clientIntentFactory = object : SIClientIntentFactory {
        override fun getBookingFlowIntent(context: Context, bookingFlow: SIInspectionSubmitIntent.ViewEffect.LaunchBookingFlow) =
            Intent(context, AutosBookingActivity::class.java)
                .putExtra("source", bookingFlow.originPage)
                .putExtra("flow_type", bookingFlow.flowType)
                .putExtra("picture_origin", bookingFlow.imageSource)
                .putExtra("car_details", bookingFlow.carDetails)
                .putExtra("working_info", bookingFlow.carInfo)
                .putExtra("zoop_details", bookingFlow.zoopDetails)
                .putExtra("loc_id", bookingFlow.cityId ?: 0L)
                .putExtra("city_id", bookingFlow.cityId ?: 0L)
                .putExtra("loc_name", bookingFlow.cityName)
                .putExtra("loc_full_name", bookingFlow.cityFullAddress)
                .putExtra("loc_lat", bookingFlow.userLatitude ?: 0.0)
                .putExtra("loc_lon", bookingFlow.userLongitude ?: 0.0)
                .putExtra("lead_id", bookingFlow.leadId)
                .putExtra("config_id", bookingFlow.configId)
                .putExtra("category_id", bookingFlow.categoryId)
                .putExtra("inspection_info", bookingFlow.fetchBookingFields)
                .putExtra("ad_posting_data", bookingFlow.postingPayload)
                .putExtra("is_description_required_in_posting", bookingFlow.isDescriptionBoxVisible)
    }

    /** The host's experiments. */
    val abTestService = object : SIABTestService {
        override fun isDirectAuctionEnabled() = AppComponent.Instances.abTestService().value.isDirectAuctionEnabled
    }

    /** The user's city: the one picked on the onboarding (cities are known by their name). */
    val clientAppInfoService = object : SIClientAppInfoService {
        override fun getSelectedCityData() = localDraftUseCase.getSILocalDraft().valuePropInfo["itemLocation"]?.let { it to it }

        override fun getSelectedLocalityData(): Pair<String, String>? = null
    }

    /** The device's last known position; the screen asks for the permission first. */
    val latLongService = object : SILatLongService {
        @SuppressLint("MissingPermission")
        override fun getCurrentLatLong() = (AppComponent.appContext.getSystemService(Context.LOCATION_SERVICE) as LocationManager)
            .getLastKnownLocation(LocationManager.NETWORK_PROVIDER)?.let { Observable.just(it.latitude to it.longitude) }
    }

    /** The address at a position and its city, by the device's geocoder. */
    val locationService = object : SILocationService {
        override fun getGeocoderData(latitude: Double, longitude: Double) =
            address(latitude, longitude) { it.getAddressLine(0) }

        override fun getSphereData(latitude: Double, longitude: Double) = address(latitude, longitude) { it.locality }

        private fun address(latitude: Double, longitude: Double, part: (android.location.Address) -> String?) = Observable.fromCallable {
            Geocoder(AppComponent.appContext).getFromLocation(latitude, longitude, 1)?.firstOrNull()?.let(part).orEmpty()
        }
    }

    /** The draft as JSON in the "self_inspection" preferences. */
    private class DraftPreferences : SILocalDraftDataSource {
        private val preferences
            get() = AppComponent.appContext.getSharedPreferences("self_inspection", Context.MODE_PRIVATE)

        override fun getSILocalDraft(): SILocalDraft =
            preferences.getString("draft", null)?.let { Gson().fromJson(it, SILocalDraft::class.java) } ?: SILocalDraft()

        override fun setSILocalDraft(draft: SILocalDraft) {
            preferences.edit().putString("draft", Gson().toJson(draft)).apply()
        }

        override fun clearSILocalDraft() {
            preferences.edit().remove("draft").apply()
        }
    }
}
