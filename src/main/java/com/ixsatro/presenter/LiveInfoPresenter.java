/*
 * Drives the live-room setup screen: a cover dialog, a bottom-aligned dialog to pick camera or
 * album, a password dialog, and the cover upload chain. The host Activity must implement
 * LiveInfoView, since the constructor casts it. showCoverPicture saves the chosen picture to a
 * file and changes the select button's label, and that label then decides whether the button opens
 * the picker or uploads. Upload, profile update and user reload run in that order, each started
 * from the previous callback, and the PDialog is dismissed on every ending path.
 */
package com.ixsatro.presenter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.ixsatro.Controller;
import com.ixsatro.R;
import com.ixsatro.SytaviaAPPManager;
import com.ixsatro.databinding.DialogBtnBinding;
import com.ixsatro.databinding.DialogLiveCoverBinding;
import com.ixsatro.databinding.DialogPassLiveBinding;
import com.ixsatro.http.Request;
import com.ixsatro.http.ResultCallback;
import com.ixsatro.http.rs.SimpleResult;
import com.ixsatro.http.rs.UserCompleteInfoResult;
import com.ixsatro.http.rs.UserResult;
import com.ixsatro.listenter.LiveInfoView;
import com.ixsatro.model.User;
import com.ixsatro.tools.ImageUtils;
import com.ixsatro.tools.PublicUtil;
import com.ixsatro.tools.ToastUtil;
import com.ixsatro.upload.ImageUploadManager;
import com.ixsatro.view.CommonDialog;
import com.ixsatro.view.PDialog;

import java.io.File;

public class LiveInfoPresenter implements LiveInfoPresenterPml, View.OnClickListener {
    private Activity activity;
    private LiveInfoView liveInfoView;
    private CommonDialog coverDialog;
    private CommonDialog selectDialog;
    private CommonDialog passLiveDialog;
    public Request mRequest;
    private  DialogLiveCoverBinding binding;
    private DialogPassLiveBinding passLiveBinding;
    private DialogBtnBinding dialogBtnBinding;
    /**
     * Set by showCoverPicture and read by the upload; null until a picture has been shown.
     */
    private String uploadFilePath = null;
    /**
     * Captured once at construction; the reload in getUserDetailInfo uses this user's uid.
     */
    private User loginUser;
    /**
     * Request codes for startActivityForResult; the Activity receives them back with the camera or
     * gallery result.
     */
    public static final int TAKE_PHOTO = 4;
    public static final int SELECT_IMG = 2;

    public LiveInfoPresenter(Activity activity) {

        this.activity = activity;
        liveInfoView = (LiveInfoView) activity;
        mRequest = Request.getRequest(activity,activity.getClass().getSimpleName());
        loginUser = SytaviaAPPManager.getInstance().getUser();
    }

    @Override
    public void showCoverDialog() {
        // Built once and reused; binding comes from that first build, so showCoverPicture and
        // onClick rely on this method having run first.
        if(coverDialog==null){
            coverDialog= new CommonDialog.Builder(activity)
                    .setWidth(1f).setHeight(1f)
                    .setAnimResId(0)
                    .setResId(R.layout.dialog_live_cover)
                    .build();
             binding= (DialogLiveCoverBinding) coverDialog.getBinding();
        }
       binding.btnSelect.setOnClickListener(this);
        binding.ivCover.setOnClickListener(this);
        binding.ivClose.setOnClickListener(this);
        binding.ivEdit.setOnClickListener(this);
        coverDialog.show();
    }

    @Override
    public void showSelectDialog() {
        // Built on first use; its buttons dismiss it before starting the camera or album.
        if (selectDialog==null){
            selectDialog= new CommonDialog.Builder(activity)
                    .setWidth(0.8f)
                    .setGravity(Gravity.BOTTOM)
                    .setResId(R.layout.dialog_btn)
                    .build();
            dialogBtnBinding= (DialogBtnBinding) selectDialog.getBinding();
        }

        dialogBtnBinding.tvTakePhotos.setOnClickListener(this);
        dialogBtnBinding.tvSelectPhoto.setOnClickListener(this);
        dialogBtnBinding.tvCanel.setOnClickListener(this);
        selectDialog.show();

    }

