package com.rallerio.payment;

import java.util.Map;

/**
 * The result map Alipay returns from a pay or auth call; resultStatus "9000" means success.
 */
public class PayResult {
    private String resultStatus;
    private String result;

    public PayResult(Map<String, String> rawResult) {
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
