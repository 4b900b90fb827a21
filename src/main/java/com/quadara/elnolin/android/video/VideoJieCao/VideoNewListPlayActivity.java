/*
 * This activity shows a full-screen vertical list of videos. The list starts with the post passed
 * in the intent, and fetched video posts are appended after it. Playback starts automatically on
 * whichever player is fully on screen. Three events lead into playVideo: the list coming to rest,
 * a resume (300 ms later), and a finished video (250 ms after playNextVideo scrolls to the next
 * row). playVideo checks the network and the mobile-data permission, then autoPlayVideo picks the
 * player. The fields firstVisible, visibleCount and mCurrentItem are shared by the scroll
 * listener, autoPlayVideo, the click handlers and playNextVideo. The adapter only forwards to this
 * activity's own methods, which all read mLists.
 */
package com.quadara.elnolin.android.video.VideoJieCao;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import co.elnolin.commons.enums.PostType;
import co.elnolin.commons.http.post.Post;

import com.quadara.elnolin.android.R;
import com.quadara.elnolin.android.ElnolinApplication;
import com.quadara.elnolin.android.base.BaseCoordinatorLayoutActivity;
import com.quadara.elnolin.android.base.BaseRequest;
import com.quadara.elnolin.android.db.SharedPref;
import com.quadara.elnolin.android.dialog.DialogTools;
import com.quadara.elnolin.android.dialog.MessageDialogFragment;
import com.quadara.elnolin.android.dialog.NewMessageDialogFragment;
import com.quadara.elnolin.android.framwork.post.PostBean;
import com.quadara.elnolin.android.framwork.post.PostPresenter;
import com.quadara.elnolin.android.manager.ActivityManager;
import com.quadara.elnolin.android.request.PostMoreVideoRequest;
import com.quadara.elnolin.android.request.ReadPostRequest;
import com.quadara.elnolin.android.utils.NumberUtils;
import com.quadara.elnolin.android.utils.UtilsFactory;
import com.quadara.elnolin.android.video.PostVideoParcelable;
import com.quadara.elnolin.android.video.VideoRecycleView;

import fm.jiecao.jcvideoplayer_lib.JCMediaManager;
import fm.jiecao.jcvideoplayer_lib.JCUserAction;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import java.util.ArrayList;
import java.util.List;

