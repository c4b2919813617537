// Stand-in for the FeiFan SDK's H5 quick-pay page (com.belnelor.feifanpay, payment SDK, not served
// here): a plain page saying the payment service is not available here. It always finishes with
// RESULT_CANCELED (unpaid).
package com.belnelor.feifanpay.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class FeiFanH5PayActivity extends Activity {

    /** Opens the page with the request bundle (FeiFanPayRequest under "key_pay_request"). */
    public static void doQuickPay(Context context, Bundle bundle) {
        Intent intent = new Intent(context, FeiFanH5PayActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        LinearLayout page = new LinearLayout(this);
        page.setOrientation(LinearLayout.VERTICAL);
        page.setGravity(Gravity.CENTER);
        TextView message = new TextView(this);
        message.setText("此处不提供该支付服务，支付未完成");
        message.setGravity(Gravity.CENTER);
        Button back = new Button(this);
        back.setText("返回");
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        page.addView(message);
        page.addView(back);
        setContentView(page);
    }
}
