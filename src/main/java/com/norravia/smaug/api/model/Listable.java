/*
 * Contract for items that can be shown in a list: id, title, thumbnail, short description, display
 * price, location text, parent category and status.
 */
package com.norravia.smaug.api.model;

public interface Listable {

    public long getId();

    public String getTitle();

    public String getThumbnail();

    public String getShortDescription();

    public String getDisplayPrice();

    public String getPrintableLocation();

    public int getParentCategoryId();

    public int getStatus();
}
