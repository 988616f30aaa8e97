package databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.norravia.olx.R;

/** Binding of layout/view_progress_bar_with_description.xml, written as the data-binding compiler would generate it. */
public class ProgressBarWithDescriptionBinding extends ViewDataBinding {

    public final LinearLayout progressBarLayout;
    public final TextView progressBarDescription;

    public ProgressBarWithDescriptionBinding(View root) {
        super(root);
        progressBarLayout = root.findViewById(R.id.progress_bar_layout);
        progressBarDescription = root.findViewById(R.id.progress_bar_description);
    }
}
