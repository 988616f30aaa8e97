/*
 * Butter Knife binding for TextFieldView. It looks up the title, error, counter and edit text
 * views by id, checks each one's type, and stores them in the target's fields. unbind nulls those
 * fields and its own target reference, so a second unbind throws instead of clearing again.
 */
package olx.com.delorean.view;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norravia.olx.R;

public class TextFieldView_ViewBinding implements Unbinder {
  private TextFieldView target;
  public TextFieldView_ViewBinding(TextFieldView target, View view){
    this.target = target;
    target.txtTitle = Utils.findRequiredViewAsType(view, R.id.title,"field 'txtTitle'", TextView.class);
    target.txtError = Utils.findRequiredViewAsType(view, R.id.error_text,"field 'txtError'", TextView.class);
    target.characterCounter = Utils.findRequiredViewAsType(view, R.id.text_field_view_character_counter,"field 'characterCounter'", TextView.class);
    target.edtContent = Utils.findRequiredViewAsType(view, R.id.content,"field 'edtContent'", EditText.class);
  }
  @Override public void unbind() {
    TextFieldView target = this.target;
    if(target==null){
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target=null;
    target.txtTitle = null;
    target.txtError = null;
    target.characterCounter = null;
    target.edtContent = null;
  }
}
