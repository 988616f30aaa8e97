/*
 * The Builder only collects settings. show() hands it to the private constructor, which creates
 * the PopupWindow, applies its size, colour and dismissal, and displays it at once below the
 * anchor. dismiss() closes that popup, and any dismiss listener then runs.
 */
package tooltip;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/** A help bubble shown beside an anchor view, in a popup of the given size and colour. */
public class Tooltip {

    public interface OnDismissListener {
        void onDismissed();
    }

    /** Height and width in pixels, and the background colour. */
    public static class Style {
        final int height;
        final int width;
        final int color;

        /**
         * The order here is height before width, while the popup is created with width first.
         */
        public Style(int height, int width, int color) {
            this.height = height;
            this.width = width;
            this.color = color;
        }
    }

    private final PopupWindow popup;

    private Tooltip(Builder builder) {
        // style must be set before show(), or this line throws NullPointerException.
        // dismissOnClick is also passed as the popup's focusable flag.
        popup = new PopupWindow(builder.contentView, builder.style.width, builder.style.height, builder.dismissOnClick);
        popup.setBackgroundDrawable(new ColorDrawable(builder.style.color));
        popup.setOutsideTouchable(builder.dismissOnClick);
        if (builder.onDismiss != null) {
            popup.setOnDismissListener(builder.onDismiss::onDismissed);
        }
        // The popup is shown from the constructor, so creating a Tooltip always displays it, and
        // the anchor must already be attached to a window.
        popup.showAsDropDown(builder.anchor);
    }

    public void dismiss() {
        popup.dismiss();
    }

    public static class Builder {
        private View anchor;
        private View contentView;
        private boolean dismissOnClick;
        private Style style;
        private OnDismissListener onDismiss;

        public Builder(Context context) {
        }

        public Builder anchor(View anchor, int gravity) {
            this.anchor = anchor;
            return this;
        }

        public Builder contentView(View contentView) {
            this.contentView = contentView;
            return this;
        }

        public Builder dismissOnClick(boolean dismissOnClick) {
            this.dismissOnClick = dismissOnClick;
            return this;
        }

        public Builder style(Style style) {
            this.style = style;
            return this;
        }

        public Builder animation(TooltipAnimation animation) {
            return this;
        }

        public Builder autoPosition(boolean autoPosition) {
            return this;
        }

        public Builder rootView(ViewGroup rootView) {
            return this;
        }

        /**
         * Runs whenever the popup closes, including through dismiss() and outside touches.
         */
        public Builder onDismiss(OnDismissListener onDismiss) {
            this.onDismiss = onDismiss;
            return this;
        }

        public Tooltip show() {
            return new Tooltip(this);
        }
    }
}
