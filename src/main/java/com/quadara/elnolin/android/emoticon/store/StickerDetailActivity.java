/*
 * Shows a sticker pack's header, a preview grid of its stickers, and a download button whose state
 * follows the shared StickerDownloader. Data arrives through a chain of loaders: loader -1 reads
 * the pack row for mStickerID, its result starts loader 1, which checks this user's download
 * record and then calls init() to fill the header, and init's caller starts loader 500 for the
 * individual stickers. Download progress and completion come back through the downloader listener
 * callbacks onStateChange and onStop. mViewer is an inner overlay that shows one sticker enlarged
 * near the tapped grid item and is closed by touch or the back key.
 */
package com.quadara.elnolin.android.emoticon.store;

import android.app.LoaderManager;
import android.content.CursorLoader;
import android.content.Loader;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.util.StateSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.quadara.elnolin.android.R;
import com.quadara.elnolin.android.base.BaseActivity;
import com.quadara.elnolin.android.bean.EmotionType;
import com.quadara.elnolin.android.database.helper.CharmDbHelper;
import com.quadara.elnolin.android.database.helper.EmoticonTypeDbHelper;
import com.quadara.elnolin.android.database.table.TableEmoticon;
import com.quadara.elnolin.android.database.table.TableEmoticonType;
import com.quadara.elnolin.android.database.table.TableStickerDown;
import com.quadara.elnolin.android.downloader.Downloader;
import com.quadara.elnolin.android.downloader.StickerDownloader;
import com.quadara.elnolin.android.tools.ImageCreater;
import com.quadara.elnolin.android.utils.ConstantChat;
import com.quadara.elnolin.android.utils.UtilsFactory;
import com.quadara.elnolin.android.utils.entity.DrawableColorUtil;
import com.quadara.elnolin.android.widget.CircleProgress;
import com.quadara.elnolin.android.widget.CustomImageView;
import com.quadara.elnolin.android.widget.CustomTextView;

import java.io.File;
import java.io.IOException;

import pl.droidsonroids.gif.GifDrawable;

public class StickerDetailActivity extends BaseActivity implements LoaderManager.LoaderCallbacks<Cursor>, StickerDownloader.IDownloadChangeListener, View.OnClickListener {

    /**
     * Used both as the Intent extra key and as the saved-instance-state key, so the same pack is
     * reloaded after recreation.
     */
    public static final String BUNDLE_STICKER_ID = "sticker_id";

    private RecyclerView mRecyclerView;

    private ViewPager mPager;

    private TextView mCoins;

    private ImageView mAction;

    private CircleProgress mProgress;

    /**
     * Header pager height, two fifths of the display width; computed in onCreate and applied in
     * initPager.
     */
    private int mImageHeight;

    private StickerDetailAdapter mAdapter;

    private ImageView mHeadView;

    /**
     * 0 when neither saved state nor the Intent carries the extra.
     */
    private int mStickerID;

    private ImageView mIcon;

    private CustomTextView mStickerName;

    private CustomTextView mStickerDetail;

    private CustomTextView mStickerPaste;

    /**
     * Always this activity; passed where an inner class or loader needs a Context.
     */
    private StickerDetailActivity mStickerDetailActivity;

    /**
     * Stays null until loader -1 returns a row; init, initPager and the click handler read it
     * after that.
     */
    private EmotionType mEmotionType;

    /**
     * Set only when this activity creates the download task itself, so onDestroy can detach from
     * it.
     */
    private StickerDownloader.DownloadTask mCurrentTask;

    /**
     * Background colour of the header image, seen until the detail image is drawn.
     */
    private int color;

    /**
     * Right and bottom padding of the viewer overlay, whose left and top padding position the
     * enlarged sticker.
     */
    private int paddingZero;

    private ImageView mImgNew;

    private RelativeLayout mLoadIcon;

