/*
 * Shows one user's photo album in a three-column grid with pull-to-refresh and paged loading, and
 * lets the album's owner add and delete photos. initData loads pages from the server into
 * albumInfos, which the adapter created on the first reply displays. onRefresh restarts at page
 * zero, and onloading advances a page only while hasMoreData is true. Adding runs through the base
 * activity's image callback getBundleInfo, which saves and rotates the picture, uploads it and
 * then records it with saveAlbumData. A long press on an entry with an album id asks for
 * confirmation and deletes it on the server.
 */
package com.ixsatro.ui;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixsatro.Controller;
import com.ixsatro.R;
import com.ixsatro.fragment.YSXDialogFragment;
import com.ixsatro.holder.MyOnItemClickListener;
import com.ixsatro.holder.MyOnLongItemClickListener;
import com.ixsatro.http.ResultCallback;
import com.ixsatro.http.rs.AlbumListResult;
import com.ixsatro.http.rs.AlbumResult;
import com.ixsatro.http.rs.SimpleResult;
import com.ixsatro.model.AlbumInfo;
import com.ixsatro.model.User;
import com.ixsatro.recycleradapter.CloudAlbumAdapter;
import com.ixsatro.refreshlayout.RefreshLayout;
import com.ixsatro.tools.ImageUtils;
import com.ixsatro.tools.LogUtils;
import com.ixsatro.tools.StringUtils;
import com.ixsatro.tools.ToastUtil;
import com.ixsatro.upload.ImageUploadManager;
import com.ixsatro.view.BottomDialog;
import com.ixsatro.view.ShowBigAvatarDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 个人相册
 */
public class CloudAlbumActivity extends BaseActivity implements RefreshLayout.RefreshListener, MyOnItemClickListener, MyOnLongItemClickListener {

    private static final String EXTRA_UID = "uid";

    private TextView mRightTitleTv;
    private String uid;
    /**
     * Zero-based page number; onRefresh resets it to 0, onloading raises it by one, and a failed
     * later page lowers it again.
     */
    private int pageIndex;
    private CloudAlbumAdapter mAdapter;

    private GridView mGridView;
    private int offset = 20;
    /**
     * Set true by any non-empty page and false by an empty one. A short last page therefore still
     * allows one more request, which comes back empty and stops further loads.
     */
    private boolean hasMoreData;
    private RecyclerView recyclerView;
    private RefreshLayout refreshLayout;
    /**
     * The adapter receives this same list in its constructor, and every change below is followed
     * by notifyDataSetChanged.
     */
    private List<AlbumInfo> albumInfos = new ArrayList<>();
    private String uploadFilePath;
    private User mLoginUser;
    private boolean isSelfUser;
    private boolean isLongClick;

    public static void actives(Context context, String uid) {
        Intent intent = new Intent(context, CloudAlbumActivity.class);
        intent.putExtra(EXTRA_UID, uid);
        context.startActivity(intent);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtils.e("gg", "oncreate");
        setContentView(R.layout.activity_cloud_album);
        mLoginUser = Controller.getInstance(mContext).getUser();
        uid = getIntent().getStringExtra(EXTRA_UID);
        initView();

    }

