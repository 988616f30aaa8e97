/*
 * Binds SliderHolder's title, RangeSeekBar, indicator view and two range inputs by id, throwing
 * when a view is missing or of the wrong type. The indicator view is bound as a plain View with no
 * cast. unbind sets all five fields to null.
 */
package com.syletia.panamera.app.buyers.filter.viewHolders;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norravia.olx.R;
import com.syletia.panamera.app.buyers.filter.views.RangeSeekBar;

public class SliderHolder_ViewBinding implements Unbinder {
  private SliderHolder target;

  public SliderHolder_ViewBinding(SliderHolder target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.seekBar = Utils.findRequiredViewAsType(source, R.id.seekbar, "field 'seekBar'", RangeSeekBar.class);
    target.viewIndicators = Utils.findRequiredView(source, R.id.view_indicators, "field 'viewIndicators'");
    target.minLabel = Utils.findRequiredViewAsType(source, R.id.min_label, "field 'minLabel'", EditText.class);
    target.maxLabel = Utils.findRequiredViewAsType(source, R.id.max_label, "field 'maxLabel'", EditText.class);
  }

  @Override
  public void unbind() {
    SliderHolder target = this.target;
    // target is cleared on the first unbind, so a second call throws instead of clearing the
    // fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.seekBar = null;
    target.viewIndicators = null;
    target.minLabel = null;
    target.maxLabel = null;
  }
}
