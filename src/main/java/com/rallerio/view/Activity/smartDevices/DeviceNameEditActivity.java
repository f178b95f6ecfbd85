/*
 * Edits a single device name and reports the outcome to the screen that started it. The intent
 * supplies the current name, its flag, the item count, add or edit mode, and all existing names,
 * which are split into a list for duplicate checks. The confirm button requires an available
 * network, a name matching the pattern of at most five characters, and a name not already in the
 * list, then returns the name with the same flag and mode. The delete row returns the flag with
 * isDelete set. The back button finishes without setting a result.
 */
package com.rallerio.view.Activity.smartDevices;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.rallerio.R;
import com.rallerio.setting.util.LogUtil;
import com.rallerio.setting.util.NetworkUtil;
import com.rallerio.view.Activity.impl.MicroBaseActivity;

import java.util.ArrayList;
import java.util.List;

public class DeviceNameEditActivity extends MicroBaseActivity implements View.OnClickListener {
    private RelativeLayout deleteLayout;
    private ImageButton backButton;//回退按钮
    private TextView titleView;//title栏文字
    private TextView confirmView;
    private EditText nameInput;
    private ImageView deleteImage;
    private String allDeviceNames;
    private String inputText;
    private int deviceFlag;
    private int deviceCount;
    private boolean isAdd;
    /**
     * Filled from the comma-separated "all_device_name" extra; it stays empty when that extra is
     * empty.
     */
    private List<String> existingNames;
    /**
     * The pattern only matches strings made entirely of characters in the given range, with at
     * least one character, so an empty name fails it.
     */
    private String chineseNameRegex = "[\u4e00-\u9fa5]+";

    /**
     * An exact, case-sensitive match against the existing names: with "A,B", "C" is unique and "B"
     * is not.
     */
    private boolean isNameUnique(String deviceName) {
        if (existingNames.size() == 0) {
            return true;
        } else if (existingNames.contains(deviceName)) {
            return false;
        } else {
            return true;
        }

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_device_name_edit;

    }

    @Override
    protected void initView() {
        backButton = (ImageButton) findViewById(R.id.title_back_btn);
        titleView = (TextView) findViewById(R.id.title_tv);
        titleView.setText("\u8bbe\u5907\u540d\u79f0");
        confirmView = (TextView) findViewById(R.id.title_right_tv);
        confirmView.setVisibility(View.VISIBLE);
        deleteLayout = (RelativeLayout) findViewById(R.id.Rl_delete);
        nameInput = (EditText) findViewById(R.id.et_device_name);
        nameInput.clearFocus();
        deleteImage = (ImageView) findViewById(R.id.image_delete);
        // The clear icon stays hidden until there is text, and the watcher below keeps it in step.
        deleteImage.setVisibility(View.GONE);
        existingNames = new ArrayList<String>();
    }

