/*
 * Wraps a server list row, whose root must be a LinearLayout, and exposes seven child views as
 * final typed fields. bind finds each child by ID in a fixed order. It stops at the first one
 * absent and throws with its resource name; otherwise it hands all of them and the cast root to
 * the private constructor. The instance only holds references and does not change the views.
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

final public class ServerItemBinding implements ViewBinding {
	@NonNull
	private final LinearLayout root;

	@NonNull
	final public View divider;

	@NonNull
	final public LinearLayout container;

	@NonNull
	final public TextView countryName;

	@NonNull
	final public ImageView flag;

	@NonNull
	final public ImageView signalView;

	@NonNull
	final public ImageView statusView;

	@NonNull
	final public ImageView vipInfo;

	private ServerItemBinding(@NonNull LinearLayout root, @NonNull View divider,
			@NonNull LinearLayout container, @NonNull TextView countryName,
			@NonNull ImageView flag, @NonNull ImageView signalView,
			@NonNull ImageView statusView, @NonNull ImageView vipInfo) {
		this.root = root;
		this.divider = divider;
		this.container = container;
		this.countryName = countryName;
		this.flag = flag;
		this.signalView = signalView;
		this.statusView = statusView;
		this.vipInfo = vipInfo;
	}

	@NonNull
	@Override
	public LinearLayout getRoot() {
		return root;
	}

	/**
	 * A missing child leads to a NullPointerException naming its ID, and a root that is not a
	 * LinearLayout leads to a ClassCastException at the constructor call.
	 */
	@NonNull
	public static ServerItemBinding bind(@NonNull View view) {
		int id;
		missingId: {
			// The divider is found under server_header_divider, the same ID the header binding
			// uses, so both layouts must declare a view with it.
			id = R.id.server_header_divider;
			View divider = ViewBindings.findChildViewById(view, id);
			if (divider == null) {
				break missingId;
			}

			id = R.id.server_item_container;
			LinearLayout container = (LinearLayout) ViewBindings.findChildViewById(view, id);
			if (container == null) {
				break missingId;
			}

			id = R.id.server_item_country_name;
			TextView countryName = (TextView) ViewBindings.findChildViewById(view, id);
			if (countryName == null) {
				break missingId;
			}

			id = R.id.server_item_flag;
			ImageView flag = (ImageView) ViewBindings.findChildViewById(view, id);
			if (flag == null) {
				break missingId;
			}

			id = R.id.server_item_signal_view;
			ImageView signalView = (ImageView) ViewBindings.findChildViewById(view, id);
			if (signalView == null) {
				break missingId;
			}

			id = R.id.server_item_status_view;
			ImageView statusView = (ImageView) ViewBindings.findChildViewById(view, id);
			if (statusView == null) {
				break missingId;
			}

			id = R.id.server_item_vip_info;
			ImageView vipInfo = (ImageView) ViewBindings.findChildViewById(view, id);
			if (vipInfo == null) {
				break missingId;
			}

			return new ServerItemBinding((LinearLayout) view, divider, container, countryName,
					flag, signalView, statusView, vipInfo);
		}
		// Only reached through a break, after the failing ID was stored in id.
		String missingId = view.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
