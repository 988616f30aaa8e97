/*
 * Connects PreferenceEnvironmentFragment's annotated fields and handler methods to the views of
 * its layout, and undoes that on unbind. The constructor looks up each view by id and stores it on
 * the fragment. A missing view or a view of the wrong type fails at that point. It also installs
 * listeners that call the fragment's handlers: checked-change listeners on the three radio
 * buttons, and debounced click listeners on the save and custom-header views. Views that carry a
 * listener are kept in fields so unbind can detach them. unbind works once; a second call throws.
 */
package olx.com.delorean.view.preferences.environment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norravia.olx.R;

public class PreferenceEnvironmentFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which also marks the bindings as released.
   */
  private PreferenceEnvironmentFragment target;

  /**
   * Kept only so unbind can remove the listener from this view.
   */
  private View productionView;

  private View stagingView;

  private View customView;

  private View saveView;

  private View customHeaderView;

  public PreferenceEnvironmentFragment_ViewBinding(final PreferenceEnvironmentFragment target,
      View source) {
    this.target = target;

    View view;
    // Throws if the id is absent or the view is not a RadioGroup. The quoted text names the field
    // in that error.
    target.environment = Utils.findRequiredViewAsType(source, R.id.preference_environment_list, "field 'environment'", RadioGroup.class);
    view = Utils.findRequiredView(source, R.id.preference_environment_list_production, "field 'production' and method 'onProductionChanged'");
    target.production = Utils.castView(view, R.id.preference_environment_list_production, "field 'production'", RadioButton.class);
    productionView = view;
    ( (CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton button, boolean checked) {
        target.onProductionChanged( checked);
      }
    });
    view = Utils.findRequiredView(source, R.id.preference_environment_list_staging, "field 'staging' and method 'onStagingChanged'");
    target.staging = Utils.castView(view, R.id.preference_environment_list_staging, "field 'staging'", RadioButton.class);
    stagingView = view;
    ( (CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton button, boolean checked) {
        target.onStagingChanged( checked);
      }
    });
    view = Utils.findRequiredView(source, R.id.preference_environment_list_custom, "field 'custom' and method 'onCustomChanged'");
    target.custom = Utils.castView(view, R.id.preference_environment_list_custom, "field 'custom'", RadioButton.class);
    customView = view;
    ( (CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton button, boolean checked) {
        target.onCustomChanged( checked);
      }
    });
    target.customEnvironmentInputContainer = Utils.findRequiredViewAsType(source, R.id.custom_environment_input_container, "field 'customEnvironmentInputContainer'", ViewGroup.class);
    target.customEnvironmentInput = Utils.findRequiredViewAsType(source, R.id.custom_environment_input, "field 'customEnvironmentInput'", EditText.class);
    // The save view is not stored on the fragment; only its click is bound.
    view = Utils.findRequiredView(source, R.id.custom_environment_input_save, "method 'onCustomEnvironmentSave'");
    saveView = view;
    // The debouncing listener drops clicks that come in quick succession, so a double tap triggers
    // a single save.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onCustomEnvironmentSave();
      }
    });
    view = Utils.findRequiredView(source, R.id.custom_header_input, "method 'onEnterCustomHeaders'");
    customHeaderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onEnterCustomHeaders();
      }
    });
  }

  @Override
  public void unbind() {
    PreferenceEnvironmentFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Fragment fields are cleared first. Then each listener is detached and its view reference
    // dropped, so no view keeps a callback into the fragment.
    target.environment = null;
    target.production = null;
    target.staging = null;
    target.custom = null;
    target.customEnvironmentInputContainer = null;
    target.customEnvironmentInput = null;

    ((CompoundButton) productionView).setOnCheckedChangeListener(null);
    productionView = null;
    ((CompoundButton) stagingView).setOnCheckedChangeListener(null);
    stagingView = null;
    ((CompoundButton) customView).setOnCheckedChangeListener(null);
    customView = null;
    saveView.setOnClickListener(null);
    saveView = null;
    customHeaderView.setOnClickListener(null);
    customHeaderView = null;
  }
}
