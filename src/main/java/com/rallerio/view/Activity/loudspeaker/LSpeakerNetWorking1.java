package com.rallerio.view.Activity.loudspeaker;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.rallerio.R;
import com.rallerio.view.Activity.impl.MicroBaseActivity;

/**
 * 配网等待页：extras "WiFiAccount"/"WiFiPassword" 为要连接的 WiFi。
 * 用户按音箱播报的联网结果选择，分别进入配网成功页或配网失败页
 */
public class LSpeakerNetWorking1 extends MicroBaseActivity implements View.OnClickListener {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_lspeaker_net_working1;
    }

    @Override
    protected void initView() {
        ((TextView) findViewById(R.id.title_tv)).setText("音箱配网");
        ((TextView) findViewById(R.id.tv_networking_tip)).setText("正在为音箱连接WiFi“"
                + getIntent().getStringExtra("WiFiAccount") + "”，请等待音箱播报联网结果");
    }

    @Override
    protected void initData2() {
        findViewById(R.id.tv_networking_success).setOnClickListener(this);
        findViewById(R.id.tv_networking_failure).setOnClickListener(this);
    }

    @Override
    protected void initListener() {
    }

    @Override
    public void onClick(View v) {
        startActivity(new Intent(this, v.getId() == R.id.tv_networking_success
                ? LSpeakerNetWorkingSuccessActivity.class : LSpeakerNetWorkingFailureActivity.class));
        finish();
    }
}
