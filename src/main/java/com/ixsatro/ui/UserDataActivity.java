/*
 * Shows a user's profile and, when that user is the signed-in one, lets them edit the nickname,
 * sex, birth date, region, signature and avatar, then save. onCreate reads the User from the
 * intent, fills the views, starts loading the tag list and splits the stored birthday into year,
 * month and day for the date picker. Edits are held in fields (sex, birthday, provinceId, cityId,
 * the two tag ids, signature, uploadFilePath) until the save title is tapped. Saving may first
 * upload a locally stored avatar, then sends one update request, reloads the user's details,
 * stores them in two app-wide holders and finishes. The picker views report choices back through
 * the three listener interfaces this class implements.
 */
package com.ixsatro.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixsatro.Controller;
import com.ixsatro.R;
import com.ixsatro.SytaviaAPPManager;
import com.ixsatro.http.ResultCallback;
import com.ixsatro.http.rs.TagResultList;
import com.ixsatro.http.rs.UserCompleteInfoResult;
import com.ixsatro.http.rs.UserResult;
import com.ixsatro.model.Tag;
import com.ixsatro.model.User;
import com.ixsatro.tools.AndroidUtils;
import com.ixsatro.tools.DateUtil;
import com.ixsatro.tools.ImageUtils;
import com.ixsatro.tools.LogUtils;
import com.ixsatro.tools.StringUtils;
import com.ixsatro.tools.ToastUtil;
import com.ixsatro.upload.ImageUploadManager;
import com.ixsatro.view.AddressWheelView;
import com.ixsatro.view.BottomDialog;
import com.ixsatro.view.CircleImageView;
import com.ixsatro.view.DateWheelView;
import com.ixsatro.view.GeneralDialog;
import com.ixsatro.view.TagWheelView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class UserDataActivity extends BaseActivity implements AddressWheelView.WhellViewScrollListener, DateWheelView.WhellViewScrollListener, TagWheelView.WhellViewScrollListener {
    private CircleImageView mUserHeadIv;
    private TextView mRightTitleTv;
    private TextView mNickTv;
    private TextView mSexTv;
    private TextView mBirthTv;
    private TextView mAddressTv;
    private TextView txv_xz;
    private User mUser;
    private DateWheelView mDateWheelView;
    /**
     * Halves of the tag list loaded by getTagList, with array copies kept alongside them.
     */
    protected List<Tag> subList;
    protected List<Tag> subList2;
    protected int sex;
    /**
     * Stays null unless an avatar upload completes, and updateInfo only sends an avatar URL when
     * this is non-empty.
     */
    protected String headimgUrl = null;
    /**
     * The tag ids default to "", so a user without tags is saved with the tag string "[,]".
     */
    private String mTagId1 = "";
    private String mTagId2 = "";
    protected Tag[] array1;
    protected Tag[] array2;
    private View mHeadLayout;
    private TextView mHobbyTv;
    private TextView mSignTv;
    private static final String EXTRA_USER = "user";
    /**
     * Region ids and the birthday stay null until a picker reports a choice, and updateInfo sends
     * them as they are.
     */
    private String provinceId;
    private String cityId;
    private String birthday;
    private String uid;

    /**
     * Holds either the user's remote avatar URL from initView or the path of a newly picked image
     * from getBundleInfo. Save uses an "http" prefix to tell these apart and uploads only in the
     * second case.
     */
    private String uploadFilePath = "";
    private String signature;
    private TextView mStarTv;
    private TextView tv_mala_id;
    public GeneralDialog generalDialog;

    public GeneralDialog generalDialogAddress;
    private RelativeLayout rlt_head_bg;

    /**
     * The nickname and signature edits both reuse ModifyNickActivity and are told apart only by
     * these request codes.
     */
    private static final int REQUEST_CODE_NICK = 5;
    private static final int REQUEST_CODE_HEAD_IMG = 2;
    private static final int REQUEST_CODE_SIGN = 6;
    private String mNick;

    /**
     * Opens the screen for the given user without waiting for a result.
     */
    public static void actives(Context context, User user) {
        Intent intent = new Intent(context, UserDataActivity.class);
        intent.putExtra(EXTRA_USER, user);
        context.startActivity(intent);
    }

    /**
     * Opens the screen for a result, and getUserDetailInfo sets RESULT_OK after a successful save.
     */
    public static void actives(Activity activity, User user, int requstCode) {
        Intent intent = new Intent(activity, UserDataActivity.class);
        intent.putExtra(EXTRA_USER, user);
        activity.startActivityForResult(intent, requstCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_data);
        mUser = (User) getIntent().getSerializableExtra(EXTRA_USER);
        // Without a User extra no view is set up, and initDate then throws on the null user. The
        // catch in initDate absorbs this and keeps the 1997-01-01 defaults.
        if (mUser != null) {
            initView();
        }
        getTagList();
        initDate();

    }

    private void initDate() {
        try {
            // The stored birthday is formatted as yyyy-MM-dd and cut at fixed offsets. For
            // example, "1990-03-08" gives year 1990, month 3 and day 8. A missing or unparsable
            // value keeps the defaults declared near the listener methods.
            String age = DateUtil.formatDate(StringUtils.toLong(mUser.getBirthday()), "yyyy-MM-dd");
            year = Integer.parseInt(age.substring(0, 4));
            month = Integer.parseInt(age.substring(5, 7));
            day = Integer.parseInt(age.substring(8, 10));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initView() {
        rlt_head_bg = (RelativeLayout) findViewById(R.id.rlt_head_bg);
        rlt_head_bg.setBackgroundColor(mContext.getResources().getColor(R.color.white));
        setBarTitle("个人资料", mContext.getResources().getColor(R.color.color_313131));
        setBackClick(R.drawable.btn_return_black);
        mRightTitleTv = (TextView) findViewById(R.id.tv_right_title);
        mRightTitleTv.setTextColor(mContext.getResources().getColor(R.color.color_313131));
        mRightTitleTv.setText("保存");

        mUserHeadIv = (CircleImageView) findViewById(R.id.iv_user_head);
        mUserHeadIv.setBorderWidth(AndroidUtils.dip2px(mContext, 2));
        mUserHeadIv.setBorderColor(Color.WHITE);
        mUserHeadIv.setHaveBorder(true);
        mNickTv = (TextView) findViewById(R.id.tv_nick);
        mHobbyTv = (TextView) findViewById(R.id.tv_hobby);
        mSexTv = (TextView) findViewById(R.id.tv_sex);
        mBirthTv = (TextView) findViewById(R.id.tv_birth);
        mStarTv = (TextView) findViewById(R.id.tv_star);
        tv_mala_id = (TextView) findViewById(R.id.tv_mala_id);
        txv_xz = (TextView) findViewById(R.id.txv_xz);

        mAddressTv = (TextView) findViewById(R.id.tv_address);
        mSignTv = (TextView) findViewById(R.id.tv_sign);
        mHeadLayout = findViewById(R.id.rl_head);

        User user = Controller.getInstance(mContext).getUser();
        uid = user.getUid();
        // Uids are compared as integers. For another user's profile the save title is hidden and
        // no edit listeners are attached, so the screen is read-only.
        if (StringUtils.toInt(mUser.getUid()) != StringUtils.toInt(user.getUid())) {
            mRightTitleTv.setVisibility(View.GONE);
        } else {
            mHeadLayout.setOnClickListener(this);
            mBirthTv.setOnClickListener(this);
            mAddressTv.setOnClickListener(this);
            mSexTv.setOnClickListener(this);
            mNickTv.setOnClickListener(this);
            mRightTitleTv.setOnClickListener(this);
            mSignTv.setOnClickListener(this);
        }

        ArrayList<Tag> tag_list = mUser.getTag_list();
        // Tags are shown only when there are exactly two. Only the first tag's name is displayed,
        // and in every other case the ids stay "".
        if (tag_list != null && tag_list.size() == 2) {
            mTagId1 = tag_list.get(0).getId();
            mTagId2 = tag_list.get(1).getId();
            mHobbyTv.setText(tag_list.get(0).getName());
        }

        mNickTv.setText(mUser.getNick());
        mStarTv.setText(mUser.getCxname());
        tv_mala_id.setText(mUser.getUid());

        // A sex of 1 shows 男, and any other value, including an unparsable one, shows 女.
        sex = StringUtils.toInt(mUser.getSex());
        mSexTv.setText(sex == 1 ? "男" : "女");
        // A null or "0" birthday shows the fixed age "26" instead of a computed one.
        if (mUser.getBirthday() != null && !mUser.getBirthday().equals("0")) {
            mBirthTv.setText(DateUtil.GetAge(DateUtil.formatDate(StringUtils.toLong(mUser.getBirthday()), "yyyy-MM-dd")));
        } else {
            mBirthTv.setText("26");
        }

        mAddressTv.setText(Controller.getInstance(mContext).getUserArea(mUser));
        signature = mUser.getSignature();
        mSignTv.setText(TextUtils.isEmpty(signature) ? getResources().getString(R.string.str_empty_signature) : signature);
        // Seeding this with the existing avatar URL lets a save without a new image skip the
        // upload.
        uploadFilePath = mUser.getHead_image_url();
        Log.e("hhhhh", "initView: "+uploadFilePath );
    }

    private void getTagList() {
        // 标签
        mRequest.loadTagList(0, 20, new ResultCallback<TagResultList>() {

            @Override
            public void onCallback(TagResultList result) {
                if (result.isSuccess()) {
                    if (result.isEmpty()) {
                        ToastUtil.showToast(mContext, "没有数据", Toast.LENGTH_LONG);
                    } else {
                        ArrayList<Tag> tag_list = result.getResult_data();
                        if (tag_list != null && tag_list.size() > 0) {
                            int size = tag_list.size();
                            // Splits the list at size / 2. With 5 tags, the first half gets
                            // indices 0–1 and the second gets 2–4, so an odd count puts the extra
                            // tag in the second half.
                            subList = tag_list.subList(0, size / 2);
                            subList2 = tag_list.subList(size / 2, tag_list.size());
                            array1 = subList.toArray(new Tag[subList.size()]);
                            array2 = subList2.toArray(new Tag[subList2.size()]);
                        }
                    }
                } else {
                    ToastUtil.showToast(mContext, result.getMsg(mContext), Toast.LENGTH_LONG);
                }
            }

        });
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == mHeadLayout) {
            new BottomDialog(mContext).show();

        } else if (v == mBirthTv) {
            // The date picker starts from year, month and day, which come from initDate or the
            // last scroll result. The dialog field is assigned before show, so close can dismiss
            // it.
            mDateWheelView = new DateWheelView(mContext, new DateWheelView.DlgWheel() {
                @Override
                public void close() {
                    generalDialog.dismiss();
                }
            }, true, year, month, day);
            mDateWheelView.setScrollListener(this);
            mDateWheelView.setUserData();
            generalDialog = new GeneralDialog(mContext, mDateWheelView);
            generalDialog.show();
        } else if (v == mAddressTv) {
            AddressWheelView wheelView = new AddressWheelView(mContext, new AddressWheelView.DlgWheel() {
                @Override
                public void close() {
                    generalDialogAddress.dismiss();
                }
            }, true);
            wheelView.setScrollListener(this);
            // The region picker is seeded from the user's stored province and city, not from ids
            // picked earlier on this screen.
            wheelView.setUserData(mUser.getProvince(), mUser.getCity());
            generalDialogAddress = new GeneralDialog(mContext, wheelView);
            generalDialogAddress.show();
        } else if (v == mSexTv) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.view_sex, null);
            // Picking a sex only changes the label and the sex field (1 or 0); nothing is sent
            // until save.
            final GeneralDialog testDialog = new GeneralDialog(mContext, view, false);
            testDialog.show();
            final TextView manTv = (TextView) view.findViewById(R.id.tv_man);
            final TextView womanTv = (TextView) view.findViewById(R.id.tv_woman);
            final TextView canelTv = (TextView) view.findViewById(R.id.tv_canel);
            manTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    manTv.setTextColor(getResources().getColor(R.color.color_ff497c));
                    mSexTv.setText("男");
                    sex = 1;
                    testDialog.dismiss();
                }
            });
            womanTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    womanTv.setTextColor(getResources().getColor(R.color.color_ff497c));
                    mSexTv.setText("女");
                    sex = 0;
                    testDialog.dismiss();
                }
            });
            canelTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    canelTv.setTextColor(getResources().getColor(R.color.color_ff497c));
                    testDialog.dismiss();
                }
            });
        } else if (v == mNickTv) {
            // The edited nickname comes back in the "name" extra and is handled in
            // onActivityResult.
            ModifyNickActivity.actives(UserDataActivity.this, mNickTv.getText().toString().trim(), REQUEST_CODE_NICK);
        } else if (v == mSignTv) {
            // Passes the held signature, which may be null or "", rather than the placeholder
            // text.
            ModifyNickActivity.actives(UserDataActivity.this, signature, REQUEST_CODE_SIGN);
        } else if (v == mRightTitleTv) {
            // The nickname is read from the label, so an empty label blocks the save with a toast
            // and no request.
            mNick = mNickTv.getText().toString().trim();
            if (TextUtils.isEmpty(mNick)) {
                ToastUtil.showToast(mContext, "昵称不能为空", Toast.LENGTH_LONG);
            } else {
                // There are three paths here. With no avatar path the update is sent at once. With
                // an http path it is sent without an avatar, since headimgUrl stays null. With any
                // other path the image is uploaded first and the update follows from onComplete.
                if (TextUtils.isEmpty(uploadFilePath)) {
                    showWaitDialog();
                    updateInfo();
                } else {
                    showWaitDialog();
                    if (uploadFilePath.startsWith("http")) {
                        updateInfo();
                    } else {
                        ImageUploadManager mImageUploadManager = new ImageUploadManager(mContext, mRequest);
                        // The upload key is derived from the signed-in uid and the local file
                        // path.
                        String key = mImageUploadManager.getAvatarMd5Key(uid, uploadFilePath);
                        mImageUploadManager.upload(uploadFilePath, key, new ImageUploadManager.UploadCallBack() {
                            @Override
                            public void onFail() {
                                // On a failed upload the wait dialog is closed and no update is
                                // sent.
                                hideWaitDialog();
                                Log.d("", "onFail");
                            }


                            @Override
                            public void onComplete(String avatar, String avatar100) {
                                // Only the avatar100 URL is kept; the other URL is ignored.
                                headimgUrl = avatar100;
                                updateInfo();
                            }
                        });

                    }
                }
            }
        }
    }

    private void updateInfo() {
        // Reads the held signature, so an empty signature is sent as an empty string rather than
        // the placeholder shown in its place.
        String signature = this.signature == null ? "" : this.signature.trim();
        // The update carries only the fields set below. Birthday, province and city are null
        // unless a picker reported a choice.
        User u = new User();
        u.setNick(mNick);
        u.setSex(String.valueOf(sex));
        u.setBirthday(birthday);
        u.setProvince(provinceId);
        u.setCity(cityId);
        u.setSignature(signature);
        // Builds the tag string from the two ids. For example, ids "3" and "7" give "[3,7]".
        u.setTag(new StringBuffer().append("[").append(mTagId1).append(",")
                .append(mTagId2).append("]").toString());

        if (!TextUtils.isEmpty(headimgUrl)) {
            u.setHead_image_url(headimgUrl);
        }
        mRequest.updateInfo(u, new ResultCallback<UserCompleteInfoResult>() {
            @Override
            public void onCallback(UserCompleteInfoResult result) {
                // The wait dialog closes here, before the detail reload starts.
                hideWaitDialog();
                if (result.isSuccess()) {
                    getUserDetailInfo();
                } else {
                    ToastUtil.showToast(mContext, result.getMsg(mContext), Toast.LENGTH_LONG);
                }
            }

        });
    }

    private void getUserDetailInfo() {
        // Reloads the signed-in user's details by uid so both holders get the server's view of the
        // saved profile.
        mRequest.loadDetailInfo(uid, new ResultCallback<UserResult>() {
            @Override
            public void onCallback(UserResult result) {
                if (result.isSuccess()) {
                    User user = result.getResult_data();
                    // The fresh user is stored in both holders before the screen finishes. On
                    // failure the screen stays open with a toast.
                    SytaviaAPPManager.getInstance().setUser(user);
                    Controller.getInstance(mContext).setUser(user);
                    UserDataActivity.this.setResult(RESULT_OK);
                    UserDataActivity.this.finish();
                } else {
                    ToastUtil.showToast(mContext, result.getMsg(mContext), Toast.LENGTH_LONG);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null result Intent, such as when the editor is cancelled, leaves every field
        // unchanged.
        if (data == null) {
            return;
        }
        if (requestCode == REQUEST_CODE_NICK) {
            String nick = data.getStringExtra("name");
            mNickTv.setText(nick);
        } else if (requestCode == REQUEST_CODE_SIGN) {
            String sign = data.getStringExtra("name");
            // An empty signature is held as "" while the label shows the placeholder string.
            if (TextUtils.isEmpty(sign)) {
                signature = "";
                mSignTv.setText(getResources().getString(R.string.str_empty_signature));
            } else {
                signature = sign;
                mSignTv.setText(signature);
            }
        } else if (requestCode == REQUEST_CODE_HEAD_IMG) {
            String uri = data.getStringExtra(String.valueOf(MediaStore.Images.Media.EXTERNAL_CONTENT_URI));
            Log.e("hhhhhh", "onActivityResult: "+uri );
            if (uri == null) {
                return;
            }
        }
    }

    @Override
    protected void getBundleInfo(Bitmap bitmap, Uri mUri) {
        getBundleInfo(bitmap);
    }

    @Override
    protected void getBundleInfo(Bitmap bitmap) {
        // The bitmap is written to a fixed file name under the external storage "mala" directory.
        // The returned path becomes the avatar path that save uploads unless it starts with
        // "http".
        uploadFilePath = ImageUtils.saveBitmap(Environment.getExternalStorageDirectory() + "/mala", "user_head_.png",
                bitmap);
        Log.i("uploadFilePath", uploadFilePath);
        mUserHeadIv.setImageBitmap(bitmap);
    }

    public interface ReLoadCallback {
        void onReLoad();
    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onOk() {
        // Refreshes the age label from the held date only when the year is 1970. Other years are
        // shown by the date scroll callback.
        if (year == 1970) {

            StringBuffer sb = new StringBuffer();
            sb.append("").append(year).append("-")
                    .append(String.format("%02d", month)).append("-")
                    .append(String.format("%02d", day));


            mBirthTv.setText(DateUtil.GetAge(sb.toString()));
        }
    }

    @Override
    public void onScrollResult(String provinceId, String provinceName, String cityId, String cityName) {
        // The ids are kept for save, and the label joins the province and city names with no
        // separator.
        this.provinceId = provinceId;
        this.cityId = cityId;
        mAddressTv.setText(provinceName + cityName);
    }

    /**
     * These defaults (1997-01-01) seed the date picker when the stored birthday cannot be parsed.
     */
    private int year = 1997;
    private int month = 1;
    private int day = 1;

    @Override
    public void onScrollResult(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
        Calendar calendar = Calendar.getInstance();
        // Calendar months are zero-based, hence month - 1, and the other calendar fields keep the
        // current time.
        calendar.set(year, month - 1, day);
        long timeInMillis = calendar.getTimeInMillis();
        // The birthday is sent in seconds. For example, a picked 2000-03-05 becomes that instant's
        // milliseconds divided by 1000, as a string.
        birthday = String.valueOf(timeInMillis / 1000);
        LogUtils.d("xx", "birthday=" + birthday);
        StringBuffer sb = new StringBuffer();
        sb.append("").append(year).append("-")
                .append(String.format("%02d", month)).append("-")
                .append(String.format("%02d", day));

        mBirthTv.setText(DateUtil.GetAge(sb.toString()));

        // The star-sign label is recomputed from the picked month and day through the date picker.
        String astro = mDateWheelView.getAstro(month, day);
        mStarTv.setText(astro);
    }

    @Override
    public void onTagScrollResult(String mTagId1, String mContent1) {
        // The first tag updates both its id and the hobby label, because the label shows only the
        // first tag.
        this.mTagId1 = mTagId1;
        mHobbyTv.setText(mContent1);
    }

    @Override
    public void onTagScrollResult2(String mTagId2, String mContent2) {
        // The second tag only updates the id that save sends; no label shows it.
        this.mTagId2 = mTagId2;
    }
}
