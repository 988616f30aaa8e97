/*
 * Binds DynamicFormView's form container and scroll view by id. Construction fails if either view
 * is missing or has another type, and unbind clears both fields.
 */
package olx.com.delorean.view.dynamicform.views;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norravia.olx.R;

public class DynamicFormView_ViewBinding implements Unbinder {
  private DynamicFormView target;

  public DynamicFormView_ViewBinding(DynamicFormView target, View source) {
    this.target = target;

    target.layoutDynamicForm = Utils.findRequiredViewAsType(source, R.id.layoutDynamicForm, "field 'layoutDynamicForm'", LinearLayout.class);
    target.scrollviewDynamicForm = Utils.findRequiredViewAsType(source, R.id.scrollviewDynamicForm, "field 'scrollviewDynamicForm'", ScrollView.class);
  }

  @Override
  public void unbind() {
    DynamicFormView target = this.target;
    // Throws on a second call, because the target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layoutDynamicForm = null;
    target.scrollviewDynamicForm = null;
  }
}
