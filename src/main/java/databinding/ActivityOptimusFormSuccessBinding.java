/*
 * Holds the one view of the form-success screen that its activity needs: a frame for hosting a
 * fragment, looked up by id once when the binding is built.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.ViewDataBinding;

import com.norravia.olx.R;

/** Binding of layout/activity_optimus_form_success.xml, written as the data-binding compiler would generate it. */
public class ActivityOptimusFormSuccessBinding extends ViewDataBinding {

    /**
     * Found by the id fragment_container, not by a name matching the field. It is null if the
     * inflated layout has no view with that id.
     */
    public final FrameLayout container;

    public ActivityOptimusFormSuccessBinding(View root) {
        super(root);
        container = root.findViewById(R.id.fragment_container);
    }

    /**
     * Inflates with a null parent and attachToRoot false. The returned root therefore gets no
     * layout params from a parent until the caller sets it as the content view.
     */
    public static ActivityOptimusFormSuccessBinding inflate(LayoutInflater inflater) {
        return new ActivityOptimusFormSuccessBinding(inflater.inflate(R.layout.activity_optimus_form_success, null, false));
    }
}
