// Stand-in for Alipay's PayTask: the served SDK (alipaysdk-android 15.8.40) needs the Alipay app or Alipay's servers
// and, without them, waits with no time limit for its own pay screen; here payment answers "unpaid" at once, and,
// as the SDK's own pay screen would, tells the user so.
package com.alipay.sdk.app;

import android.app.Activity;
import android.widget.Toast;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    private final Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "4000"); // order payment failed
        result.put("result", "");
        result.put("memo", "Alipay is not available");
        activity.runOnUiThread(() -> Toast.makeText(activity, "支付未完成", Toast.LENGTH_SHORT).show());
        return result;
    }
}
