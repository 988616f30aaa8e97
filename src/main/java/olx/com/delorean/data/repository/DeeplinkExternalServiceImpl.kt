package olx.com.delorean.data.repository

import android.net.Uri
import olx.com.delorean.domain.entity.AiaTrackingData
import olx.com.delorean.domain.repository.DeeplinkExternalService
import olx.com.delorean.domain.repository.EntryPointHome
import olx.com.delorean.domain.repository.EntryPointListing

/** The autos app's listing and home links (its olxautos:// scheme), with the place they were opened from. */
class DeeplinkExternalServiceImpl : DeeplinkExternalService {
    override fun getDeeplinkForTransactionListing(
        entryPoint: EntryPointListing,
        categoryId: String?,
        locationId: String?,
        trackingData: AiaTrackingData,
    ): String {
        val link = Uri.Builder().scheme("olxautos").authority("listing")
            .appendQueryParameter("entry_point", entryPoint.value)
        categoryId?.let { link.appendQueryParameter("category_id", it) }
        locationId?.let { link.appendQueryParameter("location_id", it) }
        trackingData.browsingMode?.let { link.appendQueryParameter("browsing_mode", it) }
        trackingData.flowStep?.let { link.appendQueryParameter("flow_step", it) }
        return link.build().toString()
    }

    override fun getDeeplinkForHome(entryPoint: EntryPointHome): String =
        Uri.Builder().scheme("olxautos").authority("home").appendQueryParameter("entry_point", entryPoint.value).build().toString()
    /** The autos app's seller link for the flow (e.g. its quote), with the step it was opened from. */
    override fun getDeeplinkForSellerFlow(flow: String, trackingData: AiaTrackingData): String {
        val link = Uri.Builder().scheme("olxautos").authority("sell").appendQueryParameter("flow", flow)
        trackingData.flowStep?.let { link.appendQueryParameter("flow_step", it) }
        return link.build().toString()
    }
}
