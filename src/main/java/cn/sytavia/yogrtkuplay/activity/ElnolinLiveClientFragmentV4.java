/*
 * Fragment that plays one anchor's live stream full screen and stacks a swipeable
 * ElnolinLiveFragment page over the video. The anchor comes from the launching intent, either as a
 * User or as a house id that getDetailInfo resolves, and init then builds the pager and the
 * player. createLivePlayer, live and onPrepared start playback; the player callbacks drive
 * onPlaying and getHouseInfo2, which broadcast START or PAUSE to the live page; stopPlay tears the
 * player down. A connectivity receiver and the "3gcanplayvideo" preference decide whether playback
 * may run on mobile data. A three-second ticker shows fps and toggles a loading overlay.
 */
package cn.sytavia.yogrtkuplay.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sytavia.yogrtkuplay.Transformation.BlurTransformation;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.qihoo.livecloud.LiveCloudPlayer;
import com.qihoo.livecloud.OnLiveCloudCallback;
import com.qihoo.livecloud.tools.DeviceIDUtils;
import com.qihoo.livecloud.tools.LiveCloudConfig;
import com.qihoo.livecloud.tools.Logger;
import com.qihoo.livecloud.tools.MD5;
import com.qihoo.livecloud.tools.NetUtil;
import com.qihoo.livecloud.tools.Stats;
import com.qihoo.livecloud.view.LiveCloudPlayView;
import com.qihoo.livecloudrefactor.utils.AppConfig;
import com.qihoo.livecloudrefactor.utils.WeakHandler;
import com.ixsatro.R;
import com.ixsatro.SytaviaAPPManager;
import com.ixsatro.adapter.TabAdapter;
import com.ixsatro.fragment.BaseFragment;
import com.ixsatro.fragment.EmptyFragment;
import com.ixsatro.fragment.YSXDialogFragment;
import com.ixsatro.http.ResultCallback;
import com.ixsatro.http.rs.FocusStateResultList;
import com.ixsatro.http.rs.LiveInfoResult;
import com.ixsatro.http.rs.UserResult;
import com.ixsatro.model.FocusState;
import com.ixsatro.model.User;
import com.ixsatro.tools.AndroidUtils;
import com.ixsatro.tools.GPreferencesUtils;
import com.ixsatro.tools.LogUtils;
import com.ixsatro.tools.PublicUtil;
import com.ixsatro.tools.StringUtils;
import com.ixsatro.tools.ToastUtil;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.lang.reflect.Type;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Receives the live page's result callbacks, the player's OnLiveCloudCallback events and
 * WeakHandler messages. Most state is shared between the lifecycle methods and these callbacks.
 */
