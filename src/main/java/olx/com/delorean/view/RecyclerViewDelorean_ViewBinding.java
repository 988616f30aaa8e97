/*
 * Binds a RecyclerViewDelorean to its layout: the constructor looks up the list, empty view,
 * progress title and progress bar by id and assigns them to the view's fields. unbind clears those
 * fields together with its own target reference, and calling it twice throws
 * IllegalStateException.
 */
package olx.com.delorean.view;

import butterknife.internal.Utils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.norravia.olx.R;

public class RecyclerViewDelorean_ViewBinding implements Unbinder {
  private RecyclerViewDelorean target;

  @UiThread
  public RecyclerViewDelorean_ViewBinding(RecyclerViewDelorean target, View source) {
    this.target = target;

    target.recyclerViewWithEmptyView = Utils.findRequiredViewAsType(source, R.id.rv_delorean_list, "field 'recyclerViewWithEmptyView'", RecyclerViewWithEmptyView.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.rv_delorean_empty_view, "field 'emptyView'", DefaultEmptyView.class);
    target.progressBarTitle = Utils.findRequiredViewAsType(source, R.id.rv_delorean_progess_bar_title, "field 'progressBarTitle'", TextView.class);
    // The progress bar is looked up as a plain View without a type cast, matching the View field
    // it fills.
    target.progressBar = Utils.findRequiredView(source, R.id.rv_delorean_progress_bar, "field 'progressBar'");
  }

  @Override
  @CallSuper
  public void unbind() {
    RecyclerViewDelorean target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerViewWithEmptyView = null;
    target.emptyView = null;
    target.progressBarTitle = null;
    target.progressBar = null;
  }
}
