/*
 * Collects an anchor-verification application (name, ID number, phone, two links, an auth type and
 * three ID photos) and submits it. On creation it loads the logged-in user and asks the server for
 * any existing record to prefill the form. Tapping a photo slot sets isFront, and getBundleInfo
 * later saves the received bitmap to a file for that slot. Submitting validates the fields in
 * order. It then uploads the front, back and hand-held photos one after another, each success
 * starting the next, and only the last one calls verified() to send the form.
 */
package com.ixsatro.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixsatro.Controller;
import com.ixsatro.R;
import com.ixsatro.config.Constants;
import com.ixsatro.http.ResultCallback;
import com.ixsatro.http.rs.SimpleResult;
import com.ixsatro.http.rs.VerifiedAnchorResult;
import com.ixsatro.model.User;
import com.ixsatro.model.VerifiedAnchor;
import com.ixsatro.tools.AndroidUtils;
import com.ixsatro.tools.ImageUtils;
import com.ixsatro.tools.MD5Utils;
import com.ixsatro.tools.StringUtils;
import com.ixsatro.tools.ToastUtil;
import com.ixsatro.tools.Validator;
import com.ixsatro.upload.ImageUploadManager;
import com.ixsatro.view.BottomDialog;

import java.io.File;

/**
 * 实名认证
 */
public class VerifiedAnchorActivity extends BaseActivity {

    private ImageView mFrontImg;
    private ImageView mVersoImg;
    private ImageView mIdentityCardImg;
    private TextView mRightTitleTv, mVerifiedInfoTv;
    private CheckBox checkBox;
    private Button mAgainCheckBtn;
    private LinearLayout mContentLayout;
    protected String agreement_url;
    private User mLoginUser;
    private String name;
    private String idCard;
    /**
     * Remote URLs returned by the three uploads, filled in chain order and sent together by
     * verified().
     */
    private String mFontImgUrl, mBackImgUrl, mHandImgUrl;
    private FrameLayout fl;
    private TextView mProtocolTv;
    /**
     * Slot that getBundleInfo stores the next bitmap into: 1 is the front, 2 the back, and any
     * other value the hand-held photo; onClick sets it for each image view.
     */
    private int isFront = 1;
    private LinearLayout mTwoCardLayout, mProtocolLL;
    private Button btn_verified_submit;
    private EditText et_work_link, et_bike_link, et_phone;
    private String userwork_link, userbike_link, userphone;
    private TextView et_auth_type;
    private String mTypeName;
    /**
     * Stays "0" unless SelectAuthTypeActivity returns RESULT_OK, in which case onActivityResult
     * replaces it.
     */
    private String mTypeid = "0";//认证类型id,用于传送到后台
    private static final int SELECT_AUTH_CODE = 0x01;
    /**
     * Local file paths of the saved photos, set by getBundleInfo; submit refuses to proceed while
     * any of the three is empty.
     */
    private String mCardHandImageUrl;
    private String mBackIdCardImageUrl;
    private String mFrontIdCardImageUrl;
    private ImageView iv_verso_hand;
    private EditText mNameEt, mNameCard;//第一个是用户输入的姓名，第二个是输入的身份证号

    public static void actives(Context context) {
        Intent intent = new Intent(context, VerifiedAnchorActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verified_anchor);
        // The user is read before initData, which prefills the phone and sends the uid.
        mLoginUser = Controller.getInstance(mContext).getUser();
        initView();
        // initView must run first so that the fields initData writes into are already bound.
        initData();
    }

