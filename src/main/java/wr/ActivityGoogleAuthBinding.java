/*
 * Wraps activity_google_auth, which exposes no views by id. inflate builds the tree without a
 * parent, leaving the caller to attach the root.
 */
package wr;

import android.view.LayoutInflater;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.norravia.olx.R;

/** The binding of activity_google_auth (what data binding would generate). */
public class ActivityGoogleAuthBinding extends ViewDataBinding {

    public ActivityGoogleAuthBinding(View root) {
        super(root);
    }

    public static ActivityGoogleAuthBinding inflate(LayoutInflater inflater) {
        return new ActivityGoogleAuthBinding(inflater.inflate(R.layout.activity_google_auth, null, false));
    }
}
