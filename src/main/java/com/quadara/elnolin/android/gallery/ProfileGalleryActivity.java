/*
 * Shows the user's profile photos in a pager and lets them set the current photo as avatar or
 * delete it after a confirmation dialog. The first page shows none of these actions. A
 * CHANGE_PHOTO result uploads the picked image behind a progress dialog. On success it writes the
 * new path to PeopleCache and PeopleDBHelper. A UserEvent of type 0 reloads the gallery through
 * requestData.
 */
package com.quadara.elnolin.android.gallery;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.fragment.app.DialogFragment;

import co.elnolin.commons.http.DataResponse;
import co.elnolin.commons.http.account.Media;

import com.quadara.elnolin.android.R;
import com.quadara.elnolin.android.base.BaseRequest;
import com.quadara.elnolin.android.cache.PeopleCache;
import com.quadara.elnolin.android.database.helper.PeopleDBHelper;
import com.quadara.elnolin.android.dialog.ConformDialogFragment;
import com.quadara.elnolin.android.dialog.DialogTools;
import com.quadara.elnolin.android.manager.event.UserEvent;
import com.quadara.elnolin.android.request.v2.DeletePhotoRequest;
import com.quadara.elnolin.android.request.v2.ProfileSetAvatarRequest;
import com.quadara.elnolin.android.request.v2.UploadProfilePhotoRequest;
import com.quadara.elnolin.android.tools.image.imageloader.LoadImageBytesTask;
import com.quadara.elnolin.android.utils.UtilsFactory;

