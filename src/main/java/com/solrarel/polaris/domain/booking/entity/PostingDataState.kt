package com.solrarel.polaris.domain.booking.entity

/** The ad to post from the inspection: its config, the steps answered, and the lead it comes from. */
class PostingDataState(
    val configId: String,
    val groupIds: List<String>,
    val leadId: String?,
    var postAdFromLead: Boolean = false
)
