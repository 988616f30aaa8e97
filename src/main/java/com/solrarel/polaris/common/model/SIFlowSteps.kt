package com.solrarel.polaris.common.model

/** The self-inspection's steps, by the key each keeps its answers under in the draft. */
enum class SIFlowSteps(val flowStepsValue: String) {
    RC_PHOTO("rc_photo"),
    CAR_DETAILS("car_details"),
    WORKING_CONDITION("working_condition"),
    ZOOP_DETAILS("zoop_details"),
    PRICE_LOCATION("price_location"),
    AUCTION_PROP("auction_prop"),
    VALUE_PROPOSITION_TWO("value_proposition_two"),
    FINISH("finish")
}
