// Stand-in for Alipay's PayTask: the served SDK (alipaysdk-android 15.8.40) needs the Alipay app or Alipay's servers
// and, without them, waits with no time limit for its own pay screen; here payment answers "unpaid" at once.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    public PayTask(Activity activity) {
    }

    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "4000"); // order payment failed
        result.put("result", "");
        result.put("memo", "Alipay is not available");
        return result;
    }
}
