// Stand-in for Alipay SDK: pay/auth task (obfuscated name as called); the real SDK, a billing service, can't be had here.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class b {
    private static String answer = "6001";

    public b(Activity activity) {
    }

    /** Only a test sets another answer, e.g. "9000" (paid); by default the user is taken to have cancelled (6001). */
    public static void answer(String resultStatus) {
        answer = resultStatus;
    }

    /** No Alipay here: answers the set status for the order string, unpaid unless a test said otherwise. */
    public Map<String, String> b(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", answer);
        result.put("result", "9000".equals(answer) ? orderInfo : "");
        result.put("memo", "9000".equals(answer) ? "" : "用户中途取消");
        return result;
    }
}
