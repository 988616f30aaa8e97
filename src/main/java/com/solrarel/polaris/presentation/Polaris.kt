package com.solrarel.polaris.presentation

import android.annotation.SuppressLint
import android.content.Context
import android.location.Geocoder
import android.location.LocationManager
import androidx.room.Room
import com.google.gson.Gson
import com.solrarel.polaris.common.SILogService
import com.solrarel.polaris.data.database.SIAttributeDataSource
import com.solrarel.polaris.data.database.SIDatabase
import com.solrarel.polaris.domain.inspectiondraft.datasource.SILocalDraftDataSource
import com.solrarel.polaris.domain.inspectiondraft.entity.SILocalDraft
import com.solrarel.polaris.domain.inspectiondraft.repository.SILocalDraftRepository
import com.solrarel.polaris.domain.inspectiondraft.usecase.SILocalDraftUseCase
import com.solrarel.polaris.domain.location.repository.SILatLongService
import com.solrarel.polaris.domain.location.repository.SILocationService
import com.solrarel.polaris.domain.service.SIABTestService
import com.solrarel.polaris.domain.service.SIClientAppInfoService
import di.AppComponent
import io.reactivex.Observable

/** The self-inspection's entry for the host app: the draft the journey keeps on the device. */
object Polaris {

    /** The draft, which the journey's steps read and write. */
    val draftRepository: Lazy<SILocalDraftRepository> = lazy {
        SILocalDraftRepository(DraftPreferences())
    }

    private val localDraftUseCase = SILocalDraftUseCase(draftRepository)

    /** The inspection's steps, kept in the "self_inspection" database. */
    val siAttributeDataSource: Lazy<SIAttributeDataSource> = lazy {
        SIAttributeDataSource(lazy { Room.databaseBuilder(AppComponent.appContext, SIDatabase::class.java, "self_inspection").build().siConfigDao() })
    }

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

    /** The host's log of the journey's failures. */
    val clientLogService: Lazy<SILogService> = lazyOf(object : SILogService {
        override fun logException(throwable: Throwable) = AppComponent.Instances.logService().logException(throwable)
    })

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
