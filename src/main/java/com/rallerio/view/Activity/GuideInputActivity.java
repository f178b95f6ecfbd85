/*
 * Collects one line of text and returns it to the caller. The result carries "task_id" and
 * "parameter_name", copied from the starting intent's extras, plus the trimmed "value", with
 * RESULT_OK. The back image finishes without setting a result, so the caller gets the default
 * canceled result.
 */
package com.rallerio.view.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.rallerio.R;
import com.rallerio.setting.util.StatusBarUtil;

public class GuideInputActivity extends Activity {
    private ImageView backImage, sendImage;
    private EditText inputEdit;
    private String taskId, parameterName;

    private void setListeners() {
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GuideInputActivity.this.finish();
            }
        });
        sendImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String value = inputEdit.getText().toString().trim();
                // Empty or whitespace-only input does nothing, and the screen stays open.
                if (!"".equals(value)) {
                    Intent returnIntent = new Intent();
                    returnIntent.putExtra("task_id", taskId);
                    returnIntent.putExtra("parameter_name", parameterName);
                    returnIntent.putExtra("value", value);
                    setResult(Activity.RESULT_OK, returnIntent);
                    GuideInputActivity.this.finish();
                }
            }
        });
    }


    private void findViews() {
        backImage = findViewById(R.id.image_back);
        sendImage = findViewById(R.id.image_send);
        inputEdit = findViewById(R.id.edit_input_word);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setTranslucent(this);
        StatusBarUtil.setStatusBarLightMode(this);
        setContentView(R.layout.activity_guide_input);

        Intent intent = getIntent();
        // Requires the starting intent to carry extras, since `getExtras()` is dereferenced
        // directly.
        taskId = intent.getExtras().getString("task_id");
        parameterName = intent.getExtras().getString("parameter_name");

        findViews();
        setListeners();
    }

}
