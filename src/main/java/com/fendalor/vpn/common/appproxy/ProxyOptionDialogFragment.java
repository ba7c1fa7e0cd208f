/*
 * Bottom dialog with cancel, import and export actions for the per-app proxy config. Import reads
 * the first clipboard item's text and passes it to AppProxyHelper.applyProxyConfig. Its callbacks
 * move to the UI thread, tell the listener given to setListener, show a toast and dismiss. Export
 * copies AppProxyHelper.getProxyAppsConfig to the clipboard. The importing flag keeps a second
 * import from starting while one is pending.
 */
package com.fendalor.vpn.common.appproxy;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.annotation.Nullable;

import java.util.Objects;

import com.fendalor.vpn.common.base.BaseDialogFragment;

import resources.R;

public class ProxyOptionDialogFragment extends BaseDialogFragment implements View.OnClickListener {
    /**
     * May stay null; each call through it is null-checked.
     */
    private AppProxyHelper.ActionCallback listener;
    private boolean importing;

    private void bindClicks(View view) {
        view.findViewById(R.id.rl_proxy_option_cancel).setOnClickListener(this);
        view.findViewById(R.id.rl_proxy_option_import).setOnClickListener(this);
        view.findViewById(R.id.rl_proxy_option_output).setOnClickListener(this);
    }

    private String readClipboard(){
        ClipboardManager clipboardManager = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        // Returns "" when there is no clip, the clip has no items, or the first item's text is
        // empty or missing.
        if (clipboardManager != null && clipboardManager.hasPrimaryClip() && clipboardManager.getPrimaryClip().getItemCount() > 0) {
            String text = Objects.toString(clipboardManager.getPrimaryClip().getItemAt(0).getText(), "");
            if (!TextUtils.isEmpty(text)) return text;
        }

        return "";
    }

    private void configureWindow() {
        Window window = getDialog().getWindow();
        // The layout is only changed when the dialog has a window.
        if (window != null){
            WindowManager.LayoutParams lp = window.getAttributes();
            // 放在底部
            lp.gravity = Gravity.BOTTOM;
            // 宽度适应
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            // 高度自适应 [wrap_content = WindowManager.LayoutParams.WRAP_CONTENT]
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
        }
    }

    private void copyToClipboard(String content){
        ClipboardManager clipboardManager = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        // Replaces the current clip with the config as plain text labelled Proxy Config.
        clipboardManager.setPrimaryClip(ClipData.newPlainText("Proxy Config", content));
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Done here, after the view exists, so getView returns the inflated layout.
        configureWindow();
        bindClicks(getView());
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        if (id == R.id.rl_proxy_option_cancel) {
            dismiss();
        } else if (id == R.id.rl_proxy_option_import) {
            // Further taps are ignored until a callback clears the flag.
            if (importing) return;

            importing = true;

            // An empty or missing clip arrives as an empty string; whether that fails is up to
            // applyProxyConfig.
            String content = readClipboard();
            AppProxyHelper.applyProxyConfig(getContext(), content, new AppProxyHelper.ActionCallback() {
                @Override
                public void onFailure() {
                    // import 失败，告知用户，重新输入
                    importing = false;
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The listener runs before dismiss; in ProxyAppsActivity's success
                            // handler this reloads the app lists.
                            if (listener != null) listener.onFailure();

                            Toast.makeText(getContext(), "Import Failed! Please Try Again.", Toast.LENGTH_SHORT).show();
                            dismiss();
                        }
                    });

                }

                @Override
                public void onSuccess() {
                    importing = false;

                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) listener.onSuccess();

                            Toast.makeText(getContext(), "Import Successful", Toast.LENGTH_SHORT).show();

                            dismiss();
                        }
                    });
                }
            });

        } else if (id == R.id.rl_proxy_option_output) {
            // Export needs no callback: the config string is copied and the dialog closes at once.
            copyToClipboard(AppProxyHelper.getProxyAppsConfig(getContext()));
            Toast.makeText(getContext(), "copy success", Toast.LENGTH_SHORT).show();
            dismiss();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadArguments();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Window setup happens before the layout is returned: no title bar, and a transparent
        // background so only the layout's own drawing shows.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        return inflater.inflate(R.layout.dialog_proxy_option, container, false);
    }

    private void loadArguments() {
        getArguments();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public void setListener(AppProxyHelper.ActionCallback listener) {
        this.listener = listener;
    }
}
