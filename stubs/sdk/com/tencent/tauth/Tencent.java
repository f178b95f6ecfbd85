// Stand-in for Tencent QQ Connect SDK: entry point; the real SDK can't be had here.
package com.tencent.tauth;

import android.content.Intent;

import org.json.JSONException;
import org.json.JSONObject;

public class Tencent {
    /** QQ 登录页的结果：extra "response" 中的 JSON 交给 listener；没有结果则不处理。 */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        String response = data == null ? null : data.getStringExtra("response");
        if (response == null) {
            return false;
        }
        try {
            listener.onComplete(new JSONObject(response));
        } catch (JSONException e) {
            listener.onError(new UiError());
        }
        return true;
    }
}
