/*
 * Wraps a server header row, whose root must be a LinearLayout, and exposes its six children as
 * final typed fields. The static bind method is the only way to build an instance. It finds each
 * child by ID, stops and throws at the first missing one, and otherwise passes them all to the
 * private constructor. No inflate method is present, so callers inflate the layout themselves and
 * pass the result to bind.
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

final public class ServerHeaderBinding implements ViewBinding {
	@NonNull
	private final LinearLayout root;

	@NonNull
	final public LinearLayout headerContainer;

	@NonNull
	final public TextView countryName;

	@NonNull
	final public View divider;

	@NonNull
	final public ImageView expandButton;

	@NonNull
	final public ImageView flag;

	@NonNull
	final public ImageView statusView;

	private ServerHeaderBinding(@NonNull LinearLayout root,
			@NonNull LinearLayout headerContainer, @NonNull TextView countryName,
			@NonNull View divider, @NonNull ImageView expandButton,
			@NonNull ImageView flag, @NonNull ImageView statusView) {
		this.root = root;
		this.headerContainer = headerContainer;
		this.countryName = countryName;
		this.divider = divider;
		this.expandButton = expandButton;
		this.flag = flag;
		this.statusView = statusView;
	}

	@NonNull
	@Override
	public LinearLayout getRoot() {
		return root;
	}

	/**
	 * The order of lookups decides which ID is reported when several are missing, since only the
	 * first absent one is named. The status icon is looked up under server_item_status_view, an ID
	 * shared with the item and smart rows.
	 */
	@NonNull
	public static ServerHeaderBinding bind(@NonNull View view) {
		int id;
		missingId: {
			id = R.id.server_header_container;
			LinearLayout headerContainer = (LinearLayout) ViewBindings.findChildViewById(view, id);
			if (headerContainer == null) {
				break missingId;
			}

			id = R.id.server_header_country_name;
			TextView countryName = (TextView) ViewBindings.findChildViewById(view, id);
			if (countryName == null) {
				break missingId;
			}

			id = R.id.server_header_divider;
			View divider = ViewBindings.findChildViewById(view, id);
			if (divider == null) {
				break missingId;
			}

			id = R.id.server_header_expand_btn;
			ImageView expandButton = (ImageView) ViewBindings.findChildViewById(view, id);
			if (expandButton == null) {
				break missingId;
			}

			id = R.id.server_header_flag;
			ImageView flag = (ImageView) ViewBindings.findChildViewById(view, id);
			if (flag == null) {
				break missingId;
			}

			id = R.id.server_item_status_view;
			ImageView statusView = (ImageView) ViewBindings.findChildViewById(view, id);
			if (statusView == null) {
				break missingId;
			}

			return new ServerHeaderBinding((LinearLayout) view, headerContainer, countryName,
					divider, expandButton, flag, statusView);
		}
		// id still holds the lookup that failed, so getResourceName turns it into the readable
		// resource name for the exception message.
		String missingId = view.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
