/*
 * Counts activity lifecycle callbacks across the application to tell whether any activity is
 * started. isInForeground compares starts with stops: after two starts and one stop it returns
 * true, and once the counts are equal it returns false.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

public class ActivityLifecycleCounter implements Application.ActivityLifecycleCallbacks {

    private long startCount;
    private long stopCount;
    private long resumeCount;
    private long pauseCount;

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }

    @Override
    public void onActivityStarted(Activity activity) {
        startCount++;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        resumeCount++;
    }

    @Override
    public void onActivityPaused(Activity activity) {
        pauseCount++;
    }

    @Override
    public void onActivityStopped(Activity activity) {
        stopCount++;
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

    }

    public boolean isInForeground() {
        return (startCount > stopCount);
    }

}
