package com.norravia.olx.animations.progress;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

/**
 * Button that shows a progress state: 0 is idle (its own text), 1 to 99 is in progress (no text,
 * no clicks), 100 is complete and -1 is error. In indeterminate mode any value between 1 and 99
 * just means "working".
 */
public class CircularProgressButton extends AppCompatButton {
    private int progress;
    private boolean indeterminateProgressMode;
    private CharSequence idleText;

    public CircularProgressButton(Context context) {
        super(context);
    }

    public CircularProgressButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircularProgressButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setIndeterminateProgressMode(boolean indeterminateProgressMode) {
        this.indeterminateProgressMode = indeterminateProgressMode;
    }

    public boolean isIndeterminateProgressMode() {
        return indeterminateProgressMode;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        boolean wasWorking = isWorking();
        this.progress = progress;
        if (isWorking() && !wasWorking) {
            idleText = getText();
            setText(null);
            setClickable(false);
        } else if (!isWorking() && wasWorking) {
            setText(idleText);
            setClickable(true);
        }
    }

    private boolean isWorking() {
        return progress > 0 && progress < 100;
    }
}
