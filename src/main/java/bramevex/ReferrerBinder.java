package bramevex;

import android.os.Binder;
import android.os.IInterface;

/**
 * This Binder subclass adds no members and no transaction handling of its own.
 */
public class ReferrerBinder extends Binder implements IInterface {

}
