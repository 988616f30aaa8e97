package com.syletia.panamera.domain.seller.realestateprojects.entity;

import java.io.Serializable;

/** A row of a project page's lists; its view type picks the row's layout and span. */
public class BaseEntity implements Serializable {

    private final int viewType;

    public BaseEntity(int viewType) {
        this.viewType = viewType;
    }

    public int getViewType() {
        return viewType;
    }
}
