/*
 * Shows a grid of device photos for the user to pick from, and hands the chosen ones to the
 * hosting picker activity. A background task reads image rows from MediaStore, newest first, and
 * posts each one to the main thread through `onAddMedia`. That method files the photo into the
 * list of all photos and into a list for its parent folder. Each list starts with one camera
 * header entry. The grid adapter shows one of these lists, chosen through a folder popup under the
 * title bar. Tapping a photo adds it to or removes it from an ordered selection, up to
 * `maxPhotoCount`. The done button passes the selection on in a form that depends on the host
 * activity type.
 */
package com.quadara.elnolin.android.gallery;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quadara.elnolin.android.R;
import com.quadara.elnolin.android.base.BaseFragment;
import com.quadara.elnolin.android.tools.BitmapUtils;
import com.quadara.elnolin.android.tools.ImageCreater;
import com.quadara.elnolin.android.tools.utils.GalleryUtil;
import com.quadara.elnolin.android.tools.utils.TimeUtil;
import com.quadara.elnolin.android.tools.utils.VideoUtils;
import com.quadara.elnolin.android.utils.ExecutorCreator;
import com.quadara.elnolin.android.utils.UtilsFactory;
import com.quadara.elnolin.android.utils.entity.DrawableColorUtil;
import com.quadara.elnolin.android.widget.CustomImageView;
import com.quadara.elnolin.android.widget.GridRecycleViewDivider;
import com.quadara.elnolin.android.widget.RecyclerViewDivider;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;

public class ImagePickerFragment extends BaseFragment implements View.OnClickListener {


    /**
     * Static, so the task holds the fragment only through `mFragment`, which `stop()` clears. The
     * query also keeps the application context, so the task does not depend on the fragment's
     * activity once it has started.
     */
    public static class MyAsyncTask extends AsyncTask<Void, Media, Void> {
        private ImagePickerFragment mFragment;
        protected boolean stop;
        protected Context mApplicationContext;

        MyAsyncTask(ImagePickerFragment fragment) {
            stop = false;
            mFragment = fragment;
            mApplicationContext = fragment.getContext().getApplicationContext();
        }

        /**
         * Sets the flag read by the cursor loop and drops the fragment reference, so progress
         * updates that are already queued do nothing. `cancel(true)` also interrupts the worker
         * thread.
         */
        public void stop() {
            stop = true;
            mFragment = null;
            cancel(true);
        }

        protected void sleep() {
            try {
                Thread.sleep(50);
            } catch (Exception e) {
            }
        }

        /**
         * Runs on `service`. Only rows with a size above zero are returned, sorted by date taken,
         * newest first. Columns are read by position: 0 id, 1 file path, 2 width, 3 height, 4 MIME
         * type.
         */
        @Override
        protected Void doInBackground(Void[] objects) {
            if (stop) {
                return null;
            }
            Cursor cursor = mApplicationContext.getContentResolver().query(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
                            MediaStore.Images.Media.WIDTH, MediaStore.Images.Media.HEIGHT,
                            MediaStore.Images.Media.MIME_TYPE}, MediaStore.Images.Media.SIZE + " > 0 ", null, MediaStore.Images.Media.DATE_TAKEN + " DESC"
            );
            if (cursor != null) {
                if (cursor.moveToNext()) {
                    do {
                        // skip GIFs and images no larger than 100px on both sides
                        String mimeType = cursor.getString(4);
                        if (mimeType == null || "image/gif".equals(mimeType.toLowerCase())) {
                            // In a do-while loop, `continue` jumps to the loop condition, so a
                            // skipped row still advances the cursor and the `stop` flag is still
                            // checked.
                            continue;
                        }
                        int width = cursor.getInt(2);
                        int height = cursor.getInt(3);
                        // Both sides must be 100 or less for a row to be skipped, so an 80x2000
                        // image is kept.
                        if (width <= 100 && height <= 100) {
                            continue;
                        }
                        readPhoto(mApplicationContext, cursor);
                    } while (cursor.moveToNext() && !stop);
                }
                cursor.close();
            }
            return null;
        }


