package uk.co.deanwild.materialshowcaseview;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.FrameLayout;

import uk.co.deanwild.materialshowcaseview.shape.Shape;
import uk.co.deanwild.materialshowcaseview.target.ViewTarget;

/**
 * Stand-in for MaterialShowcaseView (uk.co.deanwild, not served by Maven Central): a tutorial
 * overlay renderer. It keeps the builder calls the app makes and the "show once" rule of
 * singleUse ids; it draws nothing.
 */
public class MaterialShowcaseView extends FrameLayout {

    private static final String PREFS = "material_showcaseview_prefs";

    private View target;
    private String singleUseId;
    private Shape shape;

    public MaterialShowcaseView(Context context) {
        super(context);
    }

    public View getTarget() {
        return target;
    }

    /** Shows the showcase unless its singleUse id was already shown; returns whether it showed. */
    public boolean show(Activity activity) {
        if (singleUseId != null) {
            SharedPreferences prefs = activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
            if (prefs.getBoolean(singleUseId, false)) {
                return false;
            }
            // The id is marked on showing, under the raw id; the library marks it on dismissal,
            // under its own prefixed key.
            prefs.edit().putBoolean(singleUseId, true).apply();
        }
        if (shape != null && target != null) {
            shape.updateTarget(new ViewTarget(target));
        }
        return true;
    }

    public static class Builder {
        private final Activity activity;
        private final MaterialShowcaseView view;

        public Builder(Activity activity) {
            this.activity = activity;
            this.view = new MaterialShowcaseView(activity);
        }

        public Builder setTarget(View target) {
            view.target = target;
            return this;
        }

        /**
         * This and the next three setters drop their argument, which the library applies to its
         * overlay.
         */
        public Builder setDismissOnTouch(boolean dismissOnTouch) {
            return this;
        }

        public Builder setMaskColour(int color) {
            return this;
        }

        public Builder setShapePadding(int padding) {
            return this;
        }

        public Builder setContentText(CharSequence text) {
            return this;
        }

        public Builder setShape(Shape shape) {
            view.shape = shape;
            return this;
        }

        public Builder singleUse(String showcaseId) {
            view.singleUseId = showcaseId;
            return this;
        }

        public MaterialShowcaseView show() {
            view.show(activity);
            return view;
        }
    }
}
