/*
 * Butter Knife binding that fills TabView's title and count text views from the given root view
 * and clears them again on unbind. The first unbind drops its target reference, so any later
 * unbind throws.
 */
package olx.com.delorean.view;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norravia.olx.R;

public class TabView_ViewBinding implements Unbinder {
  private TabView target;
  public TabView_ViewBinding(TabView target, View view){
    this.target = target;
    target.titleTV = Utils.findRequiredViewAsType(view, R.id.title,"field 'titleTV'", TextView.class);
    target.countText = Utils.findRequiredViewAsType(view, R.id.count,"field 'countText'", TextView.class);
  }
  @Override public void unbind() {
    TabView target = this.target;
    if(target==null){
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target=null;
    target.titleTV = null;
    target.countText = null;
  }
}
