/*
 * Gives the lead-form activity typed references to its toolbar and its fragment frame. Each is
 * found by id in the inflated tree when the binding is built, and inflate is the usual way to get
 * one.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;

import com.norravia.olx.R;

/** Binding of layout/activity_optimus_lead_form.xml, written as the data-binding compiler would generate it. */
public class ActivityOptimusLeadFormBinding extends ViewDataBinding {

    public final Toolbar toolbar;
    public final FrameLayout fragmentContainer;

    /**
     * Each lookup returns null when the id is absent from the layout, and the final field keeps
     * that null.
     */
    public ActivityOptimusLeadFormBinding(View root) {
        super(root);
        toolbar = root.findViewById(R.id.toolbar);
        fragmentContainer = root.findViewById(R.id.fragment_container);
    }

    /**
     * No parent is passed, so the caller attaches the root itself, for example with
     * setContentView.
     */
    public static ActivityOptimusLeadFormBinding inflate(LayoutInflater inflater) {
        return new ActivityOptimusLeadFormBinding(inflater.inflate(R.layout.activity_optimus_lead_form, null, false));
    }
}
