/*
 * Single-row wrapper, view type 1, that the floor-plan tab shows for its unit type.
 */
package com.syletia.panamera.domain.seller.realestateprojects.entity;

/** A unit row of a floor-plan tab. */
public class ProjectUnitDataEntity extends BaseEntity {

    private final UnitTypesEntity unitEntity;

    public ProjectUnitDataEntity(UnitTypesEntity unitEntity) {
        super(1);
        this.unitEntity = unitEntity;
    }

    public UnitTypesEntity getUnitEntity() {
        return unitEntity;
    }

    /**
     * First image id, or null when the unit type's image ids are null or empty.
     */
    public String getImageUrl() {
        return unitEntity.getImageIds() == null || unitEntity.getImageIds().isEmpty() ? null : unitEntity.getImageIds().get(0);
    }
}
