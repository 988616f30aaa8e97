package com.syletia.panamera.domain.buyers.common.repository

/** The buyers' A/B experiments. */
interface BuyersABTestRepository
