/*
 * Butter Knife binding for the custom headers fragment: the constructor finds the key and value
 * fields, the add button and the header list in the root view, casting each to its declared widget
 * type, and unbind clears all four.
 */
package olx.com.delorean.view.preferences.customHeaders;

import butterknife.internal.Utils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.norravia.olx.R;


public class PreferenceCustomHeadersFragment_ViewBinding implements Unbinder {
    private PreferenceCustomHeadersFragment target;

    public PreferenceCustomHeadersFragment_ViewBinding(PreferenceCustomHeadersFragment target, View source) {
        this.target = target;

        // Each lookup fails at once if the id is missing or the view has another type, naming the
        // field in the error message.
        target.keyField = Utils.findRequiredViewAsType(source, R.id.key_field, "field 'keyField'", EditText.class);
        target.valueField = Utils.findRequiredViewAsType(source, R.id.value_field, "field 'valueField'", EditText.class);
        target.addBtn = Utils.findRequiredViewAsType(source, R.id.add_btn, "field 'addBtn'", ImageView.class);
        target.customHeadersList = Utils.findRequiredViewAsType(source, R.id.custom_headers_list, "field 'customHeadersList'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        PreferenceCustomHeadersFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.keyField = null;
        target.valueField = null;
        target.addBtn = null;
        target.customHeadersList = null;
    }
}
