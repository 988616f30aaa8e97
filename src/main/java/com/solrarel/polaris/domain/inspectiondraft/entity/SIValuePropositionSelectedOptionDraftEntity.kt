package com.solrarel.polaris.domain.inspectiondraft.entity

/** An option the user chose on an onboarding question. */
class SIValuePropositionSelectedOptionDraftEntity(val id: String?)
