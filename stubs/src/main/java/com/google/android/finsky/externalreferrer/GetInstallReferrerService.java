// Stand-in for the Play Store's install referrer service (a host app that is not here): the binder that
// InstallReferrerClient binds to, answering the referrer that this install was recorded with.
package com.google.android.finsky.externalreferrer;

import android.os.Bundle;
import android.os.Parcel;
import android.os.RemoteException;

import bramevex.ParcelableUtils;
import bramevex.ReferrerBinder;

public class GetInstallReferrerService extends ReferrerBinder {
    private static final String DESCRIPTOR = "com.google.android.finsky.externalreferrer.IGetInstallReferrerService";

    private final String installReferrer;

    /** installReferrer: the referrer of the link the app was installed from. */
    public GetInstallReferrerService(String installReferrer) {
        this.installReferrer = installReferrer;
    }

    /** Transaction 1 is getInstallReferrer(Bundle request): it answers a Bundle with "install_referrer". */
    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code != 1) {
            return super.onTransact(code, data, reply, flags);
        }
        data.enforceInterface(DESCRIPTOR);
        Bundle answer = new Bundle();
        answer.putString("install_referrer", installReferrer);
        reply.writeNoException();
        ParcelableUtils.writeParcelable(reply, answer);
        return true;
    }
}
