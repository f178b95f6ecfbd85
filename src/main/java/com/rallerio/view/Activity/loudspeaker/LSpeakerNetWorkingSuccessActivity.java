/*
 * Shows the result screen after a successful speaker network setup and moves the user on to the
 * first guide screen. The back button is hidden and the title cleared. Tapping the start button
 * shows a success toast and opens LSpeakerGuide1Activity with a slide transition.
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

public class LSpeakerNetWorkingSuccessActivity extends MicroBaseActivity implements View.OnClickListener {

    private ImageButton backButton;
    private TextView titleView;
    private RelativeLayout startNetworkingButton;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_lspeaker_net_working_success;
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
                Toast.makeText(this,"配网成功",Toast.LENGTH_SHORT).show();
                Intent setNetIntent=new Intent(this, LSpeakerGuide1Activity.class);
                startActivity(setNetIntent);
                // Must follow startActivity so the new screen slides in from the right while this
                // one slides out to the left. Unlike the failure screen, this one is not finished
                // and stays on the back stack.
                overridePendingTransition(R.anim.activity_me_in_right,R.anim.activity_me_out_left);
                break;
        }
    }
}
