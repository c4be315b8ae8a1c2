package wb;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** The threads the stream proxy opens its connections on. */
public final class ExecutorHolder {
    private ExecutorHolder() {
    }

    public static final ExecutorService executor = Executors.newCachedThreadPool();
}