    private void initView() {
        RelativeLayout rlt_head_bg = (RelativeLayout) findViewById(R.id.rlt_head_bg);
        rlt_head_bg.setBackgroundColor(mContext.getResources().getColor(R.color.white));
        setBarTitle("播主认证", mContext.getResources().getColor(R.color.color_1e1e1e));
        setBackClick(R.drawable.btn_return_red);
        mIdentityCardImg = (ImageView) findViewById(R.id.iv_identity_card);
        mFrontImg = (ImageView) findViewById(R.id.iv_front);
        mVersoImg = (ImageView) findViewById(R.id.iv_verso);
        iv_verso_hand = (ImageView) findViewById(R.id.iv_verso_hand);
        mRightTitleTv = (TextView) findViewById(R.id.tv_right_title);
        btn_verified_submit = (Button) findViewById(R.id.btn_verified_submit);
        mRightTitleTv.setText("申请帮助");
        mRightTitleTv.setTextColor(getResources().getColor(R.color.color_1e1e1e));
        mNameEt = (EditText) findViewById(R.id.et_name);
        mNameCard = (EditText) findViewById(R.id.et_card);
        mVerifiedInfoTv = (TextView) findViewById(R.id.tv_verified_info);
        fl = (FrameLayout) findViewById(R.id.fl);
        mTwoCardLayout = (LinearLayout) findViewById(R.id.ll_two_card);
        mContentLayout = (LinearLayout) findViewById(R.id.ll_content);
        mAgainCheckBtn = (Button) findViewById(R.id.btn_again_check);
        checkBox = (CheckBox) findViewById(R.id.cb_protocol);
        mProtocolTv = (TextView) findViewById(R.id.tv_protocol);
        mProtocolLL = (LinearLayout) findViewById(R.id.ll_protocol);
        et_auth_type = (TextView) findViewById(R.id.et_auth_type);
        et_phone = (EditText) findViewById(R.id.et_phone);
        et_work_link = (EditText) findViewById(R.id.et_work_link);
        et_bike_link = (EditText) findViewById(R.id.et_bike_link);
        mFrontImg.setOnClickListener(this);
        mVersoImg.setOnClickListener(this);
        iv_verso_hand.setOnClickListener(this);
        mAgainCheckBtn.setOnClickListener(this);
        mRightTitleTv.setOnClickListener(this);
        btn_verified_submit.setOnClickListener(this);
        mProtocolTv.setOnClickListener(this);
        et_auth_type.setOnClickListener(this);

    }

    private void initData() {
        if (mLoginUser != null) {
            et_phone.setText(mLoginUser.getMobile());
        }
        showWaitDialog();
        // With no logged-in user the check is made with uid "0".
        String uid = (mLoginUser == null) ? "0" : mLoginUser.getUid();
        mRequest.checkVerified(uid, new ResultCallback<VerifiedAnchorResult>() {
            @Override
            public void onCallback(VerifiedAnchorResult result) {
                hideWaitDialog();
                // A server record overwrites the phone set from the user above; on failure the
                // server's message is shown and the form stays as prefilled.
                if (result.isSuccess()) {
                    VerifiedAnchor verifiedAnchor = result.getResult_data();
                    if (verifiedAnchor != null) {
                        mNameEt.setText(verifiedAnchor.getFull_name());
                        mNameCard.setText(verifiedAnchor.getId_card());
                        et_phone.setText(verifiedAnchor.getMobile());
                    }

                } else {
                    ToastUtil.showToast(mContext, result.getMsg(mContext), Toast.LENGTH_LONG);
                }


            }
        });
    }

    private void verifiedInfo(int tv_status, String info) {
        // setCompoundDrawables draws with the drawable's current bounds, so they are set to its
        // minimum size first; the 5 dp padding is converted to pixels by dip2px.
        Drawable status_draw = getResources().getDrawable(tv_status);
        status_draw.setBounds(0, 0, status_draw.getMinimumWidth(), status_draw.getMinimumHeight());
        mVerifiedInfoTv.setCompoundDrawablePadding(AndroidUtils.dip2px(mContext, 5));
        mVerifiedInfoTv.setCompoundDrawables(status_draw, null, null, null);
        mVerifiedInfoTv.setText(info);
    }

