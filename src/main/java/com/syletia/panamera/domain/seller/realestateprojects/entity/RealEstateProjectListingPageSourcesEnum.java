/*
 * Two page-source constants for the list: a location change or a refresh.
 */
package com.syletia.panamera.domain.seller.realestateprojects.entity;

public enum RealEstateProjectListingPageSourcesEnum {
    CHANGE_LOCATION, REFRESH
}
