package com.syletia.panamera.domain.users.linkaccount.repository;

/** The tokens of the social accounts the device is logged in with. */
public interface SocialRepository {

    /** The token of the network ("facebook"), or null when the device is not logged in with it. */
    String getToken(String network);
}
