/*
 * Wraps one Field, stored as subfield, as an API response with plain accessors.
 */
package com.norravia.olx.api.smaug.model;

import com.norravia.olx.api.APIResponse;

public class SubField extends APIResponse {

	private Field subfield;

	public Field getSubfield() {
		return subfield;
	}

	public void setSubfield(Field subfield) {
		this.subfield = subfield;
	}
	

}