    private RelativeLayout mDownLoadButten;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sticker_detail);
        mStickerDetailActivity = this;

        // Saved state wins over the Intent so a recreated activity keeps the pack it showed.
        if (savedInstanceState != null) {
            mStickerID = savedInstanceState.getInt(BUNDLE_STICKER_ID);
        } else {
            mStickerID = getIntent().getIntExtra(BUNDLE_STICKER_ID, 0);
        }
        // Without a user id setup stops here: no views are bound, mViewer is not initialised and
        // no loader starts.
        if(TextUtils.isEmpty(getMyUserId())) {
            return;
        }

        // On a 1080 px wide display imageWidth is 270 (one grid column) and mImageHeight is 432.
        int imageWidth = UtilsFactory.tools().getDisplaySize().x / 4;
        mImageHeight = (2 * UtilsFactory.tools().getDisplaySize().x) / 5;
        paddingZero = getResources().getDimensionPixelSize(R.dimen.padding_0dp);
        color = ContextCompat.getColor(this, R.color.primary);
        mViewer.init();
        mStickerName = (CustomTextView) findViewById(R.id.sticker_name);

        mPager = (ViewPager) findViewById(R.id.sticker_viewpger);
        mPager.setVisibility(View.GONE);
        mCoins = ((TextView) findViewById(R.id.coins));
        // Coin balance is read once here and not refreshed elsewhere in this class.
        mCoins.setText("" + CharmDbHelper.getInstance(getApplicationContext()).getMyCoins());
        mAction = (ImageView) findViewById(R.id.sticker_action);
        mStickerDetail = (CustomTextView) findViewById(R.id.sticker_detail);
        mStickerPaste = (CustomTextView) findViewById(R.id.sticker_state);
        mIcon = (ImageView) findViewById(R.id.sticker_icon);
        mProgress = (CircleProgress) findViewById(R.id.sticker_progress);
        mImgNew = (ImageView) findViewById(R.id.img_new);
        mDownLoadButten = (RelativeLayout) findViewById(R.id.btn_download);
        mLoadIcon = (RelativeLayout) findViewById(R.id.layout_action);

        mDownLoadButten.setOnClickListener(this);

        //set half circle background
        Drawable drawable = DrawableColorUtil.getHalfCircleDrawable(this, R.color.primary);
        // StateListDrawable uses the first matching state, so the pressed variant must be added
        // before the WILD_CARD entry that matches everything.
        Drawable localImageSelector = DrawableColorUtil.getHalfPressCircleDrawable(this, R.color.primary_dark);
        StateListDrawable drawable1 = new StateListDrawable();
        drawable1.addState(new int[] { android.R.attr.state_pressed }, localImageSelector);
        drawable1.addState(StateSet.WILD_CARD, drawable);
        findViewById(R.id.btn_download).setBackground(drawable1);


        mRecyclerView = (RecyclerView) findViewById(R.id.sticker_grid);
        mRecyclerView.setHasFixedSize(true);
        // Four columns, matching the row arithmetic for the grid height in onLoadFinished.
        mRecyclerView.setLayoutManager(new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL));
        TextView hintText = (TextView) findViewById(R.id.sticker_hint);
        hintText.setText(R.string.animation_preview);
        mAdapter = new StickerDetailAdapter(mStickerDetailActivity, null, imageWidth, mStickerID, new StickerDetailAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, String symbol, String url) {
                mViewer.show(view, symbol, url);
            }
        });
        mRecyclerView.setAdapter(mAdapter);

        // Starts the loader chain; id -1 selects the pack-row query in onCreateLoader.
        getLoaderManager().initLoader(-1, null, this);

    }

    /**
     * Runs once loader 1 has reported whether the pack is downloaded, and sets the action area to
     * one of three states: download in progress, downloaded, or not downloaded.
     */
    private void init() {
        setTitle(R.string.sticker_details);
        mStickerName.setText(mEmotionType.getName());
        mStickerDetail.setText(mEmotionType.getDetailAbout());

        if (mEmotionType.isNew()) {
            mImgNew.setVisibility(View.VISIBLE);
        } else {
            mImgNew.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(mEmotionType.getPaste())) {
            Log.e("TAG", "init: "+mEmotionType.getPaste() );
            // The later not-downloaded branch compares the same value against the free string
            // resource and can overwrite the text set here.
            if (mEmotionType.getPaste().equalsIgnoreCase("Free")) {
                mStickerPaste.setText(R.string.sticker_free);
            } else {
                mStickerPaste.setText(mEmotionType.getPaste());
            }
        }

        ImageCreater.getImageBuilder(mStickerDetailActivity, ImageCreater.SIZE_MIDDLE).displayRoundedImage(mIcon, mEmotionType.getIconUrl());

        // A task already registered with the shared downloader for this type means a download is
        // running, so progress is shown and this activity subscribes to it.
        StickerDownloader.DownloadTask task = StickerDownloader.getInstance(this).getDownloadTask(mEmotionType.getTypeId());
        if (task != null) {
            mDownLoadButten.setVisibility(View.GONE);
            mLoadIcon.setVisibility(View.VISIBLE);

            mAction.setImageResource(R.mipmap.icon_downloadprogress);
            task.addListener(this, this);
            mProgress.setVisibility(View.VISIBLE);
            int total = task.getLength();
            // Progress is drawn on a 0–360 scale; for example 250 of 1000 gives 90.
            mProgress.setProgress(360 * task.getProgress() / total);
        } else {
            mProgress.setVisibility(View.INVISIBLE);

            // Emotion is downloaded
            if (mEmotionType.hasDownload()) {
                mDownLoadButten.setVisibility(View.GONE);
                mLoadIcon.setVisibility(View.VISIBLE);
                mAction.setVisibility(View.VISIBLE);
                mAction.setImageResource(R.mipmap.sticker_downloaded);
                mAction.setEnabled(false);
            } else {
                mDownLoadButten.setVisibility(View.VISIBLE);
                mLoadIcon.setVisibility(View.GONE);

                if(!TextUtils.isEmpty(mEmotionType.getPaste())){
                    if(mEmotionType.getPaste().equals(getString(R.string.free))){
                        mStickerPaste.setText(R.string.sticker_free);
                    }else {
                        mStickerPaste.setText(mEmotionType.getPaste());
                    }
                } else {
                    mStickerPaste.setText(R.string.sticker_free);
                }

                mAction.setImageResource(R.mipmap.ic_sticker_download);
            }
        }
        mAction.setOnClickListener(this);
        initPager();
    }

    /**
     * The header pager has a single page holding the pack's detail image; the ImageView is built
     * once and reused if the page is instantiated again.
     */
    private void initPager() {
        mPager.getLayoutParams().height = mImageHeight;
        mPager.setAdapter(new PagerAdapter() {
            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View)object);
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                if (mHeadView == null) {
                    mHeadView  = new CustomImageView(StickerDetailActivity.this);
                    mHeadView.setBackgroundColor(color);
                    mHeadView.setLayoutParams(mPager.getLayoutParams());
                    mHeadView.setScaleType(ImageView.ScaleType.FIT_XY);
                }
                ImageCreater.getImageBuilder(mStickerDetailActivity, ImageCreater.SIZE_MIDDLE).displayImage(mHeadView, mEmotionType.getDetailImage());
                // With a count of 1 the position, and so the insertion index, is always 0.
                container.addView(mHeadView, position);
                return mHeadView;
            }

            @Override
            public int getCount() {
                return 1;
            }
        });
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Loader id -1 reads the pack row, id 1 reads this user's download record for the pack,
        // and any other id (500 here) reads the stickers whose type is the pack id.
        if (id == -1) {
            return new CursorLoader(mStickerDetailActivity, TableEmoticonType.CONTENT_URI, null, "type_id = ? ", new String[] { "" + mStickerID }, null);
        }
        if (id == 1) {
            return new CursorLoader(mStickerDetailActivity, TableStickerDown.CONTENT_URI, null, "sticker_id = ? and uid = ? ", new String[] { "" + mStickerID, getMyUserIdNotNull()}, null);
        } else {
            return new CursorLoader(mStickerDetailActivity, TableEmoticon.CONTENT_URI, null, "type = ? ", new String[] { "" + mStickerID }, null);
        }
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        if (loader.getId() == -1) {
            // With no matching row the chain stops: mEmotionType stays null and init never runs.
            if (data.moveToFirst()) {
                UtilsFactory.analyticsUtils().sendAnalytics(getString(R.string.g_analytics_sticker_detail_screen, data.getString(data.getColumnIndex("type_name"))));

                mEmotionType = EmoticonTypeDbHelper.getInstance(this).cursorTo(data);
                getLoaderManager().initLoader(1, null, StickerDetailActivity.this);
            }
        } else if (loader.getId() == 1) {
            // The pack counts as downloaded when any download row exists for this sticker id and
            // user.
            mEmotionType.setDownload(data.moveToFirst());
            init();
            getLoaderManager().initLoader(500, null, this);
        } else if (loader.getId() == 500) {
            if (data != null)  {
                // Rows are the count divided by 4 rounded up, and each row is a quarter of the
                // display width tall; 10 stickers on a 1080 px display give 3 rows and 810 px.
                int rows = data.getCount() % 4 == 0 ? data.getCount() / 4 : data.getCount() / 4 + 1;
                mRecyclerView.getLayoutParams().height = rows * UtilsFactory.tools().getDisplaySize().x / 4;
                // If the overlay is open, its value is matched against the symbol column; leg
                // holds the thumbnail of the row reached when the loop ends, which is the matched
                // row after a break.
                if (!TextUtils.isEmpty(mViewer.mUrl)) {
                    if (data.moveToFirst()) {
                        String path = null;
                        String url;
                        String leg;
                        do {
                            url = data.getString(data.getColumnIndex("symbol"));
                            leg = data.getString(data.getColumnIndex("thumbnail"));

                            if (url.contentEquals(mViewer.mUrl)) {
                                path = data.getString(data.getColumnIndex("path"));
                                break;
                            }
                        } while (data.moveToNext());
                        // When the matched row now has a local path, the overlay is redrawn from
                        // that file; the anchor is null so its previous position is kept.
                        if (!TextUtils.isEmpty(path) && !path.startsWith("http")) {
                            mViewer.show(null, path, leg);
                        }
                    }
                }
            }
            // The adapter receives the cursor even when it is null.
            mAdapter.changeCursor(data);
            Handler handler = new Handler();
            // The loading cover is hidden half a second after the grid gets its data.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    findViewById(R.id.loading_container).setVisibility(View.GONE);
                }
            }, 500);
        }
    }


    @Override
    protected void onDestroy() {
        // Detaches from any task for this type so the downloader stops calling back into this
        // activity.
        if (mEmotionType != null) {
            StickerDownloader.DownloadTask task = StickerDownloader.getInstance(StickerDetailActivity.this).getDownloadTask(mEmotionType.getTypeId());
            if (task != null) {
                task.removeListener(this);
            }
        }
        getLoaderManager().destroyLoader(-1);
        if(mCurrentTask != null) {
            mCurrentTask.removeListener(this);
        }
        mCurrentTask = null;
        super.onDestroy();
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // Runs for a reset of any of the loaders and releases the grid adapter.
        mAdapter.destroy();
    }

    @Override
    public void onStateChange(int type, int sub_progress, int all_progress) {
        // Maps progress to 360 degrees; 3 of 12 gives 90.
        mProgress.setProgress(sub_progress * 360 / all_progress);
    }

    @Override
    public void onStop(int type, boolean succ) {
        // Success leaves a disabled downloaded icon; failure hides the action area and brings back
        // the download button.
        if (succ) {
            mProgress.setVisibility(View.GONE);
            mAction.setVisibility(View.VISIBLE);
            mAction.setImageResource(R.mipmap.sticker_downloaded);
            mAction.setEnabled(false);

        } else {
            mLoadIcon.setVisibility(View.GONE);
            mDownLoadButten.setVisibility(View.VISIBLE);
            mAction.setVisibility(View.VISIBLE);
            mAction.setImageResource(R.mipmap.ic_sticker_download);
            mProgress.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed() {

        // Back first closes an open overlay, and only with none open does the activity handle it
        // normally.
        if (TextUtils.isEmpty(mViewer.mUrl)) {
            super.onBackPressed();
        } else {
            mViewer.destroy();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putInt(BUNDLE_STICKER_ID, mStickerID);
        super.onSaveInstanceState(outState);
    }

    /**
     * Not a Fragment: an inner helper driving an overlay view in the activity layout; init must
     * run before show or destroy because it binds the views they use.
     */
    StickerDialogFragment mViewer = new StickerDialogFragment();
    public class StickerDialogFragment {
        private CustomImageView mSticker;
        private String mUrl;
        private View itemView;

        /**
         * Sizes the sticker square to half the display width, and any touch on the overlay closes
         * it.
         */
        private void init() {
            View view = findViewById(R.id.sticker_viewer_container);
            mSticker = (CustomImageView) view.findViewById(R.id.img_sticker);
            View mAnimationProgress = view.findViewById(R.id.group_sticker_container);
            mAnimationProgress.getLayoutParams().width = UtilsFactory.tools().getDisplaySize().x / 2;
            mAnimationProgress.getLayoutParams().height = UtilsFactory.tools().getDisplaySize().x / 2;
            itemView = view;
            itemView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    destroy();
                    return true;
                }
            });
        }

        /**
         * mUrl is set first so onBackPressed and the loader 500 branch treat the overlay as open.
         */
        public void show(View anchorView, String url, String leg) {
            mUrl = url;
            itemView.setVisibility(View.VISIBLE);
            mSticker.setImageBitmap(null);

            // The anchor's window position is clamped and used as padding; on a 1080 px display x
            // above 540 minus 24dp is capped there, x below 270 becomes 135, and y is held between
            // 270 and the display height minus 540 minus 45dp.
            if (anchorView != null) {
                int[] position = new int[2];
                anchorView.getLocationInWindow(position);

                int posX = position[0];
                int posY = position[1];

                int maxX = ((UtilsFactory.tools().getDisplaySize().x / 2) - getResources().getDimensionPixelSize(R.dimen.padding_24dp));
                if (posX > maxX) {
                    posX = maxX;
                } else if (posX < (UtilsFactory.tools().getDisplaySize().x / 4)) {
                    posX = UtilsFactory.tools().getDisplaySize().x / 8;
                }
                int maxY = (UtilsFactory.tools().getDisplaySize().y - (UtilsFactory.tools().getDisplaySize().x / 2) - getResources().getDimensionPixelSize(R.dimen.padding_45dp));
                if (posY > maxY) {
                    posY = maxY;
                } else if (posY < (UtilsFactory.tools().getDisplaySize().x / 4)) {
                    posY = UtilsFactory.tools().getDisplaySize().x / 4;
                }

                itemView.setPadding(posX, posY, paddingZero, paddingZero);
            }

            // For animated packs a remote URL shows the thumbnail with a spinner while the file is
            // fetched; when loader 500 later returns a local path for the same symbol,
            // onLoadFinished redraws the overlay from it.
            if (ConstantChat.isAnimationSticker(mStickerID)) {
                if (url.startsWith("http")) {
                    findViewById(R.id.progress).setVisibility(View.VISIBLE);
                    ImageCreater.getImageBuilder(StickerDetailActivity.this, ImageCreater.SIZE_MIDDLE).displayImage(mSticker, leg);
                    Downloader.getInstance(StickerDetailActivity.this).downloadUrl(url, 0, false);
                } else {
                    findViewById(R.id.progress).setVisibility(View.GONE);
                    try {
                        // A local path is decoded as a GIF; if reading fails the image stays
                        // empty.
                        GifDrawable gifFromPath = new GifDrawable(new File(url));
                        mSticker.setImageDrawable(gifFromPath);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            } else {
                ImageCreater.getImageBuilder(StickerDetailActivity.this, ImageCreater.SIZE_MIDDLE).displayImage(mSticker, url);
            }
        }

        /**
         * Clearing mUrl marks the overlay closed for onBackPressed and onLoadFinished.
         */
        public void destroy() {
            mSticker.setImageBitmap(null);
            itemView.setVisibility(View.GONE);
            mUrl = null;
        }
    }

    @Override
    public void onClick(View v) {
        // The action icon works as cancel: any running task for the pack is detached and stopped,
        // the download button comes back, and the isNotify flag on StickerStoreActivity is set.
        if (v.getId() == mAction.getId()) {
            StickerDownloader.DownloadTask task = StickerDownloader.getInstance(this).getDownloadTask(mEmotionType.getTypeId());
            if (task != null) {
                task.removeListener(this);
                task.stop();
                mCurrentTask = null;
            }
            mProgress.setVisibility(View.GONE);
            mAction.setImageResource(R.mipmap.ic_sticker_download);
            mDownLoadButten.setVisibility(View.VISIBLE);
            mLoadIcon.setVisibility(View.GONE);
            StickerStoreActivity.isNotify = true;

        } else if (v.getId() == R.id.btn_download) {

            // Taps before loader -1 has supplied the pack are ignored.
            if (mEmotionType == null) {
                return;
            }

            StickerDownloader.DownloadTask task = StickerDownloader.getInstance(this).getDownloadTask(mEmotionType.getTypeId());
            // A task is created only when none is running; tapping again during a download only
            // switches the visible controls.
            if (task == null) {
                mProgress.setVisibility(View.VISIBLE);
                mProgress.setProgress(0);
                mAction.setImageResource(R.mipmap.icon_downloadprogress);
                task = StickerDownloader.getInstance(this).createDownloadTask(mEmotionType.getTypeId());
                task.addListener(this, this);
                mCurrentTask = task;
            }
            StickerStoreActivity.isNotify = true;
            mDownLoadButten.setVisibility(View.GONE);
            mLoadIcon.setVisibility(View.VISIBLE);
        }
    }
}
