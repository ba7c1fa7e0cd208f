/*
 * Binder interface through which the review service returns its result Bundle.
 */
package galnelia;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

public interface ReviewCallback extends IInterface {
    void onResult(Bundle bundle) throws RemoteException;
}
