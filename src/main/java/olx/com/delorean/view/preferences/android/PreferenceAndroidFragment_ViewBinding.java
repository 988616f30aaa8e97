/*
 * Binds the ten text rows of the Android preference fragment to views in its inflated layout. The
 * constructor looks up each one by id and fails if an id is missing or the view is not a TextView.
 * The binding holds no listeners, so unbind only clears the fragment's fields and drops its own
 * reference to the fragment.
 */
package olx.com.delorean.view.preferences.android;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norravia.olx.R;

public class PreferenceAndroidFragment_ViewBinding implements Unbinder {
  private PreferenceAndroidFragment target;

  /**
   * source must be the fragment's inflated layout and must contain all ten ids.
   */
  public PreferenceAndroidFragment_ViewBinding(PreferenceAndroidFragment target, View source) {
    this.target = target;

    target.packageValue = Utils.findRequiredViewAsType(source, R.id.preference_android_package, "field 'packageValue'", TextView.class);
    target.versionName = Utils.findRequiredViewAsType(source, R.id.preference_android_version_name, "field 'versionName'", TextView.class);
    target.versionCode = Utils.findRequiredViewAsType(source, R.id.preference_android_version_code, "field 'versionCode'", TextView.class);
    target.uaChannelId = Utils.findRequiredViewAsType(source, R.id.preference_android_channel_id, "field 'uaChannelId'", TextView.class);
    target.advertisingId = Utils.findRequiredViewAsType(source, R.id.preference_android_advertising_id, "field 'advertisingId'", TextView.class);
    target.deviceToken = Utils.findRequiredViewAsType(source, R.id.preference_android_device_token, "field 'deviceToken'", TextView.class);
    target.panameraToken = Utils.findRequiredViewAsType(source, R.id.preference_android_panamera_token, "field 'panameraToken'", TextView.class);
    target.userId = Utils.findRequiredViewAsType(source, R.id.preference_android_user_id, "field 'userId'", TextView.class);
    target.sessionLong = Utils.findRequiredViewAsType(source, R.id.preference_android_session_long, "field 'sessionLong'", TextView.class);
    target.cleverTapId = Utils.findRequiredViewAsType(source, R.id.clevertap_id, "field 'cleverTapId'", TextView.class);
  }

  @Override
  public void unbind() {
    PreferenceAndroidFragment target = this.target;
    // A second unbind throws instead of passing silently, because the first call already set
    // target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.packageValue = null;
    target.versionName = null;
    target.versionCode = null;
    target.uaChannelId = null;
    target.advertisingId = null;
    target.deviceToken = null;
    target.panameraToken = null;
    target.userId = null;
    target.sessionLong = null;
    target.cleverTapId = null;
  }
}
