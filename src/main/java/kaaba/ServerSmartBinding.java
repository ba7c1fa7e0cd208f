/*
 * Wraps a smart-server row, whose root must be a LinearLayout, and exposes the status icon,
 * country name, flag and badge views as final fields. bind checks the four children in order and
 * throws on the first missing one; otherwise it builds the instance through the private
 * constructor.
 */
package kaaba;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fendalor.vpn.R;

final public class ServerSmartBinding implements ViewBinding {
	@NonNull
	private final LinearLayout root;

	@NonNull
	final public ImageView statusView;

	@NonNull
	final public TextView countryName;

	@NonNull
	final public ImageView flag;

	@NonNull
	final public ImageView newBadge;

	private ServerSmartBinding(@NonNull LinearLayout root, @NonNull ImageView statusView,
			@NonNull TextView countryName, @NonNull ImageView flag,
			@NonNull ImageView newBadge) {
		this.root = root;
		this.statusView = statusView;
		this.countryName = countryName;
		this.flag = flag;
		this.newBadge = newBadge;
	}

	@NonNull
	@Override
	public LinearLayout getRoot() {
		return root;
	}

	@NonNull
	public static ServerSmartBinding bind(@NonNull View view) {
		int id;
		missingId: {
			// The status icon uses server_item_status_view, the ID also used by the item and
			// header bindings.
			id = R.id.server_item_status_view;
			ImageView statusView = (ImageView) ViewBindings.findChildViewById(view, id);
			if (statusView == null) {
				break missingId;
			}

			id = R.id.server_smart_country_name;
			TextView countryName = (TextView) ViewBindings.findChildViewById(view, id);
			if (countryName == null) {
				break missingId;
			}

			id = R.id.server_smart_flag;
			ImageView flag = (ImageView) ViewBindings.findChildViewById(view, id);
			if (flag == null) {
				break missingId;
			}

			id = R.id.server_smart_new;
			ImageView newBadge = (ImageView) ViewBindings.findChildViewById(view, id);
			if (newBadge == null) {
				break missingId;
			}

			// The view itself is cast to LinearLayout, so binding any other root type throws
			// ClassCastException here.
			return new ServerSmartBinding((LinearLayout) view, statusView, countryName, flag,
					newBadge);
		}
		// id keeps the last ID tried, which is the one that was absent.
		String missingId = view.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
