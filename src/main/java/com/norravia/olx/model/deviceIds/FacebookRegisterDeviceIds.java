/*
 * Adds a Facebook id, an email and a location on top of a Facebook account body. Each constructor
 * in the resulting three-level chain passes its leading arguments to its parent.
 */
package com.norravia.olx.model.deviceIds;

public class FacebookRegisterDeviceIds extends FacebookAccountBody {
	private String facebookId;
	private String email;
	private String location;

	/**
	 * The eight arguments before facebookId go unchanged to FacebookAccountBody; the final
	 * parameter, loc, is stored in the location field.
	 */
	public FacebookRegisterDeviceIds(String pushId, boolean advertisingOptOut, String advertisingId, String deviceInstallationId,
	                     String urbanAirshipId, String fullName, String facebookUrl, String facebookToken, String facebookId, String email, String loc) {
		super(pushId, advertisingOptOut, advertisingId, deviceInstallationId, urbanAirshipId, fullName, facebookUrl, facebookToken);
		this.facebookId = facebookId;
		this.email = email;
		this.location = loc;
	}
}
