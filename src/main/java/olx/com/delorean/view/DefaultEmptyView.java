package olx.com.delorean.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The empty and error view of the later screens. In the build so far only layouts hold it (the payment
 * step's error_view), empty until a screen that fills it comes in.
 */
public class DefaultEmptyView extends LinearLayout {

    public DefaultEmptyView(Context context) {
        this(context, null);
    }

    public DefaultEmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }
}