        @Override
        protected void onProgressUpdate(Media... values) {
            super.onProgressUpdate(values);
            // `onProgressUpdate` runs on the main thread. `mFragment` is null once `stop()` has
            // run, which keeps late updates from touching views that have been destroyed.
            if (mFragment != null) {
                mFragment.onAddMedia(values[0]);
            }
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

        }

        /**
         * Builds a photo entry from the current cursor row and publishes it. The return value is
         * not used by `doInBackground`.
         */
        protected Media readPhoto(Context context, Cursor cursor) {
            Media m = new Media();
            m.id = cursor.getLong(0);
            m.type = Media.TYPE_PHOTO;
            m.data = cursor.getString(1);
            m.width = cursor.getInt(2);
            m.height = cursor.getInt(3);
            String thumb = GalleryUtil.getThumbUrl(m.id);
            m.miniThumb = thumb;
            if (TextUtils.isEmpty(m.miniThumb)) {
                m.miniThumb = "file://" + cursor.getString(1);
            }
            publishProgress(m);
            return m;
        }
    }

    /**
     * The list of all photos. It begins with one header entry and is also stored in `mFullMedias`
     * under the key for all photos. `onAddMedia` tells this list apart from folder lists by
     * identity (`==`), so it must stay the same object.
     */
    protected List<Media> mMedias;
    /**
     * Chosen photos in the order they were tapped. A photo's place in this list, plus one, is the
     * number shown on its badge.
     */
    protected List<Media> mChooseMedia;
    /**
     * Maps a folder key to its list. Keys are the absolute paths of parent folders, plus the title
     * key for all photos, which starts with `/`. Every list starts with one header entry.
     */
    protected HashMap<String, List<Media>> mFullMedias;
    protected TextView mTitleList;
    protected LinearLayout mTitleContainer;
    /**
     * Folder keys in the order they were first seen. This is the row order of the folder popup;
     * the first entry is the key for all photos.
     */
    protected List<String> mDirectoryLists;
    protected RecyclerView mRecyclerView;
    /**
     * Key of the list the grid is showing now. It is also used to build the title text.
     */
    protected String mCurrentDiretory = null;
    protected ImageView mDone;
    protected ImageView mTitleImage;
    protected RelativeLayout title;
    protected LayoutInflater mInflater;
    protected ImagePickerAdapter mImagePickerAdapter;

    /**
     * Photo holders that are attached to the window now, kept by the adapter's attach and detach
     * callbacks. `PhotoItemClick` uses it to redraw the visible badges.
     */
    protected List<PhotoViewHolder> mSelectHolder;

    /**
     * Side length, in pixels, of each square grid cell; set in `onCreate`.
     */
    private int height;

    /**
     * Shows the done button only when at least one photo is chosen. It does nothing unless the
     * host is a `BasePickerActivity`.
     */
    public void notifyChooseChange() {
        FragmentActivity activity = getActivity();
        if (activity == null || !(activity instanceof BasePickerActivity)) {
            return;
        }
        if (mChooseMedia != null && mChooseMedia.size() > 0) {
            mDone.setVisibility(View.VISIBLE);
            mDone.setClickable(true);
        } else {
            mDone.setVisibility(View.INVISIBLE);
            mDone.setClickable(false);
        }
    }

    /**
     * Toggles the tapped photo in `mChooseMedia`. Lists match items with `equals`, which `Media`
     * does not override, so this compares object identity. The same `Media` object is shared by
     * the all-photos list and its folder list, so a choice made in one view shows in the other.
     */
    public void PhotoItemClick(RecyclerView.ViewHolder holder, Media mediaId, TextView text, View bgCover) {
        if (mChooseMedia != null) {
            if (mChooseMedia.contains(mediaId)) {
                mChooseMedia.remove(mediaId);
                RecyclerView.Adapter adapter = mRecyclerView.getAdapter();
                adapter.notifyItemChanged(holder.getAdapterPosition());
                // Removing one item moves every later item down by one place, so the badge on each
                // visible selected cell is redrawn. For example, if A, B and C show 1, 2 and 3 and
                // A is removed, B and C must now show 1 and 2.
                if (mSelectHolder != null && mSelectHolder.size() > 0) {
                    for (PhotoViewHolder h : mSelectHolder) {
                        if (h.isSelect) {
                            adapter.notifyItemChanged(h.getAdapterPosition());
                        }
                    }
                }
            } else {
                // The limit check runs only when the list already exists. A tap that would go past
                // the limit sends an analytics event, shows a toast and returns without changing
                // the selection.
                if (maxPhotoCount == mChooseMedia.size()) {
                    UtilsFactory.analyticsUtils().sendAnalytics(R.string.g_analytics_select_picmax_limit_toast);
                    Toast.makeText(getContext().getApplicationContext(), getString(R.string.photo_selected_max, "" + maxPhotoCount), Toast.LENGTH_SHORT).show();
                    return;
                }
                mChooseMedia.add(mediaId);
                RecyclerView.Adapter adapter = mRecyclerView.getAdapter();
                adapter.notifyItemChanged(holder.getAdapterPosition());
            }
        } else {
            // The list is created lazily here with the first chosen photo.
            mChooseMedia = new ArrayList<>();
            mChooseMedia.add(mediaId);
            RecyclerView.Adapter adapter = mRecyclerView.getAdapter();
            adapter.notifyItemChanged(holder.getAdapterPosition());
        }
        notifyChooseChange();
    }

    /**
     * Every list starts with one entry of type 0, which the adapter draws as the take-photo tile.
     * `getHeadLength` must match the number of entries added here.
     */
    protected List<Media> createMedias() {
        List<Media> medias = new ArrayList<>();
        Media media = new Media();
        media.type = 0;
        medias.add(media);
        return medias;
    }

    /**
     * Called on the main thread for each photo the task finds. Entries with no path, or whose file
     * no longer exists, are dropped before they reach any list.
     */
    protected void onAddMedia(Media media) {
        String file = media.data;
        if (file == null) {
            return;
        }
        File real_media_file = new File(file);
        if (!real_media_file.exists()) {
            return;
        }

        mMedias.add(media);
        // Groups photos by their parent folder. For example,
        // `/storage/emulated/0/DCIM/Camera/a.jpg` is filed under
        // `/storage/emulated/0/DCIM/Camera`.
        String key = real_media_file.getParentFile().getAbsolutePath();
        if (mFullMedias == null) {
            mFullMedias = new HashMap<>();
        }
        List<Media> allMedia = mFullMedias.get(key);
        if (allMedia == null) {
            allMedia = createMedias();
            mFullMedias.put(key, allMedia);
        }
        allMedia.add(media);
        if (!mDirectoryLists.contains(key)) {
            mDirectoryLists.add(key);
        }
        // refresh the grid and title only when the shown directory received the new item
        List<Media> nowAdapterData = mFullMedias.get(mCurrentDiretory);
        // The new photo was appended to the end of `mMedias` and of `allMedia`, so the inserted
        // position is the last index of whichever list is on screen. The title count leaves out
        // the header entry. For example, a list of 1 header and 4 photos shows 4.
        if (nowAdapterData == mMedias) {
            mImagePickerAdapter.notifyItemInserted(mMedias.size() - 1);
            mTitleList.setText(getString(mCurrentDiretory) + " (" + (nowAdapterData.size() - getHeadLength()) + ")");
        } else if (nowAdapterData == allMedia) {

            mImagePickerAdapter.notifyItemInserted(nowAdapterData.size() - 1);
            mTitleList.setText(getString(mCurrentDiretory) + " (" + (nowAdapterData.size() - getHeadLength()) + ")");
        }
        // The folder popup is refreshed on every new photo, because both its rows and their counts
        // may have changed.
        mMSelectAdapter.notifyDataSetChanged();
    }

    /**
     * The selection limit comes from saved state first and from arguments otherwise. If neither is
     * there, it stays 0.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            maxPhotoCount = savedInstanceState.getInt("max_select");

        } else if (getArguments() != null) {
            maxPhotoCount = getArguments().getInt("max_select");
        }
        // Fits three square cells across the screen after taking off twice the `padding_4dp` size.
        // For example, on a 1080px-wide screen where that dimension is 12px: (1080 - 24) / 3 =
        // 352px per cell.
        Point size = UtilsFactory.tools().getDisplaySize();
        int px = getResources().getDimensionPixelSize(R.dimen.padding_4dp) * 2;
        height = (size.x - px) / 3;
    }

    /**
     * One grid entry. `type` picks the view type directly: 0 is the camera header, 1 the video
     * header, `TYPE_VIDEO` a video cell and `TYPE_PHOTO` a photo cell. `rotation` is -1 until a
     * tap on the photo reads its real orientation.
     */
    protected static class Media {
        public long id;
        public int type;
        public String data;
        public long size;
        public long duration;
        public int width;
        public int height;
        public int rotation = -1;
        public String miniThumb;
        public static final int TYPE_PHOTO = 3;
        public static final int TYPE_VIDEO = 2;
    }

    /**
     * Starts a new scan on this fragment's single-thread executor, so scans started by the same
     * fragment run one after another, not side by side.
     */
    public void getTask() {
        mTask = new MyAsyncTask(this);
        mTask.executeOnExecutor(service, new Void[0]);
    }

    protected MyAsyncTask mTask;

    protected int maxPhotoCount;

    private ExecutorService service = ExecutorCreator.createSingleExecutor(ImagePickerFragment.class.getSimpleName());

    /**
     * The order matters here: `setMainTitleName` must set `mCurrentDiretory` before that key is
     * added to the folder list and to the map. `mMedias` must go into the map and into the adapter
     * as the same object, because `onAddMedia` relies on that identity.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_image_select, container, false);
        //get drawable
        mDraw = DrawableColorUtil.getCircleColorDrawable(getContext(), R.color.yellow);
        mTitleList = view.findViewById(R.id.text_title);
        mDirectoryLists = new ArrayList<>();
        setMainTitleName();
        mDirectoryLists.add(mCurrentDiretory);
        mFullMedias = new HashMap<>();
        mMedias = createMedias();
        mFullMedias.put(mCurrentDiretory, mMedias);
        mMSelectAdapter = new SelectAgeAdapter();
        view.findViewById(R.id.select_back).setOnClickListener(this);
        mDone = view.findViewById(R.id.select_done);
        mTitleContainer = view.findViewById(R.id.title_container);
        mTitleContainer.setVisibility(View.GONE);
        mTitleImage = view.findViewById(R.id.image_title);
        title = view.findViewById(R.id.title);

        mInflater = inflater;
        mRecyclerView = view.findViewById(R.id.photo_recycle);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setHasFixedSize(true);
        RecyclerView.LayoutManager manager = new GridLayoutManager(getContext(), 3);
        mRecyclerView.setLayoutManager(manager);
        mImagePickerAdapter = new ImagePickerAdapter();
        mImagePickerAdapter.setMedia(mMedias);
        mRecyclerView.setAdapter(mImagePickerAdapter);
        // The done button starts hidden and unclickable until `notifyChooseChange` finds a
        // selection.
        mRecyclerView.addItemDecoration(new GridRecycleViewDivider(getContext(), getResources().getDimensionPixelOffset(R.dimen.margin_ss), 0));
        mTitleContainer.setVisibility(View.VISIBLE);
        mDone.setVisibility(View.INVISIBLE);
        mDone.setClickable(false);
        title.setOnClickListener(this);
        mDone.setOnClickListener(this);
        return view;
    }

    /**
     * The leading `/` lets `getString(String)` take everything after the last slash as the display
     * name, so the title shows the plain text of `R.string.all_photos`.
     */
    protected void setMainTitleName() {
        mCurrentDiretory = '/' + getActivity().getString(R.string.all_photos);
    }

    /**
     * The scan starts only after the views and adapters exist, because every result goes through
     * `onAddMedia`, which writes to them.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getTask();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.select_back) {
            getActivity().finish();
        } else if (id == R.id.title) {
            // A tap on the title closes the popup if it is showing, and otherwise builds a new one
            // the width of the title bar that lists the folders.
            if (mPop != null && mPop.isShowing()) {
                mPop.dismiss();
                mTitleImage.setImageResource(R.mipmap.arrow_down);
                mTitleList.setTextColor(ContextCompat.getColor(getContext(), R.color.black));
            } else {
                mTitleImage.setImageResource(R.mipmap.arrow_up);
                RecyclerView recyclerView = new RecyclerView(getContext());
                mPop = new PopupWindow(recyclerView, title.getWidth(),
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
                recyclerView.setAdapter(mMSelectAdapter);
                recyclerView.addItemDecoration(new RecyclerViewDivider(getContext(), 1));
                recyclerView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.grey_d7));
                mPop.setFocusable(true);
                // Gives the popup a background so that, with outside touches enabled, a tap
                // outside it closes it. The dismiss listener then puts back the down arrow and the
                // black title color, whichever way the popup was closed.
                mPop.setBackgroundDrawable(new BitmapDrawable());
                mPop.setOutsideTouchable(true);
                mPop.showAsDropDown(title, 0, 0);
                mPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        mTitleImage.setImageResource(R.mipmap.arrow_down);
                        mTitleList.setTextColor(ContextCompat.getColor(mTitleList.getContext(), R.color.black));
                    }
                });
                mTitleList.setTextColor(ContextCompat.getColor(mTitleList.getContext(), R.color.blue));
            }
        } else if (id == R.id.select_done) {
            FragmentActivity activity = getActivity();
            // The post picker gets the selection list itself, which may be null. The chat picker
            // gets only the thumbnail URIs and sizes, in the order they were chosen. Widths and
            // heights may already have been swapped by `PhotoViewHolder.onClick`.
            if (activity instanceof PostPickerActivity) {
                ((PostPickerActivity) getActivity()).doneClick(mChooseMedia);
            } else if (activity instanceof ChatPickerActivity) {
                ChatPickerActivity chatActivity = (ChatPickerActivity) activity;
                if (mChooseMedia != null && mChooseMedia.size() > 0) {
                    ArrayList<String> pics = new ArrayList<>();
                    ArrayList<Point> size = new ArrayList<>();
                    for (Media media : mChooseMedia) {
                        pics.add(media.miniThumb);
                        Point point = new Point();
                        point.set(media.width, media.height);
                        size.add(point);
                    }
                    if (pics.size() > 0) {
                        chatActivity.onSelect(pics, size);
                    }
                }
            }
        }
    }

    /**
     * Stops the scan first, so no queued result reaches views that are being destroyed. Then it
     * detaches the adapter and clears the selection.
     */
    @Override
    public void onDestroyView() {
        if (mTask != null) {
            mTask.stop();
        }
        if (mRecyclerView != null) {
            mRecyclerView.clearOnChildAttachStateChangeListeners();
            mRecyclerView.clearOnScrollListeners();
            mRecyclerView.setAdapter(null);
        }
        if (mChooseMedia != null) {
            mChooseMedia.clear();
        }
        super.onDestroyView();
    }

    /**
     * Only the selection limit is saved. The chosen photos are not kept across a restore.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putInt("max_select", maxPhotoCount);
        super.onSaveInstanceState(outState);
    }

    private PopupWindow mPop;
    private Drawable mDraw;
    private SelectAgeAdapter mMSelectAdapter;

    /**
     * A row in the folder popup. A tap switches the grid to that folder's list, sets the title to
     * the folder's last path segment and photo count, and closes the popup.
     */
    class DirectoryHolder extends RecyclerView.ViewHolder {
        private TextView directory;
        private String directoryName;

        public DirectoryHolder(View itemView) {
            super(itemView);
            directory = itemView.findViewById(R.id.pop_item);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String file = getString(directoryName);
                    List<Media> media = mFullMedias.get(directoryName);
                    // A folder with no list counts as 0. `setMedia(null)` then shows an empty
                    // grid.
                    mTitleList.setText(file + " (" + (media == null ? 0 : media.size() - getHeadLength()) + ")");
                    mPop.dismiss();
                    mCurrentDiretory = directoryName;
                    mImagePickerAdapter.setMedia(media);
                }
            });
        }
    }

    /**
     * Adapter for the folder popup, backed by `mDirectoryLists` and `mFullMedias`. It is shared
     * across every popup that `onClick` creates.
     */
    class SelectAgeAdapter extends RecyclerView.Adapter<DirectoryHolder> {

        @Override
        public DirectoryHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new DirectoryHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item, parent, false));
        }

        @Override
        public void onBindViewHolder(DirectoryHolder holder, int position) {
            String directory = mDirectoryLists.get(position);
            holder.directoryName = directory;
            List<Media> media = mFullMedias.get(directory);
            int num = media == null ? 0 : media.size() - getHeadLength();
            // The last-segment helper is applied after the count is appended. For example,
            // `/storage/DCIM/Camera` with 5 photos becomes `Camera (5)`, because the count text
            // has no slash.
            holder.directory.setText(getString(directory + " (" + num + ")"));

        }

        @Override
        public int getItemCount() {
            return mDirectoryLists == null ? 0 : mDirectoryLists.size();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }
    }

    /**
     * Asks a `BasePickerActivity` host to open the camera; with any other host it does nothing.
     */
    public void startCamera() {
        FragmentActivity activity = getActivity();
        if (activity == null || !(activity instanceof BasePickerActivity)) {
            return;
        }
        ((BasePickerActivity) activity).startCamera();
    }

    protected void startVideo() {
        FragmentActivity activity = getActivity();
        if (activity == null || !(activity instanceof BasePickerActivity)) {
            return;
        }
        ((BasePickerActivity) activity).startTakeVideo();
    }

    /**
     * Returns the text after the last `/`. For example, `/a/b` gives `b`. Null, a trailing slash
     * or no slash at all gives an empty string. This is an overload of `Fragment.getString(int)`,
     * which the resource lookups still use.
     */
    private String getString(String data) {
        if (data == null || data.endsWith("/")) {
            return "";
        }
        int start = data.lastIndexOf("/");
        return start >= 0 ? data.substring(start + 1) : "";
    }

    /**
     * Number of header entries at the front of each list. Every count shown to the user subtracts
     * it.
     */
    protected int getHeadLength() {
        return 1;
    }

    class VideoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        CustomImageView thumbNail;
        TextView durationTime;
        Media media;
        RelativeLayout mCover;
        RelativeLayout mViewMain;

        public VideoViewHolder(View view) {
            super(view);
            thumbNail = view.findViewById(R.id.video_image);
            durationTime = view.findViewById(R.id.duration_time);
            itemView.setOnClickListener(this);
        }

        /**
         * Prefers the length and size that `VideoUtils` reads from the file, and falls back to the
         * values stored on the entry when that lookup returns null.
         */
        @Override
        public void onClick(View v) {
            FragmentActivity activity = getActivity();
            if (activity == null || !(activity instanceof BasePickerActivity)) {
                return;
            }
            VideoUtils.Video video = VideoUtils.get(media.data);
            if (video == null) {
                ((BasePickerActivity)activity).selectFragmentVideo(media.size, (int)media.duration, media.data, media.width, media.height, media.miniThumb);
            } else {
                ((BasePickerActivity)activity).selectFragmentVideo(media.size, video.getDuration(), media.data, video.getWidth(), video.getHeight(), media.miniThumb);
            }
        }
    }

    /**
     * Camera or video tile. A holder built with type 0 starts the camera; any other type starts
     * video recording.
     */
    class HeadViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final ImageView mIcon;
        private final TextView mText;
        private int mType;

        public HeadViewHolder(View view, int type) {
            super(view);
            mIcon = view.findViewById(R.id.icon_photo);
            mText = view.findViewById(R.id.icon_text);
            mType = type;
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (mType == 0) {
                startCamera();
            } else {
                startVideo();
            }
        }
    }

    class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

        ImageView thumbNail;
        TextView selected;
        View bgCover;
        boolean isSelect;

        public PhotoViewHolder(View view) {
            super(view);
            thumbNail = view.findViewById(R.id.gallery_image);
            selected = view.findViewById(R.id.select_index);
            selected.setBackground(mDraw);
            selected.setVisibility(View.GONE);
            bgCover = view.findViewById(R.id.bg_cover);
            view.setOnClickListener(this);
            view.setOnLongClickListener(this);
        }

        Media media;

        /**
         * Reads the orientation only on the first tap, while `rotation` is still -1. At 90 or 270
         * degrees the width and height are swapped, so the entry holds the size as shown. For
         * example, a 4000x3000 image at 90 degrees becomes 3000x4000. This runs before the
         * selection is toggled, so later consumers see the fixed size.
         */
        @Override
        public void onClick(View v) {
            if (media.rotation == -1) {
                //给它定最终旋转方向
                int bitmapDegree = BitmapUtils.getBitmapDegree(media.data);
                int height = media.height;
                if (bitmapDegree % 180 != 0) {
                    media.height = media.width;
                    media.width = height;
                }
                media.rotation = bitmapDegree;
            }
            PhotoItemClick(this, media, selected, bgCover);
        }

        /**
         * A long press opens a full preview of the thumbnail URI and consumes the event, so no tap
         * also fires.
         */
        @Override
        public boolean onLongClick(View view) {
            Intent intent = new Intent(view.getContext(), ImageGalleryActivity.class);
            intent.putExtra("image_url", media.miniThumb);
            intent.putExtra("type", 6);
            startActivity(intent);
            return true;
        }
    }

    /**
     * Shows one list from `mFullMedias`. It keeps a reference to that list, so photos that
     * `onAddMedia` appends to it show up once the matching insert is announced.
     */
    public class ImagePickerAdapter extends RecyclerView.Adapter
    {

        /**
         * Hides the fragment's field of the same name. The grid reads only this one, which can be
         * any folder's list.
         */
        private List<Media> mMedias;

        /**
         * Creates the holder-tracking list on first use, because the attach callbacks only record
         * holders once it exists.
         */
        public void setMedia(List<Media> medias) {
            if (mSelectHolder == null) {
                mSelectHolder = new ArrayList<>();
            }
            mMedias = medias;
            notifyDataSetChanged();
        }

        public void addMedia(Media media) {
            if (mMedias == null) {
                mMedias = new ArrayList<>();
            }
            mMedias.add(media);
            notifyItemInserted(mMedias.size() - 1);
        }

        /**
         * The view type is the entry's `type`, so every entry must be 0, 1, `TYPE_VIDEO` or
         * `TYPE_PHOTO`; for any other type no holder is created. Every cell is forced to the
         * square size worked out in `onCreate`.
         */
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder holder = null;
            View view;
            switch (viewType) {
                case 0:
                    view = LayoutInflater.from(getContext()).inflate(
                            R.layout.adapter_item_camera, parent, false);
                    holder = new HeadViewHolder(view, 0);
                    break;
                case 1:
                    view = LayoutInflater.from(parent.getContext()).inflate(
                            R.layout.adapter_item_camera, parent, false);
                    holder = new HeadViewHolder(view, 1);
                    break;
                case Media.TYPE_VIDEO:
                    view = LayoutInflater.from(parent.getContext()).inflate(
                            R.layout.adapter_item_video, parent, false);
                    holder = new VideoViewHolder(view);
                    break;
                case Media.TYPE_PHOTO:
                    view = LayoutInflater.from(parent.getContext()).inflate(
                            R.layout.adapter_item_gallery, parent, false);
                    holder = new PhotoViewHolder(view);
                    break;
            }
            holder.itemView.getLayoutParams().width = height;
            holder.itemView.getLayoutParams().height = height;
            return holder;
        }

        /**
         * Keeps `mSelectHolder` limited to photo cells that are on screen now, so badge redraws
         * target only visible positions.
         */
        @Override
        public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
            if (holder instanceof PhotoViewHolder && mSelectHolder != null) {
                mSelectHolder.remove(holder);
            }
            super.onViewDetachedFromWindow(holder);
        }

        @Override
        public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
            if (holder instanceof PhotoViewHolder && mSelectHolder != null && !mSelectHolder.contains(holder)) {
                mSelectHolder.add((PhotoViewHolder) holder);
            }
            super.onViewAttachedToWindow(holder);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            Media media = mMedias.get(position);
            switch (media.type) {
                case Media.TYPE_VIDEO:
                    VideoViewHolder videoViewHolder = (VideoViewHolder) holder;
                    videoViewHolder.media = media;
                    ImageCreater.getImageBuilder(videoViewHolder.thumbNail.getContext(), ImageCreater.SIZE_NORMAL).showVideoFirstFrame(videoViewHolder.thumbNail, videoViewHolder.media.data);
                    videoViewHolder.durationTime.setText(TimeUtil.getPlayTimeStr(media.duration));
                    break;
                case Media.TYPE_PHOTO:
                    PhotoViewHolder photoViewHolder = (PhotoViewHolder) holder;
                    photoViewHolder.media = media;
                    // The badge number is the photo's place in the selection plus one, so the
                    // first photo chosen shows 1.
                    if (mChooseMedia != null) {
                        if (mChooseMedia.contains(media)) {
                            photoViewHolder.isSelect = true;
                            int index = mChooseMedia.indexOf(media);
                            photoViewHolder.selected.setText(String.valueOf(index + 1));
                            photoViewHolder.bgCover.setVisibility(View.VISIBLE);
                            photoViewHolder.selected.setVisibility(View.VISIBLE);
                        } else {
                            photoViewHolder.isSelect = false;
                            photoViewHolder.bgCover.setVisibility(View.GONE);
                            photoViewHolder.selected.setVisibility(View.GONE);
                        }
                    }
                    ImageCreater.getImageBuilder(photoViewHolder.itemView.getContext(), ImageCreater.SIZE_SMALL)
                            .displayImage(photoViewHolder.thumbNail, media.miniThumb);
                    break;
                case 0:
                    HeadViewHolder cameraViewHolder = (HeadViewHolder) holder;
                    cameraViewHolder.mIcon.setImageResource(R.mipmap.media_photo);
                    cameraViewHolder.mText.setText(getString(R.string.take_photo));
                    break;
                case 1:
                    HeadViewHolder videoHolder = (HeadViewHolder) holder;
                    videoHolder.mIcon.setImageResource(R.mipmap.media_record_video);
                    videoHolder.mText.setText(getString(R.string.record_video));
                    break;
            }

        }

        @Override
        public int getItemCount() {
            return mMedias == null ? 0 : mMedias.size();
        }


        /**
         * The view type is the entry's `type` field, and `onCreateViewHolder` and
         * `onBindViewHolder` both switch on it.
         */
        @Override
        public int getItemViewType(int position) {
            Media media = mMedias.get(position);
            return media.type;
        }
    }

}