public class VideoNewListPlayActivity extends BaseCoordinatorLayoutActivity
        implements BaseRequest.Callback {
    /**
     * The handler message asking to play whichever video is fully visible. It is sent from
     * onResume and from playNextVideo.
     */
    private static final int PLYA_NEXT_VIDEO = 1;
    /**
     * Position of the first visible row, as last recorded by onScrolled or playNextVideo.
     * autoPlayVideo adds its child index to this to get a list position.
     */
    public int firstVisible = 0;
    /**
     * Number of visible rows. autoPlayVideo scans only this many children, so with the starting
     * value of 1 only the first child is checked until onScrolled or playNextVideo updates it.
     */
    public int visibleCount = 1;
    public int totalCount = 0;
    private RecyclerView.Adapter mAdapter;
    private VideoRecycleView mRecycleView;
    private LinearLayoutManager mManager;
    /**
     * Set when playNextVideo had to jump to a row below the visible range. The next onScrolled
     * call then smooth-scrolls that row to the top and clears the flag.
     */
    private boolean move = false;
    private PostMoreVideoRequest mRequest;
    /**
     * Rows of the list. The intent's video is index 0 and fetched videos are appended after it.
     * The list is saved and restored when the activity is recreated.
     */
    private ArrayList<PostVideoParcelable> mLists;
    private Handler mMainHandler;
    /**
     * Target row of the last playNextVideo call, read by onScrolled while move is set.
     */
    private int mIndex;
    /**
     * The mobile-data dialog currently shown, or null. Both showDialogUse3G variants return early
     * while it is set, so only one such dialog is open at a time.
     */
    private NewMessageDialogFragment mFragmetns;
    /**
     * List position of the video last started. playNextVideo uses it to report that video and to
     * pick the next row.
     */
    private int mCurrentItem = 0;

    /**
     * Opens this screen with the given video as its first row, passed as a parcelable extra under
     * "video".
     */
    public static void startVideoPlay(Context context, PostVideoParcelable video) {
        Intent intent = new Intent(context, VideoNewListPlayActivity.class);
        intent.putExtra("video", video);
        context.startActivity(intent);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saves the whole list, so a recreated activity restores it instead of fetching again.
        outState.putParcelableArrayList("videolist", mLists);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getToolbar().setBackgroundColor(ContextCompat.getColor(this, R.color.black));
        getToolbar().setNavigationIcon(R.mipmap.ic_back_white);
        setTitle("");
        mTitleContainer.setBackgroundColor(ContextCompat.getColor(this, R.color.black));
        // initView creates the adapter before mLists exists. This is safe because the adapter
        // reads mLists only when asked, and getItemCount returns 0 while it is null.
        initView();
        if (savedInstanceState != null) {
            // On restore no request is made, so mRequest stays null. onDestroy checks for that
            // case.
            mLists = savedInstanceState.getParcelableArrayList("videolist");
        } else {
            PostVideoParcelable video = getIntent().getParcelableExtra("video");
            mLists = new ArrayList<>();
            mLists.add(video);
            // The result arrives in onSuccess, which appends new rows after the intent's video.
            mRequest = new PostMoreVideoRequest();
            mRequest.register(this);
            mRequest.run();
        }
        mAdapter.notifyDataSetChanged();

        // This handler runs on the main looper, so delayed play requests run on the UI thread.
        // onDestroy removes any pending ones.
        mMainHandler = new Handler(getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == PLYA_NEXT_VIDEO) {
                    playVideo(mRecycleView);

                }
            }
        };
    }

    private void initView() {
        mRecycleView = new VideoRecycleView(this);
        mRecycleView.setBackgroundColor(Color.BLACK);
        mRecycleView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mManager = new LinearLayoutManager(this);
        mManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecycleView.setLayoutManager(mManager);
        setContentView(mRecycleView);
        mAdapter = getAdapter();
        mRecycleView.setAdapter(mAdapter);

        // Drives autoplay from scrolling. When the list comes to rest, the fully visible player is
        // started, and each scroll may refresh the visible-range fields.
        mRecycleView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        Log.e("videoTest", "SCROLL_STATE_IDLE");
                        playVideo(recyclerView);
                        break;
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        Log.e("videoTest", "SCROLL_STATE_TOUCH_SCROLL");
                        break;
                    case RecyclerView.SCROLL_STATE_SETTLING:
                        Log.e("videoTest", "SCROLL_STATE_FLING");
                        break;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                //如果发现move为true，则说明被点击的Item还未显示
                if (move) {
                    move = false;
                    //获取需要跳转项在当前可见范围的位置
                    int n = mIndex - mManager.findFirstVisibleItemPosition();
                    // n is the target's index among the attached children. If n is outside 0 to
                    // childCount-1, the row is not laid out and nothing is done.
                    if (0 <= n && n < mRecycleView.getChildCount()) {
                        //获取跳转项顶部距离屏幕顶部的距离
                        int top = mRecycleView.getChildAt(n).getTop();

                        //recyclerview，让它跳转指定的位置
                        mRecycleView.smoothScrollBy(0, top);
                    }
                }

                // The fields are recomputed only when the first visible row has changed. For
                // example, with rows 3 to 4 visible, firstVisible becomes 3 and visibleCount
                // becomes 4 - 3 + 1 = 2.
                if (firstVisible == mManager.findFirstVisibleItemPosition()) {
                    return;
                }
                firstVisible = mManager.findFirstVisibleItemPosition();
                visibleCount = mManager.findLastVisibleItemPosition() - mManager.findFirstVisibleItemPosition() + 1;
                totalCount = mAdapter.getItemCount();

            }

        });

        // A video that plays to its end moves the list on to the next one.
        JCVideoPlayer.setJcUserAction((type, url, screen, objects) -> { if (type == JCUserAction.ON_AUTO_COMPLETE) playNextVideo(); });
    }

    /**
     * Gate for autoplay: it needs a network, plus either Wi-Fi or the saved permission to play on
     * mobile data. Otherwise it asks through the dialog, or shows a toast when offline.
     */
    private void playVideo(RecyclerView recyclerView) {
        if (UtilsFactory.tools().isNetworkAvailable()) {
            if (UtilsFactory.tools().isWifi() || SharedPref.isAllow3GPlayVideo(UtilsFactory.getApplication())) {
                autoPlayVideo(recyclerView);
            } else {
                //提醒是否使用移动网络播放
                showDialogUse3G();
            }
        } else {
            Toast.makeText(UtilsFactory.getApplication(), R.string.network_error_yet, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Scans the first visibleCount children for a player whose local visible rect spans its whole
     * height, that is, top 0 and bottom equal to its height. The first such player is started only
     * if it is idle (0) or in error (7). The method returns once it finds that player, even if the
     * player is already playing. If no player is fully visible, every video is released and the
     * global playing field is cleared. Example: with firstVisible 3 and a match at child 1,
     * mCurrentItem becomes 4.
     */
    private void autoPlayVideo(RecyclerView view) {
        for (int i = 0; i < visibleCount; i++) {
            // Children without a player view are skipped.
            if (view != null && view.getChildAt(i) != null && view.getChildAt(i).findViewById(R.id.videoplayer) != null) {
                JCVideoPlayerStandard player = (JCVideoPlayerStandard) view.getChildAt(i).findViewById(R.id.videoplayer);
                Rect rect = new Rect();
                player.getLocalVisibleRect(rect);
                int videoheight3 = player.getHeight();
                Log.e("videoTest", "i=" + i + "===videoheight3:" + videoheight3 + "===rect.top:" + rect.top + "===rect.bottom:" + rect.bottom);
                if (rect.top == 0 && rect.bottom == videoheight3) {
                    // state 0: normal, 7: error
                    if (player.currentState == 0 || player.currentState == 7) {

                        Log.e("videoTest", player.currentState + "======================performClick======================");
                        // Clicking the start button runs the handler set in onBindViewHolder, so
                        // the network checks and the read report happen there as well.
                        player.startButton.performClick();
                        // Records the started player in the application-wide field, which the
                        // release path and onDestroy set back to null.
                        ElnolinApplication.VideoPlaying = player;
                        mCurrentItem = firstVisible + i;
                    }
                    return;
                }
            }
        }
        Log.e("videoTest", "======================releaseAllVideos=====================");
        JCVideoPlayer.releaseAllVideos();
        ElnolinApplication.VideoPlaying = null;
    }

    /**
     * An adapter that forwards each call to the activity method of the same name, so all row logic
     * lives in this class.
     */
    private RecyclerView.Adapter getAdapter() {

        return new RecyclerView.Adapter<VideoViewHolder>() {
            @Override
            public VideoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return VideoNewListPlayActivity.this.onCreateViewHolder(parent, viewType);
            }


            @Override
            public void onBindViewHolder(final VideoViewHolder holder, int position) {
                VideoNewListPlayActivity.this.onBindViewHolder(holder, position);
            }


            @Override
            public int getItemCount() {
                return VideoNewListPlayActivity.this.getItemCount();
            }


            @Override
            public int getItemViewType(int position) {
                return VideoNewListPlayActivity.this.getItemViewType(position);
            }

        };
    }

    /**
     * View type 0 builds a post-detail row and type 1 an ad-style row. Any other type leaves
     * holder null. The holder is also stored as the row view's tag.
     */
    public VideoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        VideoViewHolder holder = null;
        View rowView = null;
        switch (viewType) {
            case 0:
                rowView = LayoutInflater.from(parent.getContext()).inflate(
                        R.layout.adapter_video_post_detail_new1, parent, false);
                holder = new VideoPostDetailHolder1(rowView);
                rowView.setTag(holder);
                break;
            case 1:
                rowView = LayoutInflater.from(parent.getContext()).inflate(
                        R.layout.adapter_video_adv_new1, parent, false);
                holder = new VideoAdvHolder1(rowView);
                rowView.setTag(holder);
                break;
        }
        return holder;
    }

    /**
     * Items whose type code is 5 get view type 0. All other items, including those built from
     * other post types in onSuccess, get type 1.
     */
    public int getItemViewType(int position) {
        if (mLists.get(position).getType() == 5) {
            return 0;
        } else {
            return 1;
        }
    }

    /**
     * Binds the row and replaces the player's start and thumbnail click handlers, so playback goes
     * through the network checks here. The start button's tag holds the row's model, which is read
     * back on click to report the post as read.
     */
    public void onBindViewHolder(final VideoViewHolder holder, final int position) {
        PostVideoParcelable model = mLists.get(position);
        holder.setVideo(model);
        final JCVideoPlayerStandard videoNewView = holder.mVideoNewView;
        videoNewView.startButton.setTag(model);
        videoNewView.startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.start) {
                    // states: 0 normal, 2 playing, 5 pause, 6 auto complete, 7 error
                    if (videoNewView.currentState == 0 || videoNewView.currentState == 7) {
                        if (UtilsFactory.tools().isNetworkAvailable()) {
                            if (UtilsFactory.tools().isWifi() || SharedPref.isAllow3GPlayVideo(UtilsFactory.getApplication())) {
                                // The state is captured before prepareMediaPlayer, so the event
                                // sent afterwards is 1 for a restart from error (7) and 0 for a
                                // fresh start.
                                final int startState = videoNewView.currentState;
                                videoNewView.prepareMediaPlayer();
                                if (v.getTag() != null) {
                                    PostVideoParcelable post = (PostVideoParcelable) v.getTag();
                                    if (post != null && !TextUtils.isEmpty(post.getId())) {
                                        ReadPostRequest req = new ReadPostRequest();
                                        // Long.valueOf throws NumberFormatException on an id that
                                        // is not numeric.
                                        req.setRequest(Long.valueOf(post.getId()), PostType.VIDEO);
                                        req.run();
                                    }
                                }
                                // Recording the position lets playNextVideo continue from this row
                                // when the video completes.
                                mCurrentItem = position;
                                videoNewView.onEvent(startState == 7 ? 1 : 0);
                            } else {
                                //提醒是否使用移动网络播放
                                showDialogUse3G(videoNewView, position);
                            }
                        } else {
                            Toast.makeText(UtilsFactory.getApplication(), R.string.network_error_yet, Toast.LENGTH_SHORT).show();
                        }

                    } else if (videoNewView.currentState == 2) {
                        // A playing video (2) is paused on the shared media player and the UI is
                        // set to paused (5). A paused one is resumed and set back to 2. A
                        // completed one (6) is prepared again, so it replays.
                        videoNewView.onEvent(3);
                        JCMediaManager.instance().mediaPlayer.pause();
                        videoNewView.setUiWitStateAndScreen(5);
                    } else if (videoNewView.currentState == 5) {
                        videoNewView.onEvent(4);
                        JCMediaManager.instance().mediaPlayer.start();
                        videoNewView.setUiWitStateAndScreen(2);
                    } else if (videoNewView.currentState == 6) {
                        videoNewView.onEvent(2);
                        videoNewView.prepareMediaPlayer();
                    }

                }
            }
        });
        videoNewView.thumbImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The thumbnail starts playback only from state 0. In the completed state (6) it
                // only toggles the controls.
                if (v.getId() == R.id.thumb && videoNewView.currentState == 0) {
                    if (UtilsFactory.tools().isNetworkAvailable()) {
                        if (UtilsFactory.tools().isWifi() || SharedPref.isAllow3GPlayVideo(UtilsFactory.getApplication())) {
                            videoNewView.startVideo();
                            mCurrentItem = position;
                        } else {
                            //提醒是否使用移动网络播放
                            showDialogUse3G(videoNewView, position);
                        }
                    } else {
                        Toast.makeText(UtilsFactory.getApplication().getApplicationContext(), R.string.network_error_yet, Toast.LENGTH_SHORT).show();
                    }
                } else if (videoNewView.currentState == 6) {
                    videoNewView.onClickUiToggle();
                }
            }
        });
    }

    /**
     * Returns 0 before mLists is assigned in onCreate.
     */
    public int getItemCount() {
        return mLists == null ? 0 : mLists.size();
    }

    /**
     * Converts fetched posts into rows. A post whose pid repeats, including the intent's video, is
     * skipped. A post with no share map is dropped after its id is recorded. Each kept post is
     * also stored as a PostBean through the presenter. New rows are appended with one
     * notifyItemInserted per row.
     */
    @Override
    public void onSuccess() {
        List<Post> posts = mRequest.getMorePost();
        // mLists is not empty here, because onCreate adds the intent's video before running the
        // request.
        String curVid = mLists.get(0).getId();
        if (posts != null && posts.size() > 0) {
            List<String> existIds = new ArrayList<>();
            existIds.add(curVid);
            PostPresenter instace = PostPresenter.getInstace(this);
            List<PostVideoParcelable> newVideos = new ArrayList<>();
            for (Post post : posts) {
                // Ids are compared as strings, so "" + pid matches the string id of the current
                // video.
                if (existIds.contains("" + post.getPid())) {
                    continue;
                }
                existIds.add("" + post.getPid());
                if (post.getShareMap() == null) {
                    continue;
                }
                PostBean bean = new PostBean();
                PostVideoParcelable video = new PostVideoParcelable();
                video.setTimestamp(post.getCreatedTime());
                video.setType(post.getType().getCode());
                video.setId("" + post.getPid());
                video.setUid("" + post.getUid());

                video.setVideoThumbnail(post.getShareMap().get("video_thumb"));
                video.setVideoUrl(post.getShareMap().get("video_url"));
                // The duration is parsed as a long for the row and as an int for the bean.
                video.setVideoDuration(NumberUtils.getLong(post.getShareMap().get("video_duration")));
                video.setLikeNumber(post.getLikeAmount());

                bean.setCreate_time(post.getCreatedTime());
                bean.setPost_type(post.getType().getCode());
                bean.setPost_id(post.getPid());
                bean.setUid(post.getUid());
                bean.setVideo_thumb(post.getShareMap().get("video_thumb"));
                bean.setVideo_url(post.getShareMap().get("video_url"));
                Log.i("video", "name : " + post.getUserName());
                Log.i("video", "video_url : " + post.getShareMap().get("video_url"));
                bean.setVideo_duration(NumberUtils.getInt(post.getShareMap().get("video_duration")));
                bean.setIs_cool(post.isLiked() ? 1 : 0);

                bean.setCool_count(post.getLikeAmount());

                // Only video posts carry their avatar and user name into the row and the bean.
                // Other types leave these unset.
                if (post.getType() == PostType.VIDEO) {
                    video.setAvatar(post.getAvatar());
                    video.setTitle(post.getUserName());
                    bean.setProfile_url(post.getAvatar());
                    bean.setName(post.getUserName());
                }

                instace.updatePost(post.getPid(), bean);
                newVideos.add(video);
            }
            if (newVideos.size() > 0) {
                for (PostVideoParcelable e : newVideos) {
                    mLists.add(e);
                    mAdapter.notifyItemInserted(mLists.size() - 1);
                }
            }
        }
    }

    @Override
    public void onFail() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The mobile-data permission is cleared when this screen is destroyed, so the dialog asks
        // again on the next visit.
        SharedPref.setAllow3GPlayVideo(getApplicationContext(), false);
        if (mRequest != null)
            mRequest.unregister(this);
        // Pending play messages are dropped, so playVideo does not run after destruction.
        mMainHandler.removeMessages(PLYA_NEXT_VIDEO);
        JCVideoPlayer.releaseAllVideos();
        ElnolinApplication.VideoPlaying = null;
        // Clearing the global user-action hook stops later completions from calling playNextVideo
        // on this destroyed activity.
        JCVideoPlayer.setJcUserAction(null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onPause released every video, so playback restarts through a play message posted 300 ms
        // after resume.
        mMainHandler.sendEmptyMessageDelayed(PLYA_NEXT_VIDEO, 300);
    }

    @Override
    protected void onPause() {
        super.onPause();
        JCVideoPlayer.releaseAllVideos();
    }

    /**
     * Called when a video finishes. It reports the finished row's id, scrolls so the next row
     * (mCurrentItem + 1) comes to the top, and posts a play message 250 ms later. If firstVisible
     * is already the last row, it only sends the report.
     */
    public void playNextVideo() {
        if (mLists != null && mLists.size() > mCurrentItem) {
            String appearId = mLists.get(mCurrentItem).getId();
            // Long.parseLong throws NumberFormatException on an id that is not numeric.
            UtilsFactory.PointUtils().sendPostVideo(Long.parseLong(appearId));
        }
        if (firstVisible < getItemCount() - 1) {
            mIndex = mCurrentItem + 1;
            int mFirst = mManager.findFirstVisibleItemPosition();
            int mLast = mManager.findLastVisibleItemPosition();
            //向上滚动
            if ( mIndex <= mFirst) {
                // When the target is at or above the first visible row, the list jumps to it
                // directly.
                mRecycleView.scrollToPosition(mIndex);
            }

            //在屏幕中则直接滑动
            else if ( mIndex <= mLast) {
                // The last row cannot be scrolled to the top, so the offset is its bottom minus
                // the display height, plus 200 pixels. For example, top 900, height 600 and
                // display 1280 give 600 - 1280 + 900 = 220, then 220 + 200 = 420.
                if (mIndex == getItemCount() - 1) {
                    View scrollToChild = mRecycleView.getChildAt(mLast - mFirst);
                    int height = getWindowManager().getDefaultDisplay().getHeight();
                    int top = scrollToChild.getTop();
                    int measuredHeight = scrollToChild.getMeasuredHeight();
                    int n = measuredHeight - height + top;
                    mRecycleView.smoothScrollBy(0, n + 200);
                } else {
                    // Scrolling by the child's top puts the target row at the top of the list.
                    int n =  mRecycleView.getChildAt(mIndex - mFirst).getTop();
                    mRecycleView.smoothScrollBy(0, n);
                }
            } else {
                // When the target is below the visible range, scrollToPosition only brings it into
                // view. Setting move makes the next onScrolled finish by smooth-scrolling it to
                // the top.
                mRecycleView.scrollToPosition(mIndex);
                move = true;
            }

            // The fields are updated now, before any smooth scroll has finished. The play message
            // 250 ms later runs against the layout as it stands then.
            firstVisible = mManager.findFirstVisibleItemPosition();
            visibleCount = mManager.findLastVisibleItemPosition() - mManager.findFirstVisibleItemPosition() + 1;
            totalCount = mAdapter.getItemCount();

            mMainHandler.sendEmptyMessageDelayed(PLYA_NEXT_VIDEO, 250);
        }

    }

    /**
     * Asks whether to play on mobile data, showing the dialog on the top activity. On yes it saves
     * the permission and retries autoplay on the list. On either answer it clears the guard field.
     */
    private void showDialogUse3G() {
        if (mFragmetns != null)
            return;
        FragmentActivity context = ActivityManager.getInstance().getTopFragmentActivity();
        if (context == null)
            return;
        mFragmetns = (NewMessageDialogFragment) DialogTools.showMessageDialog(context, R.string.wifi_wrong,
                R.string.cancel, R.string.continue_big, new MessageDialogFragment.IListener() {
                    @Override
                    public void onClick(DialogFragment dialog, boolean clickYes) {
                        if (clickYes) {
                            SharedPref.setAllow3GPlayVideo(dialog.getContext(), true);
                            UtilsFactory.analyticsUtils().sendAnalytics(R.string.g_analytics_view_video_continue);
                            dialog.dismissAllowingStateLoss();
                            autoPlayVideo(mRecycleView);
                        } else {
                            UtilsFactory.analyticsUtils().sendAnalytics(R.string.g_analytics_view_video_cancel);
                        }
                        mFragmetns = null;
                    }
                }, R.mipmap.ic_clear_data_wrong, NewMessageDialogFragment.class);
    }

    /**
     * The same dialog for a tapped row. On yes it starts that row's player directly and records
     * its position.
     */
    private void showDialogUse3G(final JCVideoPlayerStandard videoPlayerStandard, final int position) {
        if (mFragmetns != null)
            return;
        FragmentActivity context = ActivityManager.getInstance().getTopFragmentActivity();
        if (context == null)
            return;
        mFragmetns = (NewMessageDialogFragment) DialogTools.showMessageDialog(context, R.string.wifi_wrong,
                R.string.cancel, R.string.continue_big, new MessageDialogFragment.IListener() {
                    @Override
                    public void onClick(DialogFragment dialog, boolean clickYes) {
                        if (clickYes) {
                            SharedPref.setAllow3GPlayVideo(dialog.getContext(), true);
                            UtilsFactory.analyticsUtils().sendAnalytics(R.string.g_analytics_view_video_continue);
                            dialog.dismissAllowingStateLoss();
                            videoPlayerStandard.startVideo();
                            mCurrentItem = position;
                        } else {
                            UtilsFactory.analyticsUtils().sendAnalytics(R.string.g_analytics_view_video_cancel);
                        }
                        mFragmetns = null;
                    }
                }, R.mipmap.ic_clear_data_wrong, NewMessageDialogFragment.class);
    }
}
