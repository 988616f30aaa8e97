/*
 * Immutable network settings; the device fingerprint may be null and extra headers default to an
 * empty map.
 */
package com.solrarel.optimus.network.entity

data class NetworkConfig(
    val apiUrl: String,
    val appVersion: String,
    val appKey: String,
    val nodeDomain: String,
    val environment: LFEnvironment,
    val deviceFingerprint: String?,
    val customHeader:Map<String,String> = emptyMap()
)
