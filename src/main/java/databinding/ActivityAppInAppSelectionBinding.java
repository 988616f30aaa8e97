/*
 * inflate builds the layout without a parent, so the root's layout params are not taken from a
 * container, and it wraps that root. No child views are looked up, so callers reach them through
 * the root.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.norravia.olx.R;

/** Binding of layout/activity_app_in_app_selection.xml, written as the data-binding compiler would generate it. */
public class ActivityAppInAppSelectionBinding extends ViewDataBinding {

    public ActivityAppInAppSelectionBinding(View root) {
        super(root);
    }

    public static ActivityAppInAppSelectionBinding inflate(LayoutInflater inflater) {
        return new ActivityAppInAppSelectionBinding(inflater.inflate(R.layout.activity_app_in_app_selection, null, false));
    }
}
