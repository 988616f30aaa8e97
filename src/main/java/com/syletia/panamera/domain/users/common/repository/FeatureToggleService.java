package com.syletia.panamera.domain.users.common.repository;

/** The features the backend turns on or off for this market. */
public interface FeatureToggleService {
}
