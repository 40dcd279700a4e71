// Stand-in for the Alipay SDK (com.alipay.sdk.app.PayTask), which no registry serves.
// A billing service: it answers unpaid. Only a test's own call may set a paid answer.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/** Pays an order string through Alipay. */
public class PayTask {
    /** The answer of a payment not made: the user left without paying. */
    static final String STATUS_NOT_PAID = "6001";

    private static Map<String, String> nextResultForTest;

    private final Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    /**
     * Returns the result map (resultStatus, memo, result). No payment is made, so the answer is
     * unpaid unless a test set the next answer.
     */
    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        synchronized (PayTask.class) {
            if (nextResultForTest != null) {
                Map<String, String> result = nextResultForTest;
                nextResultForTest = null;
                return result;
            }
        }
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", STATUS_NOT_PAID);
        result.put("memo", "payment not made");
        result.put("result", "");
        return result;
    }

    /** For tests only: the answer the next payV2 call returns, once. */
    public static void setNextResultForTest(Map<String, String> result) {
        synchronized (PayTask.class) {
            nextResultForTest = result == null ? null : new HashMap<>(result);
        }
    }
}
