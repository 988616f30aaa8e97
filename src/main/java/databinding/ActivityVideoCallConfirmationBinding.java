package databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/** Binding of activity_video_call_confirmation (written by hand, as the data binding compiler would). */
public class ActivityVideoCallConfirmationBinding extends ViewDataBinding {

    public ActivityVideoCallConfirmationBinding(View root) {
        super(root);
    }
}
