package databinding;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;

import com.norravia.olx.R;

/** Binding of activity_video_call (written by hand, as the data binding compiler would). */
public class ActivityVideoCallBinding extends ViewDataBinding {

    public final Toolbar toolbar;

    public ActivityVideoCallBinding(View root) {
        super(root);
        toolbar = root.findViewById(R.id.toolbar);
    }
}
