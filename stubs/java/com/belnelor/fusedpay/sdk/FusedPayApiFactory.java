// Stand-in for the fused-pay SDK's FusedPayApiFactory (com.belnelor.fusedpay, payment SDK, not served
// here). Billing stand-in: no payment service is reached, so every payment answers UNPAID
// ("支付未完成"), or "支付参数错误" for a request without mpayInfo. The app's callers handle no
// result, so the answer is what the user sees (a Toast) and the log.
package com.belnelor.fusedpay.sdk;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.belnelor.fusedpay.entity.FusedPayRequest;

public class FusedPayApiFactory {

    public static IFusedPayApi createPayApi(Context context) {
        final Context appContext = context.getApplicationContext();
        return new IFusedPayApi() {
            @Override
            public void pay(FusedPayRequest request) {
                String answer;
                if (request == null || TextUtils.isEmpty(request.getMpayInfo())) {
                    answer = "支付参数错误";
                } else {
                    answer = "支付未完成";
                }
                Log.i("FusedPay", "stand-in answer: " + answer);
                Toast.makeText(appContext, answer, Toast.LENGTH_SHORT).show();
            }
        };
    }
}
