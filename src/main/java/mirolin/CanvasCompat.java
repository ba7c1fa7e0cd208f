/*
 * Saves a canvas layer with an alpha value, choosing the saveLayerAlpha overload by platform API
 * level.
 */
package mirolin;

import android.graphics.Canvas;
import android.os.Build;

import androidx.annotation.NonNull;

public class CanvasCompat {
	public static int saveLayer(@NonNull Canvas canvas, float left, float top, float right, float bottom, int alpha) {
		// Above API 21 the flagless overload is used, while API 21 and below pass ALL_SAVE_FLAG.
		// Either way the save count is returned.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
			return canvas.saveLayerAlpha(left, top, right, bottom, alpha);
		}

		return canvas.saveLayerAlpha(left, top, right, bottom, alpha, Canvas.ALL_SAVE_FLAG);
	}
}
