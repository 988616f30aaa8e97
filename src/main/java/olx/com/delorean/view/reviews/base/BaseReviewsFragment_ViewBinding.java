/*
 * Binds the fields of BaseReviewsFragment to views in the inflated layout and sends close_button
 * clicks to closeButtonClick. Subclass bindings call this constructor first and this unbind last.
 * That way the shared fields exist before a subclass binds its own views, and they stay set until
 * the subclass has cleared its own.
 */
package olx.com.delorean.view.reviews.base;

import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norravia.olx.R;

import olx.com.delorean.view.StepBar;
import olx.com.delorean.view.wizard.WizardHeaderView;

public class BaseReviewsFragment_ViewBinding implements Unbinder {
  private BaseReviewsFragment target;

  private View closeButtonView;

  public BaseReviewsFragment_ViewBinding(final BaseReviewsFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if its id is missing or the view has the wrong type, so the layout must
    // hold all four of these views plus close_button.
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scrollView'", ScrollView.class);
    target.stepBar = Utils.findRequiredViewAsType(source, R.id.step_bar, "field 'stepBar'", StepBar.class);
    target.wizardHeader = Utils.findRequiredViewAsType(source, R.id.wizard_header, "field 'wizardHeader'", WizardHeaderView.class);
    // next_button is only stored as a field here. Each subclass binding attaches its own click
    // handler to it.
    target.nextButton = Utils.findRequiredViewAsType(source, R.id.next_button, "field 'nextButton'", Button.class);
    view = Utils.findRequiredView(source, R.id.close_button, "method 'closeButtonClick'");
    closeButtonView = view;
    // Debouncing means a quick double tap on close reaches the presenter only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.closeButtonClick();
      }
    });
  }

  @Override
  public void unbind() {
    BaseReviewsFragment target = this.target;
    // Stops a second unbind, since target is already null after the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.scrollView = null;
    target.stepBar = null;
    target.wizardHeader = null;
    target.nextButton = null;

    // Removing the listener also releases the anonymous listener's hold on the fragment.
    closeButtonView.setOnClickListener(null);
    closeButtonView = null;
  }
}
