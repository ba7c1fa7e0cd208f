/*
 * Shows a full-screen hint saying whether the VPN is connected or stopped, with the app's name
 * filled into the message. Its button relaunches the app's launcher activity and then closes this
 * one, and the back key is ignored.
 */
package com.telsavio.handler.hotsplash;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import slurp.R;
import slurp.SplashConfig;
import slurp.VpnStatus;

public class VpnRunningHintDialogActivity extends Activity {
    @Override
    public void onBackPressed() {
        // do nothing
    }

    private void setupViews() {
        TextView vpnStartMsg = findViewById(R.id.dialog_vpn_running_status_start_msg);
        TextView vpnStartBtn = findViewById(R.id.dialog_vpn_running_status_start_btn);

        vpnStartBtn.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(getPackageManager().getLaunchIntentForPackage(getPackageName()));
                VpnRunningHintDialogActivity.this.finish();
            }
        });

        // Both branches pass the app name as the single format argument to the chosen message
        // string.
        if (VpnStatus.isConnected()) {
            vpnStartMsg.setText(String.format(getResources().getString(R.string.dialog_switch_msg_connected), getResources().getString(R.string.app_name_str)));
            vpnStartBtn.setText(R.string.dialog_switch_btn_connected);
        } else {
            vpnStartMsg.setText(String.format(getResources().getString(R.string.dialog_switch_msg_stopped), getResources().getString(R.string.app_name_str)));
            vpnStartBtn.setText(R.string.dialog_switch_btn_stopped);
        }
    }

    /**
     * Started from the Application context, so NEW_TASK is required. A failure is printed and
     * otherwise dropped.
     */
    public static void start(Application app) {
        try {
            Intent intent = new Intent(app.getApplicationContext(), VpnRunningHintDialogActivity.class);
            intent.setFlags( Intent.FLAG_ACTIVITY_NEW_TASK );
            app.startActivity(intent);
        } catch ( Exception e ) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        // A positive layout id from SplashConfig replaces the default layout; setupViews then
        // looks up the message and button views in whichever layout was set.
        if ( SplashConfig.dialogLayout > 0 ) {
            setContentView( SplashConfig.dialogLayout );
        } else {
            setContentView(R.layout.dialog_vpn_running_hint);
        }

        setupViews();
    }
}
