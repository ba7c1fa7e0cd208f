/*
 * Client-side Binder proxy. obtainRequestParcel starts a request with the interface token, and
 * transactAndRead sends it as transaction 1. It then recycles the request and returns the reply,
 * which the caller must recycle.
 */
package bramevex;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class InstallReferrerProxy implements IInterface {

  private final String descriptor;
  private final IBinder remote;

  protected final Parcel obtainRequestParcel() {
    Parcel p = Parcel.obtain();
    p.writeInterfaceToken(descriptor);
    return p;
  }

  protected final Parcel transactAndRead(Parcel p) throws RemoteException {
    Parcel data = Parcel.obtain();
    try {
      remote.transact(1, p, data, 0);
      // Rethrows any exception the remote side wrote. On failure the reply is recycled first, so
      // the caller has nothing to free.
      data.readException();
    } catch (RemoteException | RuntimeException e) {
      data.recycle();
      throw e;
    } finally {
      p.recycle();
    }
    return data;
  }

  protected InstallReferrerProxy(IBinder remote) {
    this.remote = remote;
    descriptor = "com.google.android.finsky.externalreferrer.IGetInstallReferrerService";
  }

  @Override
  public final IBinder asBinder() {
    return remote;
  }
}
