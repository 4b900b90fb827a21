/*
 * Collects a feedback message and sends it. A counter shows the typed length against a maximum
 * read from resources. The send button is enabled only while the field is non-empty. Sending
 * starts a FeedBackRequest, shows a toast and closes the screen. Cancel hides the keyboard and
 * closes the screen.
 */
package com.quadara.elnolin.android.feedback;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.quadara.elnolin.android.R;
import com.quadara.elnolin.android.base.BaseActivity;
import com.quadara.elnolin.android.request.v2.FeedBackRequest;
import com.quadara.elnolin.android.utils.UtilsFactory;

public class FeedBackActivity extends BaseActivity implements View.OnClickListener {
    private TextView mRemaining, mNextBtn;
    private EditText mContent;
    private int CONTENT_MAX;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        // The maximum comes from an integer resource. Here it only feeds the counter text and does
        // not limit input.
        CONTENT_MAX = getResources().getInteger(R.integer.feedback_max);
        mNextBtn = (TextView) findViewById(R.id.feedback_next);
        mNextBtn.setOnClickListener(this);
        findViewById(R.id.feedback_cancel).setOnClickListener(this);
        mContent = (EditText) findViewById(R.id.feedback_content);
        mRemaining = (TextView) findViewById(R.id.feedback_remaining);
        // Both updates run once so the counter and button match the field before any typing
        // happens. The watcher attached below keeps them in sync afterwards.
        updateRemaining();
        updateNextBtn();
        mContent.addTextChangedListener(contentWatcher);
    }

    private TextWatcher contentWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Runs after every edit, including deletions, so clearing the field disables the
            // button again.
            updateRemaining();
            updateNextBtn();
        }
    };

    private void updateNextBtn() {
        int len = mContent.getText().length();
        mNextBtn.setEnabled(len > 0);
    }

    private void updateRemaining() {
        int remaining = mContent.getText().length();
        // The format receives the current length and the maximum, for example 12 and CONTENT_MAX.
        mRemaining.setText(getString(R.string.slider_format,remaining, CONTENT_MAX));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.feedback_next:
                String content = mContent.getText().toString();
                // This repeats the disabled-button rule, so an empty field is ignored even if a
                // click gets through.
                if (!TextUtils.isEmpty(content)) {
                    // Nothing checks the outcome of run() before the toast is shown and the
                    // activity finishes.
                    FeedBackRequest.Build().setFeedBack(content).run();
                    UtilsFactory.tools().showToast("feedback successfully");
                    finish();
                }
                break;
            case R.id.feedback_cancel:
                hideInputMethod();
                finish();
                break;

        }
    }
}
