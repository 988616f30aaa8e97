package com.syletia.panamera.domain.buyers.common.repository

/** The buyers' A/B experiments. */
interface BuyersABTestRepository {
    /** The variant of the ad page's contact card the user sees. */
    fun getContactCardVariant(): String
}
