/*
 * Builds an AlertDialog that sends the user to this app's system settings page. The Builder
 * collects the texts and a request code, and build() passes them to the private constructor, which
 * creates the dialog at once. The positive button starts the settings screen for a result through
 * the stored host, so that host later receives the code in its activity-result callback. show()
 * only displays the dialog already created for this instance.
 */
package beltator;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

public class PermissionSettingsDialog {
    private AlertDialog dialog;

    /**
     * Empty or null button texts fall back to the platform OK and Cancel strings, while the title
     * is passed on unchanged, even when null.
     */
    private PermissionSettingsDialog(@NonNull final Object host, @NonNull final Context context, @NonNull final String message, String title, String positiveText, String negativeText, DialogInterface.OnClickListener negativeListener, final int requestCode) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(message);
        builder.setTitle(title);
        if (TextUtils.isEmpty(positiveText)) {
            positiveText = context.getString(android.R.string.ok);
        }
        if (TextUtils.isEmpty(negativeText)) {
            negativeText = context.getString(android.R.string.cancel);
        }
        // Falls back to a default request code when none was set
        final int code = (requestCode <= 0) ? 3249 : requestCode;
        builder.setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialogInterface, final int which) {
                // Opens this app's details page in the system settings
                final Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.setData(Uri.fromParts("package", context.getPackageName(), null));
                launchForResult(host, intent, code);
            }
        });
        // A null negativeListener, as PermissionHelper.showDialog passes, leaves the button simply
        // closing the dialog.
        builder.setNegativeButton(negativeText, negativeListener);
        this.dialog = builder.create();
    }

    /**
     * A host that is neither an Activity nor either Fragment type is ignored, so the click then
     * closes the dialog without opening settings.
     */
    private void launchForResult(final Object host, final Intent intent, final int requestCode) {
        if (host instanceof Activity) {
            ((Activity) host).startActivityForResult(intent, requestCode);
        }
        else if (host instanceof Fragment) {
            ((Fragment) host).startActivityForResult(intent, requestCode);
        }
        else if (host instanceof android.app.Fragment) {
            ((android.app.Fragment)host).startActivityForResult(intent, requestCode);
        }
    }

    /**
     * Instances come only from Builder.build(), which always runs the constructor that assigns
     * dialog.
     */
    public void show() {
        this.dialog.show();
    }

    public static class Builder
    {
        private DialogInterface.OnClickListener negativeListener;
        private String message;
        private String negativeText;
        private String positiveText;
        /**
         * The instance initializer sets this to -1, so an unset code reaches the constructor as
         * non-positive and is replaced by 3249.
         */
        private int requestCode;
        private String title;
        private Context context;
        private Object host;

        {
            this.requestCode = -1;
        }

        /**
         * This is the only constructor and takes an Activity, used both as launch host and as
         * Context. Through this Builder, launchForResult therefore never takes its Fragment
         * branches.
         */
        public Builder(@NonNull final Activity activity, @NonNull final String message) {
            this.host = activity;
            this.context = activity;
            this.message = message;
        }

        /**
         * Each call creates a new dialog from the current field values, so the same Builder can
         * build again after further setters.
         */
        public PermissionSettingsDialog build() {
            return new PermissionSettingsDialog(this.host, this.context, this.message, this.title, this.positiveText, this.negativeText, this.negativeListener, this.requestCode);
        }

        public Builder setNegativeButton(final String negativeText, final DialogInterface.OnClickListener negativeListener) {
            this.negativeText = negativeText;
            this.negativeListener = negativeListener;
            return this;
        }

        public Builder setPositiveButton(final String positiveText) {
            this.positiveText = positiveText;
            return this;
        }

        /**
         * Zero or a negative value counts as unset. Example: setRequestCode(0) ends up launching
         * with code 3249.
         */
        public Builder setRequestCode(final int requestCode) {
            this.requestCode = requestCode;
            return this;
        }

        public Builder setTitle(final String title) {
            this.title = title;
            return this;
        }
    }
}
