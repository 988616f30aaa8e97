/*
 * Builds the amenities page's rows from the current project: the main amenities as they are, then,
 * if there are other amenities, a heading row and one text row for each. start only asks the view
 * to set its adapter data.
 */
package com.syletia.panamera.domain.seller.realestateprojects.presenter;

import com.syletia.panamera.domain.seller.realestateprojects.contract.RealEstateProjectAmenitiesContract;
import com.syletia.panamera.domain.seller.realestateprojects.entity.AmenitiesHeadingTextEntity;
import com.syletia.panamera.domain.seller.realestateprojects.entity.AmenitiesNonCriticalEntity;
import com.syletia.panamera.domain.seller.realestateprojects.entity.BaseEntity;

import java.util.ArrayList;
import java.util.List;

/** The amenities page: the main amenities with their icons, then the others under their heading. */
public class RealEstateProjectAmenitiesPresenter extends RealEstateBasePresenter<RealEstateProjectAmenitiesContract.IView> {

    @Override
    public void start() {
        view.setAdapterData();
    }

    /**
     * Example: two main amenities and three others give 2 + 1 + 3 = 6 rows; with no others, no
     * heading is added.
     */
    public List<BaseEntity> getAmenitiesDisplayList(String nonCriticalHeading) {
        List<BaseEntity> list = new ArrayList<>();
        // A null list adds nothing.
        if (getProject().getAmenities() != null) {
            list.addAll(getProject().getAmenities());
        }
        if (getProject().getOtherAmenities() != null && !getProject().getOtherAmenities().isEmpty()) {
            list.add(new AmenitiesHeadingTextEntity(nonCriticalHeading));
            for (String amenity : getProject().getOtherAmenities()) {
                list.add(new AmenitiesNonCriticalEntity(amenity));
            }
        }
        return list;
    }
}
