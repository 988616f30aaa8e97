/*
 * Draws a horizontal row of equal-width bars, one per step, where finished steps take the caller's
 * color and the rest keep the neutral divider color. setSteps rebuilds the whole row from a
 * StepConfig each time it is called, creating one bar per step through createDivider. The
 * constructor only fixes the row to horizontal orientation.
 */
package olx.com.delorean.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.norravia.olx.R;

import utils.ColorResolver;
import utils.LayoutDirectionUtils;

public class StepBar extends LinearLayout {

  /**
   * Immutable settings read by setSteps: bar height in dp, a color resource id, and the total and
   * remaining step counts.
   */
  public static class StepConfig {
    private final int height;
    private final int color;
    private final int totalSteps;
    private final int remainingSteps;

    public StepConfig(int height, int color, int totalSteps, int remainingSteps) {
      this.height = height;
      this.color = color;
      this.totalSteps = totalSteps;
      this.remainingSteps = remainingSteps;
    }
  }

  public StepBar(Context context, AttributeSet attrs) {
    super(context, attrs);
    configureOrientation();
  }

  /**
   * Weight 1 with match-parent width makes the bars share the row equally. Every bar but the last
   * gets a 4 dp gap on its end side, set as an end margin in RTL and as a right margin otherwise.
   */
  private View createDivider(int height, int color, boolean isLast, boolean completed) {
    View view = new View(getContext());
    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
        LayoutParams.MATCH_PARENT,
        LayoutParams.WRAP_CONTENT);
    params.height = ColorResolver.dpToPx(getContext(), height);
    params.weight = 1f;
    if (!isLast) {
      if (LayoutDirectionUtils.INSTANCE.isRtl()) {
        params.setMarginEnd(ColorResolver.dpToPx(getContext(), 4));
      } else {
        params.setMargins(0, 0, ColorResolver.dpToPx(getContext(), 4), 0);
      }
    }
    view.setLayoutParams(params);
    view.setBackgroundColor(getResources().getColor(R.color.neutral_divider));
    if (completed) {
      view.setBackgroundColor(getResources().getColor(color));
    }
    return view;
  }

  public void setSteps(StepConfig config) {
    removeAllViews();
    for (int i = 1; i <= config.totalSteps; i++) {
      boolean isLast = i == config.totalSteps;
      // Example: totalSteps 4 and remainingSteps 1 mark steps 1 to 3 as completed and leave step 4
      // neutral.
      boolean completed = i <= (config.totalSteps - config.remainingSteps);
      // With no steps remaining, every step is shown as completed
      if (config.remainingSteps == 0) {
        completed = true;
      }
      addView(createDivider(config.height, config.color, isLast, completed));
    }
  }

  private void configureOrientation() {
    setOrientation(HORIZONTAL);
  }
}
