/*
 * Forwards positions unchanged to the location service, created on first use; the returned
 * Observables are the service's own, with its threading and its errors.
 */
package com.solrarel.polaris.domain.location.usecase

import com.solrarel.polaris.domain.location.repository.SILocationService

class SILocationUseCase(private val locationService: Lazy<SILocationService>) {
    fun getGeocoderData(latitude: Double, longitude: Double) = locationService.value.getGeocoderData(latitude, longitude)

    fun getSphereData(latitude: Double, longitude: Double) = locationService.value.getSphereData(latitude, longitude)
}
