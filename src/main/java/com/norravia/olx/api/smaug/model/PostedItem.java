/*
 * Holds the id and security key returned for a posted item; neither has a setter.
 */
package com.norravia.olx.api.smaug.model;

import com.norravia.olx.api.APIResponse;

public class PostedItem extends APIResponse {

	private long id;
	private String securityKey;

	public PostedItem() {
	}

	public long getId() {
		return id;
	}

	public String getSecurityKey() {
		return securityKey;
	}

}
