/*
 * Runs a photo editor for one or more image paths: each photo gets an EditBean holding its filter
 * index, brightness, contrast, rotation and optional sticker, and the edits are written out as new
 * files. MyAsyncTask decodes a thumbnail per path and feeds the beans one by one into mConfig and
 * the photo strip; the first bean becomes mSelectEditBean and is previewed. MyBitmapFilterTask
 * decodes a preview-sized bitmap for the selected bean into mFilterBitmapDrawable, and the filter
 * list, rotate buttons, seek bars and sticker list change both the bean and that drawable live.
 * The done button starts MyBitmapFilter, which redraws each bean at full size through FilterHelper
 * and then returns the file URIs as the activity result or opens PostSendActivity. Saving is
 * refused until the thumbnail task has finished, and a second save can't start while one is
 * running.
 */
package com.quadara.elnolin.android.filter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quadara.elnolin.android.R;
import com.quadara.elnolin.android.base.BaseFullScreenActivity;
import com.quadara.elnolin.android.bean.BubbleBean;
import com.quadara.elnolin.android.bean.EditBean;
import com.quadara.elnolin.android.post.PostSendActivity;
import com.quadara.elnolin.android.tools.BitmapUtils;
import com.quadara.elnolin.android.tools.image.imageloader.FilterBitmapDrawable;
import com.quadara.elnolin.android.tools.utils.FileCreateUtil;
import com.quadara.elnolin.android.tools.utils.FileUtil;
import com.quadara.elnolin.android.utils.ExecutorCreator;
import com.quadara.elnolin.android.utils.UtilsFactory;
import com.quadara.elnolin.android.utils.entity.DrawableColorUtil;
import com.quadara.elnolin.android.widget.edit.EditTools;
import com.quadara.elnolin.android.widget.edit.ElementPic;
import com.quadara.elnolin.android.widget.edit.GroupController;
import com.quadara.elnolin.android.widget.edit.SingleTouchView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * One onClick handles the done button, the five bottom tabs and both rotate buttons, switching on
 * the view id.
 */
public class FilterMultiplyActivity extends BaseFullScreenActivity implements View.OnClickListener{

    /**
     * Side length of one cell in the photo strip: a quarter of the screen width minus a margin on
     * each side. Example: width 1080 and margin 16 give (1080 - 32) / 4 = 262.
     */
    private int mHeight;

    /**
     * Image paths to edit, from the intent or the saved state; each becomes one EditBean in
     * mConfig in the same order.
     */
    private ArrayList<String> selectPath;
    /**
     * Screen width in pixels, used as the preview width and as the base for mHeight.
     */
    private int theFilterSize;

    private RecyclerView mRecycler;
    private FilterPhotoAdapter mPhotoAdapter;
    private FilterAdapter mAdapter;
    private BubbleAdapter mBubbleAdapter;
    private ImageView mFilterImageView;
    /**
     * Overlay container over the preview that holds the draggable sticker view; it is emptied on
     * every photo switch and sticker change, so it holds at most one sticker.
     */
    private GroupController mFileterController;
    protected TextView txtSelectNum;

    /**
     * Live view of the current photo's sticker; it owns the up-to-date position, scale and
     * rotation until they are copied back into the ElementPic.
     */
    private SingleTouchView mTouchView;

    private List<BubbleBean> mBubble = new ArrayList<>();

    /**
     * Colour matrices indexed by filter position; a bean's filter index picks its row here, in the
     * preview task and in savePic.
     */
    private float[][] mMaxtrixs;

    /**
     * Tab icons, and in mListView the tab containers, both in the order filled by initBottom: 0
     * filter, 1 rotate, 2 brightness, 3 contrast, 4 sticker.
     */
    private List<ImageView> mList = new ArrayList<>();
    private List<View> mListView = new ArrayList<>();

    private SeekBar progressBrightness, progressContrast;

    /**
     * Thumbnail loader, preview renderer and full-size saver; each is stopped in onDestroy, and
     * the preview task is also replaced on every photo switch.
     */
    private MyAsyncTask mInitTask;
    private MyBitmapFilterTask mBitmapFilterTask;
    private MyBitmapFilter mDownFilterTask;
    /**
     * Bean of the photo currently shown; every control writes into it. It is null until the first
     * bean arrives in MyAsyncTask.onProgressUpdate.
     */
    private EditBean mSelectEditBean;
    /**
     * One bean per path, added on the main thread while MyBitmapFilter iterates it on a worker
     * thread; a copy-on-write list lets that iteration run while items are added.
     */
    private List<EditBean> mConfig = new CopyOnWriteArrayList<EditBean>();
    /**
     * Output file URIs of the current save, created fresh on each done tap and filled by
     * MyBitmapFilter.
     */
    private CopyOnWriteArrayList<String> mSavePath;
    /**
     * True until MyAsyncTask.onPostExecute runs; while set, the done button does nothing, so a
     * save never sees a partly filled mConfig.
     */
    private boolean isLoadingConfig = true;
    /**
     * When true, the saved result opens PostSendActivity; when false, it is returned to the caller
     * with setResult.
     */
    protected boolean mIsOutsideShare;

