/*
 * Collects the details for a recorded video before it is queued: a title, a type picked in a
 * separate screen, and a cover image. The cover path starts as a thumbnail taken from the video.
 * It can be replaced by the user's head image URL, or by a bitmap delivered through the base
 * activity's getBundleInfo hooks, which is saved to internal storage. Confirm requires both a
 * title and a type. It then sends a broadcast and writes title, cover, prepared upload state,
 * activity id and type to the local database for this video. Finally it opens the recorded-video
 * list for the activity and closes.
 */
package com.ixsatro.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixsatro.Controller;
import com.ixsatro.R;
import com.ixsatro.db.DbManager;
import com.ixsatro.model.Video;
import com.ixsatro.tools.AndroidUtils;
import com.ixsatro.tools.DateUtil;
import com.ixsatro.tools.ImageUtils;
import com.ixsatro.tools.LogUtils;
import com.ixsatro.tools.PublicUtil;
import com.ixsatro.tools.ToastUtil;
import com.ixsatro.upload.UploadType;
import com.ixsatro.view.BottomDialog;

import java.io.File;
import java.util.concurrent.LinkedBlockingQueue;

public class PublishVideoActivity extends BaseActivity {
    private static final String EXTRA_VIDEO_PATH = "videoPath";
    private static final String EXTRA_ACTIVITY_ID = "activity_id";
    private static final String OLDVIDEOPATH = "oldVideoPath";
    private static final String EXTRA_IS_COMMENT = "isComment";
    private static final String VIDEOID = "videoId";

    private static final int SELECT_TYPE_CODE = 1;

    private EditText mTitleEt;
    private ImageView mVideoThumb;
    private TextView mChangeConverTv;
    private TextView mUseHeadTv;
    private String picPath;
    private TextView mConfirmTv;//确认 完成 按钮
    private String videoPath;
    private String activityID, videoId;
    private LinkedBlockingQueue<Video> taskQueue = new LinkedBlockingQueue<Video>();

    public static void actives(Context context, String videoPath, String activity_id) {
        Intent i = new Intent(context, PublishVideoActivity.class);
        i.putExtra(EXTRA_VIDEO_PATH, videoPath);
        i.putExtra(EXTRA_ACTIVITY_ID, activity_id);
        context.startActivity(i);
    }

    /**
     * Only this overload sets the isComment extra.
     */
    public static void actives(Context context, String videoPath, String activity_id,
                               boolean isComment) {
        Intent i = new Intent(context, PublishVideoActivity.class);
        i.putExtra(EXTRA_VIDEO_PATH, videoPath);
        i.putExtra(EXTRA_ACTIVITY_ID, activity_id);
        i.putExtra(EXTRA_IS_COMMENT, isComment);
        context.startActivity(i);
    }

