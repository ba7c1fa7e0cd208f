/*
 * Turns a raw IBinder into a ReviewService. A null binder gives null, and a binder that already
 * holds a local ReviewService returns that object directly. Any other binder is wrapped in a
 * ReviewServiceProxy that makes its calls through transactions.
 */
package galnelia;

import android.os.IBinder;
import android.os.IInterface;

public abstract class ReviewServiceStub extends BinderStubBase implements ReviewService {
    public static ReviewService asInterface(IBinder iBinder) {
        if (iBinder == null) {
            return null;
        }
        IInterface queryLocalInterface = iBinder.queryLocalInterface("com.google.android.play.core.inappreview.protocol.IInAppReviewService");
        if (queryLocalInterface instanceof ReviewService) {
            return (ReviewService) queryLocalInterface;
        }
        return new ReviewServiceProxy(iBinder);
    }

    protected ReviewServiceStub() {
        super(null);
    }
}
