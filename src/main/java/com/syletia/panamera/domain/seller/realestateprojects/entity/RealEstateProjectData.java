package com.syletia.panamera.domain.seller.realestateprojects.entity;

import java.io.Serializable;

/** What a project page is opened with (a unit type for the floor plans). */
public interface RealEstateProjectData extends Serializable {
}
