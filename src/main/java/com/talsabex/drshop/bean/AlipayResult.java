/*
 * Wraps the raw payment result map in two typed fields.
 */
package com.talsabex.drshop.bean;

import java.util.Map;

/**
 * Reads the map PayTask.payV2 returns. Only resultStatus "9000" means the payment went through.
 */
public class AlipayResult {

    private String resultStatus;
    private String result;

    public AlipayResult(Map<String, String> rawResult) {
        // A null map leaves both fields null, so callers must treat a null status as not paid
        // instead of expecting an exception.
        if (rawResult == null) {
            return;
        }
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
