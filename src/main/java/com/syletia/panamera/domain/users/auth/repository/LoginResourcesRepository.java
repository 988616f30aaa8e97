package com.syletia.panamera.domain.users.auth.repository;

/** The account screens' messages for a failed request. */
public interface LoginResourcesRepository {

    String getGenericErrorMessage();

    String getNetworkErrorMessage();
}
