/*
 * Shows a live room's chat list and its gift and bubble animations, driven by broadcasts that
 * carry XMPP messages. onCreateView inflates the layout and builds the animation container, the
 * gift queue and the handlers. It then loads the gift catalogue from preferences or the network
 * and registers a receiver for the PLAYVIDEOFRAGMENT action. The receiver either turns one
 * ExtendMsg into a ChatItem for the adapter, or asks the server for history in a one-second window
 * on a background thread. Full-screen gifts are queued by id and played one at a time through
 * gifHandler. Bubble messages float short-lived images over rlStarContent, and mSpitFrothHandler
 * removes each one when its animation ends.
 */
package com.ixsatro.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.ds.xmpp.extend.dm.XmppGift;
import com.ds.xmpp.extend.node.ExtendMsg;
import com.ds.xmpp.extend.node.Msg;
import com.ds.xmpp.extend.node.XmppUser;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixsatro.R;
import com.ixsatro.SytaviaAPPManager;
import com.ixsatro.adapter.ChatListAdapter;
import com.ixsatro.config.ChatConstants;
import com.ixsatro.databinding.FragmentPlayvideoBinding;
import com.quadara.elnolin.android.gift.GifDown;
import com.ixsatro.gif.FasterAnimationsContainer;
import com.ixsatro.gif.GifResouce;
import com.ixsatro.gift.GiftAnimAdapter;
import com.ixsatro.http.ResultCallback;
import com.ixsatro.http.rs.GiftResultList;
import com.ixsatro.listenter.PlayVideoView;
import com.ixsatro.model.BarrageBean;
import com.ixsatro.model.ChatItem;
import com.ixsatro.model.Gift;
import com.ixsatro.model.User;
import com.ixsatro.presenter.PlayVideoPresenter;
import com.ixsatro.tools.LogUtils;
import com.ixsatro.tools.SpUtils;
import com.ixsatro.tools.StringUtils;
import com.ixsatro.tools.ToastUtil;
import com.ixsatro.xmpp.chat.IQManager;
import com.ixsatro.xmpp.chat.XmppManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.LinkedBlockingQueue;

import tigase.jaxmpp.core.client.xmpp.stanzas.IQ;

public class PlayVideoFragment extends BaseFragment implements PlayVideoView {

    private PlayVideoPresenter playVideoPresenter;
    private FragmentPlayvideoBinding playvideoBinding;

    /**
     * Filled from the JSON cached by SpUtils or, when that yields nothing, by loadGiftList;
     * getGiftItem returns null while it is still null.
     */
    protected List<Gift> mGifts;//全部礼物图片的集合

    private ChatListAdapter mAdapter;
    /**
     * Base of the history window in seconds, read once from ChatConstants.user on the first
     * getData call; 0 means not read yet. It is written on worker threads.
     */
    private long start_time = 0;


    /**
     * Bubble drawables; addHotAnim picks one at random for each bubble.
     */
    protected int[] hot_anim_pic_list = new int[]{R.drawable.octopus01,
            R.drawable.octopus02, R.drawable.octopus03,
            R.drawable.octopus04, R.drawable.octopus05};

    /**
     * Bubble animations; addHotAnim indexes this with nextInt(4), which matches its four entries.
     */
    protected int[] hot_anim_list = new int[]{R.anim.octopus1,
            R.anim.octopus2, R.anim.octopus3,
            R.anim.octopus4};

    /**
     * Praise drawables; one is picked at random and its resource id is stored as a string in
     * ChatItem.imgUrl.
     */
    protected int[] star_hot_anim_pic_list = new int[]{R.drawable.star_octopus01,
            R.drawable.star_octopus02, R.drawable.star_octopus03,
            R.drawable.star_octopus04, R.drawable.star_octopus05,
            R.drawable.star_octopus06, R.drawable.star_octopus07};

    private FasterAnimationsContainer mFasterAnimationsContainer;
    /**
     * Gift ids waiting for a full-screen animation; setOnMessageReceived adds them and gifHandler
     * takes one per STARTANIM message.
     */
    private LinkedBlockingQueue<String> queue;
    private Handler mSpitFrothHandler;

