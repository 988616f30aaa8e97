/*
 * Feature-toggle response whose systemNotification key maps to forceInstall. Rate-us and messaging
 * start as FeatureStatus(false) and force-install starts as null.
 */
package com.norravia.olx.api.smaug.model;

import com.google.gson.annotations.SerializedName;
import com.norravia.olx.api.APIResponse;

/**
 * Class to store features toggles
 */
public class FeatureToggles extends APIResponse {

	/**
	 * System notifications tag
	 */
	@SerializedName("systemNotification")
	private ForceInstall forceInstall = null;
	/**
	 * Rate us feature status
	 */
	private FeatureStatus rateUs = new FeatureStatus(false);
	/**
	 * Messaging feature status
	 */
	private FeatureStatus messaging = new FeatureStatus(false);

	public FeatureStatus getMessaging() {
		return messaging;
	}

	public void setMessaging(FeatureStatus messaging) {
		this.messaging = messaging;
	}

	/**
	 * This can be null, because the field starts as null and changes only through the
	 * systemNotification key or setForceInstall.
	 */
	public ForceInstall getForceInstall() {
		return forceInstall;
	}

	public void setForceInstall(ForceInstall forceInstall) {
		this.forceInstall = forceInstall;
	}

	public FeatureStatus getRateUs() {
		return rateUs;
	}

	public void setRateUs(FeatureStatus rateUs) {
		this.rateUs = rateUs;
	}
}
