package com.solrarel.polaris.domain.service

/** What the host knows of the user: the city and locality picked (id, name). */
interface SIClientAppInfoService {
    fun getSelectedCityData(): Pair<String, String>?

    fun getSelectedLocalityData(): Pair<String, String>?
}
