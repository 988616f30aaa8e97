/*
 * Captures a progress button's enabled flag and progress so they can be put back later. Progress
 * can be re-captured on its own, while the enabled flag keeps its value from construction.
 */
package unnamed;

import com.norravia.olx.animations.progress.CircularProgressButton;

public class ButtonState {

    private boolean enabled;
    private int progress;

    public ButtonState(final CircularProgressButton button) {
        enabled = button.isEnabled();
        progress = button.getProgress();
    }

    public void saveProgress(final CircularProgressButton button) {
        progress = button.getProgress();
    }

    public boolean isEnabled() {
        return enabled;
    }

    public int getProgress() {
        return progress;
    }

    /**
     * Restores at most one value per call, and progress wins: saved progress 50 with the button at
     * 0 only sets progress, even if the enabled flag also differs.
     */
    public void restore(final CircularProgressButton button) {
        if (button.getProgress() != getProgress()) {
            button.setProgress(getProgress());
        } else if (button.isEnabled() != isEnabled()) {
            button.setEnabled(isEnabled());
        }
    }
}
