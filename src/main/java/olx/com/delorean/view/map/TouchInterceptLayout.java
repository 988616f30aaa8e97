package olx.com.delorean.view.map;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * Wraps a map view and reports its touch downs and ups to a listener (TouchSupportMapFragment,
 * DefaultLocationMapFragment), letting every event through to the map.
 */
public class TouchInterceptLayout extends FrameLayout {

    private TouchableListener listener;

    public TouchInterceptLayout(Context context) {
        super(context);
    }

    public void setTouchableListeners(TouchableListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (listener != null) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    listener.onActionDown();
                    break;
                case MotionEvent.ACTION_UP:
                    listener.onActionUp();
                    break;
            }
        }
        return super.dispatchTouchEvent(event);
    }

    public interface TouchableListener {
        void onActionDown();

        void onActionUp();
    }
}
