/*
 * Base for client calls to a remote binder interface. obtainParcel returns a pooled parcel that
 * already starts with the interface token, and subclasses write their arguments after it before
 * passing it to transactAndRecycle.
 */
package galnelia;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class AbstractReviewProxy implements IInterface {
    private final IBinder binder;
    private final String interfaceDescriptor;

    protected final Parcel obtainParcel() {
        Parcel parcel = Parcel.obtain();
        parcel.writeInterfaceToken(interfaceDescriptor);
        return parcel;
    }

    /**
     * FLAG_ONEWAY returns without waiting for the remote side, so no reply parcel is passed. The
     * finally block returns the parcel to the pool even when transact throws.
     */
    protected final void transactAndRecycle(int code, Parcel data) throws RemoteException {
        try {
            binder.transact(2, data, null, IBinder.FLAG_ONEWAY);
        } finally {
            data.recycle();
        }
    }

    protected AbstractReviewProxy(IBinder binder, String interfaceDescriptor) {
        this.binder = binder;
        interfaceDescriptor = "com.google.android.play.core.inappreview.protocol.IInAppReviewService";
        this.interfaceDescriptor = interfaceDescriptor;
    }

    @Override
    public final IBinder asBinder() {
        return binder;
    }
}
