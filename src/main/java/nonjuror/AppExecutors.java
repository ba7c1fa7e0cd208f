package nonjuror;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/** The app's background executor for disk and network work. */
public final class AppExecutors {
    private static final Executor IO = Executors.newCachedThreadPool();

    private AppExecutors() {
    }

    public static Executor io() {
        return IO;
    }
}
