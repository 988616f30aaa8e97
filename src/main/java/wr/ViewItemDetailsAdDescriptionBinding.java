/*
 * Keeps the title, description and divider of view_item_details_ad_description, each found once by
 * id in a root the caller has already inflated.
 */
package wr;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.norravia.olx.R;

/** The binding of view_item_details_ad_description (what data binding would generate). */
public class ViewItemDetailsAdDescriptionBinding extends ViewDataBinding {

    public final TextView title;
    public final TextView description;
    public final View divider;

    public ViewItemDetailsAdDescriptionBinding(View root) {
        super(root);
        title = root.findViewById(R.id.title);
        description = root.findViewById(R.id.description);
        divider = root.findViewById(R.id.divider);
    }
}
