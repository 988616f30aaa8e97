/*
 * Binds four views from a fragment's root view into DynamicFormFragment's fields, then clears them
 * again. The constructor looks up each id and casts it, and fails if a view is missing or has
 * another type. unbind nulls every bound field.
 */
package olx.com.delorean.view.dynamicform;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norravia.olx.R;

import olx.com.delorean.view.DefaultEmptyView;
import olx.com.delorean.view.dynamicform.views.DynamicFormView;

public class DynamicFormFragment_ViewBinding implements Unbinder {
  private DynamicFormFragment target;

  public DynamicFormFragment_ViewBinding(DynamicFormFragment target, View source) {
    this.target = target;

    target.loadingProgress = Utils.findRequiredViewAsType(source, R.id.loadingProgress, "field 'loadingProgress'", ProgressBar.class);
    target.frameDynamicForm = Utils.findRequiredViewAsType(source, R.id.frameDynamicForm, "field 'frameDynamicForm'", FrameLayout.class);
    target.dynamicFormView = Utils.findRequiredViewAsType(source, R.id.dynamicFormView, "field 'dynamicFormView'", DynamicFormView.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.emptyView, "field 'emptyView'", DefaultEmptyView.class);
  }

  @Override
  public void unbind() {
    DynamicFormFragment target = this.target;
    // The target reference is dropped on the first call, so a second unbind throws instead of
    // clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.loadingProgress = null;
    target.frameDynamicForm = null;
    target.dynamicFormView = null;
    target.emptyView = null;
  }
}
