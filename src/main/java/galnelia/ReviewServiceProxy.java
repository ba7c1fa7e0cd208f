/*
 * Client-side ReviewService that packs the package name, the Bundle and the callback into a parcel
 * and sends them as one-way transaction 2. requestReview therefore returns before the service
 * replies, and the result arrives later through the callback.
 */
package galnelia;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class ReviewServiceProxy extends AbstractReviewProxy implements ReviewService {
    @Override
    public final void requestReview(String packageName, Bundle bundle, ReviewCallback callback) throws RemoteException {
        Parcel parcel = obtainParcel();
        parcel.writeString(packageName);
        ParcelHelper.writeTypedObject(parcel, bundle);
        ParcelHelper.writeStrongInterface(parcel, callback);
        transactAndRecycle(2, parcel);
    }

    ReviewServiceProxy(IBinder binder) {
        super(binder, "com.google.android.play.core.inappreview.protocol.IInAppReviewService");
    }
}
