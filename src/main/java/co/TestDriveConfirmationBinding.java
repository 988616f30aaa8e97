package co;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/** Binding of test_drive_confirmation (written by hand, as the data binding compiler would): it binds no views. */
public class TestDriveConfirmationBinding extends ViewDataBinding {

    public TestDriveConfirmationBinding(View root) {
        super(root);
    }
}
