/*
 * Shows a paged list of live rooms with a header above it, plus a go-live button. The header holds
 * two three-slot rankings, one for daily receivers and one for daily senders. onCreateView builds
 * the views and starts the gift, ranking and first list requests. onEvent handles their results on
 * the main thread: it fills the adapters, moves nowLivePage to the next offset and turns load-more
 * on or off from the page size. Pull-to-refresh, the refresh button and load-more all go back
 * through getLiveList, and isLoading keeps a load-more from overlapping a refresh. Clicks are
 * blocked until the account has a play id, and going live depends on a level of 7, the API level
 * and canLive.
 */
package com.quadara.elnolin.android.mainscreen;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.util.StateSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import co.elnolin.commons.enums.LiveRankingScope;
import co.elnolin.commons.http.live.Ranking;
import co.elnolin.commons.http.live.Room;

import com.quadara.elnolin.android.R;
import com.quadara.elnolin.android.base.BaseFragment;
import com.quadara.elnolin.android.bean.LiveBannerBean;
import com.quadara.elnolin.android.cache.PeopleCache;
import com.quadara.elnolin.android.db.SharedPref;
import com.quadara.elnolin.android.dialog.GoLiveDialog;
import com.quadara.elnolin.android.dialog.MessageDialogFragment;
import com.quadara.elnolin.android.gift.GiftUtils;
import com.quadara.elnolin.android.live.event.LiveRequestEvent;
import com.quadara.elnolin.android.live.ui.GoLiveActivity;
import com.quadara.elnolin.android.live.ui.LiveActivity;
import com.quadara.elnolin.android.live.ui.RankingActivity;
import com.quadara.elnolin.android.manager.ActivityManager;
import com.quadara.elnolin.android.profilev2.ui.ProfileMainActivity;
import com.quadara.elnolin.android.request.v2.GetLiveListRequest;
import com.quadara.elnolin.android.request.v2.GetRankingReceiver;
import com.quadara.elnolin.android.request.v2.GetRankingSender;
import com.quadara.elnolin.android.tools.ImageCreater;
import com.quadara.elnolin.android.utils.DrawableUtils;
import com.quadara.elnolin.android.utils.SysSetting;
import com.quadara.elnolin.android.utils.UtilsFactory;
import com.quadara.elnolin.android.utils.entity.DrawableColorUtil;
import com.quadara.elnolin.android.utils.entity.LevelBenefitUtils;
import com.quadara.elnolin.android.wallet.ui.MyWalletActivity;
import com.quadara.elnolin.android.widget.CustomTextView;
import com.quadara.elnolin.android.widget.HeaderRecyclerAdapter;
import com.quadara.elnolin.android.widget.swiperecycleview.SimpleFooterView;
import com.quadara.elnolin.android.widget.swiperecycleview.SwipeRecyclerView;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LiveListFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Request codes come out as 2, 3 and 4, that is BASE_VALUE_PERMISSION of 1 plus 1, 2 and 3,
     * and tag the audio, camera and storage requests made by checkSelfPermissionAndRequest.
     */
    public static final int BASE_VALUE_PERMISSION = 0x0001;
    public static final int PERMISSION_REQ_ID_RECORD_AUDIO = BASE_VALUE_PERMISSION + 1;
    public static final int PERMISSION_REQ_ID_CAMERA = BASE_VALUE_PERMISSION + 2;
    public static final int PERMISSION_REQ_ID_WRITE_EXTERNAL_STORAGE = BASE_VALUE_PERMISSION + 3;
    /**
     * Matched in onActivityResult together with RESULT_OK before the user is marked as an anchor
     * and GoLiveActivity is opened.
     */
    private final int LIVE_REQUEST_CODE = 10001;
    /**
     * Set only in onLoadMore and cleared when the next EVENT_LIVE_LIST arrives; while it is true,
     * both the refresh and the load-more callbacks do nothing.
     */
    private boolean isLoading;
    private SwipeRecyclerView swipeToLoadLayout;
    private RecyclerViewAdapter mAdapter;
    /**
     * Offset sent with the next list request. A refresh sets it to 1, the first page's result
     * moves it to 2, and each later page adds 1, so the offsets go 1, 2, 3 and so on.
     */
    private int nowLivePage = 0;
    private ImageView ivGoLive;
    private TextView mLiveListEmpty;
    public RankingAdapter rankingAdapter_talent;
    private RankingAdapter rankingAdapter_fans;
    private RecyclerView rcvHeader_talent;
    private RecyclerView rcvHeader_fans;
    /**
     * Filled with addAll from the ranking events and only read to decide whether a refresh must
     * fetch the rankings again, which it does when the list is still empty.
     */
    private List<Ranking> rankingTalentDatas = new ArrayList<>();
    private ArrayList<Ranking> rankingFansDatas = new ArrayList<>();
    private ArrayList<Ranking> mRecommendTalent = new ArrayList<>();
    private List<LiveBannerBean> mBannerData;
    private View mNetworkError;
    private View liveVersionView;
    private GetLiveListRequest mLiveListRequest;
    /**
     * Set to null in onDestroyView, which is why onResume and onPause check it before use.
     */
    private Handler mHandler;
    private int page = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_live_list, container, false);
        mHandler = new Handler();
        // Built once and reused for every page; getLiveList changes only its offset, so it must
        // exist before the first getLiveList call below.
        mLiveListRequest = new GetLiveListRequest();
        initView(view);
        GiftUtils.getGiftList(true);
        getTalentRanking();
        getFansRanking();
        getLiveList(true);
        // Shows the refresh spinner while the first list request is in flight;
        // swipeToLoadLayout.complete() in onEvent ends it.
        swipeToLoadLayout.getSwipeRefreshLayout().setRefreshing(true);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mHandler != null) {
            // A null token removes every pending callback and message, so nothing queued runs
            // after the view is gone.
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Shows the version overlay when the check fails; nothing in this class hides it again,
        // and its empty click listener keeps it covering the screen.
        if (!SysSetting.checkLiveVersion(getContext())) {
            if (liveVersionView.getVisibility() != View.VISIBLE)
                liveVersionView.setVisibility(View.VISIBLE);
        }
        // Uses the same level-7 threshold as the go-live branch of onClick, so the icon matches
        // what a tap will do.
        if (LevelBenefitUtils.getInstance(getContext(), UtilsFactory.accountUtils().getUid()).getLevel() >= 7) {
            ivGoLive.setImageResource(R.mipmap.live_go_on);
        } else {
            ivGoLive.setImageResource(R.mipmap.live_go_off);
        }
    }

    private void initView(View view) {
        mNetworkError = view.findViewById(R.id.network_error_container);
        mLiveListEmpty = view.findViewById(R.id.live_list_empty);
        CustomTextView refreshButton = view.findViewById(R.id.refresh_live_list);
        view.findViewById(R.id.ivTitleRight).setOnClickListener(this);

        refreshButton.setOnClickListener(this);
        // Both states use the same half-circle drawable. The pressed state is added first because
        // a StateListDrawable picks the first matching entry, and WILD_CARD matches every state.
        StateListDrawable mRefreshStateDrawable = new StateListDrawable();
        mRefreshStateDrawable.addState(new int[]{android.R.attr.state_pressed}, DrawableColorUtil.getHalfCircleDrawable(getContext(), R.color.primary));
        mRefreshStateDrawable.addState(StateSet.WILD_CARD, DrawableColorUtil.getHalfCircleDrawable(getContext(), R.color.primary));
        refreshButton.setBackground(mRefreshStateDrawable);

        swipeToLoadLayout = view.findViewById(R.id.IIContent);
        SimpleFooterView footerView = new SimpleFooterView(getContext());
        footerView.hideProgress();
        swipeToLoadLayout.setFooterView(footerView);
        swipeToLoadLayout.getSwipeRefreshLayout().setColorSchemeColors(ContextCompat.getColor(getContext(), R.color.primary));
        // The spinner starts at offset 0 and ends at 100 pixels.
        swipeToLoadLayout.getSwipeRefreshLayout().setProgressViewOffset(false, 0, 100);
        swipeToLoadLayout.setOnLoadListener(new SwipeRecyclerView.OnLoadListener() {
            @Override
            public void onRefresh() {
                if (!isLoading) {
                    // Load-more stays off until the refresh result decides whether another page
                    // exists.
                    swipeToLoadLayout.setLoadMoreEnable(false);
                    nowLivePage = 0;
                    getLiveList(true);
                    // Rankings are fetched again only when nothing was stored, because a
                    // successful result appends to these lists and a second fetch would add
                    // duplicates to them.
                    if (rankingTalentDatas != null && rankingTalentDatas.size() == 0) {
                        getTalentRanking();
                    }
                    if (rankingFansDatas != null && rankingFansDatas.size() == 0) {
                        getFansRanking();
                    }
                }
            }

            @Override
            public void onLoadMore() {
                if (!isLoading) {
                    // Pull-to-refresh is disabled while a page loads and is enabled again in
                    // onEvent when any live list result arrives.
                    swipeToLoadLayout.setRefreshEnable(false);
                    getLiveList(false);
                    isLoading = true;
                }
            }
        });
        mAdapter = new RecyclerViewAdapter();
        // A span count of 1 lays the rooms out as a single column.
        swipeToLoadLayout.getRecyclerView().setLayoutManager(new GridLayoutManager(getContext(), 1));
        swipeToLoadLayout.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener((pos, item) -> lookLive((Room) item, pos));
        // Inflated without a parent and handed to the adapter as its header row, which holds both
        // ranking strips.
        View recommend_top = LayoutInflater.from(getContext()).inflate(R.layout.live_view_header, null);
        mAdapter.setHeaderView(recommend_top);
        ivGoLive = view.findViewById(R.id.ivGoLive);
        ivGoLive.setOnClickListener(this);
        View header_talent_container = recommend_top.findViewById(R.id.header_talent_container);
        View header_fans_container = recommend_top.findViewById(R.id.header_fans_container);
        // Both containers include a view with the same id, rcvHeader, so each lookup is scoped to
        // its own container to get two separate lists.
        rcvHeader_talent = header_talent_container.findViewById(R.id.rcvHeader);
        rcvHeader_fans = header_fans_container.findViewById(R.id.rcvHeader);
        LinearLayoutManager layoutManager_talent = new LinearLayoutManager(getContext());
        layoutManager_talent.setOrientation(LinearLayoutManager.HORIZONTAL);
        rcvHeader_talent.setLayoutManager(layoutManager_talent);
        LinearLayoutManager layoutManager_fans = new LinearLayoutManager(getContext());
        layoutManager_fans.setOrientation(LinearLayoutManager.HORIZONTAL);
        rcvHeader_fans.setLayoutManager(layoutManager_fans);
        rankingAdapter_fans = new RankingAdapter();
        rcvHeader_fans.setAdapter(rankingAdapter_fans);
        rankingAdapter_talent = new RankingAdapter();
        rcvHeader_talent.setAdapter(rankingAdapter_talent);
        liveVersionView = view.findViewById(R.id.version_view);
        // The empty listener makes the overlay take taps, so views underneath it cannot be reached
        // while it is shown.
        liveVersionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        view.findViewById(R.id.btn_download).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UtilsFactory.tools().updateApp(getContext());
            }
        });
        // Clicks on either container go through onClick, which opens RankingActivity.
        header_talent_container.setOnClickListener(this);
        header_fans_container.setOnClickListener(this);
    }

    public LiveListFragment() {
    }

    @Override
    public void onResume() {
        super.onResume();
        // After onDestroyView the handler is null and this is skipped; otherwise pending messages
        // are cleared before StartAnim runs.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            Log.e("tubing", "StartAnim:1 ");
            StartAnim();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    public boolean checkSelfPermissions() {
        // The && chain stops at the first missing permission, so only that one is requested per
        // call. For example, with audio granted but no camera, it requests the camera with code 3
        // and returns false without checking storage.
        return checkSelfPermissionAndRequest(Manifest.permission.RECORD_AUDIO, PERMISSION_REQ_ID_RECORD_AUDIO) &&
                checkSelfPermissionAndRequest(Manifest.permission.CAMERA, PERMISSION_REQ_ID_CAMERA) &&
                checkSelfPermissionAndRequest(Manifest.permission.WRITE_EXTERNAL_STORAGE, PERMISSION_REQ_ID_WRITE_EXTERNAL_STORAGE);
    }

    public boolean checkSelfPermissionAndRequest(String name, int requestCode) {
        // When the permission is missing, it asks the activity for it and returns false; the
        // user's answer is delivered later under requestCode.
        if (ContextCompat.checkSelfPermission(getActivity(), name) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(getActivity(), new String[]{name}, requestCode);
            return false;
        }
        return true;
    }

    public void getLiveList(boolean isRefresh) {
        // a non-refresh load keeps the current page; it is advanced when the result arrives
        if (isRefresh) {
            nowLivePage = 1;
        }
        // For a load-more this sends the offset that the previous result left in nowLivePage.
        mLiveListRequest.setOffset(nowLivePage);
        mLiveListRequest.run();
    }

    private void getTalentRanking() {
        GetRankingReceiver rankingReceiver = new GetRankingReceiver();
        Ranking.ReceiverReq request = new Ranking.ReceiverReq();
        // Page 1 with size 3 matches the three fixed slots of RankingAdapter.
        request.setPageNumber(1);
        request.setPageSize(3);
        request.setScope(LiveRankingScope.DAILY);
        rankingReceiver.setRequest(request);
        rankingReceiver.run();
    }

    private void getFansRanking() {
        GetRankingSender rankingSender = new GetRankingSender();
        Ranking.SenderReq request = new Ranking.SenderReq();
        request.setPageNumber(1);
        request.setPageSize(3);
        request.setScope(LiveRankingScope.DAILY);
        rankingSender.setRequest(request);
        rankingSender.run();
    }

    private void lookLive(Room room, int pos) {
        // Without a connection it only shows a toast and does not open the room.
        if (!UtilsFactory.tools().isNetworkConnected()) {
            Toast.makeText(getContext(), R.string.network_error_yet, Toast.LENGTH_SHORT).show();
            return;
        }
        // The room is read from the adapter's data at pos and opened in LiveActivity as a LIVE
        // room with its lid, uid and title.
        Room entity = mAdapter.getDatas().get(pos);
        LiveActivity.startLive(getContext(), entity.getLid(), entity.getUid(), false, false, Room.LiveType.LIVE.toString(), entity.getTitle());
    }

    @Override
    public void onClick(View v) {
        // Every click handled here, including refresh and the ranking headers, is blocked until
        // the account has a play id; meanwhile it asks PeopleCache to refresh the user and shows a
        // wait message.
        if (TextUtils.isEmpty(UtilsFactory.accountUtils().getKuPlayId())) {
            PeopleCache.getInstance(getContext()).refreshPeople(UtilsFactory.accountUtils().getUid());
            Toast.makeText(getContext(), R.string.waiting_for, Toast.LENGTH_SHORT).show();
            return;
        }
        if (v.getId() == R.id.ivTitleRight) {
            MyWalletActivity.start(getContext());
        } else if (v.getId() == R.id.ivGoLive) {
            // Below level 7 a non-cancelable GoLiveDialog of type 0 is shown instead of going
            // live.
            if (LevelBenefitUtils.getInstance(getContext(), UtilsFactory.accountUtils().getUid()).getLevel() < 7) {
                GoLiveDialog dialog = new GoLiveDialog();
                dialog.setCancelable(false);
                FragmentActivity a = ActivityManager.getInstance().getTopFragmentActivity();
                Bundle bundle = new Bundle();
                bundle.putInt("type", 0);
                dialog.setArguments(bundle);
                // The dialog is shown only when a top activity exists; otherwise the tap has no
                // visible effect.
                if (a != null) {
                    dialog.show(a.getFragmentManager(), null);
                }
            } else {
                // Below Lollipop, a type-2 dialog is shown and the method returns before canLive
                // is checked.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    GoLiveDialog dialog = new GoLiveDialog();
                    dialog.setCancelable(false);
                    FragmentActivity a = ActivityManager.getInstance().getTopFragmentActivity();
                    Bundle bundle = new Bundle();
                    bundle.putInt("type", 2);
                    dialog.setArguments(bundle);
                    if (a != null) {
                        dialog.show(a.getFragmentManager(), null);
                    }
                    return;
                }
                // With live permission it logs the analytics event and opens GoLiveActivity,
                // reordered to the front; without it, a message dialog is shown.
                if (canLive()) {
                    UtilsFactory.analyticsUtils().sendAnalytics(R.string.g_analytics_live_go_live);
                    Intent intent = new Intent(getContext(), GoLiveActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    startActivity(intent);
                } else {
                    new MessageDialogFragment().show(getFragmentManager(), R.string.open_live_dialog, 0, R.string.ok, null, 0);
                }
            }
        } else if (v.getId() == R.id.header_talent_container) {
            startActivity(new Intent(getContext(), RankingActivity.class));
        } else if (v.getId() == R.id.header_fans_container) {
            startActivity(new Intent(getContext(), RankingActivity.class));
        } else if (v.getId() == R.id.refresh_live_list) {
            // Does the same work as pull-to-refresh, but it is not guarded by isLoading and it
            // turns the spinner on itself.
            swipeToLoadLayout.getSwipeRefreshLayout().setRefreshing(true);
            getLiveList(true);
            if (rankingTalentDatas != null && rankingTalentDatas.size() == 0) {
                getTalentRanking();
            }
            if (rankingFansDatas != null && rankingFansDatas.size() == 0) {
                getFansRanking();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LiveRequestEvent event) {
        switch (event.getType()) {
            case LiveRequestEvent.EVENT_LIVE_LIST:
                // Every live list result, whether it succeeds or fails, ends loading and turns
                // refresh back on. A failure leaves the list and the load-more state as they were.
                isLoading = false;
                swipeToLoadLayout.complete();
                swipeToLoadLayout.setRefreshEnable(true);
                if (event.isSuccess()) {
                    mNetworkError.setVisibility(View.GONE);
                    List<Room> list = (List<Room>) event.getData();
                    if (list != null) {
                        // A value of 1 means getLiveList(true) started this request, so the page
                        // replaces the list instead of being appended.
                        if (nowLivePage == 1) {
                            mAdapter.setDatas(list);
                            nowLivePage = 2;
                            mLiveListEmpty.setVisibility(View.GONE);
                            mNetworkError.setVisibility(View.GONE);
                        } else {
                            mAdapter.addDatas(list);
                            nowLivePage++;
                        }
                        // A full page of 20 or more rooms means more may follow. For example, 20
                        // rooms turn load-more on and 15 turn it off.
                        if (list.size() >= 20) {
                            swipeToLoadLayout.setLoadMoreEnable(true);
                        } else {
                            swipeToLoadLayout.setLoadMoreEnable(false);
                        }

                    } else {
                        // A successful result with no list turns off load-more and does not change
                        // the page counter.
                        swipeToLoadLayout.setLoadMoreEnable(false);
                    }
                }
                break;
            case LiveRequestEvent.EVENT_RANKING_LIST_RECEIVER:
                if (event.isSuccess()) {
                    List<Ranking> lists = (List<Ranking>) event.getData();
                    // The stored list grows with each success, while the adapter's data is
                    // replaced; then the strip is made visible.
                    rankingTalentDatas.addAll(lists);
                    rankingAdapter_talent.addData(lists);
                    rcvHeader_talent.setVisibility(View.VISIBLE);
                }
                break;
            case LiveRequestEvent.EVENT_RANKING_LIST_SENDER:
                if (event.isSuccess()) {
                    List<Ranking> lists = (List<Ranking>) event.getData();
                    rankingFansDatas.addAll(lists);
                    rankingAdapter_fans.addData(lists);
                    rcvHeader_fans.setVisibility(View.VISIBLE);
                }
                break;
            case LiveRequestEvent.EVENT_END_LIVE: {
                // The event data is unboxed as a long uid, so it must be a Long.
                long uid = (long) event.getData();
                // Works on a copy of the adapter's rooms and removes only the first room whose uid
                // matches; break stops the loop right after that removal.
                List<Room> copyList = new ArrayList<>(mAdapter.getDatas());
                for (int i = 0; i < copyList.size(); i++) {
                    if (copyList.get(i).getUid() == uid) {
                        copyList.remove(i);
                        break;
                    }
                }
                mAdapter.setDatas(copyList);
                break;
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == LIVE_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            // Marks the user as an anchor both in the cached profile and in account utils, so
            // canLive's cache check passes afterwards.
            PeopleCache.getInstance(getContext()).getFromDBCache(UtilsFactory.accountUtils().getUid(), false).setAnchor(true);
            UtilsFactory.accountUtils().setAnchor(true);
            UtilsFactory.analyticsUtils().sendAnalytics(R.string.g_analytics_live_go_live);
            Intent intent = new Intent(getContext(), GoLiveActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            startActivity(intent);
        }
    }

    public boolean canLive() {
        boolean fromSP = SharedPref.getLivePermission(UtilsFactory.getApplication());
        boolean fromCache = UtilsFactory.accountUtils().getAnchor();
        // Returns true when either source grants live permission, the same result as fromSP ||
        // fromCache.
        return fromSP ? true : fromCache;
    }

    /**
     * Room list adapter with the ranking header as its header row; item clicks reach lookLive with
     * the position and the item.
     */
    private class RecyclerViewAdapter extends HeaderRecyclerAdapter<Room> {
        private class MyHolder extends HeaderRecyclerAdapter<Room>.Holder {
            private ImageView ivPic;
            private TextView tvName;
            private TextView tvDistance;
            private TextView tvLookNum;
            private final ImageView mProfileImage;
            private final TextView mLiveTilte;
            private final ImageView mLiveHot;
            private TextView tvType;
            private final ImageView mProfileType;

            public MyHolder(View itemView) {
                super(itemView);
                ivPic = itemView.findViewById(R.id.ivPic);
                tvName = itemView.findViewById(R.id.tvName);
                tvDistance = itemView.findViewById(R.id.tvDistance);
                tvLookNum = itemView.findViewById(R.id.tvLookNum);
                mProfileImage = itemView.findViewById(R.id.profile_image);
                mLiveTilte = itemView.findViewById(R.id.live_title);
                mLiveHot = itemView.findViewById(R.id.ivHot);
                tvType = itemView.findViewById(R.id.txt_type);
                // Gives the type label a rounded border with a yellow stroke over a transparent
                // fill.
                tvType.setBackground(DrawableUtils.getRoundStrokeDrawable(LiveListFragment.this.getContext(), R.dimen.padding_4dp, R.color.transparent_0, R.dimen.font_size_1dp, R.color.yellow));
                mProfileType = itemView.findViewById(R.id.img_profile_type);
                // Sets the picture height to the display width in pixels, for example 1080 on a
                // screen 1080 pixels wide.
                ivPic.getLayoutParams().height = UtilsFactory.tools().getDisplaySize().x;
            }
        }

        /**
         * Removes every room whose getId equals the given value, notifying each removal at its
         * index in mDatas.
         */
        public void removeData(long position) {
            for (int i = 0; i < mDatas.size(); i++) {
                if (mDatas.get(i).getId() == position) {
                    mDatas.remove(i);
                    notifyItemRemoved(i);
                }
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_live_item_talent, parent, false);
            return new MyHolder(view);
        }

        @Override
        public void onBind(RecyclerView.ViewHolder h, int position, Room entity) {

            if (h instanceof MyHolder) {
                MyHolder holder = (MyHolder) h;
                // Clears any Glide request on the recycled image views before new images are set,
                // so an earlier load for another room cannot land in them.
                Glide.with(holder.ivPic).clear(holder.ivPic);
                Glide.with(holder.mProfileImage).clear(holder.mProfileImage);
                ImageCreater.getImageBuilder(h.itemView.getContext(), ImageCreater.SIZE_NORMAL).displayImage(holder.ivPic, entity.getAvatar(), R.mipmap.default_headimg_show);
                holder.tvName.setText(entity.getName());
                holder.mLiveTilte.setText(entity.getTitle());
                holder.mLiveTilte.setText(entity.getTitle());
                // A LIVE room is labelled "LIVE" and any other type is labelled "AUDIO".
                holder.tvType.setText(entity.getType() == Room.LiveType.LIVE ? "LIVE" : "AUDIO");
                ImageCreater.getImageBuilder(h.itemView.getContext(), ImageCreater.SIZE_SMALL).displayCircleImage(holder.mProfileImage, entity.getAvatar());
                // Distance is only written when both uid and distance are positive; otherwise the
                // text is cleared.
                if (0 < entity.getUid() && 0 < entity.getDistance()) {
                    double distance = entity.getDistance();
                    holder.tvDistance.setText(UtilsFactory.tools().toDistanceDecimal(distance) + getString(R.string.live_list_distance));
                } else {
                    holder.tvDistance.setText("");
                }
            }
        }
    }

    /**
     * Shows exactly three ranking avatars with rank badges; addData replaces its contents, and
     * tapping a filled slot opens that user's profile.
     */
    private class RankingAdapter extends RecyclerView.Adapter<RankingAdapter.MyViewHolder> {
        private List<Ranking> mDatas = new ArrayList<>();

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.live_item_talent_header, viewGroup, false);
            return new MyViewHolder(view);
        }

        public void addData(List<Ranking> datas) {
            if (mDatas == null) {
                mDatas = new ArrayList<>();
            }
            // Clears the current rankings before adding the new ones, so each successful ranking
            // event shows only its latest result.
            mDatas.clear();
            mDatas.addAll(datas);
            notifyDataSetChanged();
        }

        @Override
        public void onBindViewHolder(MyViewHolder viewHolder, int i) {
            int background = 0;
            // Positions 0 to 2 get a badge and a rank color. OR-ing with 0xFF000000 makes the
            // color fully opaque, so 0x00123456 becomes 0xFF123456.
            if (i == 0) {
                //金色
                background = ContextCompat.getColor(getContext(), R.color.marigold) | 0xFF000000;
                viewHolder.ivTopRight.setVisibility(View.VISIBLE);
                viewHolder.ivTopRight.setImageResource(R.mipmap.rank_1);
            } else if (i == 1) {
                //银
                background = ContextCompat.getColor(getContext(), R.color.pinkish_grey_two) | 0xFF000000;
                viewHolder.ivTopRight.setVisibility(View.VISIBLE);
                viewHolder.ivTopRight.setImageResource(R.mipmap.rank_2);
            } else if (i == 2) {
                //铜
                background = ContextCompat.getColor(getContext(), R.color.light_peach) | 0xFF000000;
                viewHolder.ivTopRight.setVisibility(View.VISIBLE);
                viewHolder.ivTopRight.setImageResource(R.mipmap.rank_3);
            } else {
                //无
                viewHolder.ivTopRight.setVisibility(View.GONE);

            }
            // A slot with no ranking behind it still gets the rank color, a placeholder avatar and
            // a null uid.
            if (mDatas != null && i < mDatas.size()) {

                Ranking ranking = mDatas.get(i);
                viewHolder.uid = "" + ranking.getUid();
                viewHolder.ivAvater.setBackgroundColor(background);
                ImageCreater.getImageBuilder(viewHolder.itemView.getContext(), ImageCreater.SIZE_SMALL).displayCircleImage(viewHolder.ivAvater, ranking.getAvatar(), R.mipmap.elnolin_avater);
            } else {
                viewHolder.uid = null;
                viewHolder.ivAvater.setBackgroundColor(background);
                ImageCreater.getImageBuilder(viewHolder.itemView.getContext(), ImageCreater.SIZE_SMALL).displayCircleImage(viewHolder.ivAvater, null, R.mipmap.elnolin_avater);
            }

        }

        @Override
        public int getItemCount() {
            // Always three slots, even before the ranking result arrives or when it has fewer
            // entries.
            return 3;
        }

        class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            String uid;
            ImageView ivAvater;
            ImageView ivTopRight;

            public MyViewHolder(View itemView) {
                super(itemView);
                ivAvater = itemView.findViewById(R.id.ivAvater);
                ivTopRight = itemView.findViewById(R.id.rank_border);
                itemView.setOnClickListener(this);
            }

            @Override
            public void onClick(View v) {
                // Taps on empty slots, which have a null uid, do nothing.
                if (!TextUtils.isEmpty(uid)) {
                    ProfileMainActivity.start(getContext(), uid);
                }
            }
        }
    }


    /**
     * Called from onResume after pending handler work is cleared.
     */
    private void StartAnim() {
    }

    /**
     * Returns live_activity_telent, while onCreateView inflates fragment_live_list on its own.
     */
    protected int getLayout() {
        return R.layout.live_activity_telent;
    }
}
