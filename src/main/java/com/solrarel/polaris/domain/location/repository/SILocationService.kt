package com.solrarel.polaris.domain.location.repository

import io.reactivex.Observable

/** The place at a position: its address, and the place the app's locations know it by. */
interface SILocationService {
    fun getGeocoderData(latitude: Double, longitude: Double): Observable<String>

    fun getSphereData(latitude: Double, longitude: Double): Observable<String>
}
