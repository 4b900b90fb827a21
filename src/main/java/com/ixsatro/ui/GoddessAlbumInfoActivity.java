/*
 * Shows one photo with its like count and lets the user open the owner's album, like the photo, or
 * follow and unfollow the owner. The photo arrives as a serializable intent extra and must be
 * present before initView reads it. initData fetches the current follow state for the photo's
 * anchor_id into focus_state. focus() uses that field to choose between following straight away
 * and confirming an unfollow. Both paths share one callback that writes the new state back to the
 * field and the label.
 */
package com.ixsatro.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixsatro.Controller;
import com.ixsatro.SytaviaAPPManager;
import com.ixsatro.R;
import com.ixsatro.fragment.YSXDialogFragment;
import com.ixsatro.http.ResultCallback;
import com.ixsatro.http.rs.AddUpResult;
import com.ixsatro.http.rs.FocusStateResultList;
import com.ixsatro.model.FocusState;
import com.ixsatro.model.GoddessPhoto;
import com.ixsatro.model.User;
import com.ixsatro.tools.StringUtils;
import com.ixsatro.tools.ToastUtil;

public class GoddessAlbumInfoActivity extends BaseActivity {

    private static final String EXTRA_GODDESS_PHOTO = "goddessPhoto";
    private TextView mPhotoTv;
    private TextView mFousTv;
    private TextView mUpTv;

    private ImageView imageView;
    /**
     * Read from the intent in onCreate before initView, which dereferences it immediately.
     */
    private GoddessPhoto goddessPhoto;
    private String anchor_id;
    /**
     * Follow state code from the server; it stays 0 until the first load returns, and focus()
     * treats 0 as not followed.
     */
    protected int focus_state;

    public static void actives(Context context, GoddessPhoto goddessPhoto) {
        Intent intent = new Intent(context, GoddessAlbumInfoActivity.class);
        intent.putExtra(EXTRA_GODDESS_PHOTO, goddessPhoto);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goddess_album_info);
        // Returns the object that actives stored under the same key.
        goddessPhoto = (GoddessPhoto) getIntent().getSerializableExtra(EXTRA_GODDESS_PHOTO);
        initView();
        initData();
    }

    private void initView() {
        setBackClick();
        setBarTitle("");

        findViewById(R.id.tv_right_title).setVisibility(View.GONE);

        imageView = (ImageView) findViewById(R.id.iv_album);
        SytaviaAPPManager.getInstance().displayImage(goddessPhoto.getImage_url(), imageView);

        mFousTv = (TextView) findViewById(R.id.tv_fous);
        mPhotoTv = (TextView) findViewById(R.id.tv_photo);
        mUpTv = (TextView) findViewById(R.id.tv_up);

        mUpTv.setText("赞" + goddessPhoto.getUp_count());

        mPhotoTv.setOnClickListener(this);
        mFousTv.setOnClickListener(this);
        mUpTv.setOnClickListener(this);

    }

    private void initData() {
        // Kept in a field because the click handlers reuse it for the album, follow and unfollow
        // requests.
        anchor_id = goddessPhoto.getAnchor_id();
        mRequest.loadFocusState(anchor_id, new ResultCallback<FocusStateResultList>() {

            @Override
            public void onCallback(FocusStateResultList result) {
                if (result.isSuccess()) {
                    FocusState focusState = result.getResult_data();
                    if (focusState != null) {
                        focus_state = StringUtils.toInt(focusState.getFocus_state());
                        // 1 和 4 表示已关注
                        if (focus_state != 1 && focus_state != 4) {
                            mFousTv.setText("+关注");
                        } else {
                            mFousTv.setText("已关注");
                        }
                    }
                } else {
                    // Any failed load shows the message the result supplies, and the label keeps
                    // its layout text.
                    ToastUtil.showToast(mContext, result.getMsg(mContext), 1);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == mPhotoTv) {
            CloudAlbumActivity.actives(mContext, anchor_id);
        } else if (v == mFousTv) {
            focus(mFousTv);

        } else if (v == mUpTv) {
            addUp();
        }
    }

    private void addUp() {
        // Type 7 is sent with the photo id; the label is then set from the count in the reply
        // rather than incremented locally.
        int type = 7;
        String id = goddessPhoto.getId();
        mRequest.addUp(type, id, new ResultCallback<AddUpResult>() {

            @Override
            public void onCallback(AddUpResult upResult) {
                if (upResult.isSuccess()) {
                    String count = upResult.getResult_data().getUp_count();
                    mUpTv.setText("赞" + count);
                } else {
                    ToastUtil.showToast(mContext, upResult.getMsg(mContext), 1);
                }
            }
        });
    }

    private void focus(final TextView fousTv) {
        Controller controller = Controller.getInstance(mContext);
        User user = controller.getUser();
        // Without a logged-in user the tap does nothing.
        if (user == null)
            return;

        final ResultCallback<FocusStateResultList> focusCallback = new ResultCallback<FocusStateResultList>() {

            @Override
            public void onCallback(FocusStateResultList res) {
                if (res.isSuccess()) {
                    FocusState focusState = res.getResult_data();
                    int focus_state = StringUtils.toInt(focusState.getFocus_state());
                    // The local focus_state shadows the field, so the field is set explicitly
                    // through the outer instance; the next tap decides follow or unfollow from it.
                    GoddessAlbumInfoActivity.this.focus_state = focus_state;
                    if (focus_state != 1 && focus_state != 4) {
                        fousTv.setText("关注");
                    } else {
                        fousTv.setText("已关注");
                    }
                }
            }

        };
        // States other than 1 or 4 follow at once; an owner already followed gets a confirm dialog
        // first and is unfollowed only on confirm.
        if (focus_state != 1 && focus_state != 4) {
            mRequest.addFollow(anchor_id, focusCallback);
        } else {
            YSXDialogFragment.Builder mBuilder = new YSXDialogFragment.Builder(mContext).setCancelable(true)
                    .setTitle("提示")
                    .setContent("确定要取消关注么？")
                    .setConfirmListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            mRequest.cancleFollow(anchor_id, focusCallback);
                        }
                    });
            YSXDialogFragment mDialog = mBuilder.create();
            mDialog.createDialog(mContext, fousTv, false).show();
        }
    }
}
