package com.solrarel.polaris.domain.capture.usecase

import com.solrarel.polaris.domain.capture.entity.ImageStatus
import com.solrarel.polaris.domain.inspectiondraft.repository.SILocalDraftRepository

/** How many of the draft's car pictures are uploaded, of all. */
class SICarImageStatusUseCase(private val draftRepository: Lazy<SILocalDraftRepository>) {
    private fun images() = draftRepository.value.getSILocalDraft().carImageListDraft.orEmpty()

    fun getSuccessCount() = images().count { it.status.status == ImageStatus.SUCCESS.name }

    fun getTotalCount() = images().size
}
