/*
 * Builds a registration request body from the shared device identifiers plus the user's full name,
 * email, password, language id and location.
 */
package com.norravia.olx.model.deviceIds;

import unnamed.HashUtils;

public class RegisterBody extends DeviceIds {
	private String email;
	private String password;
	private String languageId;
	private String fullName;
	private String location;

	/**
	 * fullName comes before email in the arguments even though the fields declare email first, so
	 * callers must follow this parameter order.
	 */
	public RegisterBody(String pushId, boolean advertisingOptOut, String advertisingId,
                        String deviceInstallationId, String urbanAirshipId,
                        String fullName, String email, String password, String languageId, String location) {
		super(pushId, advertisingOptOut, advertisingId, deviceInstallationId, urbanAirshipId);
		this.email = email;
		// The password field holds whatever HashUtils.md5 returns for the argument, not the
		// argument itself, so this object never keeps the raw password.
		this.password = HashUtils.md5(password);
		this.languageId = languageId;
		this.fullName = fullName;
        this.location = location;
	}

}
