/*
 * Butter Knife binding for SimpleSelectDialog: the constructor looks up the required title
 * TextView and list RecyclerView in source and stores them on the target. unbind nulls both fields
 * and the target, so calling it twice throws IllegalStateException.
 */
package olx.com.delorean.view;

import butterknife.internal.Utils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.norravia.olx.R;


public class SimpleSelectDialog_ViewBinding implements Unbinder {
    private SimpleSelectDialog target;

    public SimpleSelectDialog_ViewBinding(SimpleSelectDialog target, View source) {
        this.target = target;

        target.dialogTitle = Utils.findRequiredViewAsType(source, R.id.dialog_select_title, "field 'dialogTitle'", TextView.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.dialog_select_list, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        SimpleSelectDialog target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.dialogTitle = null;
        target.recyclerView = null;
    }
}
