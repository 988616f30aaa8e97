/*
 * Serializable country with an id, a name, several url strings, location flags and an
 * abbreviation; toString gives the name. getCountryCode maps the country to an AdTargeting value
 * by trying the abbreviation first and falling back to the last two characters of the url.
 */
package com.norravia.olx.api.smaug.model;

import android.text.TextUtils;

import java.io.Serializable;

import unnamed.AdTargeting;

public class Country implements Serializable {
	private int id;
	private String name;
	private String url;
	private LocationFlags flags;
	private String zendeskUrl;
	private String abbreviation;

	public Country() {

	}

    public Country(String url) {
        this.url = url;
    }

	public Country(int id, String name, String url, LocationFlags flags) {
		this.id = id;
		this.name = name;
		this.url = url;
		this.flags = flags;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public LocationFlags getFlags() {
		return flags;
	}

	public void setFlags(LocationFlags flags) {
		this.flags = flags;
	}

	public String getZendeskUrl() {
		return zendeskUrl;
	}

	public void setZendeskUrl(String zendeskUrl) {
		this.zendeskUrl = zendeskUrl;
	}

	@Override
	public String toString() {
		return name;
	}

	public String getAbbreviation() {
		return abbreviation;
	}
	
	public void setAbbreviation(String abbreviation) {
		this.abbreviation = abbreviation;
	}

	
	/**
	 * Get the country code by priority:
	 * <p>
	 * <ul>
	 * <li>Abbreviation, upper-cased ('VZ' is taken as 'VE')</li>
	 * <li>Url: its last two characters, upper-cased</li>
	 * </ul>
	 * </p>
	 * 
	 * @return the country code, UNDEFINED when there is no abbreviation and
	 *         the url gives none
	 */
	public AdTargeting getCountryCode() {
		AdTargeting result;
		// TextUtils.isEmpty treats null and empty alike, so either one sends the lookup to the
		// url.
		if (TextUtils.isEmpty(abbreviation)) {
			if (TextUtils.isEmpty(url)) {
				result = AdTargeting.UNDEFINED;
			} else {
				// For example, a url ending in "ar" is looked up as getByCode("AR"), and a null
				// result becomes UNDEFINED.
				result = AdTargeting.getByCode(url.substring(url.length() - 2).toUpperCase());
				if (result == null) {
					result = AdTargeting.UNDEFINED;
				}
			}
		} else {
			// Unlike the url branch, this lookup result is returned as is, with no UNDEFINED
			// fallback. VZ in any letter case is looked up as VE.
			String ab_upper = abbreviation.toUpperCase();
			result = ab_upper.equalsIgnoreCase("VZ") ? AdTargeting.getByCode("VE") : AdTargeting
					.getByCode(ab_upper);
		}
		return result;
	}

}
