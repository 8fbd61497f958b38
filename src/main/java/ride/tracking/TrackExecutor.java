/*
 * Holds a single cached thread pool, shared process-wide, on which TrackRecorder runs its
 * finishing work.
 */
package ride.tracking;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class TrackExecutor {

    private static final ExecutorService executor = Executors.newCachedThreadPool();

    public static ExecutorService getExecutor() {
        return executor;
    }

}