    private void initView() {
        setBarTitle("相册");
        setBackClick();
        mRightTitleTv = (TextView) findViewById(R.id.tv_right_title);
        mRightTitleTv.setVisibility(View.GONE);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        refreshLayout = (RefreshLayout) findViewById(R.id.refreshlayout);
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 3));
        // Computed once and passed to the adapter, so owner mode is fixed for the life of the
        // screen.
        isSelfUser = !isOtherUser();

        refreshLayout.setOnRefreshListener(this);
        // The wait dialog shown here is hidden by the first list reply, whether it succeeds or
        // fails.
        showWaitDialog();
        initData();
    }

    private boolean isOtherUser() {
        // Compares the numbers returned by StringUtils.toInt rather than the raw strings.
        return StringUtils.toInt(uid) != StringUtils.toInt(mLoginUser.getUid());
    }

    private void initData() {
        // Every reply ends either the refresh or the load-more indicator, chosen by pageIndex, so
        // neither is left running.
        mRequest.loadAlbumList(uid, pageIndex, offset, new ResultCallback<AlbumListResult>() {
            @Override
            public void onCallback(AlbumListResult result) {
                hideWaitDialog();
                // The adapter is created on the first reply even if that reply failed; later
                // replies only notify it.
                if (mAdapter == null) {
                    mAdapter = new CloudAlbumAdapter(isSelfUser, albumInfos);
                    mAdapter.setOnItemClickListener(CloudAlbumActivity.this);
                    recyclerView.setAdapter(mAdapter);
                    mAdapter.setOnItemLongClickListener(CloudAlbumActivity.this);
                }
                if (result.isSuccess()) {
                    // An empty page clears the list only on page 0, so refreshing an album that is
                    // now empty shows no photos, while an empty later page leaves the current
                    // photos in place.
                    if (result.isEmpty()) {
                        hasMoreData = false;
                        ToastUtil.showToast(mContext, R.string.no_more_data, Toast.LENGTH_SHORT);
                        refreshLayout.endLoading();
                        if (pageIndex == 0) {
                            isOtherUser();
                            albumInfos.clear();
                            mAdapter.notifyDataSetChanged();
                            refreshLayout.endRefresh();
                        }
                    } else {
                        hasMoreData = true;
                        List<AlbumInfo> result_data = result.getResult_data();
                        // Later pages are appended, while page 0 replaces the whole list, so a
                        // refresh drops any pages loaded before it.
                        if (pageIndex > 0) {
                            albumInfos.addAll(result_data);
                            mAdapter.notifyDataSetChanged();
                            LogUtils.e(mTag, "" + albumInfos.size());
                            refreshLayout.endLoading();
                        } else {

                            albumInfos.clear();
                            albumInfos.addAll(result_data);
                            mAdapter.notifyDataSetChanged();
                            refreshLayout.endRefresh();
                        }
                    }
                } else {
                    // A failed later page undoes onloading's increment: if page 3 fails, pageIndex
                    // goes back to 2 and the next scroll asks for page 3 again.
                    if (pageIndex > 0) {
                        pageIndex--;
                        refreshLayout.endLoading();
                    } else {
                        refreshLayout.endRefresh();
                    }
                    // Network errors show no toast; other failures show the server message.
                    if (!result.isNetworkErr())
                        ToastUtil.showToast(mContext, result.getMsg(mContext), Toast.LENGTH_LONG);
                }
            }
        });
    }

    public void toAddPhoto(boolean isLongClick) {
        this.isLongClick = isLongClick;
        new BottomDialog(mContext).show();
    }


    @Override
    protected boolean hasNeedCut() {
        return false;
    }

    /**
     * Receives the chosen bitmap and its uri from the base activity and writes the bitmap to a
     * fixed file on external storage. It rewrites that file rotated when the media store reports
     * an orientation, then uploads it. The wait dialog shown here is hidden either by onFail or by
     * the reply to saveAlbumData.
     */
    @Override
    protected void getBundleInfo(Bitmap bitmap, Uri uri) {
        // Every upload reuses the same file name, so each new picture overwrites the previous one.
        ImageUtils.saveBitmap(Environment.getExternalStorageDirectory(), "user_album_.jpeg", bitmap);
        uploadFilePath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "user_album_.jpeg";
        //按图片方向旋转后重新保存
        int angle = getImageAngle(uri);
        // For example, an orientation of 90 rotates the bitmap by 90 and saves it over the first
        // copy, so uploadFilePath, set above, then points at the rotated picture.
        if (angle != 0) {
            Bitmap mBitmap = ImageUtils.rotaingImageView(bitmap, angle);
            ImageUtils.saveBitmap(Environment.getExternalStorageDirectory(), "user_album_.jpeg", mBitmap);
        }

        showWaitDialog();
        ImageUploadManager mImageUploadManager = new ImageUploadManager(mContext, mRequest);
        // The key is built from the album owner's uid, and the upload reports back a key and the
        // image URL.
        final String fileKey = mImageUploadManager.getVideoThumbnailMd5Key(uid);
        ImageUploadManager.UploadCallBack videoThumbnailCallBack = new ImageUploadManager.UploadCallBack() {
            @Override
            public void onFail() {
                hideWaitDialog();
            }

            @Override
            public void onComplete(String key, String imageUrl) {
                // The wait dialog stays up until the save request answers.
                saveAlbumData(key,imageUrl);

            }
        };
        mImageUploadManager.upload(uploadFilePath, fileKey, videoThumbnailCallBack);
    }

    private void saveAlbumData(String fileKey,final String imageUrl){
        // The new entry starts with only its image URL; the album id from the save reply is filled
        // in before the entry is added.
        final AlbumInfo albumInfo=new AlbumInfo();
        albumInfo.setImage_url(imageUrl);
        // Records the uploaded key with the server. On success the new photo goes to the end of
        // albumInfos without reloading the list.
        mRequest.saveAlbumData(fileKey, "", "", new ResultCallback<AlbumResult>() {
            @Override
            public void onCallback(AlbumResult result) {
                hideWaitDialog();
                if(result.isSuccess()){
                    String album_id = result.getResult_data().getAlbum_id();
                    albumInfo.setAlbum_id(album_id);
                    albumInfos.add(albumInfo);
                    mAdapter.notifyDataSetChanged();
                }else{
                    ToastUtil.showToast(mContext,result.getMsg(mContext), Toast.LENGTH_LONG);
                }
            }
        });
    }

    /**
     * 长按删除视图
     */
    private void toDelPhoto(final AlbumInfo item) {
        // Deletion is offered only on the viewer's own album; for other users the long press does
        // nothing.
        if (!isSelfUser) {
            return;
        }
        new YSXDialogFragment.Builder(mContext).setContent("确定要删除吗?").setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deletePhoto(item);
            }
        }).setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        }).create().createDialog(mContext, null, false).show();
    }

    private void deletePhoto(final AlbumInfo item) {

        showWaitDialog();
        // The grid loses the item only after the server confirms the delete; on failure the photo
        // stays shown.
        mRequest.delUserAlbum(item.getAlbum_id(), new ResultCallback<SimpleResult>() {
            @Override
            public void onCallback(SimpleResult result) {
                hideWaitDialog();
                if (result.isSuccess()) {
                    mAdapter.removeAlbum(item);
                } else {
                    ToastUtil.showToast(mContext, result.getMsg(mContext), Toast.LENGTH_LONG);
                }
            }
        });
    }

    @Override
    public void onRefresh() {
        // A refresh always restarts from page 0, and the reply replaces the list.
        pageIndex = 0;
        initData();
    }

    @Override
    public void onloading() {
        // With no more data, reaching the end only stops the loading indicator and repeats the
        // no-more-data toast, without sending a request.
        if (hasMoreData) {
            pageIndex++;
            initData();
        } else {
            refreshLayout.endLoading();
            ToastUtil.showToast(mContext, R.string.no_more_data, Toast.LENGTH_SHORT);
        }
    }


    @Override
    public void OnItemClick(View v, int Position) {
        // On the viewer's own album, a position equal to albumInfos.size(), one past the last
        // photo, means add a photo. With 5 photos, position 5 opens the bottom dialog and
        // positions 0 to 4 show the picture enlarged. On other users' albums every position shows
        // the picture.
        if ((isOtherUser()) || (Position != albumInfos.size())) {
            AlbumInfo item = albumInfos.get(Position);
            new ShowBigAvatarDialog(mContext).showDialog(item.getImage_url());
        } else {
            toAddPhoto(false);
        }
    }

    @Override
    public boolean OnLongItemClick(View v, int Position) {
        if ((isOtherUser()) || (Position != albumInfos.size())) {//自己的最后一个不给点击
            AlbumInfo item = albumInfos.get(Position);
            // Entries whose album id converts to 0 are not offered for deletion.
            if(item!=null&& StringUtils.toInt(item.getAlbum_id())!=0){
                toDelPhoto(item);
            }
        }
        // Returns true in every case, so the long press always counts as handled.
        return true;
    }
    /**
     * 获取图片的旋转的角度
     * @param uri 图片的Uri
     * @return 图片的旋转角度
     */
    private int getImageAngle(Uri uri){
        String path;
        ContentResolver cr = getContentResolver();
        // Queries the uri and, from the first row, reads the file path and orientation columns
        // when they exist; the cursor is closed before either value is used.
        Cursor cursor = cr.query(uri, null, null, null, null);
        String orientation = null;
        int angle=0;
        if (cursor != null) {
            path = null;
            if (cursor.moveToFirst()) {
                int dataIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                int orientationIndex = cursor.getColumnIndex(MediaStore.Images.Media.ORIENTATION);
                path = dataIndex >= 0 ? cursor.getString(dataIndex) : null;
                orientation = orientationIndex >= 0 ? cursor.getString(orientationIndex) : null;
            }
            cursor.close();

            // The angle stays 0 when there is no cursor, no row, no path or an empty orientation.
            // A non-numeric orientation makes parseInt throw NumberFormatException.
            if (path != null) {
                BitmapFactory.decodeFile(path);
                if (orientation != null && !"".equals(orientation)) {
                    angle = Integer.parseInt(orientation);
                }
            }
        }
        return angle;
    }
}
