/*
 * Read-only accessors a listed item supplies for display, covering text fields, a thumbnail, a
 * date and a map GeoPoint.
 */
package com.norravia.olx.util;

import com.google.android.maps.GeoPoint;

import java.util.Date;

public interface Listable {

	public long getId();
	public String getTitle();
	public String getPrintableLocation();
	public String getThumbnail();
	public String getParentCategoryPin();
	public Date getJavaDate();
	public int getDeprecatedStatus();
	public String getDisplayPrice();
	public GeoPoint getGeoPoint();
	public String getShortDescription();
}
