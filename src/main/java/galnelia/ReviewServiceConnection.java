package galnelia;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

/**
 * The binding to the review service. Its connect and disconnect run on the manager's handler
 * thread, as every other step of the binding does.
 */
final class ReviewServiceConnection implements ServiceConnection {
    final ReviewServiceManager manager;

    ReviewServiceConnection(ReviewServiceManager manager, ReviewPlaceholder placeholder) {
        this.manager = manager;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        ReviewServiceManager.getLogger(manager).debug("onServiceConnected(%s)", name);
        manager.getHandler().post(new NotifyConnectedTask(this, binder));
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        ReviewServiceManager.getLogger(manager).debug("onServiceDisconnected(%s)", name);
        manager.getHandler().post(new DisconnectTask(this));
    }
}
