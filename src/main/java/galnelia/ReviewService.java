/*
 * Binder interface for requesting a review, with results returned through a ReviewCallback.
 */
package galnelia;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

public interface ReviewService extends IInterface {
    void requestReview(String packageName, Bundle bundle, ReviewCallback reviewCallback) throws RemoteException;
}
