/*
 * Binds a ServerGroup to a row's flag image, title text and VIP badge. Flags are looked up by the
 * mipmap resource name "flag_" plus the lowercased ISO code. The code "auto" and group mode 2 use
 * the smart icon, and a name with no matching resource falls back to flag_auto. Null views and
 * empty ISO codes are skipped, with no change to the view.
 */
package com.fendalor.vpn.common.tool;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fendalor.vpn.common.regions.server.bean.ServerGroup;

import com.fendalor.vpn.R;

public class ServerViewUtils {

    public static void setFlagImage(ImageView view, String isoCode) {
        if (view == null || TextUtils.isEmpty(isoCode)) {
            return;
        }
        // getIdentifier returns 0 when no resource has that name, which the fallback below checks;
        // for example "US" looks up flag_us.
        int resId = view.getResources()
                .getIdentifier("flag_" + isoCode.toLowerCase(), "mipmap",
                        view.getContext().getPackageName());

        // This check runs after the lookup, so "auto" gets the smart icon even though a flag_auto
        // resource exists.
        if (TextUtils.equals(isoCode.toLowerCase(), "auto")){
            resId = R.mipmap.ic_servers_smart;
        }

        view.setImageResource(resId == 0 ? R.mipmap.flag_auto : resId);
    }

    public static void setFlagImageForMode(ImageView view, String isoCode, int mode) {
        if (view == null || TextUtils.isEmpty(isoCode)) {
            return;
        }
        // Mode 2 shows the smart icon whatever the ISO code is.
        if (mode == 2) {
            view.setImageResource(R.mipmap.ic_servers_smart);
        } else {
            int resId = view.getResources()
                    .getIdentifier("flag_" + isoCode.toLowerCase(), "mipmap",
                            view.getContext().getPackageName());
            if (TextUtils.equals(isoCode.toLowerCase(), "auto")){
                resId = R.mipmap.ic_servers_smart;
            }
            view.setImageResource(resId == 0 ? R.mipmap.flag_auto : resId);
        }
    }

    private static void setVisible(ImageView view, boolean visible) {
        if (view == null) {
            return;
        }
        if (visible) {
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }
    }

    public static void bindServerGroup(TextView titleTextView, ImageView flagImageView, ImageView vipImageView,
                                       ServerGroup group) {
        // group itself must not be null; only the views may be.
        setFlagImageForMode(flagImageView, group.isoCode, group.mode);
        setText(titleTextView, group.description);
        // GONE rather than INVISIBLE, so a row that is not all-VIP gives up the badge's space.
        setVisible(vipImageView, group.isAllVip());
    }

    private static void setText(TextView view, String text) {
        if (view != null) {
            view.setText(text);
        }
    }

}
