/*
 * Holds latest-version details (name, numeric code, published flag, update level, notify flag) and
 * renders them as labelled text lines.
 */
package hr.taltevio.remote_configuration;

import android.os.Parcel;

import hr.taltevio.data.core.Model;

public class LatestVersionInfo extends Model {

	@Override
	public final String describe() {
		// Appends one "Label: value" line per field in a fixed order, each ending in a newline, so
		// the result always ends with a trailing newline.
		String description = "";
		description = description + "Latest version: " + latestVersion + "\n";
		description = description + "Latest version code: " + latestVersionCode
				+ "\n";
		description = description + "Is published: " + published + "\n";
		description = description + "Update level: " + updateLevel + "\n";
		description = description + "Notify user: " + notifyUser + "\n";
		return description;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {

	}

	String latestVersion;

	int latestVersionCode;

	boolean published;

	int updateLevel;

	boolean notifyUser;
}
