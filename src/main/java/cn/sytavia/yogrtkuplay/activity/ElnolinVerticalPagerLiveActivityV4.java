/*
 * Plays a list of live rooms in a vertical ViewPager that loops by repeating the list, and moves
 * one shared room layout with its live fragment onto whichever page settles. The list comes in as
 * JSON with a start index, or is built from one user fetched by house id before init runs. init
 * wires the pager: the adapter inflates a blurred-avatar page per position, and the page
 * transformer detaches the room layout from earlier pages. Once the current page sits at offset
 * zero, the transformer reattaches the layout there and asks the fragment to switch streams. Pager
 * positions map to list indices by modulo through getCurrentPosition, which the listener,
 * transformer and adapter share.
 */
package cn.sytavia.yogrtkuplay.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.sytavia.yogrtkuplay.Transformation.BlurTransformation;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixsatro.R;
import com.ixsatro.SytaviaAPPManager;
import com.ixsatro.http.ResultCallback;
import com.ixsatro.http.rs.UserResult;
import com.ixsatro.model.User;
import com.ixsatro.ui.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.subscriptions.Subscriptions;

public class ElnolinVerticalPagerLiveActivityV4 extends BaseActivity {

    /**
     * Key for the start index extra, read in onCreate with a default of 0.
     */
    private static final String VEDIO_POSITION = "vedio_position";
    public CustomViewpager mViewPager;
    /**
     * Starts as an empty subscription and is only unsubscribed in onDestroy.
     */
    private Subscription mSubscription = Subscriptions.empty();
    private List<User> mLiveVideoList;
    /**
     * List index whose stream is loaded in the shared room layout, -1 until the first
     * loadVideoAndChatRoom call; the transformer compares it with mCurrentItem to decide whether a
     * settled page needs the layout moved.
     */
    private int mRoomId = -1;
    private RelativeLayout mRoomContainer;
    /**
     * Set once the live fragment has been added, so the add transaction runs only on the first
     * room load.
     */
    private boolean mInit = false;
    private ViewGroup mCurrentViewGroup;
    private FrameLayout mFragmentContainer;
    public static final String TAG = "Elnolin";
    private ElnolinLiveClientFragmentV4 mRoomFragment;
    private Handler mHandle = new Handler(Looper.getMainLooper());
    private View mLiveHit;
    /**
     * List index, already reduced modulo mUserCount, of the page last reported by onPageScrolled;
     * pages carry the same value as their view id.
     */
    private int mCurrentItem;
    /**
     * lastPosition and lastValue cache the last pager position and its reduced index for
     * getCurrentPosition.
     */
    private int lastPosition;
    private int lastValue;
    private int mUserCount;
    private FragmentManager mFragmentManager;
    private View ivLoading;
    /**
     * True from the first drag of a gesture until the pager goes idle, so the cover is shown once
     * per swipe.
     */
    private boolean isScroll;
    private ImageView ivBackgroud;
    private PagerAdapter mPagerAdapter;

    /**
     * Passes a JSON list of users plus the index to open; onCreate parses the list and centers the
     * pager on that index.
     */
    public static void actives(Context context, User liveVideo, String liveVideoList, int position) {
        Intent intent = new Intent(context, ElnolinVerticalPagerLiveActivityV4.class);
        intent.putExtra("liveVideo", liveVideo);
        intent.putExtra("liveVideoList", liveVideoList);
        intent.putExtra(VEDIO_POSITION, position);
        context.startActivity(intent);
    }

    public static void actives(Context context, User liveVideo) {
        Intent intent = new Intent(context, ElnolinVerticalPagerLiveActivityV4.class);
        intent.putExtra("liveVideo", liveVideo);
        context.startActivity(intent);
    }

    /**
     * Passes a house id; onCreate fetches that anchor's user and shows it as a one-item list.
     */
    public static void actives(Context context, String houseId, String avatar) {
        Intent intent = new Intent(context, ElnolinVerticalPagerLiveActivityV4.class);
        intent.putExtra("anchorHouseId", houseId);
        intent.putExtra("avatar", avatar);
        context.startActivity(intent);
    }

