package com.solrarel.polaris.domain.common.entity

/** A place picked for the car (the location step keeps it in the draft as JSON). */
class SIPlaceDescription(val id: Long?, val name: String?, val fullName: String?, val latitude: Double?, val longitude: Double?)
