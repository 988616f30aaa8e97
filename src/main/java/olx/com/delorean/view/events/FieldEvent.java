package olx.com.delorean.view.events;

import android.view.View;

/** A form field took the focus. */
public class FieldEvent {

    private final View view;

    public FieldEvent(View view) {
        this.view = view;
    }

    public View getView() {
        return view;
    }
}