    /**
     * Forwards to the live fragment and does nothing before init has created it.
     */
    public void changePage() {
        if (mRoomFragment != null) {
            mRoomFragment.changePage();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A failed version check only reports the error through the app callback; setup continues
        // either way.
        if (!SytaviaAPPManager.getInstance().getCallback().checkLiveVersion(this)) {
            SytaviaAPPManager.getInstance().getCallback().LiveVersionError(this);
        }
        setContentView(R.layout.activity_room);
        String liveVideoListJson = getIntent().getStringExtra("liveVideoList");
        int position = getIntent().getIntExtra(VEDIO_POSITION, 0);
        ivLoading = findViewById(R.id.ivLoading);
        // The JSON list takes priority, the house-id path is tried only when no list was passed,
        // and with neither the activity finishes.
        if (!TextUtils.isEmpty(liveVideoListJson)) {
            Gson gson = new Gson();
            mLiveVideoList = gson.fromJson(liveVideoListJson, new TypeToken<List<User>>() {
            }.getType());
            // If the JSON parses to null, mUserCount stays 0 and the adapter reports no pages.
            if (mLiveVideoList != null) {
                mUserCount = mLiveVideoList.size();
            }
            init(position);
        } else {
            String anchorHouseId = getIntent().getStringExtra("anchorHouseId");
            String avatar = getIntent().getStringExtra("avatar");
            if (!TextUtils.isEmpty(anchorHouseId)) {
                ivLoading.setVisibility(View.VISIBLE);
                // The pager is built only after the request succeeds; until then the loading view
                // is shown, and a failed result closes the activity.
                mRequest.loadDetailInfo(anchorHouseId, new ResultCallback<UserResult>() {
                    @Override
                    public void onCallback(UserResult result) {
                        if (result.isSuccess()) {
                            ivLoading.setVisibility(View.GONE);
                            mLiveVideoList = new ArrayList<>();
                            mLiveVideoList.add(result.getUser());
                            if (mLiveVideoList != null) {
                                mUserCount = mLiveVideoList.size();
                            }
                            init(0);
                        } else {
                            finish();
                        }
                    }
                });
            } else {
                finish();
            }
        }
    }

    private void init(int position) {
        // One fragment and one room container are created here and reused for every page.
        mRoomFragment = new ElnolinLiveClientFragmentV4();
        mViewPager = (CustomViewpager) findViewById(R.id.view_pager);
        mRoomContainer = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.view_room_container, null);
        mFragmentContainer = (FrameLayout) mRoomContainer.findViewById(R.id.fragment_container);
        mFragmentManager = getSupportFragmentManager();
        mPagerAdapter = new PagerAdapter();
        //mViewPager进行滑动  添加监听
        mViewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                mCurrentItem = getCurrentPosition(position); //获取正确的位置
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
                if (state == ViewPager.SCROLL_STATE_DRAGGING && !isScroll) {//滑动时
                    isScroll = true;  //isScroll的做用是只会调用一次
                    // Uses mRoomId, the room still loaded, rather than the page being dragged
                    // toward.
                    mRoomFragment.showLiveTransformCover(mLiveVideoList.get(mRoomId));
                } else if (state == ViewPager.SCROLL_STATE_IDLE && isScroll) { //滑动停止时
                    Log.e(TAG, "onPageScrollStateChanged : 2");
                    mRoomFragment.hideLiveTransformCover();
                    isScroll = false;
                }
            }

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // Each selection posts its own re-enable; removeCallbacksAndMessages in onDestroy
                // drops any that are still pending.
                mViewPager.onScrollEnabled(false);  //切换中暂时禁止滑动, 1秒后恢复
                mHandle.postDelayed(mPageChangeRunnble, 1000);
            }
        });
        //页面变换时把直播布局mRoomContainer移到当前页面
        mViewPager.setPageTransformer(false, new ViewPager.PageTransformer() {
            @Override
            public void transformPage(View page, float position) {
                ViewGroup viewGroup = (ViewGroup) page;
                // A negative offset means the page lies before the current one, and any room
                // container inside it is detached unless its id matches the current index.
                if (position < 0) {
                    if (viewGroup.getId() != mCurrentItem) {
                        //当mViewPager的动画置于后面 mRoomContainer会被添加到前面的布局移除已有的,防止多个mRoomContainer异常
                        View roomContainer = viewGroup.findViewById(R.id.room_container);
                        if (roomContainer != null && roomContainer.getParent() != null && roomContainer.getParent() instanceof ViewGroup) {
                            ((ViewGroup) roomContainer.getParent()).removeView(roomContainer);
                            Log.i(TAG, "removeView(roomContainer) 11");
                        }
                    }
                }
                // Only the page whose id equals the current index and sits exactly at offset 0
                // takes the room, and only when that index differs from the loaded room, so
                // repeated transform calls at rest do nothing.
                if (viewGroup.getId() == mCurrentItem && position == 0) {//0是未滑动 -1是向左展开的最大比例  <0向左滑动从-1到0 >向右滑动从0到1
                    if (mCurrentItem != mRoomId) {
                        //当mViewPager的动画置于前面 mRoomContainer会被添加到后面的布局移除已有的,防止多个mRoomContainer异常
                        if (mRoomContainer.getParent() != null && mRoomContainer.getParent() instanceof ViewGroup) {
                            ((ViewGroup) mRoomContainer.getParent()).removeView(mRoomContainer);
                        }
                        Log.i(TAG, "removeView(mRoomContainer) 22");
                        loadVideoAndChatRoom(viewGroup, mCurrentItem);  //复用视频布局mRoomContainer,添加到当前布局
                    }
                }
            }
        });
        mViewPager.setAdapter(mPagerAdapter);
        // Example: five users give a count of 1500, so opening index 2 selects item 752, and 752 %
        // 5 = 2, leaving about 750 pages to swipe in either direction; with one user the count is
        // 1 and 1 / 2 is 0, so the item is the start index itself.
        mViewPager.setCurrentItem(mPagerAdapter.getCount() / 2 + position);//设置初始居中位置
        mLiveHit = findViewById(R.id.layout_live_hit);
        mLiveHit.setOnClickListener(this);
        // The hint shows when isShowLiveHit returns false and hides after 3000 ms through
        // mRunnable, or earlier on click.
        if (!SytaviaAPPManager.getInstance().getCallback().isShowLiveHit()) {
            mLiveHit.setVisibility(View.VISIBLE);
            mHandle.postDelayed(mRunnable, 3000);
        }

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.layout_live_hit) {
            mLiveHit.setVisibility(View.GONE);
            mHandle.removeCallbacks(mRunnable);
        }
    }

    private void loadVideoAndChatRoom(ViewGroup viewGroup, int position) {
        ivBackgroud = ivBackgroud;
        // commitAllowingStateLoss schedules the add without throwing if state was already saved;
        // because it runs asynchronously, isAdded() can still be false in the loadVideo call just
        // below, which then skips the stop and reset.
        if (!mInit) {//首次加载时添加直播Fragment
            mFragmentManager.beginTransaction().add(mFragmentContainer.getId(), mRoomFragment).commitAllowingStateLoss();
            mInit = true;
        }
        loadVideo(position);  //播放当前位置的直播
        mCurrentViewGroup = viewGroup; //viewGroup的作用是确定mRoomContainer添加到那个界面的mViewPager
        mCurrentViewGroup.addView(mRoomContainer);
        // Set after the container is attached; the transformer's mCurrentItem != mRoomId test uses
        // it to avoid reloading the same room.
        mRoomId = position;  //通过mRoomId 标记当前加载出来的position视频的id
    }

    private void loadVideo(int position) {
        Log.e(TAG, " loadVideo : " + position);
        // Resets the drag flag so the next drag shows the cover again.
        isScroll = false;
        // Needs the fragment attached and the list loaded; position must be a reduced index below
        // the list size.
        if (mRoomFragment != null && mRoomFragment.isAdded() && mLiveVideoList != null) {
            mRoomFragment.stopPlay();
            mRoomFragment.resetVedioLive(mLiveVideoList.get(position)); //切换地址
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }



    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mSubscription.unsubscribe();
        mHandle.removeCallbacks(mRunnable);
        // Passing null also drops the pending scroll re-enable and any other posts on this
        // handler, so none of them run after destroy.
        mHandle.removeCallbacksAndMessages(null);
    }

    /**
     * Maps a raw pager position to a list index by modulo and caches the pair; with 5 users, 752
     * gives 2, and a repeat of 752 returns the cached 2. mUserCount must be above zero, since % by
     * zero throws ArithmeticException.
     */
    public int getCurrentPosition(int position) {
        if (position == lastPosition) {
            return lastValue;
        }
        lastPosition = position;
        lastValue = position % mUserCount;
        return lastValue;
    }

    /**
     * Posted one second after each page selection so the pager can scroll again.
     */
    private Runnable mPageChangeRunnble = new Runnable() {
        @Override
        public void run() {
            if (mViewPager != null) {
                mViewPager.onScrollEnabled(true);  //恢复允许切换直播
            }
        }
    };

    private int mPlayId = -1;

    class PagerAdapter extends androidx.viewpager.widget.PagerAdapter {

        @Override
        public int getCount() {
            // With zero or one user the count equals the user count, so there is no looping;
            // otherwise the list is repeated 300 times to approximate an endless pager.
            if (mUserCount <= 1) {
                return mUserCount;
            }
            return mUserCount * 300;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = LayoutInflater.from(container.getContext()).inflate(R.layout.view_room_item, null);
            if (mLiveVideoList != null && mLiveVideoList.size() > 0) {
                //加载背景图片
                ImageView anchor_img = (ImageView) view.findViewById(R.id.anchor_img);
                if (ivBackgroud != null) ivBackgroud = null;
                // ivBackgroud ends up pointing at the image of the most recently instantiated
                // page.
                ivBackgroud = anchor_img;
                // The raw position is replaced by its list index, so both the loaded user and the
                // view id below use the reduced value.
                position = getCurrentPosition(position);
                User liveVideo = mLiveVideoList.get(position);
                RequestBuilder<Drawable> imageRequestBuilder = Glide.with(ElnolinVerticalPagerLiveActivityV4.this).load(liveVideo.getHead_image_url());
                RequestOptions imageRequestOptions = new RequestOptions();
                imageRequestOptions.placeholder(R.color.black_75);
                // Loads the anchor's head image blurred, with a black placeholder until it
                // arrives.
                imageRequestBuilder.apply(imageRequestOptions).apply(RequestOptions.bitmapTransform(new BlurTransformation(ElnolinVerticalPagerLiveActivityV4.this, 6, 3))).into(anchor_img);
                Log.i(TAG, "instantiateItem pos " + position);
            }
            // The transformer compares this reduced index with mCurrentItem; when the list is
            // empty, the raw position is kept as the id.
            view.setId(position);  //index
            container.addView(view);  //添加视图
            return view;
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            super.setPrimaryItem(container, position, object);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            View view = (View) object;
            // If the shared room container is still inside this page, it stays attached to the
            // removed view until the transformer detaches it.
            container.removeView(view);  //摧毁view
            Log.i(TAG, "destroyItem pos " + position);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;  //判断view是否就是该页面对象
        }
    }

    /**
     * Hides the hint overlay; posted 3 seconds after init and removed on click and in onDestroy.
     */
    private Runnable mRunnable = new Runnable() {

        @Override
        public void run() {
            if (mLiveHit != null) {
                mLiveHit.setVisibility(View.GONE);
            }
        }
    };

    /**
     * Returns null before init has run.
     */
    public Fragment getLiveRommFragment() {
        return mRoomFragment;
    }

    /**
     * Decodes the image at 320x480 and sets it as the background of activity_bg.
     */
    private void makeActivityBackGroup(String url) {
        Glide.with(this)
                .asBitmap()
                .load(url)
                .into(new SimpleTarget<Bitmap>(320, 480) {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        Drawable background = new BitmapDrawable(resource);
                        // setBackground exists only from JELLY_BEAN, so older versions keep their
                        // existing background.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            findViewById(R.id.activity_bg).setBackground(background);
                        }
                    }
                });
    }


    @Override
    protected void onStart() {
        super.onStart();
        Log.i("point", "live start");
        // Reports true here and false in onStop, so the app callback tracks whether this screen is
        // visible.
        SytaviaAPPManager.getInstance().getCallback().watchingLive(true);
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.i("point", "live stop");
        SytaviaAPPManager.getInstance().getCallback().watchingLive(false);
    }
}
