/*
 * Exposes the progress layout and its description text, both found by id. There is no inflate
 * method, so the caller passes a root it has already inflated.
 */
package databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.norravia.olx.R;

/** Binding of view_progress_bar_with_description (written by hand, as the data binding compiler would). */
public class ProgressBarWithDescriptionBinding extends ViewDataBinding {

    public final View progressBarLayout;
    /**
     * Null when progress_bar_description is absent; nothing here sets its text.
     */
    public final TextView progressBarDescription;

    public ProgressBarWithDescriptionBinding(View root) {
        super(root);
        progressBarLayout = root.findViewById(R.id.progress_bar_layout);
        progressBarDescription = root.findViewById(R.id.progress_bar_description);
    }
}
