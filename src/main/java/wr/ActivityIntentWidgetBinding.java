/*
 * Keeps typed handles to the progress bar, pager, shimmer layout, success group and error view of
 * activity_intent_widget, each found once by id in the constructor. inflate builds the tree
 * without a parent, so the caller still has to attach the binding's root.
 */
package wr;

import android.view.LayoutInflater;
import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.norravia.olx.R;

import it.WidgetErrorView;
import it.WidgetProgressBar;

/** Binding of layout/activity_intent_widget.xml, written as the data-binding compiler would generate it. */
public class ActivityIntentWidgetBinding extends ViewDataBinding {

    public final WidgetProgressBar progressBar;
    public final ViewPager viewPager;
    public final ShimmerFrameLayout shimmerLayout;
    /**
     * Typed as a plain View, so only View members such as visibility are reachable through it.
     */
    public final View successDataGroup;
    public final WidgetErrorView errorView;

    public ActivityIntentWidgetBinding(View root) {
        super(root);
        progressBar = root.findViewById(R.id.progress_bar);
        viewPager = root.findViewById(R.id.view_pager);
        shimmerLayout = root.findViewById(R.id.shimmer_layout);
        successDataGroup = root.findViewById(R.id.success_data_group);
        errorView = root.findViewById(R.id.error_view);
    }

    public static ActivityIntentWidgetBinding inflate(LayoutInflater inflater) {
        return new ActivityIntentWidgetBinding(inflater.inflate(R.layout.activity_intent_widget, null, false));
    }
}