    @Override
    protected void initData() {
        deleteLayout.setOnClickListener(this);
        backButton.setOnClickListener(this);
        confirmView.setOnClickListener(this);
        deleteImage.setOnClickListener(this);
        nameInput.setOnClickListener(this);
        nameInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    deleteImage.setVisibility(View.VISIBLE);
                } else {
                    deleteImage.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // On release of the delete key, this trims the text and cuts it to at most five
        // characters, so "abcdefg" becomes "abcde". It then installs a five-character length
        // filter. Returning false lets the key event continue to its normal handling.
        nameInput.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_UP) {
                    LogUtil.log("\u70b9\u51fb\u4e86\u8f6f\u952e\u76d8\u7684\u5220\u9664\u6309\u952e");
                    inputText = nameInput.getText().toString().trim();
                    if (inputText.length() == 0 || inputText.length() <= 5) {
                        inputText = inputText.substring(0, inputText.length());
                        nameInput.setText(inputText);
                        nameInput.setSelection(inputText.length());
                    } else {
                        inputText = inputText.substring(0, 5);
                        nameInput.setText(inputText);
                        nameInput.setSelection(inputText.length());
                    }

                    // The filter is added only after the first delete-key release, so longer text
                    // can be typed before that, and confirm checks the length again.
                    nameInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(5)});//输入的设备名称长度不能超过5个汉字
                }
                return false;
            }
        });
    }

    @Override
    protected void initListener() {
        allDeviceNames = getIntent().getStringExtra("all_device_name");
        inputText = getIntent().getStringExtra("device_name");
        // -2 marks a missing extra. A missing count or a count of 1 hides the delete row.
        deviceFlag = getIntent().getIntExtra("device_name_flag", -2);
        deviceCount = getIntent().getIntExtra("device_name_count", -2);
        isAdd = getIntent().getBooleanExtra("isAdd", false);
        nameInput.setText(inputText);
        if (deviceCount == 1) {
            deleteLayout.setVisibility(View.GONE);
        } else if (deviceCount == -2) {
            deleteLayout.setVisibility(View.GONE);
        } else {
            deleteLayout.setVisibility(View.VISIBLE);
        }
        // An empty string is skipped, leaving the duplicate list empty.
        if (allDeviceNames != null && !"".equals(allDeviceNames)) {
            String[] deviceNames = allDeviceNames.split(",");
            for (int i = 0; i < deviceNames.length; i++) {
                existingNames.add(deviceNames[i]);
            }
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //监听回退按钮
            case R.id.title_back_btn: {
                finish();
                break;
            }
            case R.id.title_right_tv:
                // With no network, only a toast is shown and nothing is returned.
                if (NetworkUtil.isNetworkAvailable()) {
                    String newDeviceName = nameInput.getText().toString().trim();
                    // Three Latin letters fail the pattern, and six matching characters fail the
                    // length check. Both show the same toast and keep the screen open.
                    if (!newDeviceName.toString().matches(chineseNameRegex) || newDeviceName.length() > 5) {
                        Toast toast = Toast.makeText(DeviceNameEditActivity.this, "\u53ea\u652f\u6301\u4e2d\u6587\u5b57\u7b26\u4e14\u4e0d\u8d85\u8fc75\u4e2a\u6c49\u5b57", Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    } else {
                        if (!"".equals(newDeviceName)) {
                            if (newDeviceName.length() <= 5) {
                                // A duplicate only shows a toast and keeps the editor open.
                                if (isNameUnique(newDeviceName) == true) {
                                    // The flag and mode are echoed back so the caller knows
                                    // whether to append a new entry or rename the entry with this
                                    // flag.
                                    Intent intent = new Intent();
                                    intent.putExtra("device_name", newDeviceName);
                                    intent.putExtra("device_name_flag", deviceFlag);
                                    intent.putExtra("isDelete", false);
                                    intent.putExtra("isAdd", isAdd);
                                    setResult(RESULT_OK, intent);
                                    finish();
                                } else {
                                    Toast toast = Toast.makeText(DeviceNameEditActivity.this, "\u8bbe\u5907\u540d\u91cd\u590d", Toast.LENGTH_SHORT);
                                    toast.setGravity(Gravity.CENTER, 0, 0);
                                    toast.show();
                                }
                            } else {
                                finish();
                            }
                        }

                    }
                } else {
                    Toast toast = Toast.makeText(DeviceNameEditActivity.this, "\u7f51\u7edc\u5f02\u5e38\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }
                break;
            case R.id.Rl_delete: {
                // The caller removes entries by flag, so the name sent here does not decide which
                // entry goes.
                String delName = nameInput.getText().toString().trim();
                Intent intent = new Intent();
                intent.putExtra("device_name", delName);
                intent.putExtra("device_name_flag", deviceFlag);
                intent.putExtra("isDelete", true);
                intent.putExtra("isAdd", isAdd);
                setResult(RESULT_OK, intent);
                finish();
                break;
            }
            case R.id.image_delete:
                // Clearing the text fires the watcher, which hides this icon again.
                nameInput.setText("");
                break;
            case R.id.et_device_name:
                nameInput.requestFocus();
                break;
            default:
                break;
        }

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getCurrentFocus() != null) {
            InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            return manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        } else
            return super.onTouchEvent(event);
    }
}
