package olx.com.delorean.view;

import android.view.View;

import butterknife.Unbinder;

/** The base binds no view of its own; its subclasses' bindings extend it. */
public class BaseMapFieldView_ViewBinding implements Unbinder {
  private BaseMapFieldView target;

  public BaseMapFieldView_ViewBinding(BaseMapFieldView target, View source) {
    this.target = target;
  }

  @Override
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;
  }
}
