package com.solrarel.polaris.domain.location.repository

import io.reactivex.Observable

/** The device's position (latitude, longitude), none without one. */
interface SILatLongService {
    fun getCurrentLatLong(): Observable<Pair<Double, Double>>?
}
