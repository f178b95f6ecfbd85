/*
 * Launches an external barcode scanner through the SCAN intent action and acts on its single
 * result. Text that starts with "http" opens in ChatWebViewActivity under the "url" extra, and any
 * other text is shown as a long toast. The activity sets no layout and finishes after the result,
 * or at once when no app handles the intent.
 */
package com.rallerio.view.Activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

/**
 * 扫一扫：调起扫码程序，扫到网址用 ChatWebViewActivity 打开，其他内容以提示显示
 */
public class CaptureActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            startActivityForResult(new Intent("com.google.zxing.client.android.SCAN"), 0);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "未找到扫码程序", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled scan or an empty reply skips both branches and only finishes.
        if (resultCode == RESULT_OK && data != null) {
            String result = data.getStringExtra("SCAN_RESULT");
            if (result != null && result.startsWith("http")) {
                Intent intent = new Intent(this, ChatWebViewActivity.class);
                intent.putExtra("url", result);
                startActivity(intent);
            } else {
                Toast.makeText(this, result, Toast.LENGTH_LONG).show();
            }
        }
        finish();
    }
}
