/*
 * Does the same lookup as the first description binding, but for the v2 layout, and reads only the
 * title and description, with no divider.
 */
package wr;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.norravia.olx.R;

/** The binding of view_item_details_ad_description_v2 (what data binding would generate). */
public class ViewItemDetailsAdDescriptionV2Binding extends ViewDataBinding {

    public final TextView title;
    public final TextView description;

    public ViewItemDetailsAdDescriptionV2Binding(View root) {
        super(root);
        title = root.findViewById(R.id.title);
        description = root.findViewById(R.id.description);
    }
}
