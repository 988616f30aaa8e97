package com.syletia.panamera.domain.common.tracking.repository;

/** The later screens' analytics events; implementations hand them to the app's Tracking. */
public interface TrackingService {
}
