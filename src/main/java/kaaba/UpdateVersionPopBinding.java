/*
 * Binds the update_version_pop layout, a FrameLayout root with seven required children, into final
 * typed fields. Callers either use one of the two inflate overloads or call bind on a view they
 * already have. Both paths end in bind, which finds each child by ID in order and throws on the
 * first missing one. The one-argument inflate passes a null parent and false, so the root is
 * returned unattached.
 */
package kaaba;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.fendalor.vpn.R;

final public class UpdateVersionPopBinding implements androidx.viewbinding.ViewBinding {
	@NonNull
	private final FrameLayout root;

	@NonNull
	final public View background;

	@NonNull
	final public AppCompatImageView close;

	@NonNull
	final public ImageView icon;

	@NonNull
	final public ConstraintLayout layoutAlert;

	@NonNull
	final public TextView singleOk;

	@NonNull
	final public TextView tvSubTitle;

	@NonNull
	final public TextView tvTitle;

	private UpdateVersionPopBinding(@NonNull FrameLayout root, @NonNull View background,
			@NonNull AppCompatImageView close, @NonNull ImageView icon,
			@NonNull ConstraintLayout layoutAlert, @NonNull TextView singleOk,
			@NonNull TextView tvSubTitle, @NonNull TextView tvTitle) {
		this.root = root;
		this.background = background;
		this.close = close;
		this.icon = icon;
		this.layoutAlert = layoutAlert;
		this.singleOk = singleOk;
		this.tvSubTitle = tvSubTitle;
		this.tvTitle = tvTitle;
	}

	@NonNull
	@Override
	public FrameLayout getRoot() {
		return root;
	}

	@NonNull
	public static UpdateVersionPopBinding bind(@NonNull View view) {
		int id;
		missingId: {
			id = R.id.background;
			// background is kept as a plain View, so any view type under this ID is accepted with
			// no cast.
			View background = androidx.viewbinding.ViewBindings.findChildViewById(view, id);
			if (background == null) {
				break missingId;
			}

			id = R.id.close;
			AppCompatImageView close = (AppCompatImageView) androidx.viewbinding.ViewBindings.findChildViewById(view, id);
			if (close == null) {
				break missingId;
			}

			// This ID comes from com.appsflyer.R rather than the app's own R class.
			id = com.appsflyer.R.id.icon;
			ImageView icon = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(view, id);
			if (icon == null) {
				break missingId;
			}

			id = R.id.layoutAlert;
			ConstraintLayout layoutAlert = (ConstraintLayout) androidx.viewbinding.ViewBindings.findChildViewById(view, id);
			if (layoutAlert == null) {
				break missingId;
			}

			id = R.id.single_ok;
			TextView singleOk = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(view, id);
			if (singleOk == null) {
				break missingId;
			}

			id = R.id.tvSubTitle;
			TextView tvSubTitle = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(view, id);
			if (tvSubTitle == null) {
				break missingId;
			}

			id = R.id.tvTitle;
			TextView tvTitle = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(view, id);
			if (tvTitle == null) {
				break missingId;
			}

			return new UpdateVersionPopBinding((FrameLayout) view, background, close, icon,
					layoutAlert, singleOk, tvSubTitle, tvTitle);
		}
		// id holds the ID whose lookup just failed, and getResourceName makes it readable for the
		// message.
		String missingId = view.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}

	@NonNull
	public static UpdateVersionPopBinding inflate(@NonNull LayoutInflater inflater) {
		// With no parent, no layout params are taken from a container and nothing is attached.
		return inflate(inflater, null, false);
	}

	@NonNull
	public static UpdateVersionPopBinding inflate(@NonNull LayoutInflater inflater,
			ViewGroup parent, boolean attachToParent) {
		// The layout is always inflated unattached and then added by hand, so with attachToParent
		// true a null parent makes addView throw NullPointerException.
		View root = inflater.inflate(R.layout.update_version_pop, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}
}
