package com.sysaria.sdk.external.util;

import android.os.Handler;
import android.os.Looper;

import com.sysaria.sdk.base.SGameLog;
import com.sysaria.sdk.external.SZSDK;

/**
 * 防沉迷计时: counts play time in seconds on the main looper. With a total time set, the online
 * dialog shows once when the time left reaches the node tip time, and again, forcing logout, when
 * the total is used up. Without a total (0) it only counts.
 */
public class RTimerManager {

    private static RTimerManager instance;

    /**
     * Ticks and the dialogs they trigger all run on the main thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    /** Allowed play time in seconds; 0 means no limit. */
    private long totalTime;

    /** Seconds before the end at which the tip shows; 0 means no tip. */
    private int nodeTipTime;

    /** Seconds counted since start. */
    private long playedTime;

    private boolean started;

    private boolean paused;

    private boolean tipShown;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // The next tick is posted before checkTime, so a stop() inside checkTime removes that
            // pending tick and counting ends.
            playedTime++;
            handler.postDelayed(this, 1000);
            checkTime();
        }
    };

    private RTimerManager() {
    }

    public static synchronized RTimerManager getInstance() {
        if (instance == null) {
            instance = new RTimerManager();
        }
        return instance;
    }

    /**
     * Read on the next tick; changing it does not reset the count.
     */
    public void setTotalTime(long totalTime) {
        this.totalTime = totalTime;
    }

    public void setNodeTipTime(int nodeTipTime) {
        this.nodeTipTime = nodeTipTime;
    }

    /**
     * Starts counting, going on from the time already counted unless stop came first.
     */
    public void start() {
        // Calling start while counting does nothing; start while paused resumes.
        if (started && !paused) {
            return;
        }
        started = true;
        paused = false;
        // Clears any pending tick so two can never run together.
        handler.removeCallbacks(tick);
        // The first second counts only one second after start.
        handler.postDelayed(tick, 1000);
    }

    /**
     * Stops counting and clears the count.
     */
    public void stop() {
        handler.removeCallbacks(tick);
        started = false;
        paused = false;
        playedTime = 0;
        // Lets the node tip show again after the next start.
        tipShown = false;
    }

    public void pause() {
        if (!started || paused) {
            return;
        }
        paused = true;
        handler.removeCallbacks(tick);
    }

    public void resume() {
        if (!started || !paused) {
            return;
        }
        paused = false;
        // Waits a full second again; the part of a second before pause is not counted.
        handler.postDelayed(tick, 1000);
    }

    private void checkTime() {
        if (totalTime <= 0) {
            return;
        }
        long leftTime = totalTime - playedTime;
        if (leftTime <= 0) {
            SGameLog.i("RTimerManager play time used up: " + playedTime);
            // Stops first so no tick runs while the forced logout dialog is up.
            stop();
            SZSDK.getInstance().getLoginPlugin().showOnlineDialog(ResourceHelper.getString("title_online_tip"),
                    ResourceHelper.getString("msg_online_time_out"), true);
        } else if (!tipShown && nodeTipTime > 0 && leftTime <= nodeTipTime) {
            tipShown = true;
            SGameLog.i("RTimerManager node tip, left: " + leftTime);
            // E.g. total 3600, tip 300: at played 3300, left is 300, so the text gets 55 minutes
            // played and 5 left. Minutes left round up: 61 seconds show as 2.
            SZSDK.getInstance().getLoginPlugin().showOnlineDialog(ResourceHelper.getString("title_online_tip"),
                    ResourceHelper.formatString("msg_online_node_tip", String.valueOf(playedTime / 60),
                            String.valueOf((leftTime + 59) / 60)), false);
        }
    }
}
