package com.solrarel.polaris.common

object SIConstants {
    /** Which two ways of selling the car the eligibility check compares. */
    enum class EligibilityComparisonFlows { AUCTION_VS_USI }
}
