package bramevex;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Provides utility methods for {@link Parcelable} objects.
 *
 */
public final class ParcelableUtils {

  static {
    // The returned loader is discarded, so this line has no effect on any state.
    ParcelableUtils.class.getClassLoader();
  }

  /**
   * Reads a {@link Parcelable} from the given Parcel.
   * <p>
   * This method is the converse of {@link #writeParcelable(Parcel, Parcelable)}.
   *
   * @return the read parcelable value, or {@code null} if no value could be read
   */
  public static <T extends Parcelable> T readParcelable(Parcel from, Parcelable.Creator<T> creator) {
    // this is the reverse of writeParcelable(Parcel, Parcelable)
    if (from.readInt() != 0) {
      // Any nonzero flag counts as present, although writeParcelable only ever writes 1.
      return creator.createFromParcel(from);
    }
    // A zero flag means nothing follows, so the creator is never called in that case.
    return null;
  }

  /**
   * Writes a {@link Parcelable} to the given Parcel.
   * <p>
   * The converse operation is the {@link #readParcelable(Parcel, Parcelable.Creator)} method.
   *
   */
  public static void writeParcelable(Parcel into, Parcelable parcelable) {
    // this is the reverse of readParcelable(Parcel, Parcelable.Creator)
    into.writeInt(1);
    // A null parcelable throws NullPointerException here, after the 1 flag has already been
    // written to the parcel.
    parcelable.writeToParcel(into, 0);
  }

  private ParcelableUtils() {
    // not intended to be instantiated
  }
}
