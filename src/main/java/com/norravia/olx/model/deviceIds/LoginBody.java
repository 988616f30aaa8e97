/*
 * Builds a login request body from the shared device identifiers plus a hash and a challenge. Gson
 * writes these two fields under the short keys "h" and "c" instead of their field names.
 */
package com.norravia.olx.model.deviceIds;

import com.google.gson.annotations.SerializedName;

public class LoginBody extends DeviceIds {
	@SerializedName("h")
	private String hash;
	@SerializedName("c")
	private String challenge;

	public LoginBody(String pushId, boolean advertisingOptOut, String advertisingId,
	                 String deviceInstallationId, String urbanAirshipId,
	                 String hash, String challenge) {
		// The hash and challenge are stored exactly as given; no hashing happens in this class.
		super(pushId, advertisingOptOut, advertisingId, deviceInstallationId, urbanAirshipId);
		this.hash = hash;
		this.challenge = challenge;
	}
}
