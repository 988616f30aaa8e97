package timer

import android.os.SystemClock

/** Measures how long a screen is shown: stop gives the milliseconds since the last start. */
class TimeSpentTimer {

    private var startedAt = 0L

    fun start() {
        startedAt = SystemClock.elapsedRealtime()
    }

    fun stop(): Long = SystemClock.elapsedRealtime() - startedAt
}
