/*
 * Wires DynamicFormSuccessFragment's button, two text views and toolbar from its root view. Button
 * clicks are routed to onViewClicked through a debouncing listener. The button view is kept in a
 * field so unbind can detach that listener. unbind clears all four fields and may run only once.
 */
package olx.com.delorean.view.dynamicform;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norravia.olx.R;

public class DynamicFormSuccessFragment_ViewBinding implements Unbinder {
  private DynamicFormSuccessFragment target;

  /**
   * Kept only so unbind can remove the click listener set in the constructor.
   */
  private View btnContinueBrowsingView;

  public DynamicFormSuccessFragment_ViewBinding(final DynamicFormSuccessFragment target,
      View source) {
    this.target = target;

    View view;
    // The button is looked up once as a plain View. That single view serves both the typed field
    // cast and the click listener.
    view = Utils.findRequiredView(source, R.id.btn_continue_browsing, "field 'btnContinueBrowsing' and method 'onViewClicked'");
    target.btnContinueBrowsing = Utils.castView(view, R.id.btn_continue_browsing, "field 'btnContinueBrowsing'", AppCompatButton.class);
    btnContinueBrowsingView = view;
    // The debouncing listener drops rapid repeat taps, so finishing the activity is not triggered
    // twice in quick succession.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
    target.tvMessageTitle = Utils.findRequiredViewAsType(source, R.id.tv_message_title, "field 'tvMessageTitle'", TextView.class);
    target.tvMessageDescription = Utils.findRequiredViewAsType(source, R.id.tv_message_description, "field 'tvMessageDescription'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  public void unbind() {
    DynamicFormSuccessFragment target = this.target;
    // A second call throws, because the target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnContinueBrowsing = null;
    target.tvMessageTitle = null;
    target.tvMessageDescription = null;
    target.toolbar = null;

    // Removing the listener releases the anonymous class, which holds a reference to the fragment.
    btnContinueBrowsingView.setOnClickListener(null);
    btnContinueBrowsingView = null;
  }
}
