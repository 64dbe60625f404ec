package com.zalmelor.customerapp.main.widget;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.Chronometer;

public class PauseChronometer extends Chronometer {

    private long pausedElapsed = 0;

    public PauseChronometer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Pause the stopwatch
     */
    public void pause() {
        stop();
        // Keeps the time shown so far. elapsedRealtime also counts time while the device sleeps.
        pausedElapsed = SystemClock.elapsedRealtime() - getBase();
    }

    /**
     * Resets the stopwatch and stops it
     */
    public void reset() {
        stop();
        setBase(SystemClock.elapsedRealtime());
        pausedElapsed = 0;
    }

    /**
     * Resume the stopwatch, keeping elapsed already counted
     */
    public void resume() {
        // Moves the base back by the paused time. Paused at 30 s, the base becomes now minus 30000
        // ms and the display continues from 00:30.
        setBase(SystemClock.elapsedRealtime() - pausedElapsed);
        start();
    }

    /**
     * Restart the stopwatch
     * This is actually the same as {@link #reset()} and {@link #resume()}
     */
    public void restart() {
        reset();
        start();
    }

}
