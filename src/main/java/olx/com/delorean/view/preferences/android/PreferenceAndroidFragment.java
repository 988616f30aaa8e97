/*
 * Shows a debug screen of device and session identifiers: package, version, channel and
 * advertising ids, tokens, user id, session value and CleverTap id. A long press on any row copies
 * its text to the clipboard. initializeViews binds the presenter and sets the long-click
 * listeners, onResume starts the presenter each time, and onDestroy releases it. showDeviceInfo
 * fills the rows from the two values it receives plus values read from the package manager,
 * UserIdentity and the session repository.
 */
package olx.com.delorean.view.preferences.android;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import buildinfo.BuildInfo;

import com.norravia.olx.R;
import com.syletia.panamera.domain.users.common.entity.MyUserToken;

import olx.com.delorean.domain.repository.UserSessionRepository;

import di.AppComponent;

import helpers.UserIdentity;

import utils.Logger;

import androidinfo.AndroidPreferencePresenter;
import androidinfo.AndroidPreferenceView;

public class PreferenceAndroidFragment extends BasePreferenceFragment implements AndroidPreferenceView, View.OnLongClickListener {

    /**
     * Created with the fragment, so each instance has its own presenter tied to this view.
     */
    AndroidPreferencePresenter presenter = new AndroidPreferencePresenter();
    /**
     * Resolved once, at construction, from the app component; showDeviceInfo reads the API and
     * device tokens from it.
     */
    UserSessionRepository userSessionRepository = AppComponent.instance.userSessionRepository().getValue();

    @BindView(R.id.preference_android_package)
    TextView packageValue;
    @BindView(R.id.preference_android_version_name)
    TextView versionName;
    @BindView(R.id.preference_android_version_code)
    TextView versionCode;
    @BindView(R.id.preference_android_channel_id)
    TextView uaChannelId;
    @BindView(R.id.preference_android_advertising_id)
    TextView advertisingId;
    @BindView(R.id.preference_android_device_token)
    TextView deviceToken;
    @BindView(R.id.preference_android_panamera_token)
    TextView panameraToken;
    @BindView(R.id.preference_android_user_id)
    TextView userId;
    @BindView(R.id.preference_android_session_long)
    TextView sessionLong;
    @BindView(R.id.clevertap_id)
    TextView cleverTapId;

    @Override
    protected int getLayout() {
        return R.layout.fragment_preference_android;
    }

    public int getTitleResId() {
        return R.string.preference_android;
    }

    /**
     * Registers this fragment on every bound row, which is what lets onLongClick cast any sender
     * to TextView.
     */
    private void setLongClickListeners(){
        packageValue.setOnLongClickListener(this);
        versionName.setOnLongClickListener(this);
        versionCode.setOnLongClickListener(this);
        uaChannelId.setOnLongClickListener(this);
        advertisingId.setOnLongClickListener(this);
        deviceToken.setOnLongClickListener(this);
        panameraToken.setOnLongClickListener(this);
        userId.setOnLongClickListener(this);
        sessionLong.setOnLongClickListener(this);
        cleverTapId.setOnLongClickListener(this);
    }

    @Override
    public void updateToolbarTitle() {
        getNavigationActivity().getToolbar().setTitle(getTitleResId());
    }

    /**
     * If getPackageInfo throws NameNotFoundException, the exception is swallowed. The package row
     * is already set by then, but every row from versionCode on is left untouched.
     */
    @Override
    public void showDeviceInfo(String sessionLong, String clevertapId) {
        try {
            String packageName = getNavigationActivity().getPackageName();
            packageValue.setText(getString(R.string.preference_android_package, packageName));
            PackageInfo packageInfo = getNavigationActivity().getPackageManager().getPackageInfo(packageName, 0);
            versionCode.setText(getString(R.string.preference_android_version_code, packageInfo.versionCode));
            // Appends the build number to the version name, e.g. "7.3" with build 120 gives
            // "7.3.120".
            versionName.setText(getString(R.string.preference_android_version_name, String.format("%s.%s", packageInfo.versionName, String.valueOf(BuildInfo.BUILD_NUMBER))));
            uaChannelId.setText(getString(R.string.preference_android_ua_channel_id, UserIdentity.getUaChannelId()));
            advertisingId.setText(getString(R.string.preference_android_advertising_id, UserIdentity.getAdvertisingId()));
            this.sessionLong.setText(getString(R.string.preference_android_session_long, sessionLong));
            this.cleverTapId.setText(getString(R.string.preference_android_clevertap_id, clevertapId));

            // Rows with no value are hidden instead of shown empty: the user id row when the id
            // has zero length, and the token row when no API token is stored.
            if (UserIdentity.getUserId().length() > 0) {
                userId.setText(getString(R.string.preference_android_user_id, UserIdentity.getUserId()));
            } else {
                userId.setVisibility(View.GONE);
            }

            MyUserToken token = userSessionRepository.getApiToken();
            if (token != null) {
                panameraToken.setText(getString(R.string.preference_android_panamera_token, token.getAccessToken()));
            } else {
                panameraToken.setVisibility(View.GONE);
            }

            deviceToken.setText(getString(R.string.preference_android_device_token, userSessionRepository.getDeviceToken(null)));
            Logger.log("Delorean", UserIdentity.getUserId());
        } catch (PackageManager.NameNotFoundException e) {
            //ignore
        }
    }

    @Override
    public boolean onLongClick(View v) {
        // The copied text is the whole displayed line, label formatting included, and the same
        // text serves as the clip's label.
        ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        String key = ((TextView) v).getText().toString();
        ClipData clip = ClipData.newPlainText(key, key);
        clipboard.setPrimaryClip(clip);
        Toast.makeText(getActivity(), getString(R.string.preference_android_copied_message, key), Toast.LENGTH_SHORT).show();
        // Returning true consumes the long press, so no normal click follows it.
        return true;
    }

    @Override
    protected void initializeViews() {
        presenter.setView(this);
        setLongClickListeners();
    }

    @Override
    public void onResume() {
        // Starting here rather than in initializeViews repeats the presenter's start each time the
        // screen comes back to the foreground.
        super.onResume();
        presenter.start();
    }

    @Override
    public void onDestroy() {
        // Releases the presenter before the base class tears down.
        presenter.onDestroy();
        super.onDestroy();
    }
}
