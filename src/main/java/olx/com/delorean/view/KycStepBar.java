/*
 * Draws a horizontal row of equal-width coloured bars that mark progress through a sequence of
 * steps. The constructor fixes the orientation and reads the three colours from XML attributes.
 * After that, setSteps rebuilds every bar from a StepConfig: bars before the current step get the
 * completed colour, the current one gets the active colour, and the rest get the inactive colour.
 */
package olx.com.delorean.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import utils.ColorResolver;
import utils.LayoutDirectionUtils;
import vr.StyleableAttrs;

public class KycStepBar extends LinearLayout {

    private int activeColor = Color.parseColor("#002f34");

    private int inactiveColor = Color.parseColor("#D8DFE0");

    private int completedColor = Color.parseColor("#002f34");

    public KycStepBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initOrientation();
        applyAttributes(attrs);
    }

    /**
     * Height is given in dp and converted to pixels, and weight 1 gives each bar an equal share of
     * the row. Every bar except the last gets a 4dp gap on its end side. In right-to-left layouts
     * that gap is set as marginEnd, otherwise as a right margin.
     */
    private View createStepView(int height, int backgroundColor, boolean isLast) {
        View step = new View(getContext());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        params.height = ColorResolver.dpToPx(getContext(), height);
        params.weight = 1;
        if (!isLast) {
            if (LayoutDirectionUtils.instance.isRtl()) {
                params.setMarginEnd(ColorResolver.dpToPx(getContext(), 4));
            } else {
                params.setMargins(0, 0, ColorResolver.dpToPx(getContext(), 4), 0);
            }
        }
        step.setLayoutParams(params);
        step.setBackgroundColor(backgroundColor);
        return step;
    }

    public void applyAttributes(AttributeSet attrs) {
        TypedArray a = getContext().getTheme().obtainStyledAttributes(attrs, StyleableAttrs.KycStepBarStyleable, 0, 0);
        final int indexCount = a.getIndexCount();
        // getIndex yields only the attributes actually set in XML or a style, so a colour not set
        // there keeps its field initializer rather than the getColor default.
        for (int i = 0; i < indexCount; i++) {
            final int attr = a.getIndex(i);
            if (attr == 2) {
                activeColor = a.getColor(2, Color.parseColor("#505050"));
            } else if (attr == 1) {
                inactiveColor = a.getColor(1, Color.parseColor("#FFFFFF"));
            } else if (attr == 0) {
                completedColor = a.getColor(0, Color.parseColor("#98d077"));
            }
        }
        a.recycle();
    }

    public void setSteps(StepConfig stepConfig) {
        // Existing bars are removed first, so repeated calls replace the row instead of appending
        // to it. Example: stepCount 4 and currentStep 1 give completed, active, inactive,
        // inactive, and only the fourth bar has no gap. A currentStep at or past stepCount marks
        // every bar completed.
        removeAllViews();
        for (int i = 0; i < stepConfig.stepCount; i++) {
            boolean isLast = i == stepConfig.stepCount - 1;
            int colour;
            if (i < stepConfig.currentStep) {
                colour = completedColor;
            } else if (i == stepConfig.currentStep) {
                colour = activeColor;
            } else {
                colour = inactiveColor;
            }

            addView(createStepView(stepConfig.height, colour, isLast));
        }
    }

    private void initOrientation() {
        setOrientation(HORIZONTAL);
    }

    public static class StepConfig {
        private final int height;
        private final int stepCount;
        private final int currentStep;

        public StepConfig(int height, int stepCount, int currentStep) {
            this.height = height;
            this.stepCount = stepCount;
            this.currentStep = currentStep;
        }
    }
}
