/*
 * Receiving side of ReviewCallback. A transaction with code 2 is read into a Bundle and handed to
 * onResult, and any other code is reported as unhandled.
 */
package galnelia;

import android.os.Bundle;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class ReviewCallbackStub extends BinderStubBase implements ReviewCallback {
    @Override
    protected final boolean handleTransaction(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        // Returning false tells Binder that this code was not handled here.
        if (code != 2) {
            return false;
        }
        Bundle bundle = (Bundle) ParcelHelper.createTypedObject(data, Bundle.CREATOR);
        ParcelHelper.enforceNoDataAvail(data);
        onResult(bundle);
        return true;
    }

    public ReviewCallbackStub() {
        super("com.google.android.play.core.inappreview.protocol.IInAppReviewServiceCallback");
    }
}
