/*
 * Owns the connection to a remote review service and runs connection work on a background Handler
 * shared per service name. enqueue records a call's completion source, counts the call and posts a
 * BindTask. bind then runs the task at once when a service is present, or queues it while a
 * bindService request is in progress. NotifyConnectedTask stores the service and drains that
 * queue, and DisconnectTask clears the service. releaseTask decrements the call count and posts an
 * UnbindTask once no calls remain. Binder death fails the outstanding completion sources, and it
 * also fails the queued tasks when no listener is referenced.
 */
package galnelia;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Process;
import android.os.RemoteException;

import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.play.core.review.internal.zzu;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

public final class ReviewServiceManager {
    private ServiceConnection connection;
    private final WeakReference<BinderDeathListener> listenerRef;
    private final ServiceLogger logger;
    private IInterface service;
    private final String serviceName;
    /**
     * Tasks waiting for bindService to deliver a service. NotifyConnectedTask runs and clears
     * them, and they are failed instead if binding cannot start or the binder dies.
     */
    private final List<ReviewTask> pendingTasks = new ArrayList<>();
    /**
     * Completion sources of calls in flight, guarded by lock. Each one removes itself when its
     * task completes, and any still present are failed with deathException on binder death or
     * unbind.
     */
    private final Set<TaskCompletionSource> pendingCompletions = new HashSet<>();
    private final Object lock = new Object();
    /**
     * Registered on the service's binder by linkToDeath. On death it notifies the listener if one
     * is still referenced, and otherwise fails and clears the queued tasks. In both cases the
     * pending completion sources are then failed.
     */
    private final IBinder.DeathRecipient deathRecipient = new IBinder.DeathRecipient() {
        @Override
        public final void binderDied() {
            logger.debug("reportBinderDeath");
            BinderDeathListener listener = listenerRef.get();
            if (listener != null) {
                logger.debug("calling onBinderDied");
                listener.onBinderDied();
            } else {
                logger.debug("%s : Binder has died.", serviceName);
                for (ReviewTask task : pendingTasks) {
                    task.fail(deathException());
                }
                pendingTasks.clear();
            }
            failPendingCompletions();
        }
    };
    private final Context context;
    private final Intent bindIntent;
    private final com.google.android.play.core.review.zze helper;
    /**
     * Set when bindService is requested and cleared once the connection result is handled. While
     * it is set, bind queues tasks instead of running them.
     */
    private boolean binding;
    /**
     * Number of calls between enqueue and releaseTask. Unbinding is posted only when this count
     * drops to zero.
     */
    private final java.util.concurrent.atomic.AtomicInteger connectionCount = new java.util.concurrent.atomic.AtomicInteger(0);
    /**
     * Static map of Handlers keyed by service name, so managers for the same service share one
     * background thread.
     */
    private static final Map HANDLERS = new HashMap();

    public ReviewServiceManager(Context context, ServiceLogger logger, String serviceName, Intent bindIntent, com.google.android.play.core.review.zze helper, BinderDeathListener listener, byte[] unused) {
        this.context = context;
        this.logger = logger;
        this.serviceName = "com.google.android.finsky.inappreviewservice.InAppReviewService";
        this.bindIntent = bindIntent;
        this.helper = helper;
        this.listenerRef = new WeakReference(null);
    }

    /**
     * Called after the service is stored. A RemoteException here, which Binder raises when the
     * target process is already dead, is only logged.
     */
    static void linkToDeath(ReviewServiceManager manager) {
        manager.logger.debug("linkToDeath");
        try {
            manager.service.asBinder().linkToDeath(manager.deathRecipient, 0);
        } catch (RemoteException e) {
            manager.logger.error(e, "linkToDeath failed");
        }
    }

    /**
     * Covers three cases. If a service is present and no bind is running, the task runs now. If a
     * bind is running, the task waits in pendingTasks. If neither holds, the task is queued and a
     * new bind is started.
     */
    static void bind(ReviewServiceManager manager, ReviewTask task) {
        if (manager.service != null || manager.binding) {
            if (!manager.binding) {
                task.run();
                return;
            }
            manager.logger.debug("Waiting to bind to the service.");
            manager.pendingTasks.add(task);
            return;
        } else {
            manager.logger.debug("Initiate binding to the service.");
            manager.pendingTasks.add(task);
            ReviewServiceConnection serviceConnection = new ReviewServiceConnection(manager, null);
            // Kept so that UnbindTask can pass the same connection object to unbindService.
            manager.connection = serviceConnection;
            manager.binding = true;
            // BIND_AUTO_CREATE starts the service if needed. A false return fails
            // every queued task immediately.
            if (manager.context.bindService(manager.bindIntent, serviceConnection, Context.BIND_AUTO_CREATE)) {
                return;
            }
            manager.logger.debug("Failed to bind to the service.");
            manager.binding = false;
            for (ReviewTask pendingTask : manager.pendingTasks) {
                pendingTask.fail(new zzu());
            }
            manager.pendingTasks.clear();
            return;
        }
    }