public class ElnolinLiveClientFragmentV4 extends BaseFragment implements ElnolinLiveFragment.FragmentResultCallBack,
    OnLiveCloudCallback, WeakHandler.IHandler {

  private static final String TAG = ElnolinLiveClientFragmentV4.class.getSimpleName();

  public static final String EXTRA_LIVE_VIDEO = "liveVideo";
  public static final String EXTRA_LIVE_VIDEO_LIST = "liveVideoList";

  public static final String EXTRA_ANCHOR_HOUSE_ID = "anchorHouseId";
  public static final String EXTRA_ANCHOR_HOUSE_AVATAR = "avatar";

  public static final String IS_NOT_NETWORK = "is_not_network";

  /**
   * The list travels as a JSON string, which onCreateView parses with Gson into List<User>. All
   * three launchers put extras on the activity intent, and onCreateView reads them back through
   * getActivity().getIntent().
   */
  public static void actives(Context context, User liveVideo, String liveVideoList) {
    Intent intent = new Intent(context, ElnolinVerticalPagerLiveActivityV4.class);
    intent.putExtra(EXTRA_LIVE_VIDEO, liveVideo);
    intent.putExtra(EXTRA_LIVE_VIDEO_LIST, liveVideoList);
    context.startActivity(intent);
  }

  public static void actives(Context context, User liveVideo) {
    Intent intent = new Intent(context, ElnolinVerticalPagerLiveActivityV4.class);
    intent.putExtra(EXTRA_LIVE_VIDEO, liveVideo);
    context.startActivity(intent);
  }

  /**
   * With no User extra, onCreateView takes the fetch path: it shows a blurred avatar and loads the
   * user by anchorHouseId.
   */
  public static void actives(Context context, String anchorHouseId, String avatar) {
    Intent intent = new Intent(context, ElnolinVerticalPagerLiveActivityV4.class);
    intent.putExtra(EXTRA_ANCHOR_HOUSE_ID, anchorHouseId);
    intent.putExtra(EXTRA_ANCHOR_HOUSE_AVATAR, avatar);
    context.startActivity(intent);
  }

  protected LiveCloudPlayView mVideoPlayerView;
  public ViewPager mViewPager;
  private TabAdapter mTabAdapter;
  private ArrayList<Fragment> list;
  private WeakHandler mTimeHandler;

  private ElnolinLiveFragment mLiveFragment;
  private TextView mTxtDeveloper;
  private TextView mTxtUrl;
  private String mLiveUrl;

  private LiveCloudPlayer mLiveCloudPlayer;
  protected int fps;
  private LiveCloudConfig myConfig;

  /**
   * Set to false by live(). It is set back to true only in the mobile-tips cancel handler, so it
   * can stay false after the player is released.
   */
  public boolean mIsPlayerStoped = true;
  /**
   * True from prepareAsync until onPrepared or onError. rePlay and allowPlay refuse to start a
   * second prepare while it is set.
   */
  public boolean isPrepareing = false;
  private Activity mActivity;
  /**
   * Becomes true once the user confirms the mobile-network dialog. It then lets initPlay and
   * onResume start playback on mobile data even though the preference is unset.
   */
  protected boolean m3GPlayerContinue = false;
  private ConnectionChangeReceiver mConnectionReceiver;
  private User mLiveVideo;
  private List<User> mLiveVideoList;
  private String mSn;
  /**
   * Counts fps ticks. At one tick every 3 s, a log is sent every 60 ticks, which is about every
   * 180 s.
   */
  private int mRateCount;
  /**
   * Set when initPlay runs while in the background, so the next onResume starts playback instead
   * of only unmuting.
   */
  private boolean isFirstPlay;
  /**
   * Tracks whether the loading overlay is showing. Only mRunnable changes it.
   */
  private boolean showNetLoading;

  /**
   * True between onPause and onResume.
   */
  private boolean isPlayerBackground;

  private View layoutNet;
  private View mView;
  private View ivLoading;

  private String anchorHouseId;
  private ImageView iv_watermark;
  private ImageView mLive_bg;
  private ElnolinLiveFragment.FragmentResultCallBack mFragmentResultCallBack;

  /**
   * createLivePlayer reads the player's Context through this weak reference.
   */
  Reference<ElnolinLiveClientFragmentV4> reference = new WeakReference<ElnolinLiveClientFragmentV4>(this);

  @Override
  @Nullable
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    mView = LayoutInflater.from(getActivity()).inflate(getMainLayout(), container, false);

    ivLoading = mView.findViewById(R.id.ivLoading);
    mLive_bg = (ImageView) mView.findViewById(R.id.live_bg);
    layoutNet = mView.findViewById(R.id.net_layout);

    // Choose one of two paths: with a User in the intent the page builds at once; without one, it
    // waits for getDetailInfo.
    mLiveVideo = (User) getActivity().getIntent().getSerializableExtra(EXTRA_LIVE_VIDEO);
    String videoListJson = getActivity().getIntent().getStringExtra(EXTRA_LIVE_VIDEO_LIST);
    if (!TextUtils.isEmpty(videoListJson)) {
      Type type = new TypeToken<List<User>>() {
      }.getType();
      mLiveVideoList = new Gson().fromJson(videoListJson, type);
    }

    if (mLiveVideo != null) {
      showLiveTransformCover(mLiveVideo);
    }

    // Fetch path: the loading indicator stays visible until getDetailInfo's callback hides it.
    if (mLiveVideo == null) {
      //请求数据
      ivLoading.setVisibility(View.VISIBLE);
      anchorHouseId = getActivity().getIntent().getStringExtra(EXTRA_ANCHOR_HOUSE_ID);
      String avatarPath = getActivity().getIntent().getStringExtra(EXTRA_ANCHOR_HOUSE_AVATAR);
      if (!TextUtils.isEmpty(avatarPath)) {
        mLive_bg.setVisibility(View.VISIBLE);
        // mActivity was set in onCreate, which runs before onCreateView.
        Glide.with(this).load(avatarPath)
            .apply(new RequestOptions().bitmapTransform(new BlurTransformation(mActivity, 6, 3))
                .placeholder(R.color.black_75)).into(mLive_bg);
      }
      getDetailInfo();
    } else {
      ivLoading.setVisibility(View.GONE);
      init();
    }

    // Release builds hide the fps and URL developer overlay.
    if (SytaviaAPPManager.getInstance().getCallback().isRelease()) {
      mView.findViewById(R.id.layout_developer).setVisibility(View.GONE);
    }

    mTimeHandler = new WeakHandler(this);
    // Starts the fps ticker. It reposts itself every 3 s until onDestroy nulls mTimeHandler.
    mTimeHandler.postDelayed(mRunnable, 3000);

    return mView;
  }

  /**
   * 隐藏背景图片
   */
  public void hideLiveTransformCover() {
    // The visibility check makes repeated calls from onInfo harmless.
    if (mLive_bg != null && mLive_bg.getVisibility() == View.VISIBLE) {
      mLive_bg.setVisibility(View.GONE);//不显示
      Log.e(TAG, "hideLiveTransformCover: " + System.currentTimeMillis());
    }
  }

  public void showLiveTransformCover(final User liveVideo) {
    if (mLive_bg == null) {
      return;
    }
    mLive_bg.setVisibility(View.VISIBLE);

    // 用glide加载模糊处理后的头像作为背景
    long time = System.currentTimeMillis();
    Glide.with(this).load(liveVideo.getHead_image_url())
        .apply(new RequestOptions().bitmapTransform(new BlurTransformation(mActivity, 6, 3))
            .placeholder(R.color.black_75)).into(mLive_bg);
    Log.e(TAG, "showLiveTransformCover: " + time);
  }

  /**
   * Switches the page to another anchor without rebuilding the pager, and ignores null.
   */
  public void resetVedioLive(User user) {
    if (user == null) {
      return;
    }
    Log.i("devlog_a", "resetVdeioLive : " + user.getNick());
    this.mLiveVideo = user;
    String developerLiveUrl = SytaviaAPPManager.getInstance().getCallback().getDeveloperLiveUrl();
    if (!TextUtils.isEmpty(developerLiveUrl)) {
      if (developerLiveUrl.split("/live/").length > 1) {
        String strs = developerLiveUrl.split("/live/")[1];
        mLiveVideo.setVideo_url("rtmp://live-stream.example/live/" + strs);
      }
    }

    mLiveUrl = mLiveVideo.getVideo_url();
    anchorHouseId = mLiveVideo.getUid();
    // 一进页面立马切换成当前用户的背景图和用户信息
    showLiveTransformCover(mLiveVideo);
    // Updates the live page's arguments in place so it reads the new anchor.
    if (null != mLiveFragment) {
      Bundle bundle = mLiveFragment.getArguments();
      if (null != bundle) {
        bundle.putSerializable("anchor_user_id", user);
      }
    }
    // Shows the URL from character 40 on. The length check means an exactly 40-character URL shows
    // nothing.
    if (!TextUtils.isEmpty(mLiveUrl) && mLiveUrl.length() > 40) {
      mTxtUrl.setText("Url : " + mLiveUrl.substring(40));
    }
    mTabAdapter.notifyDataSetChanged();
    initPlay();
    Log.i(TAG, "resetVedioLive " + mLiveVideo.getVideo_url());
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    mActivity = getActivity();
    mActivity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
        WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    mActivity.getWindow().setFormat(PixelFormat.TRANSLUCENT);
  }

  /**
   * Order matters here. initView must run first because mViewPager and mVideoPlayerView are used
   * by the pager setup and by createLivePlayer. mLiveUrl must be set before initPlay, since
   * getConfig and setDataSource read it.
   */
  private void init() {

    //关注状态
    focusState(mLiveVideo.getUid());
    //视频播放初始化
    initView();
    mLiveUrl = mLiveVideo.getVideo_url();
    anchorHouseId = mLiveVideo.getUid();
    String houses_id_string = mLiveVideo.getImage_url();

    list = new ArrayList<>();
    mTabAdapter = new TabAdapter(getActivity().getSupportFragmentManager(), list);

    mLiveFragment = new ElnolinLiveFragment();
    Bundle bundle = new Bundle();
    bundle.putSerializable("anchor_user_id", mLiveVideo);
    Log.i(TAG, "init mLiveVideo " + mLiveVideo.getVideo_url());
    mLiveFragment.setArguments(bundle);

    mTxtDeveloper = (TextView) mView.findViewById(R.id.txt_developer);
    mTxtUrl = (TextView) mView.findViewById(R.id.txt_url);

    // Index 0 is an empty page and index 1 is the live page. Several methods cast list.get(1) to
    // ElnolinLiveFragment, so this order must stay.
    list.add(new EmptyFragment());
    list.add(mLiveFragment);

    mViewPager.setAdapter(mTabAdapter);
    initPlay();
    // Opens on the live page. Swiping to index 0 reveals the bare video.
    mViewPager.setCurrentItem(1);

    if (!TextUtils.isEmpty(mLiveUrl) && mLiveUrl.length() > 40) {
      mTxtUrl.setText("Url : " + mLiveUrl.substring(40));
    }
  }

  public void changePage() {
    if (mViewPager != null) {
      mViewPager.setCurrentItem(1);
    }
  }

  /**
   * When finishing, it only drops the live page reference. Otherwise the player keeps running but
   * is muted and backgrounded, and onResume reverses this.
   */
  @Override
  public void onPause() {
    Log.i("devlog_b", "onPause");
    isPlayerBackground = true;
    if (mActivity.isFinishing()) {
      if (null != mLiveFragment) {
        mLiveFragment = null;
      }
    } else {
      if (mLiveCloudPlayer != null) {
        mLiveCloudPlayer.setInBackground(true);
        mLiveCloudPlayer.setMute(true);
      }
    }
    super.onPause();
  }

  protected int getMainLayout() {
    return R.layout.activity_live_client;
  }

  /**
   * Sizes the video view to the full physical screen. A real height under 240, including the 0
   * returned when reflection fails, falls back to the app metrics.
   */
  private void initView() {
    mVideoPlayerView = (LiveCloudPlayView) mView.findViewById(R.id.gLVideoView1);
    DisplayMetrics metrics = SytaviaAPPManager.getInstance().getMetrics();
    int height = getRealScreenHeight();
    if (height < 240) {
      height = metrics.heightPixels;
    }
    if (Build.VERSION.SDK_INT > 14) {
      mVideoPlayerView.setLayoutParams(new FrameLayout.LayoutParams(metrics.widthPixels, height));
    } else {
      mVideoPlayerView.setLayoutParams(new FrameLayout.LayoutParams(metrics.widthPixels, metrics.heightPixels));
    }
    mViewPager = (ViewPager) mView.findViewById(R.id.viewpager);
    mTxtDeveloper = (TextView) mView.findViewById(R.id.txt_developer);

    mViewPager.setOffscreenPageLimit(0);

    iv_watermark = (ImageView) mView.findViewById(R.id.iv_watermark);

  }

  /**
   * Calls Display.getRealMetrics by reflection to get the height including system bars. Any
   * exception yields 0.
   */
  private int getRealScreenHeight() {
    Display defaultDisplay = mActivity.getWindowManager().getDefaultDisplay();
    DisplayMetrics metrics = new DisplayMetrics();
    int height = 0;
    try {
      Class.forName("android.view.Display").getMethod("getRealMetrics", DisplayMetrics.class)
          .invoke(defaultDisplay, metrics);
      height = metrics.heightPixels;
    } catch (Exception e) {
      e.printStackTrace();
    }
    return height;
  }

  /**
   * If the fragment is in the background, start is deferred to onResume. On mobile data, it starts
   * only when the preference or m3GPlayerContinue allows it. On other networks, it starts only
   * when a player exists and is not playing. live() does nothing when the player is null.
   */
  protected void initPlay() {
    if (mLiveVideo == null) {
      return;
    }
    createLivePlayer();
    if (isPlayerBackground) {
      isFirstPlay = true;
    } else {
      if (AndroidUtils.isMobileNetwork(mActivity)) {
        if ((GPreferencesUtils.getBoolean(mActivity, "3gcanplayvideo") || m3GPlayerContinue)) {
          if (mLiveCloudPlayer == null || isPlayerStoped()) {
            live();
          }
        }
      } else {
        if (mLiveCloudPlayer != null && isPlayerStoped() && !isPlayerBackground) {
          live();
        }
      }
    }
    // Shows the live page's loading gif and hides its status text, whether or not playback began.
    ElnolinLiveFragment currentFragment = (ElnolinLiveFragment) list.get(1);
    if (currentFragment != null) {
      currentFragment.setGifVISIBLE();
      currentFragment.setBgStatuGone();
    }
  }

  /**
   * Retry used after player errors. It restarts only when not finishing, when a player exists and
   * is not playing, and when no prepare is pending.
   */
  public void rePlay() {
    Logger.d(TAG, "rePlay");
    if (mActivity.isFinishing()) {
      return;
    }

    if (mLiveCloudPlayer == null || !isPlayerStoped()) {
      return;
    }

    if (isPrepareing) {
      Logger.d(TAG, "rePlay but player is prepareing");
      return;
    }

    live();
  }

  /**
   * Both house-info requests send mBeatStatus, and user keeps the last result.
   */
  private String mBeatStatus = "";
  private User user = null;

  /**
   * Called from onPlaying once the stream has started. is_live or is_push equal to 0 sends PAUSE
   * to the live page, otherwise START. A failed request with result_code 0 goes to getLiveState(0,
   * 0), which ends the session.
   */
  private void getHouseInfo2() {
    Log.i(TAG, "getHouseInfo2: ");
    User currentLive = mLiveVideo;
    // 这里虽然是主播uid，但是等于房间号
    String houseId = mLiveVideo.getUid();
    mRequest.loadHouseInfo(houseId, mBeatStatus, new ResultCallback<LiveInfoResult>() {

      @Override
      public void onCallback(LiveInfoResult liveInfoResult) {
        if (liveInfoResult.isSuccess()) {
          user = liveInfoResult.getResult_data();
          if (user != null) {
            int is_live = StringUtils.toInt(user.getIs_live());
            int is_push = StringUtils.toInt(user.getIs_push());
            LogUtils.i(TAG, "getHouseInfo is_live = " + is_live);
            LogUtils.i(TAG, "getHouseInfo is_push = " + is_push);
            if (is_live == 0 || is_push == 0) {
              puases();
            } else {
              start();
            }
          }
        } else {
          if (liveInfoResult.getResult_code() == 0) {
            getLiveState(0, 0);
          }
        }
      }
    });
  }

  /**
   * Runs through the WeakHandler and hops to the UI thread because it touches views. fps is
   * written by onInfo code 106.
   */
  private Runnable mRunnable = new Runnable() {
    @Override
    public void run() {

      mActivity.runOnUiThread(new Runnable() {
        @Override
        public void run() {
          if (mTxtDeveloper != null && mLiveCloudPlayer != null) {
            if (mTxtDeveloper != null) {
              mRateCount++;
              String s = "fps : " + fps;
              mTxtDeveloper.setText(s);
              if (mRateCount >= 60) {
                SytaviaAPPManager.getInstance().getCallback().sendLog("Live", s);
                mRateCount = 0;
              }
            }
            // This works as a hysteresis. Below 5 the overlay shows, above 5 it hides, and exactly
            // 5 keeps the current state. For example, fps 3 shows it, a later fps 5 leaves it, and
            // fps 12 hides it.
            if (showNetLoading) {
              if (fps > 5) {
                showNetLoading = false;
                mLive_bg.setVisibility(View.GONE);
                layoutNet.setVisibility(View.GONE);
              }
            } else {
              if (!showNetLoading && fps < 5) {
                showNetLoading = true;
                mLive_bg.setVisibility(View.VISIBLE);
                layoutNet.setVisibility(View.VISIBLE);
              }
            }
          }

          // Reposting here keeps the 3 s cycle alive. onDestroy removes pending callbacks and
          // nulls the handler to end it.
          if (mTimeHandler != null) {
            mTimeHandler.postDelayed(this, 3000);
          }
        }
      });
    }
  };

  /**
   * Runs when onInfo reports code 104.
   */
  public void onPlaying() {
    LogUtils.i(TAG, "onPlaying");
    ElnolinLiveFragment currentFragment = (ElnolinLiveFragment) list.get(1);
    if (currentFragment != null) {
      currentFragment.setGifGone();
      currentFragment.setBgStatuGone();
    }
    getHouseInfo2();
  }

  /**
   * Unlike getHouseInfo2, it ignores is_push and acts only when the anchor is offline or the
   * request fails with code 0.
   */
  private void getHouseInfo() {
    Log.i(TAG, "getHouseInfo: ");
    User currentLive = mLiveVideo;
    // 这里虽然是主播uid，但是等于房间号
    String houseId = mLiveVideo.getUid();
    mRequest.loadHouseInfo(houseId, mBeatStatus, new ResultCallback<LiveInfoResult>() {

      @Override
      public void onCallback(LiveInfoResult liveInfoResult) {
        if (liveInfoResult.isSuccess()) {
          user = liveInfoResult.getResult_data();
          if (user != null) {
            int is_live = StringUtils.toInt(user.getIs_live());
            LogUtils.i(TAG, "getHouseInfo is_live = " + is_live);
            if (is_live == 0) {
              getLiveState(0, 0);
            }
          }
        } else {
          if (liveInfoResult.getResult_code() == 0) {
            getLiveState(0, 0);
          }
        }
      }
    });
  }

  /**
   * isPlayerBackground is cleared first so the deferred start below passes its !isPlayerBackground
   * check. It applies the same network rules as initPlay.
   */
  @Override
  public void onResume() {
    Log.i("devlog_b", "onResume");
    isPlayerBackground = false;
    if (isFirstPlay) {
      isFirstPlay = false;
      if (AndroidUtils.isMobileNetwork(mActivity)) {
        if ((GPreferencesUtils.getBoolean(mActivity, "3gcanplayvideo") || m3GPlayerContinue)) {
          if (mLiveCloudPlayer == null || isPlayerStoped()) {
            live();
          }
        }
      } else {
        if (mLiveCloudPlayer != null && isPlayerStoped() && !isPlayerBackground) {
          live();
        }
      }
    } else {
      if (null != mLiveCloudPlayer) {
        mLiveCloudPlayer.setInBackground(false);
        mLiveCloudPlayer.setMute(false);
      }
    }
    super.onResume();
  }

  /**
   * Both start and puases broadcast under the "LiveFragment" key; the live page decides what START
   * and PAUSE show.
   */
  private void start() {
    LogUtils.i(TAG, "start show");
    PublicUtil.sendBroadcast("LiveFragment", ElnolinLiveFragment.START);
  }

  private void puases() {
    LogUtils.i(TAG, "puases hide");
    PublicUtil.sendBroadcast("LiveFragment", ElnolinLiveFragment.PAUSE);
  }

  /**
   * Returns early before init has built the pager list.
   */
  protected void setPlayerTips() {
    if (list == null) {
      return;
    }
    ElnolinLiveFragment currentFragment = (ElnolinLiveFragment) list.get(1);
    if (currentFragment != null) {
      currentFragment.setBgStatuVISIBLE("Current 2G/3G/4G network, you can set the page to enable the open!");
      currentFragment.setGifGone();
    }
  }

  /**
   * Releases the player only when the activity is finishing. Otherwise it stays alive for
   * onResume.
   */
  @Override
  public void onStop() {
    LogUtils.i(TAG, "onStop");
    super.onStop();
    if (mLiveCloudPlayer != null) {
      if (mActivity.isFinishing()) {
        stopPlay();
        return;
      }
    }
  }

  /**
   * Acts as a toggle. A stopped player is started unless a prepare is pending, and a playing one
   * is paused. The mobile-dialog confirm button calls it.
   */
  public void allowPlay() {
    Logger.d(TAG, "allowPlay");
    if (isPlayerStoped()) {
      if (isPrepareing) {
        Logger.d(TAG, "allowPlay but player is prepareing");
        return;
      }
      live();
    } else {
      if (mLiveCloudPlayer != null) {
        mLiveCloudPlayer.pause();
      }
    }
  }

  /**
   * The inverse of the dialog checkbox. Both dialog buttons save it with setVisible3GTips.
   */
  private boolean isShow3GTips = true;

  /**
   * Registered once by createLivePlayer for connectivity changes. Lost connectivity is ignored,
   * and any available network dismisses a visible tips dialog.
   */
  private class ConnectionChangeReceiver extends BroadcastReceiver {
    private YSXDialogFragment ysxDialogFragment;

    /** 3G 提示对话框 CheckBox 选中状态改变监听 */
    private CompoundButton.OnCheckedChangeListener checkedChangeListener = new CompoundButton.OnCheckedChangeListener() {

      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        isShow3GTips = !isChecked;
      }
    };

    @Override
    public void onReceive(Context context, Intent intent) {
      ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
      NetworkInfo activeInfo = connMgr.getActiveNetworkInfo();
      if (activeInfo == null || !activeInfo.isAvailable()) {
        return;
      }
      if (ysxDialogFragment != null) {
        if (ysxDialogFragment.isVisible()) {
          ysxDialogFragment.dismiss();
        }
      }
      GPreferencesUtils.putBoolean(mContext, IS_NOT_NETWORK, false);

      // On mobile data nothing happens if playback was already allowed. Otherwise it shows the
      // tips dialog at most once, found by its tag, or shows a toast when tips are turned off.
      if (activeInfo.getType() == ConnectivityManager.TYPE_MOBILE) {// 2G，3G 手机网络
        if (isPlayVideoBy3G) {
          return;
        }
        if (GPreferencesUtils.isVisible3GTips(mActivity)) {
          FragmentManager fragmentManager = getFragmentManager();
          Fragment dialogFragment = fragmentManager.findFragmentByTag("tipsDialog");
          if (dialogFragment != null) {
            return;
          }
          YSXDialogFragment.Builder builder = new YSXDialogFragment.Builder(mActivity);
          builder.setCheckboxVisible(true).setCheckboxListener(checkedChangeListener).setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              // Cancel saves the tip choice, stops playback, shows the mobile message and closes
              // the activity.
              GPreferencesUtils.setVisible3GTips(mActivity, isShow3GTips);
              if (mLiveCloudPlayer != null && !mIsPlayerStoped) {
                mIsPlayerStoped = true;
                stopPlay();
              }
              m3GPlayerContinue = false;
              setPlayerTips();
              mActivity.finish();
            }
          }).setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              // A checked checkbox ("don't show again") also permanently allows mobile playback.
              if (!isShow3GTips) {
                GPreferencesUtils.putBoolean(mActivity, "3gcanplayvideo", true);
              }
              GPreferencesUtils.setVisible3GTips(mActivity, isShow3GTips);
              m3GPlayerContinue = true;
              allowPlay();
            }
          }).setConfirmStr(getResources().getString(R.string.dialog_continue))
              .setContent(getResources().getString(R.string.dialog_play_content)).setCancelable(false);

          ysxDialogFragment = builder.create();
          ysxDialogFragment.show(mActivity.getFragmentManager(), "tipsDialog");
          // Pauses the stream while the dialog waits for a choice; confirm resumes it through
          // allowPlay.
          if (mLiveCloudPlayer != null && mLiveCloudPlayer.isPlaying()) {
            if (!mIsPlayerStoped) {
              mLiveCloudPlayer.pause();
            }
          }
        } else {
          // Only reached when isPlayVideoBy3G is false, because the check above returned
          // otherwise.
          if (!isPlayVideoBy3G) {
            ToastUtil.showToast(mContext, getString(R.string.wifi_wrong_live), Toast.LENGTH_LONG);
            return;
          }
        }
      }
    }
  }

  /**
   * Handles three cases. is_live 0 stops the player and opens the finish screen once; 1 with push
   * 0 pauses; 1 with push 1 starts. Any other pair does nothing.
   */
  @Override
  public void getLiveState(int is_live, int is_push) {
    LogUtils.i(TAG, "getHouseInfo is_live = " + is_live);
    LogUtils.i(TAG, "getHouseInfo is_push = " + is_push);
    if (is_live == 0) {
      ElnolinLiveFragment currentFragment = (ElnolinLiveFragment) list.get(1);
      if (currentFragment == null) {
        return;
      }
      if (mLiveCloudPlayer != null && mLiveCloudPlayer.isPlaying()) {
        mLiveCloudPlayer.stop(0);
      }
      //主播下线
      if (!isFinish) {
        goFinishActivity();
      }
    } else if (is_live == 1 && is_push == 0) {
      puases();
    } else if (is_live == 1 && is_push == 1) {
      start();
    }
  }

  /**
   * Guards goFinishActivity so the finish screen opens only once.
   */
  private boolean isFinish = false;

  public void goFinishActivity() {
    isFinish = true;
    ViewerFinishActivity.actives(mContext, mLiveVideo);
    mActivity.finish();
  }

  public void onConnecting() {

  }

  /**
   * Code 1030 from onError lands here. The live page says to check the network when there is no
   * connection, and says the anchor is offline when there is one.
   */
  public void onConnectionFailed() {
    LogUtils.i(TAG, "onConnectionFailed");

    ElnolinLiveFragment currentFragment = (ElnolinLiveFragment) list.get(1);
    if (currentFragment != null) {
      if (!AndroidUtils.isConnect(mContext)) {
        currentFragment.setBgStatuVISIBLE("Please check the network status...");
        currentFragment.setGifGone();
      } else {
        currentFragment.setBgStatuVISIBLE("anchor go offline...");
        currentFragment.setGifGone();
      }
    }
  }

  /**
   * onError has already cleared isPrepareing, so rePlay is not blocked by the earlier prepare.
   */
  public void onStoppedByError() {
    LogUtils.i(TAG, "onStoppedByError");
    rePlay();
  }

  @Override
  public void onReplay() {
    initPlay();
  }

  /**
   * The ticker stops first so mRunnable no longer touches views. Then the receiver is unregistered
   * and the player is released.
   */
  @Override
  public void onDestroy() {
    if (mTimeHandler != null) {
      mTimeHandler.removeCallbacksAndMessages(null);
      mTimeHandler = null;
    }

    if (mConnectionReceiver != null) {
      try {
        mActivity.unregisterReceiver(mConnectionReceiver);
      } catch (Exception e) {
        e.printStackTrace();
      }

      mConnectionReceiver = null;
    }
    stopPlay();
    super.onDestroy();
  }

  /**
   * Forwards results to the live page's child FragmentManager so its nested fragments receive
   * them.
   */
  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    if (mLiveFragment != null) {// 解决Fragment 里面嵌套Fragment 的情况
      mLiveFragment.getmanager().onActivityResult(requestCode, resultCode, data);
    }
    super.onActivityResult(requestCode, resultCode, data);
  }

  /**
   * The loading indicator hides whether or not the request succeeds. On success init builds the
   * page; a missing user leaves it empty.
   */
  private void getDetailInfo() {
    mRequest.loadDetailInfo(anchorHouseId, new ResultCallback<UserResult>() {
      @Override
      public void onCallback(UserResult userResult) {
        ivLoading.setVisibility(View.GONE);
        if (userResult.isSuccess()) {
          mLiveVideo = userResult.getUser();
          if (mLiveVideo != null) {
            init();
            if (!TextUtils.isEmpty(mLiveVideo.getHead_image_url())) {
              showLiveTransformCover(mLiveVideo);
            }
          }
        } else {
          Toast.makeText(mActivity, "No User Data", Toast.LENGTH_SHORT).show();
        }
      }
    });
  }

  /**
   * The focus state is written to whatever mLiveVideo holds when the response arrives.
   */
  private void focusState(String newAnchorId) {
    mRequest.loadFocusState(newAnchorId, new ResultCallback<FocusStateResultList>() {
      @Override
      public void onCallback(FocusStateResultList result) {
        if (result.isSuccess()) {
          FocusState focusState = result.getResult_data();
          if (focusState != null) {
            mLiveVideo.setFocus_state(focusState.getFocus_state());
          }
        }
      }
    });
  }

  @Override
  public void onSizeChanged(int width, int height) {
    Logger.d(TAG, "width : " + width + " height : " + height);
  }

  @Override
  public void onSeekComplete() {
    Log.e("devlog_c", "onSeekComplete: ");
    Logger.d(TAG, "onSeekComplete");
  }

  @Override
  public void onProgressChange(int total, int progress) {
    Log.e("devlog_c", "onProgressChange: ");
    Logger.d(TAG, "onProgressChange total : " + total + " progress : " + progress);
  }

  @Override
  public void onCacheDuration(long duration) {
    Log.e("devlog_c", "onCacheDuration: ");
  }

  @Override
  public void onCompletion() {
    Log.e("devlog_c", "onCompletion: ");
    Logger.d(TAG, "onCompletion");
  }

  @Override
  public void onBufferingUpdate(int first, int next) {
    Log.e("devlog_c", "onBufferingUpdate: ");
    Logger.d(TAG, "onBufferingUpdate buffering : " + first + " progress : " + next);
    // A value of 0 marks buffering start and 1 marks buffering stop.
    if (first == 0) {
      Logger.d(TAG, "ILiveCloudPlayer.Buffer.START");
    } else if (first == 1) {
      Logger.d(TAG, "ILiveCloudPlayer.Buffer.STOP");
    }
  }

  /**
   * Clears isPrepareing and records the time that onInfo uses to log start latency. Then it starts
   * the prepared stream.
   */
  @Override
  public void onPrepared() {
    Log.e("devlog_c", "onPrepared: ");
    Logger.d(TAG, "onPrepared");
    if (mLiveCloudPlayer != null) {
      isPrepareing = false;
      beginPlayTick = System.currentTimeMillis();
      if (isPreview) {
        mLiveCloudPlayer.setPreviewDuration(duration);
      }
      mLiveCloudPlayer.start(0);
      onConnecting();
    }
  }

  @Override
  public void onInfo(int nInfo, long nValue) {
    Log.e("devlog_c", "onInfo: ");
    Logger.d(TAG, "onInfo what : " + nInfo + " extra : " + nValue);
    // 104: play started, 106: fps report
    if (nInfo == 104) {
      Log.e("devlog_c", "onInfo1: " + System.currentTimeMillis());
      // Hiding the cover touches a view, so it is posted to the UI thread.
      mActivity.runOnUiThread(new Runnable() {
        @Override
        public void run() {
          hideLiveTransformCover();
          Log.e("devlog_c", "onInfo2: " + System.currentTimeMillis());
        }
      });
      long endTick = System.currentTimeMillis();
      Logger.e(TAG, "start OnLiveCloudCallback onInfo(). LIVE_PLAY_START use tick: " + (endTick - beginPlayTick));
      onPlaying();
    } else if (nInfo == 107) {

    } else if (nInfo == 105) {

    } else if (nInfo == 106) {
      // Stores the rate for mRunnable to display and to use for the overlay thresholds.
      fps = (int) nValue;
      Logger.e(TAG, TAG + ", onInfo fps : " + fps);
    }
  }

  @Override
  public void onError(int nError, long detailCode) {
    Log.e("devlog_c", "onError: ");
    Logger.e(TAG, TAG + ", onError what : " + nError + " extra : " + detailCode);
    // Clears the pending-prepare flag so the retry in onStoppedByError can call live().
    isPrepareing = false;
    if (nError == 1030) {
      //主播下线，显示网络问题
      onConnectionFailed();
    } else {
      //直播错误，重新刷新直播
      onStoppedByError();
    }

  }

  @Override
  public void onCapMsg(int streamID, int frameNo, int mediaType, int size, ByteBuffer buffer, long extra) {
    Log.e("devlog_c", "onCapMsg: ");
    Logger.e(TAG, TAG + ", onCapMsg id : " + streamID + " type : " + frameNo);
  }

  @Override
  public void onUserDefineData(byte[] bytes) {
    Log.e("devlog_c", "onUserDefineData: ");
  }

  @Override
  public void onDvRenderCb(int angle, long buffer, long timeStamp) {
    Log.e("devlog_c", "onDvRenderCb: ");
  }

  /**
   * Each call makes a new session id: an MD5 of the current millis plus a random int. sn is
   * mLiveUrl, so the URL must be set first. The sign is an MD5 over channel, sn and a key chosen
   * by cid, and ts is whole seconds, e.g. 12345678 ms gives "12345".
   */
  LiveCloudConfig getConfig() {
    LiveCloudConfig config = new LiveCloudConfig();
    String cid = AppConfig.get("cid");
    config.setCid(cid);
    String uid = AppConfig.get("uid");
    config.setUid(uid);
    config.setVer("v2.0");
    config.setBid(AppConfig.get("bid"));
    String sid = MD5.encryptMD5(System.currentTimeMillis() + "" + (new Random().nextInt()));
    config.setSid(sid);
    String mid = DeviceIDUtils.getIMEI2(getContext());
    config.setMid(mid);
    String net = NetUtil.getNetworkTypeName(getContext());
    config.setNet(net);
    config.setSn(mLiveUrl);
    long ts_long = System.currentTimeMillis() / 1000;
    String ts = ts_long + "";
    String signString;
    if (cid != null && cid.equals("live_yingshi")) {
      signString = "channel__" + config.getCid() + "sn__" + config.getSn() + "key_" + "<YINGSHI_SIGN_KEY>";
    } else {
      signString = "channel__" + config.getCid() + "sn__" + config.getSn() + "key_" + "<LIVE_SIGN_KEY>";
    }
    String sign = MD5.encryptMD5(signString);
    config.setSign(sign);
    config.setTs(ts);
    return config;
  }

  /**
   * The connection receiver is registered once. Each call rebuilds myConfig and the stats session.
   * The player itself is built only while mLiveCloudPlayer is null, so the config, display and
   * data source are applied once per player. A new URL takes effect only after stopPlay() has
   * nulled the field.
   */
  private void createLivePlayer() {
    if (mConnectionReceiver == null) {
      mConnectionReceiver = new ConnectionChangeReceiver();
      IntentFilter mFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
      getContext().registerReceiver(mConnectionReceiver, mFilter);
    }
    // Reloaded each time because the receiver reads this flag.
    isPlayVideoBy3G = GPreferencesUtils.getBoolean(getContext(), "3gcanplayvideo");
    if (myConfig != null) {
      // Ends the previous stats session before a new sid replaces it.
      Stats.userStop(myConfig.getSid());
    }
    myConfig = getConfig();
    statsInit();
    if (mLiveCloudPlayer == null) {
      mLiveCloudPlayer = new LiveCloudPlayer(reference.get().getContext());
      String scheduler = AppConfig.get("durl");
      Logger.d(TAG, "调度地址 : " + scheduler);
      if (!TextUtils.isEmpty(scheduler)) {
        mLiveCloudPlayer.test_setSchedulingUrl(scheduler);
      }
      Logger.e(TAG, "create player proto:3");
      mLiveCloudPlayer.test_setProto(3);
      mLiveCloudPlayer.setDisplay(mVideoPlayerView);
      mLiveCloudPlayer.setConfig(myConfig);
      mLiveCloudPlayer.setDataSource(mLiveUrl, 1);
      mLiveCloudPlayer.setOnLiveCloudCallback(this);
    }
  }

  /**
   * Reads myConfig, so it must run after getConfig has assigned it.
   */
  private void statsInit() {
    String qurl = AppConfig.get("qurl");
    String ucpush = AppConfig.get("ucpush");
    Logger.d(TAG, "打点地址: " + qurl + " 云控地址：" + ucpush);
    Stats.test_setNotifyUrl(qurl, "http://fb.live.360.cn/fb.gif", ucpush);
    Stats.userStart(myConfig.getSid(), myConfig.getUid(), myConfig.getCid(), myConfig.getNet(), myConfig.getSn());
  }

  /**
   * A paused player resumes with start(0). Otherwise prepareAsync begins, and onPrepared starts
   * playback later.
   */
  private void live() {
    Logger.d(TAG, "***start live ****");
    if (mLiveCloudPlayer != null) {
      if (mLiveCloudPlayer.isPaused()) {
        Logger.d(TAG, "***start live with  pause " + mLiveCloudPlayer.getPlayerId());
        mLiveCloudPlayer.start(0);
      } else {
        mLiveCloudPlayer.prepareAsync();
        isPrepareing = true;
        Logger.d(TAG, "***start live prepare handle id " + mLiveCloudPlayer.getPlayerId());
      }
      mIsPlayerStoped = false;
    }
  }

  /**
   * Stops, releases and detaches callbacks before nulling the field. Nulling is what makes the
   * next createLivePlayer build a fresh player. initView has set mVideoPlayerView whenever a
   * player exists.
   */
  public void stopPlay() {
    Logger.d(TAG, "***stopPlay handle ****");
    if (mLiveCloudPlayer != null) {
      mLiveCloudPlayer.stop(0);
      mLiveCloudPlayer.release();
      mLiveCloudPlayer.setOnLiveCloudCallback(null);
      Logger.d(TAG, "***stopPlay handle id " + mLiveCloudPlayer.getPlayerId());
      mVideoPlayerView.stopRender();
      mLiveCloudPlayer = null;
    }
    Logger.d(TAG, "***stopPlay handle end ****");
  }

  /**
   * Closes the stats session as well, which stopPlay alone does not do.
   */
  public void onBackPressed() {
    Logger.d(TAG, "onBackPressed");
    if (myConfig != null) {
      Stats.userStop(myConfig.getSid());
    }
    stopPlay();
  }

  private boolean isPreview = false;
  private int duration = 0;

  private boolean isPlayVideoBy3G;

  private long beginPlayTick = 0;

  /**
   * A paused player also counts as stopped, so allowPlay and initPlay can resume it through
   * live().
   */
  private boolean isPlayerStoped() {
    return (mLiveCloudPlayer == null || !mLiveCloudPlayer.isPlaying());
  }

  private Runnable mInitPlayRunnable = new Runnable() {
    public void run() {
      initPlay();
    }
  };

  @Override
  protected void lazyload() {

  }

  /**
   * Messages are ignored; the handler is used only to post mRunnable.
   */
  @Override
  public void handleMessage(Message msg) {

  }

}