    /**
     * Only this overload sets videoId; the other two leave it null, and that null reaches the
     * database update on confirm.
     */
    public static void actives(Context context, String videoId, String videoPath,
                               String activity_id) {
        Intent i = new Intent(context, PublishVideoActivity.class);
        i.putExtra(EXTRA_VIDEO_PATH, videoPath);
        i.putExtra(EXTRA_ACTIVITY_ID, activity_id);
        i.putExtra(VIDEOID, videoId);
        context.startActivity(i);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_video);
        videoPath = getIntent().getStringExtra(EXTRA_VIDEO_PATH);
        activityID = getIntent().getStringExtra(EXTRA_ACTIVITY_ID);
        videoId = getIntent().getStringExtra(VIDEOID);
        initView();
        initCoverLayout();
    }

    private void initView() {
        setBackClick();
        setBarTitle("发布视频");
        mConfirmTv = (TextView) findViewById(R.id.tv_right_title);
        mChangeConverTv = (TextView) findViewById(R.id.tv_change_conver);
        mUseHeadTv = (TextView) findViewById(R.id.tv_use_head);
        mTitleEt = (EditText) findViewById(R.id.et_video_title);
        mVideoThumb = (ImageView) findViewById(R.id.iv_video_cover);
        // Default cover: a thumbnail path produced from the video file, kept unless the user picks
        // another cover.
        picPath = AndroidUtils.getVideoThumbnail(mContext, videoPath);
        mChoose_type = (TextView) findViewById(R.id.choose_type);

        mConfirmTv.setOnClickListener(this);
        mChangeConverTv.setOnClickListener(this);
        mUseHeadTv.setOnClickListener(this);
        mChoose_type.setOnClickListener(this);
    }


    private void initCoverLayout() {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int screenWidth = dm.widthPixels;
        int marginRight = AndroidUtils.dip2px(mContext, 5);
        // Half the screen width, with height from a 1.29 ratio. On a 1080-pixel screen: width 540,
        // height 540 / 1.29 = 418.6, truncated to 418.
        int width = screenWidth / 2;
        int height = (int) (width / 1.29f);/* 设定高宽比例 */
        LogUtils.d("xx", "width=" + width + ",height=" + height);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
        params.rightMargin = marginRight;
        params.bottomMargin = marginRight;
        mVideoThumb.setLayoutParams(params);
        mVideoThumb.setPadding(0, 0, 0, 0);
        mVideoThumb.setScaleType(ImageView.ScaleType.CENTER_CROP);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == mConfirmTv) {
            String title = mTitleEt.getText().toString().trim();
            if (TextUtils.isEmpty(title)) {
                ToastUtil.showToast(mContext, "请输入视频标题", Toast.LENGTH_LONG);
                return;
            }
            // mTypeid is only set when the type picker returns RESULT_OK, so confirm is blocked
            // until a type has been chosen.
            if(TextUtils.isEmpty(mTypeid)){
                ToastUtil.showToast(mContext, "请选择视频类型", Toast.LENGTH_LONG);
                return;
            }
            PublicUtil.sendBroadcast("CommonBR", 1);
            // The record is located by videoId and videoPath and marked PREPARED together with the
            // new title, cover path, activity id and type id.
            DbManager.getInstance().updateDbTitleAndThumb(videoId, videoPath, title,
                    picPath, UploadType.PREPARED.value(), activityID,mTypeid);
            RecordVideoListActivity.actives(mContext, activityID);
            finish();
        } else if (v == mChangeConverTv) {
            // The dialog's chosen image comes back through getBundleInfo below, which sets the new
            // cover.
            new BottomDialog(mContext).show();
        } else if (v == mUseHeadTv) {
            // Only the saved cover path changes; the preview image is not updated, so it keeps
            // showing the previous cover.
            picPath = Controller.getInstance(mContext).getUser().getHead_image_url();
        } else if (v == mChoose_type) {
            Intent i = new Intent(mContext, SelectAuthTypeActivity.class);
            i.putExtra("page", "LiveInfoActivity");
            startActivityForResult(i, SELECT_TYPE_CODE);
        }
    }
    private String mTypeName;
    private String mTypeid;
    private TextView mChoose_type;
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled picker leaves the earlier type in place. On RESULT_OK the returned intent
        // must carry "name" and "id".
        if (requestCode == SELECT_TYPE_CODE && RESULT_OK == resultCode) {
            mTypeName = data.getStringExtra("name");
            mTypeid = data.getStringExtra("id");
            mChoose_type.setText(mTypeName);

        }
    }

    /**
     * The Uri is ignored; both callbacks go through the same bitmap handling.
     */
    @Override
    protected void getBundleInfo(Bitmap bmp, Uri uri) {
        getBundleInfo(bmp);
    }

    @Override
    protected void getBundleInfo(Bitmap bmp) {
        // The file name is the current time down to the second plus ".png", and the file is saved
        // under the app's internal files directory.
        String time = DateUtil.getDateFormat(System.currentTimeMillis(), "yyyyMMddHHmmss")
                + ".png";
        ImageUtils.saveBitmap(getFilesDir(), time, bmp);
        // picPath points at the file saved before rotation. The bitmap returned by setrotaingImage
        // is only what the preview displays.
        picPath = getFilesDir() + File.separator + time;
        bmp = ImageUtils.setrotaingImage(getFilesDir(), time, bmp);
        mVideoThumb.setImageBitmap(bmp);
    }
}
