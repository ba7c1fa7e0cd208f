package galnelia;

import android.os.BadParcelableException;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;

import bramevex.ParcelableUtils;

/**
 * Reads and writes the review protocol's parcels: a typed object is a presence flag then the
 * object, an interface is its binder.
 */
public final class ParcelHelper {
    private ParcelHelper() {
    }

    public static Parcelable createTypedObject(Parcel parcel, Parcelable.Creator<? extends Parcelable> creator) {
        return ParcelableUtils.readParcelable(parcel, creator);
    }

    public static void writeTypedObject(Parcel parcel, Parcelable value) {
        if (value == null) {
            parcel.writeInt(0);
        } else {
            ParcelableUtils.writeParcelable(parcel, value);
        }
    }

    public static void writeStrongInterface(Parcel parcel, IInterface value) {
        parcel.writeStrongBinder(value == null ? null : value.asBinder());
    }

    /**
     * A parcel with bytes left over was written for another version of the protocol.
     */
    public static void enforceNoDataAvail(Parcel parcel) {
        int left = parcel.dataAvail();
        if (left > 0) {
            throw new BadParcelableException("Parcel data not fully consumed, unread size: " + left);
        }
    }
}
