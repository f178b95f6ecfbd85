/*
 * Opens the system Wi-Fi settings from a start button, or closes on the back button. The title is
 * cleared and, unlike the setup result screens, the back button stays visible and is handled.
 */
package com.rallerio.view.Activity.loudspeaker;

import android.content.Intent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rallerio.R;
import com.rallerio.view.Activity.impl.MicroBaseActivity;

public class LSpeakerSetNetActivity extends MicroBaseActivity implements View.OnClickListener {


    private ImageButton backButton;
    private TextView titleView;
    private RelativeLayout startNetworkingButton;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_lspeaker_set_net;
    }

    @Override
    protected void initView() {
        backButton = (ImageButton)findViewById(R.id.ayah_title_back_btn);
        titleView = (TextView)findViewById(R.id.ayah_title_tv);
        titleView.setText("");

        startNetworkingButton=(RelativeLayout)findViewById(R.id.btn_start_networking);
    }

    @Override
    protected void initData() {
        backButton.setOnClickListener(this);
        startNetworkingButton.setOnClickListener(this);
    }

    @Override
    protected void initListener() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btn_start_networking:
                // ACTION_WIFI_SETTINGS is the platform action for the Wi-Fi settings screen.
                // Finishing here means returning from settings does not come back to this screen.
                Intent wifiIntent=new Intent(android.provider.Settings.ACTION_WIFI_SETTINGS);
                startActivity(wifiIntent);
                finish();
                break;
            case R.id.ayah_title_back_btn:
                // Closes only this screen.
                LSpeakerSetNetActivity.this.finish();
                break;
        }
    }
}
