/*
 * Declares the values an implementer supplies: id, title, thumbnail, price, location, short
 * description, status and parent category.
 */
package com.norravia.olx.api.smaug.model;

public interface Listable {
    long getId();
    String getTitle();
    String getThumbnail();
    String getDisplayPrice();
    String getPrintableLocation();
    String getShortDescription();
    int getStatus();
    int getParentCategoryId();
}