    @Override
    public void onClick(View v) {
        // Two separate if-chains follow: the first handles the photo slots, the re-check button
        // and the help title; the second handles submit, protocol and auth type. A view matches at
        // most one branch.
        super.onClick(v);
        if (v == mFrontImg) {
            // Each photo slot opens the same BottomDialog; only isFront tells the slots apart.
            new BottomDialog(mContext).show();
            isFront = 1;
        } else if (v == mVersoImg) {
            new BottomDialog(mContext).show();
            isFront = 2;
        } else if (v == iv_verso_hand) {
            new BottomDialog(mContext).show();
            isFront = 3;
        } else if (v == mAgainCheckBtn) {
            // Re-check hides itself and reveals the form content.
            mAgainCheckBtn.setVisibility(View.GONE);
            mContentLayout.setVisibility(View.VISIBLE);
        } else if (v == mRightTitleTv) {
            Intent intent = new Intent(mContext, ForumActivity.class);
            intent.putExtra("url", Constants.WAP_HOST + "/notices/other?n=xqbz");
            intent.putExtra("title", "申请认证");
            startActivity(intent);
        }
        if (v == btn_verified_submit) {
            // Checks run in a fixed order, and the first failure shows a toast and returns, so
            // only one message appears per tap.
            if (!checkBox.isChecked()) {
                ToastUtil.showToast(mContext, R.string.agree_identity_protocol, Toast.LENGTH_LONG);
            } else {
                name = mNameEt.getText().toString().trim();
                idCard = mNameCard.getText().toString().trim();
                userphone = et_phone.getText().toString().trim();
                userwork_link = et_work_link.getText().toString().trim();
                userbike_link = et_bike_link.getText().toString().trim();
                if (TextUtils.isEmpty(name)) {
                    ToastUtil.showToast(mContext, "真实姓名不能为空!", Toast.LENGTH_LONG);
                    return;
                }
                // Length comes from StringUtils.calcTextSize, not String.length(); a measure below
                // 4 or above 40 is rejected, so 3 and 41 fail while 4 and 40 pass.
                int nameLength = StringUtils.calcTextSize(name);
                if (nameLength > 40 || nameLength < 4) {
                    Toast.makeText(mContext, "姓名长度应为4-40个字符", Toast.LENGTH_LONG).show();
                    return;
                }
                if (TextUtils.isEmpty(idCard)) {
                    ToastUtil.showToast(mContext, "身份证号不能为空!", Toast.LENGTH_LONG);
                    return;
                }
                if (!Validator.IDCardValidate(idCard)) {
                    ToastUtil.showToast(mContext, "身份证号格式不正确!", Toast.LENGTH_LONG);
                    return;
                }
                if (TextUtils.isEmpty(userphone)) {
                    ToastUtil.showToast(mContext, "联系电话不能为空!", Toast.LENGTH_LONG);
                    return;
                }
                if (!Validator.isMobileNum(userphone)) {
                    ToastUtil.showToast(mContext, "手机号码格式不正确!", Toast.LENGTH_LONG);
                    return;
                }
                // All three photos must have been picked; the paths are local files written by
                // getBundleInfo.
                if (TextUtils.isEmpty(mFrontIdCardImageUrl) || TextUtils.isEmpty(mBackIdCardImageUrl) || TextUtils.isEmpty(mCardHandImageUrl)) {
                    ToastUtil.showToast(mContext, "请上传身份证正反面和手持照片!", Toast.LENGTH_LONG);
                    return;
                }
                // The wait dialog stays up through all three uploads and the final request; every
                // failure path and the final callback hide it.
                showWaitDialog();
                String uid = mLoginUser.getUid();
                // Remote names are the MD5 of the uid, "_identity_" and the slot number. For uid
                // 42 this hashes "42_identity_1", and the back and hand photos use suffixes 2 and
                // 3, so a user's names are the same on every submission.
                String fontImgName = uid + "_" + "identity_" + 1;
                fontImgName = MD5Utils.getMD5String(fontImgName);
                new ImageUploadManager(mContext, mRequest).upload(mFrontIdCardImageUrl, fontImgName, new ImageUploadManager.UploadCallBack() {
                    @Override
                    public void onFail() {
                        // A failed upload ends the chain and nothing is sent; tapping submit again
                        // restarts from the front photo.
                        ToastUtil.showToast(mContext, "图片上传失败", Toast.LENGTH_LONG);
                        hideWaitDialog();
                    }

                    @Override
                    public void onComplete(String localImgUrl, String remoteImgUrl) {
                        mFontImgUrl = remoteImgUrl;
                        // Uploads are sequential: the back photo starts only after the front one
                        // has its remote URL.
                        uploadBackImg();
                    }
                });
            }
        } else if (v == mProtocolTv) {
            Intent intent = new Intent(mContext, ForumActivity.class);
            intent.putExtra("url", agreement_url);
            intent.putExtra("title", "认证协议");
            startActivity(intent);
        } else if (v == et_auth_type) {
            Intent intent = new Intent(mContext, SelectAuthTypeActivity.class);
            intent.putExtra("page", "VerifiedAnchorActivity");
            startActivityForResult(intent, SELECT_AUTH_CODE);
        }
    }