    private GiftAnimAdapter mGiftAnimAdpater;
    /**
     * Message codes for gifHandler: STARTANIM plays the next queued gift and ENDANIM stops the
     * current one.
     */
    private int ENDANIM = 666, STARTANIM = 777;
    /**
     * Bound to the looper of the thread that builds the fragment, so all queue polling and
     * animation starts happen on that one thread.
     */
    private Handler gifHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == ENDANIM) {
                LogUtils.e("gift", "" + (System.currentTimeMillis() - startTime));
                if (mFasterAnimationsContainer != null) {
                    mFasterAnimationsContainer.stop();
                }
            } else if (msg.what == STARTANIM) {
                // While an animation runs this does nothing; startGif has already posted a delayed
                // STARTANIM, which resumes the queue when the current gift should be over.
                if (mFasterAnimationsContainer != null && !mFasterAnimationsContainer.isRunning()) {
                    // poll returns null when the queue is empty, as when the delayed STARTANIM
                    // from startGif arrives with nothing left queued.
                    String gift_id = queue.poll();
                    GifDown gifDown = SpUtils.getGifDown(gift_id);
                    String gifUrl = GifResouce.getAnimResouce(gift_id);
                    // An id with no animation resource is dropped from the queue and the next
                    // queued id, if any, is checked at once.
                    if (!StringUtils.isEmpty(gifUrl)) {
                        startGif(gifDown);
                    } else if (!queue.isEmpty()) {
                        sendEmptyMessage(STARTANIM);
                    }
                }
            }
        }
    };

    /**
     * Replaces the frames with this gift's animation and schedules the next STARTANIM 300 ms after
     * its duration. For example, duration 3 gives 3 * 1000 + 300 = 3300 ms, which chains queued
     * gifts one after another.
     */
    private void startGif(GifDown gifDown) {
        // The previous gift's frames are cleared before the new ones are added.
        mFasterAnimationsContainer.stop();
        mFasterAnimationsContainer.removeAllFrames();
        mFasterAnimationsContainer.addAllFrames(gifDown.gifPath, gifDown.duration * 1000);
        mFasterAnimationsContainer.start();
        // Read by the ENDANIM branch to log the elapsed milliseconds.
        startTime = System.currentTimeMillis();
        gifHandler.sendEmptyMessageDelayed(STARTANIM, gifDown.duration * 1000 + 300);
    }

    private User loginUser;

    public static final String PLAYVIDEOFRAGMENT = "PlayVideoFragment";

    /**
     * Values of the broadcast's "flag" extra; Receiver ignores any other value, including the
     * default 0.
     */
    public static final int UPDATA = 1;//数据更新
    public static final int GETDATA = 2; //获取历史消息

    private Receiver receiver = new Receiver();

    /**
     * Dispatches PLAYVIDEOFRAGMENT broadcasts by their flag: UPDATA carries one ExtendMsg and
     * GETDATA carries a time offset for history.
     */
    class Receiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && intent.getAction().equals(PLAYVIDEOFRAGMENT)) {

                int flag = intent.getIntExtra("flag", 0);
                switch (flag) {
                    case UPDATA:
                        ExtendMsg extend = (ExtendMsg) intent.getSerializableExtra("ExtendMsg");
                        setOnMessageReceived(extend);
                        break;
                    case GETDATA:
                        long currentTime = intent.getLongExtra("currentTime", 0);
                        // If the offset moves by more than 2 from the last request, the list is
                        // cleared before loading. For example, 10 then 11 keeps the rows, but 10
                        // then 30 empties them. Because tempTime starts at 0, a first request
                        // above 2 also clears.
                        if (Math.abs(currentTime - tempTime) > 2) {
                            mAdapter.upData(new ArrayList<ChatItem>());
                        }
                        tempTime = currentTime;
                        getData(currentTime);
                        break;
                }
            }
        }
    }

    private long startTime;

    /**
     * Offset of the previous GETDATA request, compared in Receiver.
     */
    long tempTime = 0;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        playvideoBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_playvideo, container, false);
        initView();
        initListView();
        // The receiver is registered only after the adapter, queue and handlers exist, because its
        // callbacks use them.
        registerAction();
        loginUser = SytaviaAPPManager.getInstance().getUser();
        return playvideoBinding.getRoot();
    }

    private void initListView() {
        mAdapter = new ChatListAdapter(getActivity(), null);
        playvideoBinding.lvChat.setAdapter(mAdapter);
    }

    /**
     * Gson returns null for a null or empty string, so a missing cache falls through to
     * loadGiftList.
     */
    private void initView() {
        mFasterAnimationsContainer = new FasterAnimationsContainer(playvideoBinding.ivAnim);
        queue = new LinkedBlockingQueue<>();
        initHandlers();
        String giftListFromSp = SpUtils.getGiftList();
        mGifts = new Gson().fromJson(giftListFromSp, new TypeToken<List<Gift>>() {
        }.getType());
        if (mGifts == null || mGifts.size() == 0) {
            loadGiftList();
        }
        mGiftAnimAdpater = new GiftAnimAdapter(mContext, playvideoBinding.llGiftAnimLayer);
    }

    private void loadGiftList() {

        // Requests the gift list with arguments 0 and 20. mGifts is replaced only on success; on
        // failure the server's message is shown and mGifts stays as it was.
        mRequest.getGiftList(0, 20, new ResultCallback<GiftResultList>() {
            @Override
            public void onCallback(GiftResultList result) {
                if (result.isSuccess()) {
                    mGifts = result.getResult_data();
                } else {
                    ToastUtil.showToast(mContext, result.getMsg(mContext), Toast.LENGTH_LONG);
                }
            }
        });

    }

    @Override
    protected void lazyload() {

    }

    /**
     * Stops the current gift animation and blanks the image so no frozen frame stays on screen;
     * ids already queued remain in queue.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (mFasterAnimationsContainer != null) {
            mFasterAnimationsContainer.stop();
            playvideoBinding.ivAnim.setImageResource(R.color.live_transparent);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration done by registerAction in onCreateView.
        getActivity().unregisterReceiver(receiver);
    }

    @Override
    public void getData(final long currentTime) {

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Without a room user there is no start time, so nothing is sent.
                    if (ChatConstants.user == null) {
                        return;
                    }
                    if (start_time == 0) {
                        // Long.valueOf throws on a non-numeric start time; the catch below only
                        // prints it, and start_time stays 0 for the next call.
                        start_time = Long.valueOf(ChatConstants.user.getStart_time());
                    }
                    //获取最近历史记录
                    Log.i("xmppstarttime", ((start_time + currentTime - 1)) + "");
                    Log.i("xmppendtime", (start_time + currentTime) + "");
                    // Appending "000" turns seconds into milliseconds. For example, start_time
                    // 1000 and currentTime 5 give "1004000" to "1005000".
                    String startTime = String.valueOf(start_time + currentTime - 1) + "000";
                    String endTime = String.valueOf(start_time + currentTime) + "000";
                    IQ iq = IQManager.createIQ(startTime, endTime, "20", ChatConstants.user.getUid());
                    XmppManager.getInstance().getJaxmpp().send(iq);
                    Log.i("xmpp", "发送成功01");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();

    }

    /**
     * Builds one ChatItem from an ExtendMsg, appends it to the list, and starts any animation its
     * type calls for. Any exception, such as a missing user or gift field, is printed and the
     * whole message is dropped.
     */
    private void setOnMessageReceived(ExtendMsg extendMsg) {
        try {
            ChatItem item = new ChatItem();
            Msg msg = extendMsg.getExtend().getMsg();
            int type = msg.getType();
            XmppUser user = extendMsg.getExtend().getUser();
            item.userID = user.getUid();
            item.affiliation = extendMsg.getAffiliation();
            item.extend = extendMsg.getExtend();
            // Both ids go through StringUtils.toInt so they are compared as numbers; a match marks
            // the row as the logged-in user's own.
            int uid = StringUtils.toInt(loginUser.getUid());
            int userId = StringUtils.toInt(item.userID);
            if (userId == uid) {
                item.mine = 1;
            }
            item.userNick = user.getNick();
            item.userHeadImageUrl = user.getHeadimg();
            item.timestamp = extendMsg.getTime();
            item.rank = user.getRank();
            // A type not listed below still reaches the adapter, with only the user fields set.
            switch (type) {
                case 0:
                    item.type = ChatItem.TYPE_TEXT;
                    item.content = extendMsg.getBody();
                    break;
                case 1:
                    item.type = ChatItem.TYPE_GITF;
                    XmppGift gift = msg.getGift();
                    item.giftHitCombo = gift.getHitCombo();
                    // parseInt throws on a non-numeric gift id, which drops the message through
                    // the catch.
                    item.giftID = Integer.parseInt(gift.getId());
                    item.giftImageUrl = gift.getImage();
                    item.giftName = gift.getName();
                    item.quantity = gift.getQuantity();
                    item.playGiftNum = gift.getPlayGiftNum();
                    // Combo counts above 1 are also passed to the gift overlay adapter.
                    if (item.giftHitCombo > 1) {
                        mGiftAnimAdpater.doubleHit(item);
                    }
                    // Show type "3" gifts get a full-screen animation. The id is always queued,
                    // but STARTANIM is sent only when nothing is playing; otherwise the delayed
                    // STARTANIM from startGif picks it up.
                    if ("3".equals(gift.getShowType())) {
                        queue.offer(gift.getId());
                        if (mFasterAnimationsContainer != null && !mFasterAnimationsContainer.isRunning()) {
                            gifHandler.sendEmptyMessage(STARTANIM);
                        }
                    }

                    // getGiftItem returns null while mGifts is not loaded; a throw here drops the
                    // whole message through the catch below.
                    Gift giftItem = getGiftItem(String.valueOf(item.giftID));
                    if (giftItem != null && giftItem.getPrice() != null) {
                        if (giftItem.getPrice().lastIndexOf(".") > 0) {
                            int giftPrice = Integer.valueOf(giftItem.getPrice().substring(0, giftItem.getPrice().lastIndexOf(".")));
                        } else {
                            try {
                                int giftPrice = Integer.valueOf(giftItem.getPrice());
                            } catch (Exception e) {
                            }
                        }
                    }
                    break;
                case 2:
                    item.type = ChatItem.TYPE_PRAISE;
                    item.imgUrl = String.valueOf(star_hot_anim_pic_list[new Random().nextInt(star_hot_anim_pic_list.length)]);
                    break;
                case 3:
                    item.type = ChatItem.TYPE_FOCUS;
                    break;
                case 4:
                    item.type = ChatItem.TYPE_BOBBLE;
                    addHotAnim();
                    // Bubbles only animate; this return skips adding a chat row.
                    return;
                case 8://弹幕
                    item.type = ChatItem.TYPE_TEXT;
                    item.content = extendMsg.getBody();
                    //向弹幕界面广播
                    BarrageBean barrageBean = new BarrageBean(user.getHeadimg(), user.getNick(), user.getUid(), extendMsg.getBody(), user.getStatus());
                    // A barrage message is shown as a text row here and also sent to the barrage
                    // view through this broadcast.
                    Intent barrageIntent = new Intent("com.lashoumala.fragment.DANMAKUFRAGMENT");
                    barrageIntent.putExtra("flag", DanmakuFragment.SEND);
                    barrageIntent.putExtra("barrageBean", barrageBean);
                    SytaviaAPPManager.getInstance().getContext().sendBroadcast(barrageIntent);
                    break;
            }

            if (mAdapter != null) {
                mAdapter.addChatHistory(item);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * After 200 ms, floats one random bubble image from the centre of tvOctopusCount using one of
     * four random animations. When the animation ends, mSpitFrothHandler removes one tagged view.
     * No bubble is added while a gift animation is running.
     */
    private void addHotAnim() {

        if (mFasterAnimationsContainer.isRunning()) {
            return;
        }
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                View animView = new ImageView(getActivity());
                int anim_oct_pic = hot_anim_pic_list[new Random()
                        .nextInt(hot_anim_pic_list.length)];
                animView.setBackgroundResource(anim_oct_pic);
                // The tag under R.id.star_view marks this view as a bubble so the remove handler
                // can find it.
                animView.setTag(R.id.star_view, anim_oct_pic);
                animView.setLayoutParams(getParams());
                Animation anim = AnimationUtils.loadAnimation(getActivity(),
                        hot_anim_list[new Random().nextInt(4)]);
                anim.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        mSpitFrothHandler.sendEmptyMessage(0);
                    }
                });
                animView.startAnimation(anim);
                playvideoBinding.rlStarContent.addView(animView);
                playvideoBinding.rlStarContent
                        .setAnimationCacheEnabled(false);
            }
        }, 200);

    }

    /**
     * Linear search by gid; returns null when the list is not loaded or no gift matches.
     */
    public Gift getGiftItem(String gid) {
        if (mGifts == null) {
            return null;
        }
        for (Gift gift : mGifts) {
            if (gift.getGid().equals(gid)) {
                return gift;
            }
        }
        return null;
    }

    private void initHandlers() {
        // Each message removes the first child of rlStarContent that has a star_view tag, which is
        // one bubble per ended animation. The loop stops right after the removal, so the shifted
        // indices are never read.
        mSpitFrothHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                int childCount = playvideoBinding.rlStarContent.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    Object tag = playvideoBinding.rlStarContent.getChildAt(i)
                            .getTag(R.id.star_view);
                    if (tag != null) {
                        playvideoBinding.rlStarContent.removeViewAt(i);
                        break;
                    }
                }
            }
        };
    }

    /**
     * lp.width and lp.height are WRAP_CONTENT, which is -2, so each half is -1 and 1 is added to
     * each centre coordinate. For example, left 100 and width 40 give 100 + 20 + 1 = 121. Before
     * layout, getLeft and getTop return 0.
     */
    public ViewGroup.LayoutParams getParams() {

        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp.leftMargin = playvideoBinding.tvOctopusCount.getLeft()
                + playvideoBinding.tvOctopusCount.getWidth() / 2 - lp.width / 2;
        lp.topMargin = playvideoBinding.tvOctopusCount.getTop()
                + playvideoBinding.tvOctopusCount.getHeight() / 2 - lp.height
                / 2;
        return lp;
    }

    private void registerAction() {

        IntentFilter filter = new IntentFilter();
        filter.addAction(PLAYVIDEOFRAGMENT);
        getActivity().registerReceiver(receiver, filter);
    }
}
