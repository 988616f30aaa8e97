package com.solrarel.polaris.domain.config.entity

/** What the service advises for the car: its action (CLA or COCO: it may go to auction). */
sealed class CarEligibilityStatus {
    class Success(val data: CarEligibility) : CarEligibilityStatus()
    class Error(val throwable: Throwable) : CarEligibilityStatus()
}

class CarEligibility(val action: String)
