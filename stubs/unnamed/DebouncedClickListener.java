// Stand-in for ButterKnife 8's butterknife.internal.DebouncingOnClickListener (obfuscated twin: unnamed.ax):
// a click listener that drops clicks arriving in the same main-loop frame as an accepted one.
package unnamed;

import android.view.View;

public abstract class DebouncedClickListener implements View.OnClickListener {
    private static boolean enabled = true;

    private static final Runnable ENABLE_AGAIN = new Runnable() {
        @Override
        public void run() {
            enabled = true;
        }
    };

    @Override
    public final void onClick(View v) {
        if (enabled) {
            enabled = false;
            v.post(ENABLE_AGAIN);
            doClick(v);
        }
    }

    public abstract void doClick(View v);
}
