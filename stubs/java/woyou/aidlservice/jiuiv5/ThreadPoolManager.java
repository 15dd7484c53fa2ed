// Stand-in for the Sunmi printer SDK's ThreadPoolManager: one shared worker thread that runs print jobs in order.
package woyou.aidlservice.jiuiv5;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class ThreadPoolManager {

    private static final ThreadPoolManager INSTANCE = new ThreadPoolManager();

    // A daemon thread, so a pending job never keeps the process alive.
    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable task) {
            Thread thread = new Thread(task, "printer-jobs");
            thread.setDaemon(true);
            return thread;
        }
    });

    public static ThreadPoolManager getInstance() {
        return INSTANCE;
    }

    public void executeTask(Runnable task) {
        mExecutor.execute(task);
    }
}
