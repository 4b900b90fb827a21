/*
 * Report dialog: the user picks a reason from a radio group, may type a note, and confirms to send
 * a report for a given item id and type. Both constructors call init to inflate the layout and
 * then initView, which looks up views inside that inflated layout. The radio listener keeps the
 * chosen reason code in mReportType. onClick sends the type, id, reason and trimmed text through a
 * Request created on first use, then reports the outcome with a toast.
 */
package com.ixsatro.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixsatro.R;
import com.ixsatro.http.Request;
import com.ixsatro.http.ResultCallback;
import com.ixsatro.http.rs.SimpleResult;
import com.ixsatro.model.User;

public class ReportDialog extends Dialog implements View.OnClickListener {

    private static final String EXTRA_ID = "report_id";
    private static final String EXTRA_TYPE = "type";
    private static final String USER_TYPE = "User_TYPE";
    private ImageView mIvBack;
    private TextView mTvConfirm;
    private EditText mEtReportContent;
    private MyRadioGroup mRadioGroup;
    private Request mRequest;
    private String mReportId;
    /**
     * A report sent before any selection change carries reason code 1.
     */
    private int mReportType = 1;
    private int type;
    private Context context;
    private View view;
    private TextView tv_mid_title;
    private User videoUser = null;

    private MyRadioGroup.OnCheckedChangeListener mOnCheckedChangeListener = new MyRadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(MyRadioGroup radioGroup, int checkedId) {
            radioGroup.getCheckedRadioButtonId();
            // Maps each radio id to a reason code from 1 to 7. An unknown id leaves the previous
            // code in place.
            if (checkedId == R.id.rb_trash_sale) {
                mReportType = 1;
            } else if (checkedId == R.id.rb_obscene_porn) {
                mReportType = 2;
            } else if (checkedId == R.id.rb_false_info) {
                mReportType = 3;
            } else if (checkedId == R.id.rb_sensitive_info) {
                mReportType = 4;
            } else if (checkedId == R.id.rb_version_violation) {
                mReportType = 5;
            } else if (checkedId == R.id.rb_false_winning) {
                mReportType = 6;
            } else if (checkedId == R.id.rb_other) {
                mReportType = 7;
            }
        }
    };


    /**
     * Each constant carries an int code from 1 to 6, returned by getType. The constructors take
     * the type as a plain int.
     */
    public enum TypeEnum {
        USER(1), PHOTO(2), VIDEO(3), COMMENT(4), ACTIVITY(5), NEWS(6);
        private int type;

        TypeEnum(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }
    }


    public ReportDialog(Context pContext, int pThemeResId,
                        String pReportId, int pType) {
        super(pContext, pThemeResId);
        this.context = pContext;
        this.type = pType;
        this.mReportId = pReportId;
        init();
        initView();
    }

    /**
     * When videoUser is given, its vid can replace the report id at confirm time.
     */
    public ReportDialog(Context pContext, int pThemeResId,
                        String pReportId, int pType, User videoUser) {
        super(pContext, pThemeResId);
        this.context = pContext;
        this.type = pType;
        this.mReportId = pReportId;
        this.videoUser = videoUser;
        init();
        initView();
    }

    private void initView() {
        mIvBack = (ImageView) view.findViewById(R.id.iv_back);
        mIvBack.setOnClickListener(this);

        tv_mid_title = (TextView) view.findViewById(R.id.tv_mid_title);
        tv_mid_title.setText("举报");
        mTvConfirm = (TextView) view.findViewById(R.id.tv_right_title);
        mTvConfirm.setOnClickListener(this);
        mEtReportContent = (EditText) view.findViewById(R.id.et_report);

        mEtReportContent.setTextColor(Color.BLACK);

        mRadioGroup = (MyRadioGroup) view.findViewById(R.id.rg_report);
        mRadioGroup.setOnCheckedChangeListener(mOnCheckedChangeListener);
    }

    public void init() {
        view = LayoutInflater.from(context).inflate(
                R.layout.activity_report, null);
        // requestWindowFeature must run before setContentView, otherwise Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCanceledOnTouchOutside(true);
        setContentView(view);
    }

    @Override
    public void onClick(View v) {
        if (v == mIvBack) {
            dismiss();
        } else if (v == mTvConfirm) {
            // The progress dialog is closed in the response callback.
            PDialog.show(context);
            String content = mEtReportContent.getText().toString()
                    .trim();
            // A non-empty vid from videoUser replaces the id passed to the constructor. The
            // replacement is stored, so later confirms reuse it.
            if (videoUser != null) {
                mReportId = TextUtils.isEmpty(videoUser.getVid()) ? mReportId
                        : videoUser.getVid();
            }
            // Created once, on the first confirm, and tagged with the owner activity's class name.
            // An owner activity must therefore be set by that time.
            if (mRequest == null) {
                mRequest = Request.getRequest(
                        getOwnerActivity(),
                        getOwnerActivity().getClass().getSimpleName());
            }
            mRequest.addReport(type, mReportId,
                    String.valueOf(mReportType), content,
                    new ResultCallback<SimpleResult>() {

                        @Override
                        public void onCallback(SimpleResult simpleResult) {
                            // A reply that arrives after the owner activity is gone is ignored.
                            if (getOwnerActivity() == null) {
                                return;
                            }
                            PDialog.dismiss();
                            // Success closes the dialog. Failure leaves it open with the text and
                            // reason kept, so the user can send again.
                            if (simpleResult.isSuccess()) {
                                Toast.makeText(context, "举报成功", Toast.LENGTH_SHORT)
                                        .show();
                                dismiss();
                            } else {
                                Toast.makeText(context, "举报失败", Toast.LENGTH_SHORT)
                                        .show();
                            }
                        }
                    });
        }
    }
}
