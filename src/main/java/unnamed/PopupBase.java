/*
 * Wraps a PopupWindow for subclasses. They set a content view, then call show, which runs the
 * prepare hook, applies a background and makes the window touchable, focusable and dismissable
 * from outside. The touch interceptor set in the constructor dismisses the popup on outside
 * touches. show only configures the window, and subclasses display it afterward with
 * showAtLocation.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

public class PopupBase {

    protected Drawable background = null;
    protected PopupWindow popup;
    protected Context context;
    protected WindowManager windowManager;

    protected View contentView;

    public PopupBase(Context context) {
        this.context = context;

        this.popup = new PopupWindow(context);
        popup.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Outside events arrive only because show sets outside-touchable; returning true
                // consumes them.
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    popup.dismiss();
                    return true;
                }
                return false;
            }
        });
        this.windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }

    /**
     * Hook for subclasses, called by show before the background and size are applied; it does
     * nothing here.
     */
    protected void prepare() {
    }

    protected void show() {
        if (contentView == null) {
            throw new IllegalStateException("setContentView was not called with a view to display.");
        }

        prepare();

        // With no assigned background an empty BitmapDrawable is used, so the window always has a
        // background drawable.
        if (background == null) {
            popup.setBackgroundDrawable(new BitmapDrawable(DisplayUtils.getResources()));
        } else {
            popup.setBackgroundDrawable(background);
        }

        popup.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        popup.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        popup.setTouchable(true);
        popup.setFocusable(true);
        popup.setOutsideTouchable(true);

        popup.setContentView(contentView);
    }


    public void setContentView(View root) {
        this.contentView = root;
        popup.setContentView(contentView);
    }


    public void dismiss() {
        popup.dismiss();
    }

}
