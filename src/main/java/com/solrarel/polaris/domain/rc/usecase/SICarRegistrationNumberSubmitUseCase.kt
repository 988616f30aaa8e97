/*
 * Sends the stored draft id with the registration number, stores any new draft id the service
 * returns, and sorts the reply by how many details came back. Failures of the call are thrown to
 * the caller, which can turn them into SIApiException.
 */
package com.solrarel.polaris.domain.rc.usecase

import com.google.gson.Gson
import com.solrarel.polaris.domain.inspectiondraft.repository.SILocalDraftRepository
import com.solrarel.polaris.domain.rc.entity.SICarRegistrationNumberSubmitResultsStatus
import com.solrarel.polaris.domain.rc.entity.SIRCNumberError
import com.solrarel.polaris.domain.rc.repository.SICarRegistrationNumberSubmitService
import com.solrarel.polaris.domain.response.SIApiError
import com.solrarel.polaris.domain.response.SIApiException
import retrofit2.HttpException

/** Looks the car up by its registration number; the draft takes the inspection draft the service opens. */
class SICarRegistrationNumberSubmitUseCase(
    private val service: Lazy<SICarRegistrationNumberSubmitService>,
    private val draftRepository: Lazy<SILocalDraftRepository>
) {

    suspend operator fun invoke(registrationNumber: String): SICarRegistrationNumberSubmitResultsStatus {
        val draft = draftRepository.value.getSILocalDraft()
        val result = service.value.submitCarRegistrationNumber(draft.systemInfo.draftId, registrationNumber)
        // The draft is rewritten only when the reply carries a draft id.
        result.draftId?.let {
            draft.systemInfo.draftId = it
            draftRepository.value.setSILocalDraft(draft)
        }
        // A null or zero count gives AnalysisError with no message; a count of 3 gives Success.
        return if ((result.noOfDetailsFetched ?: 0) > 0) {
            SICarRegistrationNumberSubmitResultsStatus.Success(registrationNumber, result)
        } else {
            SICarRegistrationNumberSubmitResultsStatus.AnalysisError(registrationNumber, SIRCNumberError(null))
        }
    }

    /** The service's refusal with the error it gave (none for a failure that never reached it). */
    fun getSIApiException(throwable: Throwable): SIApiException {
        // Only HTTP errors have a body to read; any other throwable, or a body that is not valid
        // JSON, leaves the error null.
        val body = (throwable as? HttpException)?.response()?.errorBody()?.string()
        val error = body?.let { runCatching { Gson().fromJson(it, SIApiError::class.java) }.getOrNull() }
        return SIApiException(error, throwable)
    }
}
