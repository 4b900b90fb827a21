/*
 * Shows a chat's images in a pager and lets the user save the current one to the device.
 * onCreateLoader queries the one-to-one or group chat table, chosen by mType, for image messages
 * with a non-zero sending value ordered by id, and onLoadFinished passes the cursor to LoadFinish.
 * mStatus records which pages have finished loading, so scrolling shows the save control only over
 * a ready image. Tapping save downloads the current photo's url and resets the controls from the
 * download callback.
 */
package com.quadara.elnolin.android.gallery;

import android.app.LoaderManager;
import android.content.CursorLoader;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.BaseColumns;
import android.view.View;

import co.elnolin.commons.enums.MediaChatType;

import com.quadara.elnolin.android.R;
import com.quadara.elnolin.android.database.table.TableChat;
import com.quadara.elnolin.android.database.table.TableGroupChat;
import com.quadara.elnolin.android.downloader.Downloader;
import com.quadara.elnolin.android.utils.UtilsFactory;
import com.quadara.elnolin.android.widget.CustomTextView;

import java.util.HashMap;

public class ChatGalleryActivity extends BaseGalleryActivity implements LoaderManager.LoaderCallbacks<Cursor>, View.OnClickListener {

    private CustomTextView mDownText;
    private View mSaveContainer;
    private View mSaveWaiter;
    /**
     * Keys are pager positions whose image has loaded. Only key presence is read, and every stored
     * value is true.
     */
    private final HashMap<Integer, Boolean> mStatus = new HashMap<>();

    @Override
    public void onPageSelect(int position) {
        super.onPageSelect(position);
    }

    @Override
    public void onPageScroll(int position) {
        super.onPageScroll(position);
        mDownText.setVisibility(View.INVISIBLE);
        mSaveContainer.setVisibility(View.INVISIBLE);
        if (mStatus.containsKey(position)) {
            mDownText.setVisibility(View.VISIBLE);
            mSaveContainer.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_chat_image_list;
    }

    @Override
    protected boolean isHideToolBar() {
        return true;
    }


    @Override
    public void onImageLoadingFinish(int position) {
        super.onImageLoadingFinish(position);
        if (mViewPager.getCurrentItem() == position) {
            mDownText.setVisibility(View.VISIBLE);
            mSaveContainer.setVisibility(View.VISIBLE);
        }
        if (mStatus.containsKey(position)) {
            mStatus.put(position, true);
        } else {
            mStatus.put(position, true);
        }
    }

    @Override
    public void ExtraView() {
        mDownText = (CustomTextView) findViewById(R.id.save_image);
        mSaveWaiter = findViewById(R.id.save_waiting);
        mSaveContainer = findViewById(R.id.save_container);
        mDownText.setVisibility(View.INVISIBLE);
        mDownText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.image_download, 0);
        mDownText.setOnClickListener(this);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Type 1 reads one-to-one chat rows matching uid, and type 5 reads group rows matching the
        // group id. Both also bind the current user id and the image media type, and any other
        // type returns null.
        switch (mType) {
            case 1: {
                return new CursorLoader(this, TableChat.CONTENT_URI, new String[]{
                        BaseColumns._ID, "media"},
                        "uid = ? AND my_uid =  ? AND sending != 0 and media_type = ?",
                        new String[]{uid, getMyUserIdNotNull(), MediaChatType.IMAGE.toString()},
                        BaseColumns._ID + " ASC ");
            }

            case 5: {
                return new CursorLoader(this, TableGroupChat.CONTENT_URI, new String[]{
                        BaseColumns._ID, "media"},
                        "group_id = ? AND my_uid = ? AND sending != 0 and media_type = ?",
                        new String[]{uid, getMyUserIdNotNull(), MediaChatType.IMAGE.toString()},
                        BaseColumns._ID + " ASC ");
            }

            default: {
                return null;
            }
        }
    }

    @Override
    void requestData() {

    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        // A null cursor is ignored, so the list keeps whatever it already shows.
        if (data != null) {
            LoadFinish(data);
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {

    }

    @Override
    public void onClick(View v) {
        UtilsFactory.analyticsUtils().sendAnalytics(R.string.g_analytics_save_picture_click);
        mDownText.setVisibility(View.INVISIBLE);
        mSaveWaiter.setVisibility(View.VISIBLE);
        if (mViewPager.getCurrentItem() < listPhotos.size()) {
            String url = listPhotos.get(mViewPager.getCurrentItem()).url;
            Downloader.getInstance(this).downloadUrl(url, 2, new Downloader.OnCallback() {
                @Override
                public void onSuccess() {
                    UtilsFactory.tools().showToast(R.string.save_local_success);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mSaveWaiter.setVisibility(View.GONE);
                            mSaveContainer.setVisibility(View.GONE);
                        }
                    });
                }

                @Override
                public void onFail() {
                    UtilsFactory.tools().showToast(R.string.save_local_fail);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mDownText.setVisibility(View.VISIBLE);
                            mSaveWaiter.setVisibility(View.GONE);
                        }
                    });
                }
            });
        }
    }
}
