package com.syletia.panamera.domain.seller.realestateprojects.entity;

/** A project parameter (e.g. towers: 3), or with no value a heading over them. */
public class ProjectParamEntity extends BaseEntity {

    private String label;
    private String value;

    public ProjectParamEntity(String label, String value) {
        super(value == null ? 0 : 1);
        this.label = label;
        this.value = value;
    }

    public String getLabel() {
        return label;
    }

    public String getValue() {
        return value;
    }
}
