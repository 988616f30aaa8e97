/*
 * Two page-source constants, PROJECT_DETAIL and UNIT_CONFIG, for the detail pages.
 */
package com.syletia.panamera.domain.seller.realestateprojects.entity;

public enum RealEstateProjectDetailPageSourcesEnum {
    PROJECT_DETAIL, UNIT_CONFIG
}
