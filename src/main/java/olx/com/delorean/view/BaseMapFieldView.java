package olx.com.delorean.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

/** A form field shown as a map: inflates its layout and binds its views. */
public abstract class BaseMapFieldView extends FrameLayout {

    public BaseMapFieldView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, getLayoutResource(), this);
        ButterKnife.bind(this);
    }

    protected abstract int getLayoutResource();
}
