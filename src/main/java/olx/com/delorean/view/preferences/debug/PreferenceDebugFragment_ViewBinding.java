/*
 * Butter Knife binding for the debug fragment: for each of the five switches it finds the view in
 * the root, casts it into the fragment's Switch field, keeps its own reference, and installs a
 * checked-change listener that forwards the new state to the fragment's handler. unbind nulls the
 * fragment fields, then removes each listener and drops the kept references.
 */
package olx.com.delorean.view.preferences.debug;

import butterknife.internal.Utils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;

import butterknife.Unbinder;

import com.norravia.olx.R;


public class PreferenceDebugFragment_ViewBinding implements Unbinder {
  private PreferenceDebugFragment target;
  /**
   * Kept apart from the fragment fields so unbind can still detach the listeners after those
   * fields are nulled.
   */
  private View logsView;
  private View plutusMockView;
  private View leakCanaryView;
  private View chuckerView;
  private View notificationsView;

  public PreferenceDebugFragment_ViewBinding(final PreferenceDebugFragment target, View source) {
    this.target = target;

    View view;
    // The view is first found as a plain View so the error can name both the field and the
    // handler; castView then checks that it is a Switch.
    view = Utils.findRequiredView(source, R.id.preference_debug_logs, "field 'logs' and method 'onNinjaConfigChanged'");
    target.logs = Utils.castView(view, R.id.preference_debug_logs, "field 'logs'", Switch.class);
    logsView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        // The listener captures the final target parameter, not this.target, so it keeps calling
        // the fragment until unbind removes it.
        target.onNinjaConfigChanged(isChecked);
      }
    });
    view = Utils.findRequiredView(source, R.id.preference_debug_plutus_mock, "field 'plutusMockPaymentMode' and method 'onPlutusMockPaymentChanged'");
    target.plutusMockPaymentMode = Utils.castView(view, R.id.preference_debug_plutus_mock, "field 'plutusMockPaymentMode'", Switch.class);
    plutusMockView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        target.onPlutusMockPaymentChanged(isChecked);
      }
    });
    view = Utils.findRequiredView(source, R.id.preference_debug_leak_canary, "field 'leakCanary' and method 'onLeakCanaryConfigChanged'");
    target.leakCanary = Utils.castView(view, R.id.preference_debug_leak_canary, "field 'leakCanary'", Switch.class);
    leakCanaryView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        target.onLeakCanaryConfigChanged(isChecked);
      }
    });
    view = Utils.findRequiredView(source, R.id.preference_debug_chucker, "field 'chucker' and method 'onChuckerConfigChanged'");
    target.chucker = Utils.castView(view, R.id.preference_debug_chucker, "field 'chucker'", Switch.class);
    chuckerView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        target.onChuckerConfigChanged(isChecked);
      }
    });
    // Same pattern as the others; this id has no debug prefix but is still required in the layout.
    view = Utils.findRequiredView(source, R.id.preference_notifications, "field 'notifications' and method 'onNotificationsPreferenceChanged'");
    target.notifications = Utils.castView(view, R.id.preference_notifications, "field 'notifications'", Switch.class);
    notificationsView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        target.onNotificationsPreferenceChanged(isChecked);
      }
    });
  }

  @Override
  public void unbind() {
    PreferenceDebugFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes a second unbind throw instead of clearing twice.
    this.target = null;

    target.logs = null;
    target.plutusMockPaymentMode = null;
    target.leakCanary = null;
    target.chucker = null;
    // Listeners are removed only after the fragment fields are cleared, through the kept view
    // references; a switch toggled after unbind no longer reaches the fragment.
    target.notifications = null;

    ((CompoundButton) logsView).setOnCheckedChangeListener(null);
    logsView = null;
    ((CompoundButton) plutusMockView).setOnCheckedChangeListener(null);
    plutusMockView = null;
    ((CompoundButton) leakCanaryView).setOnCheckedChangeListener(null);
    leakCanaryView = null;
    ((CompoundButton) chuckerView).setOnCheckedChangeListener(null);
    chuckerView = null;
    ((CompoundButton) notificationsView).setOnCheckedChangeListener(null);
    notificationsView = null;
  }
}
