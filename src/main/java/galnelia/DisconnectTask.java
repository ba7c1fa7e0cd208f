/*
 * Handles a lost connection. unlinkToDeath reads the stored service, so it must run before
 * setService clears that service, and binding is then reset.
 */
package galnelia;

final class DisconnectTask extends ReviewTask {
    final ReviewServiceConnection connection;

    @Override
    public final void execute() {
        ReviewServiceManager.unlinkToDeath(connection.manager);
        ReviewServiceManager.setService(connection.manager, null);
        ReviewServiceManager.setBinding(connection.manager, false);
    }

    DisconnectTask(ReviewServiceConnection connection) {
        super();
        this.connection = connection;
    }
}
