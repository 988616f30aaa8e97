package olx.com.delorean.domain.repository

import olx.com.delorean.domain.entity.AiaTrackingData

/** Links that hand the user over to the autos app. */
interface DeeplinkExternalService {
    fun getDeeplinkForTransactionListing(
        entryPoint: EntryPointListing,
        categoryId: String?,
        locationId: String?,
        trackingData: AiaTrackingData,
    ): String

    fun getDeeplinkForHome(entryPoint: EntryPointHome): String
    fun getDeeplinkForSellerFlow(flow: String, trackingData: AiaTrackingData): String
}
