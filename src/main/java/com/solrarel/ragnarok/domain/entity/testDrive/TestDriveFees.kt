package com.solrarel.ragnarok.domain.entity.testDrive

/** What a home test drive costs, and its discounted price when there is one. */
class TestDriveFees(val standardFees: String = "", val discountedFees: String? = null)
