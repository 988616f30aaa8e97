package com.syletia.panamera.domain.common.tracking.repository

/** The later screens' analytics events under the name the newer screens use. */
typealias TrackingServiceV2 = TrackingService