import java.io.File;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ProfileGalleryActivity extends ImageGalleryActivity implements
        View.OnClickListener{
	
    private boolean isFirst = true;
    private LoadImageBytesTask mLoadImageBytesTask;
    /**
     * Holds the single upload in flight. Each new upload unregisters the old callback before
     * replacing it.
     */
    private UploadProfilePhotoRequest mMediaUploadResponse;
    private DialogFragment mLoadDialog;

    /**
     * True from showDialog until dismissDialog, even if showing the dialog failed.
     */
    private boolean isLoading;
    
    /**
     * Dismisses only while the dialog is attached to a fragment manager. Losing state is allowed,
     * so this also works after onSaveInstanceState. Exceptions are swallowed, and the flag is
     * cleared in every case.
     */
    public void dismissDialog() {
        isLoading = false;
        try {
            if (mLoadDialog != null) {
                if (mLoadDialog.getFragmentManager() != null) {
                    mLoadDialog.dismissAllowingStateLoss();
                }
            }
        } catch (Exception e) {

        }
    }

    public void showDialog() {
        try {
            mLoadDialog = UtilsFactory.dialogUtils().showProgress(false);
        } catch (Exception e) {

        }
        isLoading = true;
    }
    
    /**
     * Hides all three photo actions.
     */
    @Override
    protected void isAvatar(){
    	 mViewChangeAvatar.setVisibility(View.GONE);
         mViewDelete.setVisibility(View.GONE);
         mViewSetAvatar.setVisibility(View.GONE);
    }
    
    @Override
    public void onPageSelect(int position){
    	super.onPageSelect(position);
    	  if (position == 0) {
              mViewChangeAvatar.setVisibility(View.GONE);
              mViewDelete.setVisibility(View.GONE);
              mViewSetAvatar.setVisibility(View.GONE);
          } else {
              mViewChangeAvatar.setVisibility(View.GONE);
              mViewDelete.setVisibility(View.VISIBLE);
              mViewSetAvatar.setVisibility(View.VISIBLE);
          }
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * The request code whose result must carry a "have_select" list of URI strings.
     */
    private static final int CHANGE_PHOTO = 2;

    @Override
    public void onClick(View v) {
        // Does nothing, not even super.onClick, when the list is null or locationPosition is past
        // its end.
        if (listPhotos == null)
            return;
        if (locationPosition >= listPhotos.size())
            return;
        BaseGalleryActivity.PhotoHolder holder = listPhotos.get(locationPosition);
        switch (v.getId()) {
            case R.id.action_set_avar:
                ProfileSetAvatarRequest setRequest = new ProfileSetAvatarRequest();
                // photoId is a String parsed with Long.valueOf, which throws NumberFormatException
                // if it is not numeric.
                setRequest.setRequest(Long.valueOf(holder.photoId), holder.url);
                setRequest.run();
                break;
            case R.id.action_delete:
                // The id is captured when the dialog opens.
                final String selectId = holder.photoId;
                DialogTools.showConfirmDialog(this, R.string.confirm_remove_photo, R.string.delete, R.mipmap.icon_remove, new ConformDialogFragment.IListener() {

                    @Override
                    public void onConfirm(ConformDialogFragment fragment) {
                        // The position is taken when the user confirms, not when the dialog opens.
                        actionPosition = locationPosition;
                        fragment.dismissAllowingStateLoss();
                        DeletePhotoRequest deleteRequest = new DeletePhotoRequest();
                        deleteRequest.setPhotoId(Long.valueOf(selectId));
                        deleteRequest.run();
                        
                        UtilsFactory.analyticsUtils().sendAnalytics(R.string.g_analytics_gallery_photo_delete);
                    }
                });

                break;

        }
        super.onClick(v);
    }

    /**
     * Only a RESULT_OK CHANGE_PHOTO result is acted on, and only its first URI is uploaded.
     * super.onActivityResult is never called.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case CHANGE_PHOTO:
                    List<String> selectData = (List<String>) data.getSerializableExtra("have_select");
                    if (selectData != null && selectData.size() > 0) {
                        Uri uri = Uri.parse(selectData.get(0));
                        if (uri != null) {
                            upLoadPortRait(uri);
                        }
                    }
                    break;
            }

        }

    }

    /**
     * The File is built from the URI's string form. Any pending image-bytes task is cancelled
     * first. The callback is registered before run so it cannot miss the reply, and the dialog and
     * actionPosition = 0 are set before the request starts.
     */
    private void upLoadPortRait(final Uri imageUri) {
        String path = imageUri.toString();
        if (mLoadImageBytesTask != null) {
            mLoadImageBytesTask.cancel();
        }
        File file = new File(path);
        Log.i("upload","path :"+path);
        Log.i("upload","file :"+file.exists());
        if (mMediaUploadResponse != null) {
            mMediaUploadResponse.unregister(null);
        }
        mMediaUploadResponse = new UploadProfilePhotoRequest();
        mMediaUploadResponse.setRequest(file);
        mMediaUploadResponse.register(new BaseRequest.Callback() {

            @Override
            public void onSuccess() {
                dismissDialog();
                DataResponse<Media.Response> response = (DataResponse<Media.Response>) mMediaUploadResponse.getResponse();
                // The cache is updated only for code 0 with a non-empty path and a known uid.
                if (response != null && response.getCode() == 0 && response.getData() != null) {
                    final String media = response.getData().getPath();
                    if (!TextUtils.isEmpty(media)) {
                        final String uid = UtilsFactory.accountUtils().getUid();
                        if (!TextUtils.isEmpty(uid)) {
                            PeopleCache.getInstance(ProfileGalleryActivity.this).changeProfileImage(uid, media);
                        }
                    }
                }
                // The database row takes the returned path and id together with mPortRaitId.
                if (mMediaUploadResponse.getResponse() != null && mMediaUploadResponse.getResponse().getCode() == 0
                        && mMediaUploadResponse.getResponse().getData() != null) {
                    PeopleDBHelper.getInstance(ProfileGalleryActivity.this).updatePortRait(getMyUserIdNotNull(),
                            response.getData().getPath(), response.getData().getId(), mPortRaitId);
                }
            }

            @Override
            public void onFail() {
                dismissDialog();
            }
        });
        showDialog();
        actionPosition = 0;
        mMediaUploadResponse.run();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UserEvent event) {
        // Only type 0 triggers a reload. The handler runs on the main thread.
        if (event.getType() == 0) {
            requestData();
        }
    }

    @Override
    protected void onDestroy() {
        // Stops a still-running image-bytes task before the activity goes away.
        if (mLoadImageBytesTask != null) {
            mLoadImageBytesTask.cancel();
        }
        super.onDestroy();
    }

}
