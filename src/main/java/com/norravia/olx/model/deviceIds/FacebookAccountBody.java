/*
 * Extends the shared device identifiers with a full name, a Facebook URL and a Facebook token,
 * forming a request body for a Facebook account.
 */
package com.norravia.olx.model.deviceIds;

public class FacebookAccountBody extends DeviceIds {
	private String fullName;
	private String facebookUrl;
	private String facebookToken;

	/**
	 * The first five arguments are forwarded unchanged to DeviceIds in its own order, with the
	 * opt-out flag second; the last three are stored here.
	 */
	public FacebookAccountBody(String pushId, boolean advertisingOptOut, String advertisingId,
	                           String deviceInstallationId, String urbanAirshipId,
	                           String fullName, String facebookUrl, String facebookToken) {
		super(pushId, advertisingOptOut, advertisingId, deviceInstallationId, urbanAirshipId);
		this.fullName = fullName;
		this.facebookUrl = facebookUrl;
		this.facebookToken = facebookToken;
	}
}