    /**
     * Chooses the single-photo path in MyBitmapFilter, which also finishes the activity when the
     * save fails.
     */
    private boolean mIsSingleImage;
    /**
     * Preview drawable of the selected photo with its filter, brightness, saturation and rotation;
     * replaced by each finished MyBitmapFilterTask, which clears the previous one first.
     */
    private FilterBitmapDrawable mFilterBitmapDrawable;
    private View mDoneView;
    private View mDoneImageView;
    private View mWaiter;
    protected Drawable mSumDrawBg;

    /**
     * Label sent to analytics for the first filter when the user clicked it; static so the static
     * MyBitmapFilter can read it without an activity reference.
     */
    private static String original;
    private View contrastView;
    private View brightnessView;
    private View rotateView;
    private RecyclerView recyclerBubbleView;
    private RecyclerView recyclerFilterView;
    private ImageView rotateLeft, rotateRight;
    /**
     * Index into mConfig of the photo shown, set when a photo in the strip is tapped.
     */
    private int mCurrentPhoto;

    /**
     * Deleting the sticker from its view empties the overlay and drops the sticker from the
     * current bean, so it is neither redrawn on the next preview nor saved.
     */
    private SingleTouchView.Callback mCallback = new SingleTouchView.Callback() {

        @Override
        public void onDelete() {
            mFileterController.removeAllViews();
            mFileterController.clearAllSelect();
            mSelectEditBean.setBubbleBean(null);
            mTouchView = null;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filtermultiply);
        setTitle(R.string.photo_edit_title);

        // After a restart the paths and share flag come from the saved state; otherwise from the
        // launching intent. A missing share flag counts as true.
        if (savedInstanceState != null) {
            selectPath = (ArrayList<String>) savedInstanceState.getSerializable("path");
            mIsOutsideShare = savedInstanceState.getBoolean("from_outside_share", true);
        } else {
            selectPath = (ArrayList<String>) getIntent().getSerializableExtra("path");
            mIsOutsideShare = getIntent().getBooleanExtra("from_outside_share", true);
        }

        // A list of zero or one path counts as single-image mode.
        if (selectPath.size() <= 1) {
            mIsSingleImage = true;
        } else {
            mIsSingleImage = false;
        }

        mMaxtrixs = ColorMatrixTools.getMatrixs();

        original = getString(R.string.filter_style1);

        // Preview width is the full screen width; the strip cell size follows from it.
        theFilterSize = UtilsFactory.tools().getDisplaySize().x;
        mHeight = (theFilterSize - getResources().getDimensionPixelSize(R.dimen.margin) * 2) / 4;

        mFilterImageView = (ImageView) findViewById(R.id.filter_imageview);

        mFileterController = (GroupController) findViewById(R.id.layout_group);

        // Started before the adapters exist below: its progress updates are posted to the main
        // thread and can't run until onCreate returns, by which time initRecycle has set mAdapter
        // and mPhotoAdapter.
        mInitTask = new MyAsyncTask(this);
        mInitTask.executeOnExecutor(ExecutorCreator.getExecutor(), selectPath);

        txtSelectNum = (TextView) findViewById(R.id.select_num);
        mSumDrawBg = DrawableColorUtil.getCircleColorDrawable(this, R.color.primary);
        txtSelectNum.setBackground(mSumDrawBg);
        // Badge showing how many photos were passed in.
        txtSelectNum.setText(getString(R.string.number_to_string, selectPath.size() + ""));

        mDoneView = findViewById(R.id.title_done_linear);
        mWaiter = findViewById(R.id.done_progress);
        mDoneImageView = findViewById(R.id.title_done);
        mDoneView.setOnClickListener(this);

        recyclerFilterView = (RecyclerView) findViewById(R.id.filter_recycle);
        recyclerBubbleView = (RecyclerView) findViewById(R.id.bubble_recycle);
        rotateView = findViewById(R.id.rotate_view);
        brightnessView = findViewById(R.id.brightess_view);
        contrastView = findViewById(R.id.contrast_view);

        progressBrightness = (SeekBar) findViewById(R.id.progress_brightness);
        progressContrast = (SeekBar) findViewById(R.id.progress_contrast);

        rotateLeft = (ImageView) findViewById(R.id.rotate_left);
        rotateRight = (ImageView) findViewById(R.id.rotate_right);

        rotateLeft.setOnClickListener(this);
        rotateRight.setOnClickListener(this);

        // The bar value goes into the bean, for saving, and into the preview drawable, for
        // display; without a preview yet, only the bean changes.
        progressBrightness.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress set from code, as when a photo switch restores a bar, arrives with
                // fromUser false, so it doesn't write back into the bean.
                if (fromUser) {
                    mSelectEditBean.setBrightness(progress);
                    if (mFilterBitmapDrawable != null) {
                        mFilterBitmapDrawable.setBrightness(progress);
                        mFilterImageView.invalidateDrawable(mFilterBitmapDrawable);
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // The contrast bar is stored as the bean's contrast but drives the preview's saturation;
        // savePic turns the same value into its contrast term.
        progressContrast.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    mSelectEditBean.setContrast(progress);
                    if (mFilterBitmapDrawable != null) {
                        mFilterBitmapDrawable.setSaturation(progress);
                        mFilterImageView.invalidateDrawable(mFilterBitmapDrawable);
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // Sticker choices shown in the sticker list, given to mBubbleAdapter in initRecycle.
        mBubble = FilterHelper.getBubbleBean();

        initRecycle();
        // Must run before initState, which reads the five tab lists that initBottom fills.
        initBottom();

        mFilterImageView.getLayoutParams().width = theFilterSize;
        // The preview is square when at least padding_200dp remains under it and the sub bar;
        // otherwise it shrinks so that exactly that space remains. Example: height 1920, width
        // 1080, bar 150, padding 525 leaves 690, so 1080 tall; with height 1600 only 370 is left,
        // so 1600 - 150 - 525 = 925.
        if (UtilsFactory.tools().getDisplaySize().y -
                theFilterSize -
                getResources().getDimensionPixelSize(R.dimen.sub_bar_height) > getResources()
                .getDimensionPixelSize(R.dimen.padding_200dp)) {
            mFilterImageView.getLayoutParams().height = theFilterSize;
        } else {
            mFilterImageView.getLayoutParams().height = UtilsFactory.tools().getDisplaySize().y
                    - getResources().getDimensionPixelSize(R.dimen.sub_bar_height) - getResources()
                    .getDimensionPixelSize(R.dimen.padding_200dp);
        }

        // Makes sure the output folders exist before any save writes into them.
        FileCreateUtil.checkFilterFold();
        FileCreateUtil.checkEditFold();

        // Resets all tabs, then opens the filter tab as the start state.
        initState();
        setFilterVisible();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Each stop clears the task's activity reference and cancels it, so none of them touches
        // this activity after it is destroyed.
        if (mBitmapFilterTask != null) {
            mBitmapFilterTask.stop();
        }

        if (mDownFilterTask != null) {
            mDownFilterTask.stop();
        }

        if (mInitTask != null) {
            mInitTask.stop();
        }
    }

    private void showBitmap() {
        // Stops the previous preview task so that a result for an earlier photo can't replace the
        // preview of the one now selected.
        if (mBitmapFilterTask != null) {
            mBitmapFilterTask.stop();
        }
        mBitmapFilterTask = new MyBitmapFilterTask(this);
        mBitmapFilterTask.executeOnExecutor(ExecutorCreator.getExecutor(), mSelectEditBean);
    }

    /**
     * The order of the add calls fixes the index of each tab used by initState and the set*Visible
     * methods.
     */
    public void initBottom() {

        View tabFilter = findViewById(R.id.tab_filter_list);
        View tabRotate = findViewById(R.id.tab_rotate);
        View tabBrightness = findViewById(R.id.tab_brightness);
        View tabContrast = findViewById(R.id.tab_contrast);
        View tabBubble = findViewById(R.id.tab_bubble);

        tabFilter.setOnClickListener(this);
        tabRotate.setOnClickListener(this);
        tabBrightness.setOnClickListener(this);
        tabContrast.setOnClickListener(this);
        tabBubble.setOnClickListener(this);

        mListView.add(tabFilter);
        mListView.add(tabRotate);
        mListView.add(tabBrightness);
        mListView.add(tabContrast);
        mListView.add(tabBubble);

        mList.add((ImageView) tabFilter.findViewById(R.id.tab_icon));
        mList.add((ImageView) tabRotate.findViewById(R.id.tab_icon));
        mList.add((ImageView) tabBrightness.findViewById(R.id.tab_icon));
        mList.add((ImageView) tabContrast.findViewById(R.id.tab_icon));
        mList.add((ImageView) tabBubble.findViewById(R.id.tab_icon));

    }

    /**
     * Puts all five tabs in the off state; each set*Visible call relies on running right after
     * this, as it only turns one tab on.
     */
    public void initState() {
        mListView.get(0).setBackgroundColor(ContextCompat.getColor(this, R.color.text_grep_cool));
        mListView.get(1).setBackgroundColor(ContextCompat.getColor(this, R.color.text_grep_cool));
        mListView.get(2).setBackgroundColor(ContextCompat.getColor(this, R.color.text_grep_cool));
        mListView.get(3).setBackgroundColor(ContextCompat.getColor(this, R.color.text_grep_cool));
        mListView.get(4).setBackgroundColor(ContextCompat.getColor(this, R.color.text_grep_cool));

        mList.get(0).setImageResource(R.mipmap.filter_off);
        mList.get(1).setImageResource(R.mipmap.rotate_off);
        mList.get(2).setImageResource(R.mipmap.brightness_off);
        mList.get(3).setImageResource(R.mipmap.contrast_off);
        mList.get(4).setImageResource(R.mipmap.label_off);

    }

    /**
     * Highlights the filter tab and shows only its panel; the four methods below do the same for
     * their own tab and panel.
     */
    public void setFilterVisible() {
        mList.get(0).setImageResource(R.mipmap.filter_on);
        mListView.get(0).setBackgroundColor(ContextCompat.getColor(this, R.color.text_white));
        recyclerFilterView.setVisibility(View.VISIBLE);
        recyclerBubbleView.setVisibility(View.GONE);
        rotateView.setVisibility(View.GONE);
        brightnessView.setVisibility(View.GONE);
        contrastView.setVisibility(View.GONE);
    }

    public void setRotateVisible() {
        mList.get(1).setImageResource(R.mipmap.rotate_on);
        mListView.get(1).setBackgroundColor(ContextCompat.getColor(this, R.color.text_white));
        recyclerFilterView.setVisibility(View.GONE);
        recyclerBubbleView.setVisibility(View.GONE);
        rotateView.setVisibility(View.VISIBLE);
        brightnessView.setVisibility(View.GONE);
        contrastView.setVisibility(View.GONE);
    }

    public void setBrightnessVisible() {
        mList.get(2).setImageResource(R.mipmap.brightness_on);
        mListView.get(2).setBackgroundColor(ContextCompat.getColor(this, R.color.text_white));
        recyclerFilterView.setVisibility(View.GONE);
        recyclerBubbleView.setVisibility(View.GONE);
        rotateView.setVisibility(View.GONE);
        brightnessView.setVisibility(View.VISIBLE);
        contrastView.setVisibility(View.GONE);
    }

    public void setContrastVisible() {
        mList.get(3).setImageResource(R.mipmap.contrast_on);
        mListView.get(3).setBackgroundColor(ContextCompat.getColor(this, R.color.text_white));
        recyclerFilterView.setVisibility(View.GONE);
        recyclerBubbleView.setVisibility(View.GONE);
        rotateView.setVisibility(View.GONE);
        brightnessView.setVisibility(View.GONE);
        contrastView.setVisibility(View.VISIBLE);
    }

    public void setBubbleVisible() {
        mList.get(4).setImageResource(R.mipmap.label_on);
        mListView.get(4).setBackgroundColor(ContextCompat.getColor(this, R.color.text_white));
        recyclerFilterView.setVisibility(View.GONE);
        recyclerBubbleView.setVisibility(View.VISIBLE);
        rotateView.setVisibility(View.GONE);
        brightnessView.setVisibility(View.GONE);
        contrastView.setVisibility(View.GONE);
    }

    public void initRecycle() {

        // The strip cells use mHeight as their size, matching the strip height set below.
        mPhotoAdapter = new FilterPhotoAdapter(this, mHeight) {

            @Override
            public void onClickPhoto(int position) {
                // Before switching, copy the live placement of the outgoing photo's sticker from
                // the touch view into its ElementPic, because the overlay is torn down below. This
                // relies on mTouchView being that sticker's view; it is set when a sticker is
                // added or when the preview finishes loading. Until then, or when its decode
                // failed, mTouchView is null and the stored placement stays.
                ElementPic bub = mSelectEditBean.getBubbleBean();
                if (bub != null && mTouchView != null) {
                    Log.i("picture","picture save old "+mTouchView.getCenterPoint());

                    bub.setCenterPoint(mTouchView.getCenterPoint());
                    bub.setPicScale(mTouchView.getImageScale());
                    bub.setRotate(mTouchView.getImageDegree());
                }

                // The position in the strip equals the index in mConfig, as both are filled in the
                // same onProgressUpdate call.
                mCurrentPhoto = position;
                mSelectEditBean = mConfig.get(mCurrentPhoto);
                // Loads the new bean's thumbnail, filter choice and bar values into the controls
                // before the preview is rebuilt.
                mAdapter.setBitmap(mSelectEditBean.thumbitmap);
                mAdapter.setSeletor(mSelectEditBean.getFilter());
                recyclerFilterView.scrollToPosition(mSelectEditBean.getFilter());
                progressBrightness.setProgress(mSelectEditBean.getBrightness());
                progressContrast.setProgress(mSelectEditBean.getContrast());
                initState();
                setFilterVisible();
                // The new preview arrives later on the main thread, so clearing the overlay below
                // still happens before onPostExecute re-adds this photo's sticker.
                showBitmap();

                mTouchView = null ;
                mFileterController.removeAllViews();
                mFileterController.clearAllSelect();
            }

        };

        mRecycler = (RecyclerView) findViewById(R.id.recycler_photo);
        mRecycler.setHasFixedSize(true);
        // Four columns, each a quarter of the width as computed for mHeight.
        mRecycler.setLayoutManager(new GridLayoutManager(this, 4));
        mRecycler.getLayoutParams().height = mHeight;
        mRecycler.setAdapter(mPhotoAdapter);


        mAdapter = new FilterAdapter(this, mMaxtrixs) {

            @Override
            public void onClickFilter(View view) {
                // The adapter tags each filter item with its position, which is also its row in
                // mMaxtrixs.
                int position = (int) view.getTag();
                float[] matrix = mMaxtrixs[position];
                mSelectEditBean.setFilter(position);
                // Moves both bars back to their middle value; being set from code, this doesn't
                // reach the bean through the listeners.
                progressContrast.setProgress(50);
                progressBrightness.setProgress(50);
                if (mFilterBitmapDrawable != null) {
                    mFilterBitmapDrawable.setColorFilter(matrix);
                    mFilterImageView.invalidate();
                }
            }
        };

        mBubbleAdapter = new BubbleAdapter(this) {

            @Override
            public void onClickBubble(View view) {
                // Any sticker view is removed first, so the photo keeps at most one sticker.
                mFileterController.removeAllViews();
                mFileterController.clearAllSelect();
                BubbleBean position = (BubbleBean) view.getTag();
                // Tapping the sticker already on this photo removes it; any other choice replaces
                // it with a new ElementPic for that resource.
                if (mSelectEditBean.getBubbleBean() != null && mSelectEditBean.getBubbleBean().getId() == position.getRes()) {
                    if (mSelectEditBean.getBubbleBean() != null) {
                        mSelectEditBean.setBubbleBean(null);
                        mTouchView = null;
                    }
                } else {
                    ElementPic px = new ElementPic();
                    px.setId(position.getRes());
                    // With no preview yet (still decoding, or its decode failed) the sticker is only
                    // kept on the bean; MyBitmapFilterTask.onPostExecute adds it with the preview.
                    if (mFilterBitmapDrawable != null) {
                        mTouchView = EditTools.AddSingeImage(FilterMultiplyActivity.this, mFileterController, px,
                                EditTools.getRect(mFilterBitmapDrawable.getBitmap(), mSelectEditBean.getRotate(), mFilterImageView.getWidth(), mFilterImageView.getHeight()), mCallback);
                    }
                    // The bean is updated whether or not a preview exists, so the sticker is still
                    // saved and shown later.
                    mSelectEditBean.setBubbleBean(px);
                }
            }
        };

        // Filter and sticker lists scroll horizontally, each with its own layout manager.
        LinearLayoutManager layout = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        recyclerFilterView.setLayoutManager(layout);
        recyclerFilterView.setAdapter(mAdapter);

        LinearLayoutManager layout_bubble = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        recyclerBubbleView.setLayoutManager(layout_bubble);
        recyclerBubbleView.setAdapter(mBubbleAdapter);
        mBubbleAdapter.setData(mBubble);

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Only "path" and "from_outside_share" are read back in onCreate.
        outState.putSerializable("from_camera", mIsSingleImage);
        outState.putSerializable("path", selectPath);
        outState.putSerializable("from_outside_share", mIsOutsideShare);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_done_linear:
                // Once the save task exists, further done taps are ignored. The reference is
                // cleared only when a save fails (MyBitmapFilter.onPostExecute), so it can be tried
                // again.
                if (mDownFilterTask != null) {
                    return;
                }
                // Saving waits for the thumbnail task, so every path has its bean in mConfig.
                if (isLoadingConfig) {
                    return;
                }
                // Removes the listener and swaps the check icon for the spinner;
                // MyBitmapFilter.onPostExecute restores both when the activity is still open.
                mDoneView.setOnClickListener(null);
                mWaiter.setVisibility(View.VISIBLE);
                mDoneImageView.setVisibility(View.GONE);
                mSavePath = new CopyOnWriteArrayList<String>();

                ElementPic bub = mSelectEditBean != null ? mSelectEditBean.getBubbleBean() : null;
                // Same copy as in onClickPhoto: the touch view holds the current position, scale
                // and rotation, and savePic reads them only from the ElementPic. With no touch
                // view (preview not shown yet), the stored placement is saved.
                if (bub != null && mTouchView != null) {
                    Log.i("picture","picture save old "+mTouchView.getCenterPoint());

                    bub.setCenterPoint(mTouchView.getCenterPoint());
                    bub.setPicScale(mTouchView.getImageScale());
                    bub.setRotate(mTouchView.getImageDegree());

                }

                // Passes the preview height and width, in that order, so savePic can scale sticker
                // placement from preview to full size.
                mDownFilterTask = new MyBitmapFilter(mSavePath, mConfig, mIsSingleImage, mFilterImageView.getHeight(), mFilterImageView.getWidth(), this, mIsOutsideShare);
                mDownFilterTask.executeOnExecutor(ExecutorCreator.getExecutor());

                break;
            case R.id.tab_filter_list:

                initState();
                setFilterVisible();

                break;
            case R.id.tab_rotate:

                initState();
                setRotateVisible();

                break;
            case R.id.tab_brightness:

                initState();
                setBrightnessVisible();

                break;
            case R.id.tab_contrast:

                initState();
                setContrastVisible();

                break;
            case R.id.tab_bubble:

                initState();
                setBubbleVisible();

                break;
            case R.id.rotate_left:
                // Left passes 90 and right passes -90 to the bean; the drawable is then set to
                // whatever getRotate returns.
                mSelectEditBean.setRotate(90);
                if (mFilterBitmapDrawable != null) {
                    mFilterBitmapDrawable.setRotation(mSelectEditBean.getRotate());
                    mFilterImageView.invalidateDrawable(mFilterBitmapDrawable);
                }

                break;
            case R.id.rotate_right:
                mSelectEditBean.setRotate(-90);
                if (mFilterBitmapDrawable != null) {
                    mFilterBitmapDrawable.setRotation(mSelectEditBean.getRotate());
                    mFilterImageView.invalidateDrawable(mFilterBitmapDrawable);
                }

                break;
        }
    }

    @Override
    public void titleBackClick() {
        super.titleBackClick();
    }


    /**
     * Builds the preview drawable for one bean off the main thread and shows it, with its sticker,
     * on the main thread.
     */
    private static class MyBitmapFilterTask extends AsyncTask<EditBean, Void, FilterBitmapDrawable> {

        private FilterMultiplyActivity mActivity;
        private Context mApplicationContext;

        public MyBitmapFilterTask(FilterMultiplyActivity activity) {
            mActivity = activity;
            mApplicationContext = mActivity.getApplicationContext();
        }

        /**
         * Clearing the activity makes onPostExecute ignore the result; cancel(true) also makes
         * AsyncTask call onCancelled instead of onPostExecute.
         */
        public void stop() {
            mActivity = null;
            mApplicationContext = null;
            cancel(true);
        }

        @Override
        protected FilterBitmapDrawable doInBackground(EditBean... params) {
            try {
                // Decode size is the screen width capped at 800, so a 1080-wide screen decodes at
                // 800 and a 720-wide one at 720.
                int size = UtilsFactory.tools().getDisplaySize().x;
                if (size > 800) {
                    size = 800;
                }
                Bitmap bitmap = BitmapUtils.getBitmap(mApplicationContext, params[0].getPath(), size);

                FilterBitmapDrawable cs;
                if (bitmap != null) {
                    cs = new FilterBitmapDrawable(bitmap);

                    // Applies the bean's filter row, brightness, contrast (as saturation) and
                    // rotation, so a revisited photo looks as it was left.
                    float[] matrix = ColorMatrixTools.getMatrixs()[params[0].getFilter()];

                    cs.setColorFilter(matrix);

                    cs.setBrightness(params[0].getBrightness());

                    cs.setSaturation(params[0].getContrast());

                    cs.setRotation(params[0].getRotate());

                    return cs;

                }

            } catch (IOException e) {

            } catch (OutOfMemoryError ignored) {

            }
            // A failed decode, IO error or out-of-memory yields null, and onPostExecute then
            // leaves the current preview in place.
            return null;
        }

        @Override
        protected void onPostExecute(FilterBitmapDrawable drawable) {
            super.onPostExecute(drawable);
            if (mActivity != null && drawable != null) {
                // Releases the previous drawable's resources before it is replaced.
                if (mActivity.mFilterBitmapDrawable != null) {
                    mActivity.mFilterBitmapDrawable.clear();
                }
                mActivity.mFilterBitmapDrawable = drawable;
                mActivity.mFilterImageView.setImageDrawable(mActivity.mFilterBitmapDrawable);

                // Re-adds the saved sticker, placed by EditTools.getRect from the preview bitmap,
                // rotation and view size, and makes its view the live mTouchView.
                if(mActivity.mSelectEditBean.getBubbleBean()!=null){
                    mActivity.mTouchView = EditTools.AddSingeImage(mActivity, mActivity.mFileterController, mActivity.mSelectEditBean.getBubbleBean(), EditTools
                            .getRect(mActivity.mFilterBitmapDrawable.getBitmap(), mActivity.mSelectEditBean.getRotate(), mActivity.mFilterImageView.getWidth(), mActivity.mFilterImageView.getHeight()),
                            mActivity.mCallback);
                }
            }
        }
    }


    /**
     * Turns each path into an EditBean with default settings and a small thumbnail, publishing
     * them one by one to the main thread.
     */
    private static class MyAsyncTask extends AsyncTask<List<String>, EditBean, Void> {

        private FilterMultiplyActivity mActivity;
        private Context mApplicationContext;

        MyAsyncTask(FilterMultiplyActivity activity) {
            mActivity = activity;
            mApplicationContext = mActivity.getApplicationContext();
        }

        /**
         * After stop, the loop in doInBackground ends at its next check and beans still arriving
         * have their thumbnails recycled.
         */
        protected void stop() {
            mActivity = null;
            mApplicationContext = null;
            cancel(true);
        }

        @Override
        protected void onProgressUpdate(EditBean... values) {
            super.onProgressUpdate(values);
            if (mActivity != null) {
                List<EditBean> list = mActivity.mConfig;
                list.add(values[0]);
                // Only the first bean arriving selects itself and starts the preview; later ones
                // just join the list.
                if (list.size() <= 1) {
                    mActivity.mSelectEditBean = values[0];
                    mActivity.showBitmap();
                    mActivity.mAdapter.setBitmap(values[0].thumbitmap);
                }
                mActivity.mPhotoAdapter.addData(values[0]);
            } else {
                // With the activity gone, nobody will show the thumbnail, so its bitmap is
                // recycled here.
                if (values[0].thumbitmap != null) {
                    values[0].thumbitmap.recycle();
                }
            }
        }

        @Override
        protected Void doInBackground(List<String>... params) {

            // Checks mActivity before each path, so a stopped task decodes no more thumbnails.
            for (String path : params[0]) {
                if (mActivity == null) {
                    return null;
                } else {
                    Bitmap thumbnail = null;
                    try {
                        // A thumbnail that can't be found stays null, but the bean is still
                        // published, so every path keeps its place.
                        thumbnail = BitmapUtils.getBitmapRetry(mApplicationContext, path, UtilsFactory.tools().getDisplaySize().x / 6, 5);
                    } catch (FileNotFoundException e) {
                    }
                    // Defaults: first filter, brightness and contrast at 50, which savePic maps to
                    // no change, and no rotation.
                    EditBean bean = new EditBean(path);
                    bean.setFilter(0);
                    bean.setBrightness(50);
                    bean.setContrast(50);
                    bean.setRotate(0);
                    bean.setName(FileUtil.getShortName(path));
                    bean.thumbitmap = thumbnail;
                    publishProgress(bean);
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            if (mActivity != null) {
                mActivity.isLoadingConfig = false;
            }
        }
    }

    /**
     * Renders every bean at full size into new files on a worker thread, then hands the file URIs
     * on and finishes the activity.
     */
    private static class MyBitmapFilter extends AsyncTask {

        private CopyOnWriteArrayList<String> mSavePath;
        private List<EditBean> mConfig;
        private boolean mIsSingleImage;
        private int mFilterImageHeight;
        private int mFilerImageWidth;
        private Activity mActivity;
        private Context mApplicationContext;
        private boolean isStop;
        private boolean mIsOutsideShare;

        public MyBitmapFilter(CopyOnWriteArrayList<String> savepath, List<EditBean> config,
                              boolean isSingle, int filterImageHeight, int filerImageWidth,
                              Activity mContext, boolean isOutsideShare) {
            mSavePath = savepath;
            mConfig = config;
            mIsSingleImage = isSingle;
            mFilterImageHeight = filterImageHeight;
            mFilerImageWidth = filerImageWidth;
            mActivity = mContext;
            mIsOutsideShare = isOutsideShare;
            mApplicationContext = mActivity.getApplicationContext();
        }

        /**
         * Clears the activity so the result, finish and the button reset are skipped, then
         * cancels.
         */
        public void stop() {
            mActivity = null;
            cancel(true);
        }

        @Override
        protected Object doInBackground(Object[] params) {

            // With one photo only the first bean is saved; its result carries the single file and
            // its size point.
            if (mIsSingleImage) {
                if (mConfig.size() > 0) {
                    EditBean bean = mConfig.get(0);


                    // Reports the filter index; for the first filter it reports the label when the
                    // bean was clicked, else "null". The other reports are sent only for values
                    // away from their defaults of 0 and 50.
                    if (bean.getFilter() != 0) {
                        UtilsFactory.analyticsUtils().sendAnalytics(R.string.g_analytics_gallery_filter, bean.getFilter());
                    } else if (bean.isHasClick()) {
                        UtilsFactory.analyticsUtils().sendAnalytics(R.string.g_analytics_gallery_filter, original);
                    } else {
                        UtilsFactory.analyticsUtils().sendAnalytics(R.string.g_analytics_gallery_filter, "null");
                    }

                    if (bean.getRotate() != 0) {
                        UtilsFactory.analyticsUtils().sendAnalytics(R.string.g_analytics_gallery_rotating, bean.getRotate());
                    }
                    if (bean.getBrightness() != 50) {
                        UtilsFactory.analyticsUtils().sendAnalytics(R.string.g_analytics_gallery_light, bean.getBrightness());
                    }
                    if (bean.getContrast() != 50) {
                        UtilsFactory.analyticsUtils().sendAnalytics(R.string.g_analytics_gallery_contrast, bean.getContrast());
                    }

                    if (bean.getBubbleBean() != null) {
                        UtilsFactory.analyticsUtils().sendAnalytics(R.string.g_analytics_gallery_sticker, bean.getBubbleBean().getId());
                    }

                    // An empty result means the save failed; the intent is then not built, but the
                    // activity still finishes below.
                    String savePic = savePic(bean);
                    if (!TextUtils.isEmpty(savePic) && mActivity != null) {
                        mSavePath.clear();
                        mSavePath.add(savePic);
                        Intent intent = new Intent();
                        intent.putExtra("filter_path", mSavePath);
                        // Size point of the photo sent as a one-item list under "select_size".
                        Point point = bean.getPoint();
                        List<Point> list = new ArrayList<Point>();
                        list.add(point);
                        intent.putExtra("select_size", (ArrayList<Point>) list);
                        if (mIsOutsideShare) {
                            intent.setClass(mActivity, PostSendActivity.class);
                            mActivity.startActivity(intent);
                        } else {
                            mActivity.setResult(RESULT_OK, intent);
                        }
                    }
                } else {
                    // With no beans, an intent with the still empty path list is delivered.
                    Intent intent = new Intent();
                    intent.putExtra("filter_path", mSavePath);
                    if (mIsOutsideShare) {
                        intent.setClass(mActivity, PostSendActivity.class);
                        mActivity.startActivity(intent);
                    } else {
                        mActivity.setResult(RESULT_OK, intent);
                    }

                }

                // Reached in single mode whether or not the file was written, as long as the
                // activity reference is set.
                if (mActivity != null) {
                    mActivity.finish();
                }
            } else {

                // Size points of the saved photos, gathered in the same order as mSavePath.
                List<Point> list = new ArrayList<>();
                for (EditBean bean : mConfig) {

                    // Checked before each photo so a stopped task writes no more files.
                    if (isStop) {
                        return null;
                    }
                    if (bean.getFilter() != 0) {
                        UtilsFactory.analyticsUtils().sendAnalytics(R.string.g_analytics_gallery_filter, bean.getFilter());
                    } else if (bean.isHasClick()) {
                        UtilsFactory.analyticsUtils().sendAnalytics(R.string.g_analytics_gallery_filter, original);
                    } else {
                        UtilsFactory.analyticsUtils().sendAnalytics(R.string.g_analytics_gallery_filter, "null");
                    }

                    if (bean.getRotate() != 0) {
                        UtilsFactory.analyticsUtils().sendAnalytics(R.string.g_analytics_gallery_rotating, bean.getRotate());
                    }
                    if (bean.getBrightness() != 50) {
                        UtilsFactory.analyticsUtils().sendAnalytics(R.string.g_analytics_gallery_light, bean.getBrightness());
                    }
                    if (bean.getContrast() != 50) {
                        UtilsFactory.analyticsUtils().sendAnalytics(R.string.g_analytics_gallery_contrast, bean.getContrast());
                    }

                    if (bean.getBubbleBean() != null) {
                        UtilsFactory.analyticsUtils().sendAnalytics(R.string.g_analytics_gallery_sticker, bean.getBubbleBean().getId());
                    }

                    String savePic = savePic(bean);
                    if (!TextUtils.isEmpty(savePic)) {
                        mSavePath.add(savePic);
                        list.add(bean.getPoint());
                    } else {
                        // A single failed save ends the task with no result and without finishing
                        // the activity; onPostExecute hides the waiter and gives back the done
                        // button, removed in onClick.
                        return null;
                    }
                }


                // The result is delivered only when at least one photo was saved; with an empty
                // mConfig nothing happens and the activity stays open.
                if (mActivity != null && list.size() > 0) {

                    // For sharing, the paths go under "create_select" with no size list; for a
                    // caller, under "filter_path" with "select_size".
                    if (mIsOutsideShare) {
                        Intent intent = new Intent();
                        intent.putExtra("create_select", mSavePath);
                        intent.setClass(mActivity, PostSendActivity.class);
                        mActivity.startActivity(intent);
                        mActivity.finish();
                    } else {
                        Intent intent = new Intent();
                        intent.putExtra("filter_path", mSavePath);
                        intent.putExtra("select_size", (ArrayList<Point>) list);
                        mActivity.setResult(RESULT_OK, intent);
                        mActivity.finish();
                    }

                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Object result) {
            // Still open after the task: a save failed, so done can be tapped again.
            FilterMultiplyActivity activity = (FilterMultiplyActivity) mActivity;
            // A finishing activity means the save went through; otherwise the save task is cleared
            // and the done button comes back.
            if (activity != null && !activity.isFinishing()) {
                activity.mDownFilterTask = null;
                activity.mWaiter.setVisibility(View.GONE);
                activity.mDoneImageView.setVisibility(View.VISIBLE);
                activity.mDoneView.setOnClickListener(activity);
            }
        }

        private String savePic(EditBean bean) {
            if (!TextUtils.isEmpty(bean.getPath())) {

                Bitmap bits = null;
                try {
                    // Full-size decode; an IO error or out-of-memory leaves bits null so the
                    // method returns null.
                    bits = BitmapUtils.getBitmapRetry(mApplicationContext, bean.getPath(), 5);
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (OutOfMemoryError ignored) {
                    System.gc();
                }

                if (bits != null) {

                    // Bar values are centred on 50. Examples: contrast 100 gives (100 - 50) *
                    // 0.006 = 0.3 and contrast 0 gives -0.3; brightness 80 gives an offset of 30.
                    float con = (bean.getContrast() - 50) * 0.006f;
                    float bri = bean.getBrightness() - 50;

                    int etag = 0;
                    PointF point = null;
                    float bubbleScale = 0;
                    float bubbleRotation = 0;

                    ElementPic bubbleBean = bean.getBubbleBean();

                    // Without a sticker, id 0, a null point and zero scale and rotation are passed
                    // on.
                    if (bubbleBean != null) {
                        etag = bubbleBean.getId();
                        point = bubbleBean.getCenterPoint();
                        bubbleScale = bubbleBean.getPicScale();
                        bubbleRotation = bubbleBean.getRotate();
                    }

                    // scale from the on-screen preview to the full-size bitmap
                    float scale;
                    // The longer side of the full bitmap is divided by the matching preview
                    // dimension. Example: a 4000x3000 image with a 1080-pixel-wide preview gives
                    // scale = 4000 / 1080 ≈ 3.70.
                    if (bits.getHeight() > bits.getWidth()) {
                        scale = (float) bits.getHeight() / mFilterImageHeight;
                    } else {
                        scale = (float) bits.getWidth() / mFilerImageWidth;
                    }
                    int rotate = bean.getRotate();
                    float[] matrix = ColorMatrixTools.getMatrixs()[bean.getFilter()];

                    // File name is the current timestamp, in the folder checked in onCreate.
                    File file = FileCreateUtil.getFilterFile(mApplicationContext, "" + UtilsFactory.timestampUtils().getTime());
                    // Draws the bitmap with the colour matrix, contrast, brightness and rotation,
                    // plus the sticker placed by its preview position times scale; returns false
                    // when it fails.
                    if (FilterHelper.createFilterBitmap(mApplicationContext, file, bits, scale, con, bri, rotate, matrix, etag, point, bubbleRotation, bubbleScale)) {
                        return Uri.fromFile(file).toString();
                    }
                }

            }
            return null;
        }

    }

}
