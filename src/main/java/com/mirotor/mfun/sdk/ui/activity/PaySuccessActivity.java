package com.mirotor.mfun.sdk.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.mirotor.mfun.sdk.R;

/**
 * Shown after a payment went through. PAYSUCCESSTIPS picks the text: 1 a transfer, 2 a trade
 * (order paid at the CP address), 3 an order paid in tokens. Done and back close it with
 * RESULT_OK.
 */
public class PaySuccessActivity extends Activity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mfun_activity_pay_success);
        int tips = getIntent().getIntExtra("PAYSUCCESSTIPS", 0);
        TextView txtTips = findViewById(R.id.txt_tips);
        if (tips == 1) {
            txtTips.setText(R.string.mfun_pay_success_transfer);
        } else if (tips == 2) {
            txtTips.setText(R.string.mfun_pay_success_trade);
        } else if (tips == 3) {
            txtTips.setText(R.string.mfun_pay_success_token);
        }
        View.OnClickListener close = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        };
        findViewById(R.id.btn_back).setOnClickListener(close);
        findViewById(R.id.btn_done).setOnClickListener(close);
    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_OK);
        finish();
    }
}
