/*
 * Asks for the analysis of an uploaded registration certificate picture, by its id and image URL.
 */
package com.solrarel.polaris.domain.capture.repository

import com.solrarel.polaris.domain.capture.entity.SIRCImageResultsStatus

interface SIRCResultsService {
    suspend fun processRCImage(id: String, imageUrl: String?): SIRCImageResultsStatus
}
