// Stand-in for the store app's in-app review service (the store is not on this machine; the host binds this in
// its place). It answers the one call the app makes: a review request (transaction 2, with the asking package's
// name, an options bundle and a callback) gets the callback's transaction 2 with a bundle whose
// "confirmation_intent" opens the store page of the package that asked.
package com.google.android.finsky.inappreviewservice;

import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import bramevex.ParcelableUtils;

public class InAppReviewService extends Service {
    private static final String SERVICE = "com.google.android.play.core.inappreview.protocol.IInAppReviewService";
    private static final String CALLBACK = "com.google.android.play.core.inappreview.protocol.IInAppReviewServiceCallback";

    @Override
    public IBinder onBind(Intent intent) {
        return new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
                if (code != 2) {
                    return super.onTransact(code, data, reply, flags);
                }
                data.enforceInterface(SERVICE);
                String packageName = data.readString();
                ParcelableUtils.readParcelable(data, Bundle.CREATOR);
                answer(packageName, data.readStrongBinder());
                return true;
            }
        };
    }

    private void answer(String packageName, IBinder callback) throws RemoteException {
        Intent page = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName))
                .setPackage("com.android.vending").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Bundle result = new Bundle();
        result.putParcelable("confirmation_intent", PendingIntent.getActivity(this, 0, page, PendingIntent.FLAG_IMMUTABLE));
        Parcel parcel = Parcel.obtain();
        try {
            parcel.writeInterfaceToken(CALLBACK);
            ParcelableUtils.writeParcelable(parcel, result);
            callback.transact(2, parcel, null, IBinder.FLAG_ONEWAY);
        } finally {
            parcel.recycle();
        }
    }
}
