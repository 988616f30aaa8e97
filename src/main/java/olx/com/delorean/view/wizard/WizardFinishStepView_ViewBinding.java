/*
 * Connects WizardFinishStepView's fields and click handlers to the views of its inflated layout,
 * and undoes that wiring on unbind. The constructor looks up each view by id and assigns it to the
 * target's package-private field. The cta and close-button views are also kept here so their click
 * listeners can be cleared later.
 */
package olx.com.delorean.view.wizard;

import butterknife.internal.Utils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.norravia.olx.R;

import butterknife.internal.DebouncingOnClickListener;

public class WizardFinishStepView_ViewBinding implements Unbinder {
    private WizardFinishStepView target;

    private View viewCloseButton;

    private View viewCta;

    public WizardFinishStepView_ViewBinding(final WizardFinishStepView target, View source) {
        this.target = target;

        target.icon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'icon'", ImageView.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        target.description = Utils.findRequiredViewAsType(source, R.id.description, "field 'description'", TextView.class);
        View view;
        // The cta view is both a field and a click source, so it is found once and then cast for
        // the field. A missing id makes the lookup throw, and the quoted text names what needed
        // it.
        this.viewCta = view = Utils.findRequiredView(source, R.id.cta, "field 'cta' and method 'ctaClick'");
        target.cta = Utils.castView(view, R.id.cta, "field 'cta'", TextView.class);
        // The debouncing listener drops repeat taps in quick succession before forwarding to the
        // view's handler.
        viewCta.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.ctaClick();
            }
        });
        this.viewCloseButton = view = Utils.findRequiredView(source, R.id.close_button, "method 'closeClick'");
        viewCloseButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.closeClick();
            }
        });
    }

    @Override
    public void unbind() {
        WizardFinishStepView target = this.target;
        // A second unbind throws, because the first one set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.icon = null;
        target.title = null;
        target.description = null;
        target.cta = null;

        viewCta.setOnClickListener(null);
        viewCta = null;
        viewCloseButton.setOnClickListener(null);
        viewCloseButton = null;
    }
}
