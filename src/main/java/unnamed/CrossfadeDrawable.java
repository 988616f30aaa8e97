/*
 * A LayerDrawable that cycles through its layers, fading each one into the next. startFade resets
 * to layer 0 in a waiting state; each draw advances the state by the uptime clock, blends the
 * current and next layer by alpha, and calls invalidateSelf so drawing continues every frame.
 * After a fade completes it moves to the next layer, wrapping around, and waits the delay again.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.SystemClock;

public class CrossfadeDrawable extends LayerDrawable implements Drawable.Callback {
    protected int currentAlpha;
    protected int currentIndex;
    protected long delay;
    protected int endAlpha;
    protected Drawable[] layers;
    protected int startAlpha;
    protected long startTime;
    protected State2 state;
    protected long totalDuration;

    public enum State2 {
        STARTING,
        PAUSED,
        RUNNING
    }

    public CrossfadeDrawable(Drawable[] layers) {
        super(layers);
        this.currentAlpha = 0;
        this.layers = layers;
    }

    /**
     * Both arguments are in milliseconds; starting in PAUSED makes the first fade wait the delay
     * too.
     */
    public void startFade(int totalDuration, int delay) {
        this.startAlpha = 0;
        this.endAlpha = 255;
        this.totalDuration = (long) totalDuration;
        this.delay = (long) delay;
        this.startTime = SystemClock.uptimeMillis();
        this.state = State2.PAUSED;
        this.currentIndex = 0;
        invalidateSelf();
    }

    public void draw(Canvas canvas) {
        boolean done = true;
        // Before startFade has been called, only the current layer is drawn.
        if (this.state == null) {
            getDrawable(this.currentIndex).draw(canvas);
            return;
        }
        switch (this.state) {
            case STARTING:
                this.state = State2.RUNNING;
                done = false;
                break;
            case PAUSED:
                if (SystemClock.uptimeMillis() - this.startTime >= this.delay) {
                    this.startTime = SystemClock.uptimeMillis();
                    this.state = State2.RUNNING;
                    done = false;
                    break;
                }
                break;
        }
        // startTime comes from uptime and is never negative, so this always runs; e.g. 250 ms into
        // a 1000 ms fade gives 255 * 0.25 = 63.75, stored as 63. While paused the value is
        // computed but only used once RUNNING.
        if (this.startTime >= 0) {
            float normalized = ((float) (SystemClock.uptimeMillis() - this.startTime)) / ((float) this.totalDuration);
            done = normalized >= 1.0f;
            float ratio = Math.min(normalized, 1.0f);
            this.currentAlpha = (int) ((((float) (this.endAlpha - this.startAlpha)) * ratio) + ((float) this.startAlpha));
        }
        if (this.state == State2.RUNNING) {
            int prev = this.currentIndex;
            // The modulo wraps the last layer back to 0, e.g. with 3 layers index 2 fades into 0.
            int next = (this.currentIndex + 1) % this.layers.length;
            Drawable drawFrom = getDrawable(prev);
            Drawable drawTo = getDrawable(next);
            // Each layer's alpha is put back to 255 after drawing, so later draws of it are not
            // faded.
            drawFrom.setAlpha(255 - this.currentAlpha);
            drawFrom.draw(canvas);
            drawFrom.setAlpha(255);
            if (this.currentAlpha > 0) {
                drawTo.setAlpha(this.currentAlpha);
                drawTo.draw(canvas);
                drawTo.setAlpha(255);
            }
            if (done) {
                this.currentIndex = next;
                this.startTime = SystemClock.uptimeMillis();
                this.state = State2.PAUSED;
            }
        } else {
            getDrawable(this.currentIndex).draw(canvas);
        }
        // Redraws are requested even while paused or with no fade started, keeping the delay check
        // running.
        invalidateSelf();
    }
}
