/*
 * Picks one image and drives it through crop and filter screens before returning the result to the
 * caller. A tap in the fragment or a camera shot starts the chain. The image is loaded and
 * measured; clearly non-square images go to the square cropper, and near-square ones go straight
 * to FilterMultiplyActivity. onActivityResult links the stages by request code, and the filter's
 * paths and sizes leave through backTheData. mLoadImageBytesTask holds the one pending image load,
 * so a newer selection or onDestroy cancels it.
 */
package com.quadara.elnolin.android.gallery;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.quadara.elnolin.android.R;
import com.quadara.elnolin.android.camera.CameraActivity;
import com.quadara.elnolin.android.filter.FilterMultiplyActivity;
import com.quadara.elnolin.android.tools.ImageCreater;
import com.quadara.elnolin.android.tools.image.imageloader.LoadImageBytesTask;
import com.quadara.elnolin.android.tools.utils.FileCreateUtil;
import com.quadara.elnolin.android.utils.UtilsFactory;
import com.quadara.elnolin.android.utils.crop.Crop;

import java.io.File;
import java.util.ArrayList;

public class CropPickerActivity extends BasePickerActivity {

    private LoadImageBytesTask mLoadImageBytesTask;

    /**
     * Only the create_before flag and the limit go into the intent. The toast is shown on the
     * calling activity right after the launch.
     */
    public static void startImagePicker(Activity context, int maxImage, boolean creatBefore, boolean onlyImage,
            int requestCode, boolean showHighQualityToast) {
        Intent intent = new Intent();

        intent.setClass(context, CropPickerActivity.class);
        intent.putExtra("create_before", creatBefore);
        intent.putExtra("max_select", maxImage);
        context.startActivityForResult(intent, requestCode);
        if (showHighQualityToast) {
            Toast.makeText(context, R.string.high_quality_image_toast,
                    Toast.LENGTH_SHORT).show();
        }
    }

    public static void startImagePicker(Activity context, int requestCode, boolean showHighQualityToast) {
        // Single-image shortcut: limit 1, create_before off.
        startImagePicker(context, 1, false, true,
                requestCode, showHighQualityToast);
    }

    @Override
    protected Fragment getFragment() {
        return new CropImagePickFragment();
    }


    /**
     * Called by the fragment on each tap. A new id is added, and the list is cleared first when it
     * is full, so with a maximum of 1, tapping A then B leaves only B. Tapping an id already in
     * the list keeps it and still runs Select again.
     */
    protected void selectFragmentGallery(long uid) {
        int size = mSelectPictureUid.size();
        if (!mSelectPictureUid.contains(uid)){
            if (size >= getMaxImage())
                mSelectPictureUid.clear();
            mSelectPictureUid.add(uid);
        }
       Select();
    }

    @Override
    protected void onDestroy() {
        // Cancels a pending load so its callback does not start crop or filter after the activity
        // is gone.
        if (mLoadImageBytesTask != null){
            mLoadImageBytesTask.cancel();
        }
        super.onDestroy();
    }


    @Override
    protected void Select() {
        // Only the first selected id is used. It becomes a content URI under the external images
        // collection.
        if(mSelectPictureUid != null && mSelectPictureUid.size() > 0){
           final Long file_id = mSelectPictureUid.get(0);
            final String uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, file_id.toString()).toString();
            // Cancels any earlier load, so a quick second tap leaves only one callback to act.
            if (mLoadImageBytesTask != null){
                mLoadImageBytesTask.cancel();
            }
            mLoadImageBytesTask = ImageCreater.getImageBuilder(this,4).getImageResize(uri, new ImageCreater.OnImageResizeWithWHComplete() {
                @Override
                public void onImageResizeComplete(byte[] data, int width, int height) {
                    // Null bytes mean the image could not be read, so nothing further starts.
                    if (data == null) {
                        UtilsFactory.tools().showToast(R.string.picture_error);
                        return;
                    }

                    // Images narrower than 200 px are rejected with a warning and go no further.
                    if (width < 200) {
                        UtilsFactory.tools().showToast(R.string.crop_warning);
                        return;
                    }

                    // Aspect test: 1000x800 gives 1000 >= 960, so the image is cropped to a
                    // square. 1000x900 fails both ratio tests and goes straight to the filter. A
                    // zero height also routes to crop.
                    if(width == 0 || height == 0 ||
                            ( ((float)width) >= ((float)height) * 1.2f)
                            || (((float)height) >= ((float)width) * 1.2f)){
                        goCrop(uri);
                    }else{
                        goFilter(uri);
                    }

                }
            });
        }

    }

    /**
     * The filter screen receives a one-element path list. Its result comes back under
     * FILTER_SELECT_SINGLE_GALLERY.
     */
    public void goFilter(String url){
        ArrayList<String> paths = new ArrayList<>();
        paths.add(url);

        Intent intent = new Intent();
        intent.setClass(this, FilterMultiplyActivity.class);
        intent.putExtra("path", paths);
        intent.putExtra("from_outside_share", false);
        startActivityForResult(intent, FILTER_SELECT_SINGLE_GALLERY);
    }

    public void goCrop(String url){
        // Crop output goes to a new file, square and at most 800x800. If that file cannot be
        // created, cropping is skipped and the original goes to the filter.
        File file = FileCreateUtil.createCropImageFile(this);

        if(file != null) {
            Crop crop = new Crop(Uri.parse(url));
            crop.withMaxSize(800, 800);
            crop.asSquare();
            crop.output(Uri.fromFile(file));
            crop.start(this);
        }else{
            goFilter(url);
        }
    }

    @Override
    public void startCamera() {
        // Stops early if no capture file can be made, because the camera result is later read back
        // from mCameraPath.
        File cameraFile = FileCreateUtil.createCameraImageFile(this);
        if (cameraFile == null) return;
        mCameraPath = cameraFile.getAbsolutePath();
        if (TextUtils.isEmpty(mCameraPath)) return;
        Intent intent = new Intent();
        if (UtilsFactory.tools().isAboveAndroidVersions(Build.VERSION_CODES.LOLLIPOP)) {
            intent.setClass(this, CameraActivity.class);
        } else {
            intent.setClass(this, CameraActivity.class);
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, mCameraPath);
        intent.putExtra("camera_check", true);
        startActivityForResult(intent, PICK_CROP_CAMERA);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Results that are not RESULT_OK skip the chain and only reach the base class.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case PICK_CROP_CAMERA: {
                    String uri = Uri.fromFile(new File(mCameraPath)).toString();
                    // If the camera screen reports camera_crop, startFilter handles the shot.
                    // Otherwise the photo at mCameraPath goes through the square cropper.
                    if(data.getBooleanExtra("camera_crop",false)){
                        startFilter();
                    }else{
                        goCrop(uri);
                    }
                    break;
                }
                case Crop.REQUEST_CROP: {
                    // The cropper's output URI is passed on to the filter.
                    Uri uri = data.getData();
                    goFilter(uri.toString());
                    break;
                }
                case FILTER_SELECT_SINGLE_GALLERY: {
                    // The filter returns paths and sizes as serializable lists, which are passed
                    // on as the picker's result.
                    backTheData((ArrayList)data.getSerializableExtra("filter_path"), (ArrayList) data.getSerializableExtra("select_size"));
                    break;
                }
            }
        }
        // The base class still receives every result, including those handled above.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected int getMaxImage() {
        return 1;
    }
}
