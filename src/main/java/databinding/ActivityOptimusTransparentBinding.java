/*
 * Exposes the transparent activity's overlay view and its progress view with description. Both are
 * found by id in the tree that inflate builds without a parent.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.norravia.olx.R;

import olx.com.delorean.view.ProgressBarWithDescriptionView;

/** Binding of layout/activity_optimus_transparent.xml, written as the data-binding compiler would generate it. */
public class ActivityOptimusTransparentBinding extends ViewDataBinding {

    /**
     * Typed as plain View, so callers get only View members, such as visibility, without a cast.
     */
    public final View overlay;
    /**
     * findViewById returns a generic type that is cast on assignment. A view of another class
     * under progress_view therefore throws ClassCastException while the binding is built.
     */
    public final ProgressBarWithDescriptionView progressView;

    public ActivityOptimusTransparentBinding(View root) {
        super(root);
        overlay = root.findViewById(R.id.overlay);
        progressView = root.findViewById(R.id.progress_view);
    }

    public static ActivityOptimusTransparentBinding inflate(LayoutInflater inflater) {
        return new ActivityOptimusTransparentBinding(inflater.inflate(R.layout.activity_optimus_transparent, null, false));
    }
}
