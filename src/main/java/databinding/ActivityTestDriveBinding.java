/*
 * Binds the test-drive activity's screen: a toolbar, a tabbed pager, a loading spinner and an
 * error view, all resolved once in the constructor. There is no inflate method, so the caller
 * inflates the layout and passes its root.
 */
package databinding;

import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.norravia.olx.R;

import olx.com.customviews.errorview.CustomErrorView;

/** Binding of activity_test_drive (written by hand, as the data binding compiler would). */
public class ActivityTestDriveBinding extends ViewDataBinding {

    public final Toolbar toolbar;
    public final ViewPager2 viewPager;
    /**
     * Nothing in this binding links the tab row to viewPager; the two are only looked up side by
     * side.
     */
    public final TabLayout tabLayoutTestDrive;
    public final ProgressBar loader;
    public final CustomErrorView errorView;

    /**
     * The constructor sets no visibility or state, so each view starts as the layout XML defines
     * it.
     */
    public ActivityTestDriveBinding(View root) {
        super(root);
        toolbar = root.findViewById(R.id.toolbar);
        viewPager = root.findViewById(R.id.view_pager);
        tabLayoutTestDrive = root.findViewById(R.id.tab_layout_test_drive);
        loader = root.findViewById(R.id.loader);
        errorView = root.findViewById(R.id.error_view);
    }
}
