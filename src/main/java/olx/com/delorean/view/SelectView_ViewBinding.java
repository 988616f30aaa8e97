/*
 * Butter Knife binding for SelectView: the constructor finds the required edit_content EditText in
 * source and stores it in edtContent. unbind nulls that field and the target, so a second unbind
 * throws IllegalStateException.
 */
package olx.com.delorean.view;

import butterknife.internal.Utils;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;

import com.norravia.olx.R;


public class SelectView_ViewBinding implements Unbinder {
    private SelectView target;

    public SelectView_ViewBinding(SelectView target, View source) {
        this.target = target;

        target.edtContent = Utils.findRequiredViewAsType(source, R.id.edit_content, "field 'edtContent'", EditText.class);
    }

    @Override
    public void unbind() {
        SelectView target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.edtContent = null;
    }
}
