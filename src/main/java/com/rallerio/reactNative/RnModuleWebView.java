/*
 * Bridge module, registered as "RnModuleWebView", that lets JavaScript open a native activity by
 * class name. The given params string is passed along as the "result" intent extra.
 */
package com.rallerio.reactNative;

import android.app.Activity;
import android.content.Intent;

import com.facebook.react.bridge.JSApplicationIllegalArgumentException;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

public class RnModuleWebView extends ReactContextBaseJavaModule {

     public RnModuleWebView(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "RnModuleWebView";
    }

    @ReactMethod
    public void startActivityFromJS(String activityName, String params) {
        try {
            Activity currentActivity = getCurrentActivity();

            // With no current activity the call does nothing and reports no error.
            if (null != currentActivity) {
                // activityName must be a fully qualified class name, such as
                // "com.rallerio.view.Activity.MainActivity".
                Class toActivity = Class.forName(activityName);
                Intent intent = new Intent(currentActivity, toActivity);
                intent.putExtra("result", params);
                currentActivity.startActivity(intent);
            }
        } catch (Exception e) {
            // Any failure, including an unknown class name, reaches JavaScript as this exception
            // carrying the original message.
            throw new JSApplicationIllegalArgumentException("不能打开Activity : " + e.getMessage());
        }
    }

}
