package com.solrarel.polaris.domain.capture.entity

/** A picture of the car as the draft keeps it: which one and where the server holds it. */
class SIImageCaptureDraft(val id: String, var serverUrl: String?)
