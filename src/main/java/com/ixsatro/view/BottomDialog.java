/*
 * Bottom-anchored, semi-transparent dialog offering take photo, pick from gallery, an extra avatar
 * option and cancel. Photo and gallery taps start activities for result on the host with
 * TAKE_PHOTO or SELECT_IMG, so the Context given must be an Activity. The camera output location
 * is kept in the static photoUri for the result handler to read. The avatar option goes to the
 * listener from setOnClickListener and can be hidden with setVisibility.
 */
package com.ixsatro.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.ixsatro.R;

import java.io.File;

public class BottomDialog extends Dialog implements View.OnClickListener {

    /**
     * 拍照  读取图片路径  回调方法HashCode
     */
    public static final int REQUEST_CODE_GALLERY = 5;
    public static final int TAKE_PHOTO = 4;
    public static final int CUT_IMAGE = 3;
    public static final int SELECT_IMG = 2;

    public static final int REQUEST_CODE_CAMERA = 6;
    /**
     * Static and shared by all instances; each take-photo tap overwrites it.
     */
    public static Uri photoUri;
    private View.OnClickListener mClickListener;
    private TextView mSelectPhotoTv;
    private TextView mTakePhotosTv;
    private TextView mAvatarTv;
    private TextView mCancelTv;
    private Context mContext;
    private View.OnClickListener mCancelListener;
    private View mViewLine;

    public BottomDialog(Context context) {
        super(context, R.style.MyDialogStyleBottom);
        mContext = context;
        setCanceledOnTouchOutside(true);
        initView();
        Window window = this.getWindow();
        window.getWindowManager();
        WindowManager.LayoutParams p = window.getAttributes();
        p.gravity = Gravity.BOTTOM;
        // Draws the whole dialog window at 80% opacity.
        p.alpha = 0.8f;
        window.setAttributes(p);
    }

    private void initView() {
        setContentView(R.layout.dialog_btn);
        mTakePhotosTv = (TextView) findViewById(R.id.tv_take_photos);
        mSelectPhotoTv = (TextView) findViewById(R.id.tv_select_photo);
        mAvatarTv = (TextView) findViewById(R.id.tv_avatar);
        mCancelTv = (TextView) findViewById(R.id.tv_canel);
        mViewLine = findViewById(R.id.view_dialog_line2);

        mTakePhotosTv.setOnClickListener(this);
        mTakePhotosTv.setOnClickListener(this);
        mSelectPhotoTv.setOnClickListener(this);
        mCancelTv.setOnClickListener(this);
        mAvatarTv.setOnClickListener(this);

    }

    public void setOnClickListener(View.OnClickListener mClickListener) {
        this.mClickListener = mClickListener;
    }

    public void setCancelListener(View.OnClickListener listener) {
    }

    /**
     * Shows or hides the avatar option and its divider together.
     */
    public void setVisibility(int vis) {
        mAvatarTv.setVisibility(vis);
        mViewLine.setVisibility(vis);
    }

    @Override
    public void onClick(View v) {
        // Every click dismisses first, so cancel needs no branch of its own.
        dismiss();
        if (v == mTakePhotosTv) {  // 拍照
            Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
            // A fixed file name at the external storage root, so each capture replaces the last.
            File file = new File(Environment.getExternalStorageDirectory(), "temp.jpeg");
            photoUri = Uri.fromFile(file);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
            ((Activity) mContext).startActivityForResult(intent, TAKE_PHOTO);

        } else if (v == mSelectPhotoTv) { // 从相册获取图片
            // ACTION_PICK over external images, limited to image MIME types.
            Intent intent = new Intent(Intent.ACTION_PICK,  null);
            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,  "image/*");
            ((Activity) mContext).startActivityForResult(intent, SELECT_IMG);

        } else if (v == mAvatarTv) {
            // A listener must be set through setOnClickListener before the avatar option is
            // tapped.
            mClickListener.onClick(v);
        }
    }
}
