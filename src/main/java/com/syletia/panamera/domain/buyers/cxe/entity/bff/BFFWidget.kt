package com.syletia.panamera.domain.buyers.cxe.entity.bff

/** One intent widget: what the buyer may be looking for, and the link that opens it. */
class BFFWidget(val id: String, val title: String, val deeplink: String)
