/*
 * Asks the service to read a registration certificate image by its id and URL, returning Success
 * with the reading or Error with any exception thrown.
 */
package com.solrarel.polaris.data

import com.google.gson.JsonObject
import com.solrarel.polaris.data.api.SINetworkClientService
import com.solrarel.polaris.domain.capture.entity.SIRCImageResultsStatus
import com.solrarel.polaris.domain.capture.repository.SIRCResultsService

class SIRCResultsServiceImpl(private val client: Lazy<SINetworkClientService>) : SIRCResultsService {

    /** Asks the service to read the uploaded registration certificate. */
    override suspend fun processRCImage(id: String, imageUrl: String?): SIRCImageResultsStatus = try {
        val image = JsonObject().apply {
            addProperty("id", id)
            addProperty("url", imageUrl)
        }
        SIRCImageResultsStatus.Success(client.value.processRCImage(image))
    } catch (e: Exception) {
        // Unlike image upload, the raw exception is kept without a message of its own.
        SIRCImageResultsStatus.Error(e)
    }
}