    /**
     * Second upload stage: sends the back photo under the slot-2 name, stores its remote URL and
     * starts the hand-held stage; a failure stops here.
     */
    private void uploadBackImg() {
        String uid = mLoginUser.getUid();
        String backImgName = uid + "_" + "identity_" + 2;
        backImgName = MD5Utils.getMD5String(backImgName);
        new ImageUploadManager(mContext, mRequest).upload(mBackIdCardImageUrl, backImgName, new ImageUploadManager.UploadCallBack() {
            @Override
            public void onFail() {
                ToastUtil.showToast(mContext, "图片上传失败", Toast.LENGTH_LONG);
                hideWaitDialog();
            }

            @Override
            public void onComplete(String localImgUrl, String remoteImgUrl) {
                mBackImgUrl = remoteImgUrl;
                uploadCardHandImg();
            }
        });
    }

    /**
     * Third stage, started only after the back photo succeeds; its success is the only path to
     * verified().
     */
    private void uploadCardHandImg() {
        String uid = mLoginUser.getUid();
        String backCardName = uid + "_" + "identity_" + 3;
        backCardName = MD5Utils.getMD5String(backCardName);
        new ImageUploadManager(mContext, mRequest).upload(mCardHandImageUrl, backCardName, new ImageUploadManager.UploadCallBack() {
            @Override
            public void onFail() {
                ToastUtil.showToast(mContext, "图片上传失败", Toast.LENGTH_LONG);
                hideWaitDialog();
            }

            @Override
            public void onComplete(String localImgUrl, String remoteImgUrl) {
                // The remote URL is kept apart from the local path; verified() sends it as the
                // hand-held photo.
                mHandImgUrl = remoteImgUrl;
                verified();
            }
        });
    }

    /**
     * Sends the fields captured at submit time with the three remote URLs and mTypeid. Success
     * closes the activity, and failure shows the server message and leaves the form filled for a
     * retry.
     */
    private void verified() {
        mRequest.verified(mLoginUser.getUid(), name, idCard, mFontImgUrl, mBackImgUrl, mHandImgUrl, userphone, userbike_link, userwork_link, mTypeid, new ResultCallback<SimpleResult>() {
            @Override
            public void onCallback(SimpleResult result) {
                hideWaitDialog();
                if (result.isSuccess()) {
                    ToastUtil.showToast(mContext, "提交成功", Toast.LENGTH_LONG);
                    finish();
                } else {
                    ToastUtil.showToast(mContext, result.getMsg(mContext), Toast.LENGTH_LONG);
                }
            }
        });
    }

    @Override
    protected void getBundleInfo(Bitmap bitmap, Uri uri) {
        // The Uri is ignored, so both overloads store the bitmap the same way.
        getBundleInfo(bitmap);
    }

    @Override
    protected boolean hasNeedCut() {
        return false;
    }

    @Override
    protected void getBundleInfo(Bitmap bitmap) {
        // Each slot writes a fixed file name under getFilesDir(), so picking again for a slot
        // replaces the earlier file. The stored path is what gets uploaded, while the view shows
        // the bitmap returned by setrotaingImage.
        if (isFront == 1) {
            ImageUtils.saveBitmap(getFilesDir(), "id_card_front_.png", bitmap);
            mFrontIdCardImageUrl = getFilesDir() + File.separator + "id_card_front_.png";
            Bitmap bt = ImageUtils.setrotaingImage(getFilesDir(), mFrontIdCardImageUrl, bitmap);
            mFrontImg.setImageBitmap(bt);
        } else if (isFront == 2) {
            ImageUtils.saveBitmap(getFilesDir(), "id_card_back_.png", bitmap);
            mBackIdCardImageUrl = getFilesDir() + File.separator + "id_card_back_.png";
            Bitmap bt = ImageUtils.setrotaingImage(getFilesDir(), mBackIdCardImageUrl, bitmap);
            mVersoImg.setImageBitmap(bt);
        } else {
            ImageUtils.saveBitmap(getFilesDir(), "id_card_hand_.png", bitmap);
            mCardHandImageUrl = getFilesDir() + File.separator + "id_card_hand_.png";
            Bitmap bt = ImageUtils.setrotaingImage(getFilesDir(), mCardHandImageUrl, bitmap);
            iv_verso_hand.setImageBitmap(bt);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker leaves the previous type name and id unchanged.
        if (requestCode == SELECT_AUTH_CODE && resultCode == RESULT_OK) {
            mTypeName = data.getStringExtra("name");
            mTypeid = data.getStringExtra("id");
            et_auth_type.setText(mTypeName);
        }
    }
}
