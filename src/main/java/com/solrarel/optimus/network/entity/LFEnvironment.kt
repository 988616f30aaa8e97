package com.solrarel.optimus.network.entity

/** The form service's environment that a NetworkConfig names. */
enum class LFEnvironment {
    STAGING, PRODUCTION
}
