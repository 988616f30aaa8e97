/*
 * Pairs a price type code with its display text and tests the code against three known values.
 */
package com.norravia.olx.api.smaug.model;

import com.norravia.olx.api.APIResponse;

public class PriceTypeData extends APIResponse {

	public final static String NEGOTIABLE = "NEGOTIABLE";
	public final static String FIXED = "FIXED";
	public final static String FREE = "FREE";
	
	private String type;
	private String displayPriceType;

	public PriceTypeData(String type, String displayPriceType) {
		this.type = type;
		this.displayPriceType = displayPriceType;
	}

	public String getDisplayPriceType() {
		return displayPriceType;
	}

	public void setDisplayPriceType(String displayPriceType) {
		this.displayPriceType = displayPriceType;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
	
	/**
	 * The constant is the receiver, so a null type gives false instead of throwing. Matching
	 * ignores case: type "negotiable" makes this true. A type outside the three constants makes
	 * all three checks false.
	 */
	public boolean isNegotiable(){
		return NEGOTIABLE.equalsIgnoreCase(this.type);
	}
	
	public boolean isFixed(){
		return FIXED.equalsIgnoreCase(this.type);
	}
	
	public boolean isFree(){
		return FREE.equalsIgnoreCase(this.type);
	}
}
