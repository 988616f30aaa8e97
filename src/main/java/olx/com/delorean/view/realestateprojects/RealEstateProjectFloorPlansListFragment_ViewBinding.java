/*
 * Connects the floor plan list fragment's two view fields to their layout views by id and routes
 * enquire button clicks to onViewClicked. unbind clears both fields and the click listener, and
 * throws if it is called a second time.
 */
package olx.com.delorean.view.realestateprojects;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norravia.olx.R;

public class RealEstateProjectFloorPlansListFragment_ViewBinding implements Unbinder {
  private RealEstateProjectFloorPlansListFragment target;

  /**
   * Kept so unbind can remove the click listener after the fragment's field has been cleared.
   */
  private View enquireNowView;

  public RealEstateProjectFloorPlansListFragment_ViewBinding(
      final RealEstateProjectFloorPlansListFragment target, View source) {
    this.target = target;

    View view;
    // The lookup throws, with a message naming the field, when the layout has no matching view or
    // it has the wrong type.
    target.propertyTypeUnitListView = Utils.findRequiredViewAsType(source,
        R.id.propertyTypeUnitListView, "field 'propertyTypeUnitListView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.enquireNow, "field 'enquireNow' and method 'onViewClicked'");
    target.enquireNow = Utils.castView(view, R.id.enquireNow, "field 'enquireNow'", TextView.class);
    enquireNowView = view;
    // The debouncing listener drops rapid repeated taps, so onViewClicked is not started twice by
    // a double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    RealEstateProjectFloorPlansListFragment target = this.target;
    // A second unbind finds target already null and throws instead of clearing views twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.propertyTypeUnitListView = null;
    target.enquireNow = null;

    enquireNowView.setOnClickListener(null);
    enquireNowView = null;
  }
}
