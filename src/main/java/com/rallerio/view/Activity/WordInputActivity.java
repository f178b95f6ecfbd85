/*
 * Screen where the user types or edits a piece of text and sends it back to the caller. It starts
 * pre-filled with the intent's "clip_content" extra. Send with non-empty text records the time as
 * the application's last action time and finishes with RESULT_OK and the text under "result". Back
 * finishes without setting a result. Of the message-status callbacks, only onArrivalConfirmed does
 * anything, and it only logs.
 */
package com.rallerio.view.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rallerio.MainApplication;
import com.rallerio.R;
import com.rallerio.bean.MessageGet;
import com.rallerio.bean.Status;
import com.rallerio.bean.StatusWithUrl;
import com.rallerio.setting.util.StatusBarUtil;
import com.rallerio.view.Activity.impl.MessageStatusCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * 文字输入页面
 */

public class WordInputActivity extends Activity implements MessageStatusCallback {
    private EditText inputEdit;
    private ImageView sendButton;
    private RelativeLayout backLayout;
    private TextView tipText;
    private final int wordLimit=5;
    private MainApplication app;

    private void findViews(){
        sendButton = (ImageView) findViewById(R.id.image_send);
        inputEdit = (EditText) findViewById(R.id.edit_input_word);
        backLayout= (RelativeLayout) findViewById(R.id.rl_go_back);
        tipText= (TextView) findViewById(R.id.text_tip);
    }

    private void bindListeners(){
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String message = inputEdit.getText().toString();
                if(!"".equals(message)){
                    // Records this send as the latest user action in the shared application
                    // object.
                    app.setLastActionTime(System.currentTimeMillis());
                    Map<String,String> map=new HashMap<String,String>();
                    map.put("message",message);

                    Intent intent =new Intent();
                    // The caller reads the typed text from the "result" extra.
                    intent.putExtra("result", message);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }
            }
        });
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing without setResult gives the caller RESULT_CANCELED.
                finish();
            }
        });
        tipText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    @Override
    public void onMessage(MessageGet result) {

    }

    @Override
    public void onArrivalConfirmed(Status result) {
        // Only logs when the status is "success"; other statuses are ignored.
        if("success".equals(result.getStatus())){
            Log.e("消息到达处理完成","ok");
        }
    }

    @Override
    public void onMessageSent(StatusWithUrl result) {

    }

    @Override
    public void onError(Throwable error) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setTranslucent(this);
        StatusBarUtil.setStatusBarLightMode(this);
        setContentView(R.layout.activity_word_input);

        // The cast requires the manifest to declare MainApplication as the application class.
        app=(MainApplication)getApplication();


        findViews();
        bindListeners();
        // the float window's edit action hands in the clipboard text to be edited
        inputEdit.setText(getIntent().getStringExtra("clip_content"));
    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }
}