    /**
     * Holds lock for the whole loop. trySetException leaves any source that has already completed
     * unchanged.
     */
    private final void failPendingCompletions() {
        synchronized (this.lock) {
            for (TaskCompletionSource source : this.pendingCompletions) {
                source.trySetException(deathException());
            }
            this.pendingCompletions.clear();
        }
    }

    /**
     * Requires a stored service, so callers run this before clearing the service.
     */
    static void unlinkToDeath(ReviewServiceManager manager) {
        manager.logger.debug("unlinkToDeath");
        manager.service.asBinder().unlinkToDeath(manager.deathRecipient, 0);
    }

    /**
     * Starts one background-priority HandlerThread per service name on first use and reuses it
     * afterwards. Synchronizing on the shared map keeps two callers from creating two threads for
     * the same name.
     */
    public final Handler getHandler() {
        Map map = HANDLERS;
        synchronized (map) {
            if (!map.containsKey(this.serviceName)) {
                HandlerThread handlerThread = new HandlerThread(serviceName, Process.THREAD_PRIORITY_BACKGROUND);
                handlerThread.start();
                map.put(serviceName, new Handler(handlerThread.getLooper()));
            }
            return (Handler) map.get(this.serviceName);
        }
    }

    /**
     * The completion source is registered before anything is posted, so a binder death or unbind
     * that happens first still fails it. getAndIncrement returns the old count: the first call
     * sees 0 and logs nothing, and a second overlapping call sees 1 and logs.
     */
    public final void enqueue(ReviewTask task, TaskCompletionSource completionSource) {
        synchronized (this.lock) {
            this.pendingCompletions.add(completionSource);
            // Forget the completion source once its task finishes
            completionSource.getTask().addOnCompleteListener(completedTask -> {
                synchronized (lock) {
                    pendingCompletions.remove(completionSource);
                }
            });
        }
        synchronized (this.lock) {
            if (this.connectionCount.getAndIncrement() > 0) {
                this.logger.info("Already connected to the service.");
            }
        }
        // The BindTask carries the task's own completion source, so an exception thrown while
        // binding fails that call.
        getHandler().post(new BindTask(this, task.getCompletionSource(), task));
    }

    /**
     * Ends one call. With a count of 2 the decrement leaves 1 and the connection stays open; with
     * a count of 1 it reaches 0 and an UnbindTask is posted. A count already at 0 skips the
     * decrement and also posts an UnbindTask.
     */
    public final void releaseTask(TaskCompletionSource completionSource) {
        synchronized (this.lock) {
            this.pendingCompletions.remove(completionSource);
        }
        synchronized (this.lock) {
            if (this.connectionCount.get() > 0 && this.connectionCount.decrementAndGet() > 0) {
                this.logger.debug("Leaving the connection open for other ongoing calls.");
                return;
            }
        }
        getHandler().post(new UnbindTask(this));
    }

    /**
     * Static accessors like this one give the task classes in this package access to the manager's
     * private state.
     */
    static Context getContext(ReviewServiceManager manager) {
        return manager.context;
    }

    static void clearPending(ReviewServiceManager manager) {
        manager.failPendingCompletions();
    }

    static void clearConnection(ReviewServiceManager manager, ServiceConnection connection) {
        manager.connection = null;
    }

    static List getPendingTasks(ReviewServiceManager manager) {
        return manager.pendingTasks;
    }

    private final RemoteException deathException() {
        String service = String.valueOf(serviceName);
        return new RemoteException(service.concat(" : Binder has died."));
    }

    static IInterface getBoundService(ReviewServiceManager manager) {
        return manager.service;
    }

    static void setBinding(ReviewServiceManager manager, boolean binding) {
        manager.binding = false;
    }

    static void setService(ReviewServiceManager manager, IInterface service) {
        manager.service = service;
    }

    static ServiceLogger getLogger(ReviewServiceManager manager) {
        return manager.logger;
    }

    static ServiceConnection getConnection(ReviewServiceManager manager) {
        return manager.connection;
    }

    public final IInterface getService() {
        return service;
    }
}
