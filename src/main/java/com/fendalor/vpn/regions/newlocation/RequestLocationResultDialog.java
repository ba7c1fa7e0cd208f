/*
 * Shows a centred confirmation naming the region the user picked; the OK button or cancelling
 * closes it. showDialog builds it with the name, and the constructor stores that name in a field
 * and in the fragment arguments. initViews reads the name back from the arguments, so a re-created
 * dialog shows the same text. The window takes 80% of the display width and is as tall as its
 * content.
 */
package com.fendalor.vpn.regions.newlocation;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.fendalor.vpn.R;

public class RequestLocationResultDialog extends DialogFragment {
    public final static String TAG = "tag_for_" + RequestLocationResultDialog.class.getSimpleName();
    private String regionName;

    public RequestLocationResultDialog(String regionName) {
        // The name is shown as given, and kept in the arguments for a re-created dialog.
        this.regionName = regionName;
        Bundle arguments = new Bundle();
        // The key is TAG itself, so initViews must read with the same string.
        arguments.putString(TAG, regionName);
        setArguments(arguments);
    }

    /** The constructor that re-creates the dialog, with the name from its arguments. */
    public RequestLocationResultDialog() {
    }

    private void initViews(View contentView) {
        // The arguments must be set, or requireArguments throws. If the key is absent, the name is
        // null and the label shows empty text.
        regionName = requireArguments().getString(TAG);
        TextView textView = contentView.findViewById(R.id.request_new_location_result_region_name_tv);
        textView.setText(regionName);
        contentView.findViewById(R.id.request_new_location_result_ok_btn)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dismiss();
                    }
                });
    }

    private void setupWindow() {
        Window window = getDialog().getWindow();
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        WindowManager.LayoutParams params = window.getAttributes();
        params.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING;
        params.gravity = Gravity.CENTER;
        // 80% of the display width in integer math, so a 1080-pixel display gives 864 pixels.
        params.width = dm.widthPixels * 8 / 10;
        // The height follows the content instead of a share of the display.
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
    }

    public static void showDialog(FragmentManager fragmentManager, String regionName) {
        RequestLocationResultDialog dialog = new RequestLocationResultDialog(regionName);
        // showNow adds the fragment synchronously under TAG.
        dialog.showNow(fragmentManager, TAG);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // Runs after onCreateView, so the layout and the dialog window both exist when the views
        // are bound and the window is sized.
        super.onActivityCreated(savedInstanceState);
        View contentView = getView();
        initViews(contentView);
        setupWindow();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCancelable(true);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.dialog_request_location_result, container);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return contentView;
    }
}