    @Override
    public void takePicture() {
        // With EXTRA_OUTPUT the camera writes the full image to temp.jpeg at the external storage
        // root instead of returning a thumbnail.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // 指定调用相机拍照后照片的储存路径
        intent.putExtra(MediaStore.EXTRA_OUTPUT,
                Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "temp.jpeg")));
        activity.startActivityForResult(intent, TAKE_PHOTO);
    }

    @Override
    public void photoAlbum() {
        // Picks any image from external media; the result comes back under SELECT_IMG.
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        activity.startActivityForResult(intent, SELECT_IMG);
    }
    @Override
    public void showCoverPicture(Bitmap bitmap) {
        // Saves into a mala folder on external storage; the returned path is the file that
        // updateCover sends.
        uploadFilePath = ImageUtils.saveBitmap(Environment.getExternalStorageDirectory()+"/mala", "user_cover_" + ".png", bitmap);
        binding.ivCover.setImageBitmap(bitmap);
        Log.i("uploadFilePath", uploadFilePath);
        // The new label marks that a picture is ready: onClick compares the label with 选择直播封面 and,
        // once it differs, uploads instead of reopening the picker.
        binding.btnSelect.setText("选好了");
    }
    @Override
    public void updateCover(String filePaht) {
        // Dismissed in each failure callback or in getUserDetailInfo's response.
        PDialog.show(activity);
        ImageUploadManager imageUploadManager = new ImageUploadManager(activity, mRequest);
        // The parameter only feeds the MD5 key; the upload itself reads the uploadFilePath field,
        // which onClick passes in as the same value.
        String md5Key = imageUploadManager.getAvatarMd5Key(SytaviaAPPManager.getInstance().getUser().getUid(), filePaht);

        imageUploadManager.upload(uploadFilePath, md5Key, new ImageUploadManager.UploadCallBack() {
            @Override
            public void onComplete(String md5key, final String url) {
                // Hands the uploaded file's URL to the profile update, keeping the PDialog open.
                updateInfo(url);
            }

            @Override
            public void onFail() {
                PDialog.dismiss();
                Toast.makeText(activity,"上传封面失败",Toast.LENGTH_SHORT).show();

            }
        });
    }

    @Override
    public void updateInfo(String netCoverUrl) {
        // A new User carrying only the cover URL as its head image is sent as the update.
        User user = new User();
        user.setHead_image_url(netCoverUrl);
        mRequest.updateInfo(user, new ResultCallback<UserCompleteInfoResult>() {


            @Override
            public void onCallback(UserCompleteInfoResult result) {
                if (result.isSuccess()) {
                // Success goes on to reload the user, which dismisses the PDialog; failure
                // dismisses it here.
                getUserDetailInfo(loginUser.getUid(),netCoverUrl);

                } else {
                    PDialog.dismiss();
                    ToastUtil.showToast(activity, result.getMsg(activity), Toast.LENGTH_LONG);
                }
            }
        });
    }
    /**
     * Reloads the user and stores it in both SytaviaAPPManager and Controller so they agree, then
     * shows the new cover and closes the cover dialog.
     */
    private void getUserDetailInfo(String useid,final String coverUrl){
        mRequest.loadDetailInfo(useid, new ResultCallback<UserResult>() {

            @Override
            public void onCallback(UserResult result) {
                PDialog.dismiss();
                if (result.isSuccess()) {
                    User user = result.getResult_data();
                    SytaviaAPPManager.getInstance().setUser( user);
                    Controller.getInstance(activity).setUser( user);
                    liveInfoView.setCoverUrl(coverUrl);
                    // Closes the cover dialog only when the reload succeeds; on failure it stays
                    // open.
                    coverDialog.dismiss();
                } else {
                    ToastUtil.showToast(activity, result.getMsg(activity), Toast.LENGTH_LONG);
                }
            }
        });
    }

    @Override
    public void setLivePass() {
        if (passLiveDialog==null){
            passLiveDialog= new CommonDialog.Builder(activity)
                    .setResId(R.layout.dialog_pass_live)
                    .setWidth(0.7f)
                    .setGravity(Gravity.CENTER)
                    .setShape(CommonDialog.CIRCLE)
                    .build();
            passLiveBinding= (DialogPassLiveBinding) passLiveDialog.getBinding();
        }
        // Listeners are set on each call but bound to the one dialog built above.
        passLiveBinding.btnCancel.setOnClickListener(this);
        passLiveBinding.btnOk.setOnClickListener(this);
        passLiveDialog.show();
    }

    @Override
    public void setAnchorHousePass(String pass) {
        mRequest.setAnchorHousePass(pass, new ResultCallback<SimpleResult>() {
            @Override
            public void onCallback(SimpleResult result) {
                // The view is told to start or told of the error; only the failure path also shows
                // the server message.
                if (result.isSuccess()) {
                    liveInfoView.startPassLive();
                } else {
                    liveInfoView.startPassLiveError();
                    ToastUtil.showToast(activity, result.getMsg(activity), Toast.LENGTH_LONG);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Each clickable view of the three dialogs routes here and is told apart by id.
        int id = v.getId();
        if (id == R.id.iv_edit) {
            showSelectDialog();

        } else if (id == R.id.btn_select) {
            String s = binding.btnSelect.getText().toString().trim();
            if("选择直播封面".equals(s)) {
                showSelectDialog();
            }else {
                updateCover(uploadFilePath);
            }

        } else if (id == R.id.iv_close) {
            if (coverDialog!=null){
                coverDialog.dismiss();
            }

        } else if (id == R.id.tv_canel) {
            if (selectDialog!=null){
                selectDialog.dismiss();
            }

        } else if (id == R.id.tv_take_photos) {
            if (selectDialog!=null){
                selectDialog.dismiss();
            }
            takePicture();

        } else if (id == R.id.tv_select_photo) {
            if (selectDialog!=null){
                selectDialog.dismiss();
            }
            photoAlbum();
        } else if (id == R.id.btn_ok) {
            // Rejects an empty entry or one under 4 characters with a toast and keeps the dialog
            // open; a valid password goes through PublicUtil.bigTosmall to the view before the
            // dialog closes.
            String pass = passLiveBinding.etPass.getText().toString().trim();
            if (TextUtils.isEmpty(pass)){
                Toast.makeText(activity, "请输入密码", Toast.LENGTH_SHORT).show();
                return;
            }else  if (pass.length() < 4) {
                Toast.makeText(activity, activity.getResources().getText(R.string.pass_length_check_err), Toast.LENGTH_SHORT).show();
                return;
            }
            liveInfoView.setLivePass(PublicUtil.bigTosmall(pass));
            passLiveDialog.dismiss();

        } else if (id == R.id.btn_cancel) {
            passLiveDialog.dismiss();
        }
    }
}
