/*
 * Binds the views of the dialog_regions_limit layout into typed fields, so callers need no
 * repeated lookups. inflate builds the layout, optionally attaches it, and then hands it to bind.
 * bind looks up each required child by ID in a fixed order and builds the instance through the
 * private constructor. All fields are final and set once, so a binding reflects the view tree as
 * it was when bound.
 */
package kaaba;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.fendalor.vpn.R;

final public class DialogRegionsLimitBinding implements androidx.viewbinding.ViewBinding {
	@NonNull
	private final FrameLayout root;

	@NonNull
	final public AppCompatImageView background;

	@NonNull
	final public TextView dialogRegionsLimitOk;

	@NonNull
	final public TextView dialogRegionsTittle;

	@NonNull
	final public AppCompatImageView icon;

	@NonNull
	final public ConstraintLayout layoutAlert;

	@NonNull
	final public TextView tvWhiteUser;

	private DialogRegionsLimitBinding(@NonNull FrameLayout root,
			@NonNull AppCompatImageView background,
			@NonNull TextView dialogRegionsLimitOk,
			@NonNull TextView dialogRegionsTittle, @NonNull AppCompatImageView icon,
			@NonNull ConstraintLayout layoutAlert, @NonNull TextView tvWhiteUser) {
		this.root = root;
		this.background = background;
		this.dialogRegionsLimitOk = dialogRegionsLimitOk;
		this.dialogRegionsTittle = dialogRegionsTittle;
		this.icon = icon;
		this.layoutAlert = layoutAlert;
		this.tvWhiteUser = tvWhiteUser;
	}

	@NonNull
	@Override
	public FrameLayout getRoot() {
		return root;
	}

	/**
	 * Looks up the six children in order, and the first one not found stops the search so that its
	 * ID, still held in id, names the failure. The passed view must itself be a FrameLayout, or
	 * the cast at the end throws ClassCastException.
	 */
	@NonNull
	public static DialogRegionsLimitBinding bind(@NonNull View view) {
		int id;
		missingId: {
			id = R.id.background;
			AppCompatImageView background = (AppCompatImageView) androidx.viewbinding.ViewBindings.findChildViewById(view, id);
			if (background == null) {
				break missingId;
			}

			id = R.id.dialog_regions_limit_ok;
			TextView dialogRegionsLimitOk = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(view, id);
			if (dialogRegionsLimitOk == null) {
				break missingId;
			}

			id = R.id.dialog_regions_tittle;
			TextView dialogRegionsTittle = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(view, id);
			if (dialogRegionsTittle == null) {
				break missingId;
			}

			// This ID is taken from com.appsflyer.R rather than the app's own R class.
			id = com.appsflyer.R.id.icon;
			AppCompatImageView icon = (AppCompatImageView) androidx.viewbinding.ViewBindings.findChildViewById(view, id);
			if (icon == null) {
				break missingId;
			}

			id = R.id.layoutAlert;
			ConstraintLayout layoutAlert = (ConstraintLayout) androidx.viewbinding.ViewBindings.findChildViewById(view, id);
			if (layoutAlert == null) {
				break missingId;
			}

			id = R.id.tv_white_user;
			TextView tvWhiteUser = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(view, id);
			if (tvWhiteUser == null) {
				break missingId;
			}

			return new DialogRegionsLimitBinding((FrameLayout) view, background,
					dialogRegionsLimitOk, dialogRegionsTittle, icon, layoutAlert, tvWhiteUser);
		}
		// Reached only through a break, so id holds the ID that was just missing. For example, if
		// tvWhiteUser is absent, the message names the tv_white_user resource.
		String missingId = view.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}

	@NonNull
	public static DialogRegionsLimitBinding inflate(@NonNull LayoutInflater inflater,
			ViewGroup parent, boolean attachToParent) {
		// Inflating with attachToParent false lets parent supply layout params without attaching.
		// Attachment is done explicitly below, so parent must be non-null when attachToParent is
		// true.
		View root = inflater.inflate(R.layout.dialog_regions_limit, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}
}
