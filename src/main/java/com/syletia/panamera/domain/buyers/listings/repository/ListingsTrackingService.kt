package com.syletia.panamera.domain.buyers.listings.repository

import com.syletia.panamera.domain.common.tracking.repository.TrackingContextParams

/** The listings' analytics: where a flow started. */
interface ListingsTrackingService {
    fun setOriginValue(origin: TrackingContextParams.Origin, value: String)

    /** The results are to load again, their filters changed. */
    fun setListingStatusFlow()
}
