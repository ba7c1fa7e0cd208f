package nonjuror;

import android.os.Handler;
import android.os.Looper;

import com.lzh.easythread.AsyncCallback;

import java.util.concurrent.Callable;

/** Runs a task on the background executor and hands its result to the callback on the main thread. */
public final class TaskRunner {
    private static final TaskRunner INSTANCE = new TaskRunner();

    private final Handler main = new Handler(Looper.getMainLooper());

    private TaskRunner() {
    }

    public static TaskRunner getInstance() {
        return INSTANCE;
    }

    public <T> void run(Callable<T> task, AsyncCallback<T> callback) {
        AppExecutors.io().execute(() -> {
            try {
                T result = task.call();
                main.post(() -> callback.onSuccess(result));
            } catch (Throwable t) {
                main.post(() -> callback.onFailed(t));
            }
        });
    }
}
