/*
 * Shows the result screen after a failed speaker network setup and sends the user back to entering
 * Wi-Fi details. The title bar's back button is hidden and its title cleared. The one handled
 * click shows a failure toast and opens LSpeakerWiFiInfoActivity.
 */
package com.rallerio.view.Activity.loudspeaker;

import android.content.Intent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.rallerio.R;
import com.rallerio.view.Activity.impl.MicroBaseActivity;

public class LSpeakerNetWorkingFailureActivity extends MicroBaseActivity implements View.OnClickListener {

    private ImageButton backButton;
    private TextView titleView;
    private RelativeLayout startNetworkingButton;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_lspeaker_net_working_failure;
    }

    @Override
    protected void initView() {
        backButton = (ImageButton)findViewById(R.id.ayah_title_back_btn);
        backButton.setVisibility(View.GONE);
        titleView = (TextView)findViewById(R.id.ayah_title_tv);
        titleView.setText("");

        startNetworkingButton=(RelativeLayout)findViewById(R.id.btn_start_networking);

    }

    @Override
    protected void initData() {
        // Needs the views from initView. The back button has no case in onClick, so only the start
        // button acts.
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
                Toast.makeText(this,"配网失败",Toast.LENGTH_SHORT).show();
                Intent wifiIntent=new Intent(this, LSpeakerWiFiInfoActivity.class);
                startActivity(wifiIntent);
                // Finishing removes this screen from the back stack, so pressing back from the
                // Wi-Fi screen does not return here.
                finish();
                break;
        }
    }
}
