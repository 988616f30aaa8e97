package com.solrarel.polaris.domain.capture.entity

/** The registration certificate's photo as the draft keeps it: its step and where the server holds it. */
data class SIRCImageDraft(val id: String, val flowStep: String, val serverUrl: String?)
