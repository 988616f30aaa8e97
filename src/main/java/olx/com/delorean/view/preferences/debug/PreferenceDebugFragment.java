/*
 * Debug preference screen with five switches bound by Butter Knife. Each switch change goes to the
 * matching DebugPresenter setter, and the presenter drives the switches back through the
 * set...Checked methods and the toolbar through setToolbarTitle, while getTitle supplies the
 * localized title. The presenter is given this view in initializeViews, started on each resume and
 * destroyed in onDestroy.
 */
package olx.com.delorean.view.preferences.debug;

import base.BaseFragment;
import android.widget.Switch;

import butterknife.BindView;
import butterknife.OnCheckedChanged;

import debugsettings.DebugPresenter;
import debugsettings.DebugView;

import com.norravia.olx.R;

public class PreferenceDebugFragment extends BaseFragment implements DebugView {

  @BindView(R.id.preference_debug_logs)
  Switch logs;
  @BindView(R.id.preference_debug_plutus_mock)
  Switch plutusMockPaymentMode;
  @BindView(R.id.preference_debug_leak_canary)
  Switch leakCanary;
  @BindView(R.id.preference_debug_chucker)
  Switch chucker;
  @BindView(R.id.preference_notifications)
  Switch notifications;

  DebugPresenter presenter = new DebugPresenter();

  @Override
  protected int getLayout() {
    return R.layout.fragment_preference_debug;
  }

  @Override
  protected void initializeViews() {
    presenter.setView(this);
  }

  @Override
  public void onDestroy() {
    presenter.onDestroy();
    super.onDestroy();
  }

  @Override
  public void onResume() {
    super.onResume();
    presenter.start();
  }

  /**
   * The handler name differs from its switch: it is bound to the logs switch and forwards to
   * setNinjaEnabled.
   */
  @OnCheckedChanged(R.id.preference_debug_logs)
  void onNinjaConfigChanged(boolean setChecked) {
    presenter.setNinjaEnabled(setChecked);
  }

  @OnCheckedChanged(R.id.preference_debug_plutus_mock)
  void onPlutusMockPaymentChanged(boolean setChecked) {
    presenter.setPlutusMockEnabled(setChecked);
  }

  @OnCheckedChanged(R.id.preference_debug_leak_canary)
  void onLeakCanaryConfigChanged(boolean setChecked) {
    presenter.setLeakCanaryEnabled(setChecked);
  }

  @OnCheckedChanged(R.id.preference_debug_chucker)
  void onChuckerConfigChanged(boolean setChecked) {
    presenter.setChuckerEnabled(setChecked);
  }

  @OnCheckedChanged(R.id.preference_notifications)
  void onNotificationsPreferenceChanged(boolean enabled) {
    presenter.setNotificationsEnabled(enabled);
  }

  /**
   * Android fires a switch's checked listener when setChecked changes its state, so pushing a new
   * value here also reaches the matching presenter setter through the bound handler.
   */
  @Override
  public void setLogsChecked(boolean enabled) {
    logs.setChecked(enabled);
  }

  @Override
  public void setPlutusMockChecked(boolean enabled) {
    plutusMockPaymentMode.setChecked(enabled);
  }

  @Override
  public void setLeakCanaryChecked(boolean enabled) {
    leakCanary.setChecked(enabled);
  }

  @Override
  public void setChuckerChecked(boolean enabled) {
    chucker.setChecked(enabled);
  }

  @Override
  public void setNotificationsChecked(boolean enabled) {
    notifications.setChecked(enabled);
  }

  @Override
  public void setToolbarTitle(String title) {
    getNavigationActivity().getToolbar().setTitle(title);
  }

  @Override
  public String getTitle() {
    return getString(R.string.preference_debug);
  }
}
