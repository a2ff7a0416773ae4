/*
 * Extends Tracker so that each track call is queued on TrackerExecutor instead of running on the
 * caller's thread. When sessionContext is set, it also calls checkAndUpdate on the tracker's
 * Session every sessionCheckInterval from a single scheduled thread.
 */
package unnamed;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

public class SessionTracker extends Tracker {

    private static final String TAG = "\u141e";

    /**
     * Static and never cleared here, so only the first tracker that starts checking creates the
     * scheduler; later trackers start none.
     */
    private static ScheduledExecutorService scheduler;

    public SessionTracker(Tracker.Builder builder) {
        super(builder);
        TrackerExecutor.setThreadCount(threadCount);
        startSessionChecking();
    }

    @Override
    public void track(final Event event, final boolean flush) {
        TrackerExecutor.execute(new Runnable() {
            @Override
            public void run() {
                SessionTracker.super.track(event, flush);
            }
        });
    }

    public void startSessionChecking() {
        if (scheduler == null && sessionContext) {
            com.meizu.cloud.pushsdk.c.f.u13b5.ע(TAG, "Session checking has been resumed.");
            // Captured once, so the scheduled task keeps checking this session object even if the
            // field is later reassigned.
            final Session checker = trackerSession;
            scheduler = Executors.newSingleThreadScheduledExecutor();
            scheduler.scheduleAtFixedRate(new Runnable() {
                @Override
                public void run() {
                    checker.checkAndUpdate();
                }
            }, sessionCheckInterval, sessionCheckInterval, timeUnit);
        }
    }
}
