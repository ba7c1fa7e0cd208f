package nonjuror;

import android.text.method.LinkMovementMethod;
import android.widget.TextView;

/** Lets the clickable spans of a text view take taps. */
public final class LinkTextHelper {
    private LinkTextHelper() {
    }

    public static void enableClick(TextView textView) {
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
