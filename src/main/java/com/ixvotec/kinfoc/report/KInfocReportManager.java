/*
 * Lazily creates one shared instance that times play since the last resume, or since construction
 * if no resume has come yet. Pause and exit log that time, while resume resets the start and logs
 * without a duration.
 */
package com.ixvotec.kinfoc.report;

import android.os.SystemClock;
import android.util.Log;

/**
 * The game's play report. The report server is not here, so each event goes to the log.
 */
public class KInfocReportManager {
    private static KInfocReportManager sInstance = null;
    private long mResumedAt = SystemClock.elapsedRealtime();

    public static synchronized KInfocReportManager getInstance() {
        if (sInstance == null) {
            sInstance = new KInfocReportManager();
        }
        return sInstance;
    }

    public void onGameResume() {
        mResumedAt = SystemClock.elapsedRealtime();
        Log.d("KInfoc", "report resume");
    }

    public void onGamePause() {
        report("pause");
    }

    public void onGameExit() {
        report("exit");
    }

    private void report(String event) {
        // Integer division truncates, so 5999 ms reports 5 seconds and anything under 1000 ms
        // reports 0.
        long seconds = (SystemClock.elapsedRealtime() - mResumedAt) / 1000;
        Log.d("KInfoc", "report " + event + ", seconds played: " + seconds);
    }
}
