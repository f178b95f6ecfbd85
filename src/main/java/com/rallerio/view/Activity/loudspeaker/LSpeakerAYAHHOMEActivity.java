/*
 * Shows the step that leads into adding a new speaker. initView finds the views and styles the
 * title, and initData makes this activity the click listener of the networking entry, the back
 * button and the buy text. onClick then routes each click by view id. The networking entry moves
 * on to the Wi-Fi info screen, and the back button just closes the page.
 */
package com.rallerio.view.Activity.loudspeaker;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rallerio.R;
import com.rallerio.view.Activity.impl.MicroBaseActivity;

/**
 * 新建一个音箱的引导页
 */

public class LSpeakerAYAHHOMEActivity extends MicroBaseActivity implements View.OnClickListener {

    // 进入配网页面
    private RelativeLayout networkingBtn;
    private ImageButton backBtn;
    private TextView titleTv;
    private TextView buyTv;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_lspeaker_ayahhome;
    }

    @Override
    protected void initView() {
        // Views are looked up here, before initData attaches listeners to them, so this order
        // must hold.
        networkingBtn = (RelativeLayout) findViewById(R.id.ayah_btn_networking);
        titleTv = (TextView) findViewById(R.id.ayah_title_tv);
        titleTv.setText("AYAH HOME");
        titleTv.setTextColor(Color.parseColor("#FF333333"));
        // setTextSize with one argument takes scaled pixels, so 18 here means 18sp.
        titleTv.setTextSize(18);
        backBtn = (ImageButton) findViewById(R.id.ayah_title_back_btn);
        buyTv = (TextView) findViewById(R.id.tv_buy_lspeaker);
    }

    @Override
    protected void initData() {
        networkingBtn.setOnClickListener(this);
        backBtn.setOnClickListener(this);
        buyTv.setOnClickListener(this);
    }

    @Override
    protected void initListener() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ayah_btn_networking:
                Intent intent = new Intent(this,LSpeakerWiFiInfoActivity.class);
                startActivity(intent);
                // Finishing here removes this page from the back stack, so leaving the Wi-Fi info
                // screen does not come back to it.
                finish();
                break;
            case R.id.ayah_title_back_btn:
                finish();
                break;
        }
    }
}
