/*
 * Takes an invitation code typed by the user and submits it through an InputInvitationRequest,
 * with a loading overlay shown while it runs. onCreate builds the hint text, creates the request
 * and registers the callback. The click handler checks the input and starts the request. The
 * callback either closes the screen with RESULT_OK or hides the overlay again. The isLoading flag
 * links the click handler, the callback and onBackPressed, and onDestroy unregisters the callback
 * that onCreate registered.
 */
package com.quadara.elnolin.android.point.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.quadara.elnolin.android.R;
import com.quadara.elnolin.android.base.BaseActivity;
import com.quadara.elnolin.android.base.BaseRequest;
import com.quadara.elnolin.android.point.presenter.PointPresenter;
import com.quadara.elnolin.android.request.InputInvitationRequest;
import com.quadara.elnolin.android.utils.UtilsFactory;
import com.quadara.elnolin.android.widget.CustomEditText;
import com.quadara.elnolin.android.widget.CustomTextView;

public class InputInviteCodeActivity extends BaseActivity implements View.OnClickListener {

    private View back;
    private CustomTextView txtHit;
    private CustomTextView txtNext;
    private CustomEditText editCode;
    private View loadView;
    private InputInvitationRequest mRequest;

    /**
     * Set true when a request starts and reset only on failure; on success the activity finishes
     * instead, so the flag is never cleared there.
     */
    private boolean isLoading;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_input_invite);
        back = findViewById(R.id.back);
        editCode = ((CustomEditText) findViewById(R.id.edit_invite_code));
        txtHit = ((CustomTextView) findViewById(R.id.txt_invite_hit));
        txtNext = (CustomTextView) findViewById(R.id.btn_send);
        loadView = findViewById(R.id.loadview);

        // The point count is formatted into its own string first so that genForeSpannable can find
        // that same substring inside hitText and colour it with R.color.primary.
        String point = getString(R.string.number_points, PointPresenter.getInstall().getInvitePoint() + "");
        String hitText = getString(R.string.point_invited_hit, point);
        txtHit.setText(UtilsFactory.spannableUtils().genForeSpannable(hitText, point, R.color.primary));

        txtNext.setOnClickListener(this);
        back.setOnClickListener(this);
        // The listener makes the overlay clickable, so while it is visible it takes taps meant for
        // views beneath it. onClick has no case for its id, so those taps do nothing.
        loadView.setOnClickListener(this);
        mRequest = new InputInvitationRequest();
        mRequest.register(callback);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_send:
                String s = editCode.getText().toString();
                // An empty field shows a toast and sends nothing. Text of only spaces is not empty
                // to TextUtils.isEmpty and is sent unchanged.
                if (TextUtils.isEmpty(s)) {
                    Toast.makeText(this, R.string.invite_error, Toast.LENGTH_SHORT).show();
                    return;
                }
                // The overlay and flag are set before run() so back presses are ignored from the
                // moment the request starts.
                loadView.setVisibility(View.VISIBLE);
                isLoading = true;
                mRequest.setNid(s);
                mRequest.run();
                return;
            case R.id.back:
                finish();
                return;
        }
    }

    private BaseRequest.Callback callback = new BaseRequest.Callback() {
        @Override
        public void onSuccess() {
            setResult(RESULT_OK);
            finish();
        }

        @Override
        public void onFail() {
            // Clearing the flag and hiding the overlay lets the user edit the code and retry, and
            // makes the back key work again.
            isLoading = false;
            loadView.setVisibility(View.GONE);
        }
    };

    @Override
    public void onBackPressed() {
        if (isLoading) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreate so the callback no longer reaches this destroyed
        // activity.
        if (mRequest != null) {
            mRequest.unregister(callback);
        }
    }
}
