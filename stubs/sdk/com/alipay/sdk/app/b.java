// Stand-in for Alipay SDK: pay/auth task (obfuscated name as called); the real SDK can't be had here.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class b {
    public b(Activity activity) {
    }

    /** 无支付宝：总是答复失败（4000）。 */
    public Map<String, String> b(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "4000");
        result.put("result", "");
        result.put("memo", "Alipay unavailable");
        return result;
    }
}
