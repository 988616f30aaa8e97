/*
 * Butter Knife binding that sets TitleWithArrowTextView's title text view from the root view and
 * clears it on unbind. A second unbind throws because the target reference is dropped first.
 */
package olx.com.delorean.view;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norravia.olx.R;

public class TitleWithArrowTextView_ViewBinding implements Unbinder {
  private TitleWithArrowTextView target;
  public TitleWithArrowTextView_ViewBinding(TitleWithArrowTextView target, View view){
    this.target = target;
    target.titleTextView = Utils.findRequiredViewAsType(view, R.id.title_text_view,"field 'titleTextView'", TextView.class);
  }
  @Override public void unbind() {
    TitleWithArrowTextView target = this.target;
    if(target==null){
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target=null;
    target.titleTextView = null;
  }
}
