/*
 * Carries the device identifiers and the advertising opt-out flag that the login, registration and
 * Facebook request bodies inherit.
 */
package com.norravia.olx.model.deviceIds;

public class DeviceIds {
	private String pushId;
	private String advertisingId;
	private String deviceInstallationId;
	private boolean advertisingOptOut;
	private String urbanAirshipId;

	/**
	 * Values are set only here, since the class has no getters or setters; note that the opt-out
	 * boolean comes second in the arguments but fourth among the fields.
	 */
	public DeviceIds(String pushId, boolean advertisingOptOut, String advertisingId, String deviceInstallationId,
	                 String urbanAirshipId) {
		this.pushId = pushId;
		this.advertisingId = advertisingId;
		this.deviceInstallationId = deviceInstallationId;
		this.advertisingOptOut = advertisingOptOut;
		this.urbanAirshipId = urbanAirshipId;
	}
}
