/*
 * Names the detail page and each of its sub-pages, one constant each.
 */
package com.syletia.panamera.domain.seller.realestateprojects.entity;

public enum RealEstateProjectDetailNavigationPageTypeEnum {
    DETAIL, AMENITIES, ABOUT_PROJECT, DISCLAIMER, IMPORTANT_INFO, ABOUT_BUILDER, LOCATION, FLOOR_PLAN
}
