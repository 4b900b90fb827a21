/*
 * Runs a media picker screen. On API 23 and above, onCreate first asks for the permissions
 * PermissionManager lists, and only once they are settled does permissionOK inflate the layout,
 * read the limits (from saved state or the intent) and attach the picker fragment. The fragment
 * reports choices through notifyChooseChange, which fills the shared lists mSelectPictureUid and
 * mSelectPictureSizes. The done button turns those ids into thumbnail paths and sends them to
 * FilterMultiplyActivity. Camera shots, recorded videos and filter results come back through
 * onActivityResult, which either forwards them to the filter screen or returns them to the caller
 * through backTheData and finishes. onSaveInstanceState writes the same keys that permissionOK
 * reads back, so the two must stay in step.
 */
package com.quadara.elnolin.android.gallery;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.quadara.elnolin.android.R;
import com.quadara.elnolin.android.base.BaseCoordinatorLayoutActivity;
import com.quadara.elnolin.android.bean.VideoParcelable;
import com.quadara.elnolin.android.camera.CameraActivity;
import com.quadara.elnolin.android.camera.TakeVideoActivity;
import com.quadara.elnolin.android.filter.FilterMultiplyActivity;
import com.quadara.elnolin.android.manager.PermissionManager;
import com.quadara.elnolin.android.tools.utils.FileCreateUtil;
import com.quadara.elnolin.android.tools.utils.GalleryUtil;
import com.quadara.elnolin.android.utils.UtilsFactory;
import com.quadara.elnolin.android.utils.entity.DrawableColorUtil;
import com.quadara.elnolin.android.utils.entity.LevelBenefitUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class BasePickerActivity extends BaseCoordinatorLayoutActivity implements View.OnClickListener {
    /**
     * Starts the picker for a result. The extras "max_select", "before_select" and "type" are the
     * keys permissionOK reads when there is no saved state, so renaming one here means renaming it
     * there and in onSaveInstanceState too.
     */
    public static void startImagePicker(Activity activity, int maxSelect, int beforeSelectNum, int requestCode, boolean isFromChat) {
        Intent i = new Intent();
        i.setClass(activity, BasePickerActivity.class);
        i.putExtra("max_select", maxSelect);
        i.putExtra("before_select", beforeSelectNum);
        i.putExtra("type", isFromChat);
        activity.startActivityForResult(i, requestCode);
    }

    /**
     * Same launch with isFromChat false, so startTakeVideo sends no chat analytics event.
     */
    public static void startImagePicker(Activity activity, int maxSelect, int beforeSelectNum, int requestCode) {
        startImagePicker(activity, maxSelect, beforeSelectNum, requestCode, false);
    }

    /**
     * Called with the fragment's selection. A non-empty list appends each media id and its
     * width×height Point to the two shared lists. A null or empty list clears both lists, which
     * then always takes the hide branch below, so selectApiList.size() is only read when the list
     * is non-null. Example: a list of two items appends two ids and two Points and shows "2".
     */
    public void notifyChooseChange(List<ImagePickerFragment.Media> selectApiList) {
        if (selectApiList != null && selectApiList.size() > 0) {
            for (ImagePickerFragment.Media media : selectApiList) {
                mSelectPictureUid.add(media.id);
                mSelectPictureSizes.add(new Point(media.width, media.height));
            }
        } else {
            mSelectPictureUid.clear();
            mSelectPictureSizes.clear();
        }
        if (mSelectPictureUid != null && mSelectPictureUid.size() > 0) {
            txtDoneNum.setVisibility(View.VISIBLE);
            // The counter shows the size of the list just passed in, not the length of
            // mSelectPictureUid.
            txtDoneNum.setText(String.valueOf(selectApiList.size()));
            btnDone.setVisibility(View.VISIBLE);
        } else {
            txtDoneNum.setVisibility(View.GONE);
            btnDone.setVisibility(View.GONE);
        }
    }

    /**
     * Request codes for startActivityForResult. onActivityResult switches on them, so each value
     * must stay distinct from the others, including FILTER_SELECT_GALLERY (108).
     */
    public final int PICK_CAMERA = 104;
    public final int PICK_CROP_CAMERA = 105;
    public final int FILTER_GALLERY = 106;
    protected final int FILTER_SELECT_SINGLE_GALLERY = 107;
    protected final int FILTER_CAMERA_GALLERY = 109;
    protected final int REQUEST_TAKE_VIDEO = 1000;
    protected final int REQUEST_EDIT_VIDEO = 1001;
    /**
     * Per-permission request codes used by checkSelfPermissions: 2 for audio, 3 for camera and 4
     * for storage.
     */
    public static final int BASE_VALUE_PERMISSION = 0x01;
    public static final int PERMISSION_REQ_ID_RECORD_AUDIO = BASE_VALUE_PERMISSION + 1;
    public static final int PERMISSION_REQ_ID_CAMERA = BASE_VALUE_PERMISSION + 2;
    public static final int PERMISSION_REQ_ID_WRITE_EXTERNAL_STORAGE = BASE_VALUE_PERMISSION + 3;

    /**
     * Request code that onSelect uses for the gallery-to-filter round trip. Its result goes
     * straight to backTheData.
     */
    private final int FILTER_SELECT_GALLERY = 108;


    protected TextView mAlbumTextView;
    protected View mAlbumLayoutContainer;


    /**
     * Set to true in onStop and to false in onStart. The delayed permission callback reads it and
     * finishes instead of building the UI while the activity is stopped.
     */
    private boolean hasSaveInstanceState;
    public int maxSelectNumber;


    protected View btnDone;
    protected TextView txtDoneNum;
    /**
     * Absolute path of the file the camera writes to. It is saved across recreation so
     * onActivityResult can still refresh or delete that file.
     */
    protected String mCameraPath;

    protected ArrayList<String> mPhotos;


    protected boolean isFromTake;
    /**
     * Count of items chosen before this picker opened. Any value above zero blocks picking a video
     * in selectFragmentVideo.
     */
    public int LastSelectNum;

    protected View btnSkip;
    protected Drawable mSumDrawBg;
    protected Bundle mSavedInstanceState;

    private boolean isFromChat;

    public boolean isFromDirectory = false;

    /**
     * Parallel lists: entry i of the size list belongs to entry i of the id list. Both are filled
     * in notifyChooseChange and restored in permissionOK.
     */
    public List<Long> mSelectPictureUid = new ArrayList<Long>();
    public ArrayList<Point> mSelectPictureSizes = new ArrayList<>();



    /**
     * Created with the activity on the main thread, so the runnable posted from
     * onRequestPermissionsResult runs there.
     */
    private Handler mCurrentHandler = new Handler();

    /**
     * Hook for subclasses. It runs only on a fresh start, after the intent extras are read, and is
     * empty here.
     */
    protected void fromShare() {

    }

    /**
     * Converts PermissionManager's list into the array that requestPermissions needs. A null list
     * gives null, which onCreate treats like an empty set, skipping the request.
     */
    private String[] getRequestPermission() {
        List<String> listPermission = PermissionManager.getAllPermission(this);
        if (listPermission != null) {
            String[] arrayPermission = new String[listPermission.size()];
            listPermission.toArray(arrayPermission);
            return arrayPermission;

        } else {
            return null;
        }
    }

    /**
     * Builds the screen. It must run before any click or fragment callback, because initView
     * assigns btnDone and txtDoneNum, which notifyChooseChange uses.
     */
    protected void permissionOK() {
        setContentView(R.layout.activity_image_picker);
        mTitleContainer.setVisibility(View.GONE);
        if (mSavedInstanceState != null) {
            // On restore, a missing "before_select" falls back to 9, while a fresh intent falls
            // back to 0.
            maxSelectNumber = mSavedInstanceState.getInt("max_select", 9);
            LastSelectNum = mSavedInstanceState.getInt("before_select", 9);
            isFromChat = mSavedInstanceState.getBoolean("type", false);
            long[] uids = mSavedInstanceState.getLongArray("last_select");
            // The id list is empty in a new instance, so appending restores it exactly.
            if (uids != null) {
                for (long uid : uids) {
                    mSelectPictureUid.add(uid);
                }
            }
            ArrayList<Point> sizeArr = mSavedInstanceState.getParcelableArrayList("size");
            if (sizeArr != null) {
                mSelectPictureSizes = sizeArr;
            }

            mPhotos = (ArrayList<String>) mSavedInstanceState.getSerializable("from_photo");
            mCameraPath = mSavedInstanceState.getString("camera_path");
        } else {
            maxSelectNumber = getIntent().getIntExtra("max_select", 9);
            LastSelectNum = getIntent().getIntExtra("before_select", 0);
            isFromChat = getIntent().getBooleanExtra("type", false);
            fromShare();
        }
        initView();

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // The fixed tag lets a fragment that the FragmentManager restored after recreation be
        // reused instead of adding a second one. Only a newly created fragment gets arguments.
        String TAG_FRAGMENT = "123";
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(TAG_FRAGMENT);
        if (fragment == null) {
            fragment = getFragment();
            if (mSavedInstanceState != null) {
                // The saved bundle carries the same keys as the intent extras, so the fragment can
                // read its arguments from either one.
                fragment.setArguments(mSavedInstanceState);
            } else {
                Bundle bundle = getIntent().getExtras();
                fragment.setArguments(bundle);
            }
        }
        ft.replace(R.id.coordinatorlayout_container, fragment, TAG_FRAGMENT);
        // commitAllowingStateLoss does not throw if state was already saved, which can happen when
        // this runs from the delayed post in onRequestPermissionsResult.
        ft.commitAllowingStateLoss();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1002) {
            if (!PermissionManager.isAllPermissionAllowed(this, permissions)) {
                finish();
                return;
            }
        } else if (requestCode == 1001) {
            if (Build.VERSION.SDK_INT >= 23) {
                // ask once more before giving up
                if (!PermissionManager.isAllPermissionAllowed(this, permissions)) {
                    requestPermissions(permissions, 1002);
                    return;
                }
            }
        }
        mCurrentHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // If the activity was stopped during the delay, it closes. Any exception thrown
                // while building the UI also finishes the activity instead of leaving it half
                // built.
                if (hasSaveInstanceState) {
                    finish();
                } else {
                    try {
                        permissionOK();
                    } catch (Exception e) {
                        finish();
                    }
                }
            }
        }, 50);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSavedInstanceState = savedInstanceState;
        if (Build.VERSION.SDK_INT >= 23) {
            String[] permission = getRequestPermission();
            if (permission != null && permission.length > 0) {
                if (!PermissionManager.isAllPermissionAllowed(this, permission)) {
                    requestPermissions(permission,
                            1001);
                    return;
                }
            }
        }
        permissionOK();
    }

    @Override
    public void titleBackClick() {
        if (mAlbumLayoutContainer.getVisibility() == View.VISIBLE) {
            mAlbumTextView.performClick();
        } else {
            super.titleBackClick();
        }
    }

    /**
     * The done button starts hidden and appears only once notifyChooseChange reports a selection.
     */
    public void initView() {
        btnDone = findViewById(R.id.btn_done);
        btnDone.setOnClickListener(this);
        btnDone.setVisibility(View.GONE);
        mSumDrawBg = DrawableColorUtil.getCircleColorDrawable(this, R.color.white);
        txtDoneNum = (TextView) findViewById(R.id.choose_num);
        txtDoneNum.setBackground(mSumDrawBg);

        mAlbumLayoutContainer = findViewById(R.id.album_container);
        mAlbumTextView = (TextView) findViewById(R.id.btn_back);
        mAlbumTextView.setOnClickListener(this);
    }


    /**
     * Subclasses override this to supply another picker fragment. It is only called when no
     * fragment with the tag exists yet.
     */
    protected Fragment getFragment() {
        return new com.quadara.elnolin.android.gallery.MediaPickerFragment();
    }

    /**
     * Checks a video chosen in the fragment and, if accepted, hands a VideoParcelable to
     * selectVideo. It rejects the video with analytics and a toast when the recording check fails,
     * when images are already picked now, or when items were picked before opening.
     */
    protected void selectFragmentVideo(long orgineVideoSize, int orgineVideoDuration,
                                       String orgineVideoPath, int orgineWidth, int orgineHeight, String thumbnail) {

        if (!LevelBenefitUtils.getInstance(this, getMyUserId()).isRecorded()) {
            UtilsFactory.analyticsUtils().sendAnalytics(R.string.g_analytics_recoding_LV3limit);
            UtilsFactory.tools().showToast(R.string.level_2_able);
            return;
        }
        if (mSelectPictureUid != null && mSelectPictureUid.size() > 0) {
            UtilsFactory.analyticsUtils().sendAnalytics(R.string.g_analytics_select_media_onetype);
            UtilsFactory.tools().showToast(R.string.one_media_select);
            return;
        }
        if (LastSelectNum > 0) {
            UtilsFactory.analyticsUtils().sendAnalytics(R.string.g_analytics_select_media_onetype);
            UtilsFactory.tools().showToast(R.string.one_media_select);
            return;
        }
        // Accepts a duration from 3000 to 60999 inclusive. For example, 61000 or 2999 falls to the
        // limit toast.
        if (orgineVideoDuration <= 60999 && orgineVideoDuration >= 3000) {
            // A zero width or height is stored as 1, so the parcelable never carries a zero
            // dimension.
            if (orgineWidth == 0) {
                orgineWidth = 1;
            }
            if (orgineHeight == 0) {
                orgineHeight = 1;
            }

            VideoParcelable parcelable = new VideoParcelable();
            parcelable.orgineVideoPath = orgineVideoPath;
            parcelable.orgineVideoDuration = orgineVideoDuration;
            parcelable.orgineWidth = orgineWidth;
            parcelable.orgineHeight = orgineHeight;
            parcelable.orgineVideoSize = orgineVideoSize;
            parcelable.thumbnail = thumbnail;

            // The initial trim spans the whole clip, unmuted, at its original size.
            parcelable.currentVideoStart = 0;
            parcelable.currentVideoStop = parcelable.orgineVideoDuration;
            parcelable.isMute = false;
            parcelable.currentWidth = orgineWidth;
            parcelable.currentHeight = orgineHeight;
            selectVideo(parcelable);
        } else {
            UtilsFactory.analyticsUtils().sendAnalytics(R.string.g_analytics_select_5_180limit_toast);
            UtilsFactory.tools().showToast(getString(R.string.video_duration_limit));
        }
    }

    /**
     * Empty hook; subclasses decide what to do with an accepted video.
     */
    protected void selectVideo(VideoParcelable parcelable) {

    }

    @Override
    protected void onStop() {
        super.onStop();
        hasSaveInstanceState = true;

    }

    public void startTakeVideo() {
        // Outside debuggable builds, a failed recording check stops here. After that, a level
        // above 1 is needed to open the recorder, whose result returns under REQUEST_TAKE_VIDEO.
        if (!UtilsFactory.build().isDebuggable() && !LevelBenefitUtils.getInstance(this, getMyUserId()).isRecorded()) {
            UtilsFactory.tools().showToast(R.string.level_2_able);
            return;
        }

        if (LevelBenefitUtils.getInstance(getBaseContext(), getMyUserId()).getLevel() > 1) {
            if (isFromChat) {
                UtilsFactory.analyticsUtils().sendAnalytics(R.string.g_analytics_chat_recording_video);
            }
            Intent mIntent = new Intent();
            mIntent.setClass(BasePickerActivity.this, TakeVideoActivity.class);
            startActivityForResult(mIntent, REQUEST_TAKE_VIDEO);
        } else {
            UtilsFactory.tools().showToast(R.string.unlocked_video);
        }
    }


    @Override
    protected void onStart() {
        super.onStart();
        hasSaveInstanceState = false;

    }

    public void startCamera() {
        // The target file is created first and its path kept in mCameraPath. On success
        // onActivityResult refreshes the gallery and starts the filter; on cancel it deletes the
        // file.
        File file = FileCreateUtil.createCameraImageFile(this);
        mCameraPath = file.getAbsolutePath();
        if (!TextUtils.isEmpty(mCameraPath)) {
            Intent mIntent = new Intent();
            mIntent.setClass(BasePickerActivity.this, CameraActivity.class);
            mIntent.putExtra(MediaStore.EXTRA_OUTPUT, mCameraPath);
            mIntent.putExtra("camera_check", false);
            startActivityForResult(mIntent, PICK_CAMERA);
        }
    }

    /**
     * The default ignores points and sends the paths to the filter with FILTER_SELECT_GALLERY, so
     * the result returns through backTheData.
     */
    public void onSelect(ArrayList<String> paths, ArrayList<Point> points) {
        startFilter(paths, FILTER_SELECT_GALLERY);
    }

    public void onCameraResult(ArrayList<Point> points) {
        // The points argument is ignored; startFilter() builds its input from mCameraPath.
        startFilter();
    }

    protected void Select() {
        // Maps each selected id, in order, to GalleryUtil.getThumbUrl. Nothing happens when
        // nothing is selected.
        if (mSelectPictureUid != null && mSelectPictureUid.size() > 0) {
            ArrayList<String> paths = new ArrayList<>();
            for (Long uid : mSelectPictureUid) {
                paths.add(GalleryUtil.getThumbUrl(uid));
            }
            if (paths.size() > 0) {
                onSelect(paths, mSelectPictureSizes);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The OK branches for video and filter results read data without a null check, so those
        // screens must return an intent along with RESULT_OK.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PICK_CAMERA:
                    if (!TextUtils.isEmpty(mCameraPath)) {
                        UtilsFactory.tools().updateGallery(mCameraPath);
                        onCameraResult(new ArrayList<Point>());
                    }
                    break;
                case REQUEST_EDIT_VIDEO:
                    // select_mode 1 marks a video result, while backTheData sends 0 for images.
                    data.putExtra("select_mode", 1);
                    setResult(RESULT_OK, data);
                    finish();
                    break;
                case REQUEST_TAKE_VIDEO:
                    data.putExtra("select_mode", 1);
                    setResult(RESULT_OK, data);
                    finish();
                    break;
                case FILTER_CAMERA_GALLERY: {
                    if (!TextUtils.isEmpty(mCameraPath)) {
                        ArrayList<String> paths = (ArrayList<String>) data.getSerializableExtra("filter_path");
                        ArrayList<Point> points = (ArrayList<Point>) data.getSerializableExtra("select_size");
                        backTheData(paths, points);
                    }
                    break;
                }
                case FILTER_SELECT_GALLERY:
                    ArrayList<String> paths = (ArrayList<String>) data.getSerializableExtra("filter_path");

                    ArrayList<Point> points = (ArrayList<Point>) data.getSerializableExtra("select_size");

                    backTheData(paths, points);
                    break;
            }
        } else {
            // cancelled: drop the unused camera image
            switch (requestCode) {
                case PICK_CAMERA:
                case PICK_CROP_CAMERA:
                    if (!TextUtils.isEmpty(mCameraPath)) {
                        File file = new File(mCameraPath);
                        file.delete();
                        UtilsFactory.tools().updateGallery(mCameraPath);
                    }
                    break;
                case FILTER_CAMERA_GALLERY:
                    if (!TextUtils.isEmpty(mCameraPath)) {
                        File file = new File(mCameraPath);
                        file.delete();
                        UtilsFactory.tools().updateGallery(mCameraPath);
                    }
            }
            // When isFromTake is set, any result other than OK also closes the picker.
            if (isFromTake) {
                finish();
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {

        // The id and size lists are written only when non-empty, so a missing key restores as an
        // empty list.
        outState.putInt("max_select", maxSelectNumber);
        outState.putInt("before_select", LastSelectNum);
        outState.putBoolean("type", isFromChat);
        if (mSelectPictureUid != null && mSelectPictureUid.size() > 0) {
            // Copied into a long[] because Bundle stores primitive long arrays, not List<Long>.
            long[] arr = new long[mSelectPictureUid.size()];
            for (int i = 0; i < mSelectPictureUid.size(); i++) {
                arr[i] = mSelectPictureUid.get(i);
            }
            outState.putLongArray("last_select", arr);
        }
        if (mSelectPictureSizes != null && mSelectPictureSizes.size() > 0) {
            outState.putParcelableArrayList("size", mSelectPictureSizes);
        }


        outState.putSerializable("from_photo", mPhotos);
        if (!TextUtils.isEmpty(mCameraPath)) {
            outState.putString("camera_path", mCameraPath);
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onClick(View v) {
        // The album button hides the album panel and plays the slide-down animation; the done
        // button forwards to doneClick.
        switch (v.getId()) {
            case R.id.btn_back:
                mAlbumLayoutContainer.setVisibility(View.GONE);
                Animation anim = AnimationUtils.loadAnimation(this, R.anim.up_to_bottom);
                mAlbumLayoutContainer.startAnimation(anim);
                break;
            case R.id.btn_done:
                doneClick();
                break;
        }
    }

    protected int getMaxImage() {
        return maxSelectNumber;
    }


    protected void doneClick() {
        Select();
    }

    protected void backTheData(String path, ArrayList<Point> points) {
        ArrayList<String> paths = new ArrayList<>();
        Uri uri = Uri.fromFile(new File(path));
        paths.add(uri.toString());
        backTheData(paths, points);
    }

    /**
     * Returns the paths under "have_select" with select_mode 0 and the sizes under "select_size",
     * then finishes.
     */
    protected void backTheData(ArrayList<String> fixPaths, ArrayList<Point> points) {

        Intent intent = new Intent();
        intent.putExtra("have_select", fixPaths);
        intent.putExtra("select_mode", 0);
        intent.putExtra("select_size", points);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public int getHeadLayout() {
        return R.layout.layout_select_photo;
    }

    /**
     * Needs mCameraPath set. It sends that file's URI, flagged from_camera, and the result returns
     * under FILTER_CAMERA_GALLERY.
     */
    protected void startFilter() {


        Intent mIntent = new Intent();
        mIntent.setClass(BasePickerActivity.this, FilterMultiplyActivity.class);

        ArrayList<String> paths = new ArrayList<>();
        Uri uri = Uri.fromFile(new File(mCameraPath));
        paths.add(uri.toString());
        mIntent.putExtra("path", paths);
        mIntent.putExtra("from_outside_share", false);
        mIntent.putExtra("from_camera", true);
        startActivityForResult(mIntent, FILTER_CAMERA_GALLERY);
    }

    /**
     * The caller's request code decides how onActivityResult handles the filtered result.
     */
    protected void startFilter(ArrayList<String> paths, int request) {

        Intent mIntent = new Intent();
        mIntent.setClass(BasePickerActivity.this, FilterMultiplyActivity.class);
        mIntent.putExtra("from_outside_share", false);
        mIntent.putExtra("path", paths);
        startActivityForResult(mIntent, request);
    }

    public boolean checkSelfPermissions() {
        // Checks audio, then camera, then storage. Because && stops at the first missing
        // permission, only that one is requested and false is returned.
        return checkSelfPermissionAndRequest(Manifest.permission.RECORD_AUDIO, PERMISSION_REQ_ID_RECORD_AUDIO)
                && checkSelfPermissionAndRequest(Manifest.permission.CAMERA, PERMISSION_REQ_ID_CAMERA)
                && checkSelfPermissionAndRequest(Manifest.permission.WRITE_EXTERNAL_STORAGE, PERMISSION_REQ_ID_WRITE_EXTERNAL_STORAGE);
    }


    public boolean checkSelfPermissionAndRequest(String permission, int requestCode) {
        // Returns true only when already granted. Otherwise it starts a request, whose answer
        // arrives in onRequestPermissionsResult, and returns false.
        if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{permission},
                    requestCode);
            return false;
        }
        return true;
    }
}
