package credit;

import android.content.Context;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Steps of a free-time credit request, and whether the current one was started automatically (from a launch
 * intent) rather than by a tap.
 */
public class CreditFlow {
    private static final String TAG = "CreditFlow";

    public static boolean autoRequest;

    public static void onCreditRequest(Context context) {
        Log.d(TAG, "credit requested, auto=" + autoRequest);
    }

    public static void onCreditReceived(AppCompatActivity activity) {
        Log.d(TAG, "credit received, auto=" + autoRequest);
    }
}
