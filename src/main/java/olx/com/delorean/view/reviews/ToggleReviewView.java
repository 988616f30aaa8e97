/*
 * A toggle button whose checked state is read as the step's yes-or-no answer.
 */
package olx.com.delorean.view.reviews;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ToggleButton;

/** A review step's yes-or-no answer. */
public class ToggleReviewView extends ToggleButton {

    public ToggleReviewView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean getAnswer() {
        return isChecked();
    }
}
