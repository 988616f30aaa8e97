/*
 * Butter Knife binding for SimpleSelectView: the constructor fetches the required TextInputLayout
 * and EditText from source and assigns them to the target. unbind nulls both and the target, so a
 * second unbind throws IllegalStateException.
 */
package olx.com.delorean.view;

import butterknife.internal.Utils;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;

import com.google.android.material.textfield.TextInputLayout;
import com.norravia.olx.R;


public class SimpleSelectView_ViewBinding implements Unbinder {
    private SimpleSelectView target;

    public SimpleSelectView_ViewBinding(SimpleSelectView target, View source) {
        this.target = target;

        target.textInputLayout = Utils.findRequiredViewAsType(source, R.id.text_input_layout, "field 'textInputLayout'", TextInputLayout.class);
        target.edtContent = Utils.findRequiredViewAsType(source, R.id.edit_content, "field 'edtContent'", EditText.class);
    }

    @Override
    public void unbind() {
        SimpleSelectView target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.textInputLayout = null;
        target.edtContent = null;
    }
}
