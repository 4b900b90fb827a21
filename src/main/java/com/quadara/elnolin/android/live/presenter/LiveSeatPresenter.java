/*
 * Builds and tracks the seat grid drawn over a live room. initSeatView inflates one seat view per
 * slot into a parent RelativeLayout for audio or multi-guest video rooms, and keeps a SeatBean for
 * each slot. The join, leave, mute and offline methods find a seat by the user's lid or uid,
 * change that seat's LiveUser, and refresh its icon and optional SurfaceView. The video host seat
 * is held in mVideoHostSeat outside mSeats; of the update methods, only userMute falls back to it.
 * After onDestory, initSeatView has to run again.
 */
package com.quadara.elnolin.android.live.presenter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import co.elnolin.commons.http.live.Room;

import com.quadara.elnolin.android.R;
import com.quadara.elnolin.android.live.bean.LiveRoomChannelBean;
import com.quadara.elnolin.android.live.bean.LiveUser;
import com.quadara.elnolin.android.live.bean.SeatBean;
import com.quadara.elnolin.android.tools.ImageCreater;
import com.quadara.elnolin.android.utils.DrawableUtils;
import com.quadara.elnolin.android.utils.UtilsFactory;

import java.util.ArrayList;
import java.util.List;

public class LiveSeatPresenter {

    private final String TAG = "LiveTag";

    private Context mContext;
    private View.OnClickListener mSeatListener;
    private RelativeLayout mParentView;
    /**
     * Guest seats in slot order; joinSeat stores the list index as the user's seat number.
     */
    private List<SeatBean> mSeats;
    /**
     * Large host seat, built only for MULTI_GUEST_LIVE, with seat number -1.
     */
    private SeatBean mVideoHostSeat;
    /**
     * Pixel sizes read once from resources; together with windowsWidth they fix every seat's size
     * and offset.
     */
    private int margin, marginS;
    private int windowsWidth;
    private final int AUDIO_LIVE_SEATS_NUMBER = 8;
    private final int VIDEO_LIVE_SEATS_NUMBER = 5;
    private Room.LiveType mLiveType;

    public LiveSeatPresenter(Context context) {
        Log.i(TAG, "LiveSeatPresenter init");
        mContext = context;
        mLiveType = null;
        windowsWidth = UtilsFactory.tools().getDisplaySize().x;
        margin = mContext.getResources().getDimensionPixelOffset(R.dimen.margin);
        marginS = mContext.getResources().getDimensionPixelOffset(R.dimen.margin_s);
        mSeats = new ArrayList<>();
    }

    public SeatBean getHostSeat() {
        return mVideoHostSeat;
    }

    /**
     * Serializes only occupied guest seats, skipping empty ones and the host seat, together with
     * the live type as a string. initSeatView must have set a type first.
     */
    public String getSeatsJson() {
        List<LiveUser> users = new ArrayList<>();
        for (SeatBean bean : mSeats) {
            if (bean.getUser() != null) users.add(bean.getUser());
        }
        LiveRoomChannelBean channelBean = new LiveRoomChannelBean();
        channelBean.setUsers(users);
        channelBean.setType(mLiveType.toString());
        return UtilsFactory.tools().getGson().toJson(channelBean);
    }

    public void initSeatView(Room.LiveType type, RelativeLayout parentView, View.OnClickListener listener) {
        Log.i(TAG, "initSeatView type :" + type);
        // Nothing is rebuilt when the type is unchanged, so a call with a new parent or listener
        // but the same type is ignored. LIVE has no case: the type is stored but no seats are
        // built.
        if (type == null || parentView == null || mLiveType == type) return;
        mLiveType = type;
        mParentView = parentView;
        mSeatListener = listener;
        switch (mLiveType) {
            case AUDIO_LIVE:
                initAudioSeatsUi();
                break;
            case MULTI_GUEST_LIVE:
                initMultiVideoSeatsUi();
                break;
        }
    }

    private void initAudioSeatsUi() {
        mSeats.clear();
        mParentView.removeAllViews();
        // Four seats per row fill the width less two outer margins and three gaps. Example: width
        // 1080, margin 30, marginS 10 gives (1080 - 60 - 30) / 4 = 247 px.
        int width = (windowsWidth - margin * 2 - marginS * 3) / 4;
        for (int i = 0; i < AUDIO_LIVE_SEATS_NUMBER; i++) {
            View view = LayoutInflater.from(mParentView.getContext()).inflate(R.layout.view_live_seat, mParentView, false);
            RelativeLayout layoutParent = (RelativeLayout) view.findViewById(R.id.parent);
            ImageView imageViewAvater = (ImageView) view.findViewById(R.id.image_avatar);
            ImageView imageViewAction = (ImageView) view.findViewById(R.id.image_action);
            if (mSeatListener != null) layoutParent.setOnClickListener(mSeatListener);
            SeatBean seatBean = new SeatBean();
            seatBean.setLayoutParent(layoutParent);
            seatBean.setImageAvatar(imageViewAvater);
            seatBean.setImageAction(imageViewAction);
            seatBean.setSeartNum(i);
            initSeatImage(seatBean);
            mParentView.addView(view);
            RelativeLayout.LayoutParams mediaParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            mediaParams.width = width;
            mediaParams.height = width;
            // Seats 0-3 form the top row and seats 4-7 the second row, one step of marginS + width
            // lower. With 247 and 10 the step is 257, so seat 2 sits at x 514 and seat 6 at x 514,
            // y 257. Seat 0 keeps the default zero margins.
            if (i == 4) {
                mediaParams.setMargins(0, marginS + width, 0, 0);
            } else if (i == 0 || i >= 4) {
                if (i != 0) mediaParams.setMargins((marginS + width) * (i - 4), marginS + width, 0, 0);
            } else {
                mediaParams.setMargins((marginS + width) * i, 0, 0, 0);
            }
            layoutParent.setLayoutParams(mediaParams);
            mSeats.add(seatBean);
        }
    }

    private void initMultiVideoSeatsUi() {
        mSeats.clear();
        mParentView.removeAllViews();
        // Three columns: the host tile spans two columns plus the gap between them, and five
        // guests wrap around it. Example: (1080 - 60 - 20) / 3 = 333 px per guest, so the host
        // tile is 676 px.
        int width = (windowsWidth - margin * 2 - marginS * 2) / 3;
        mVideoHostSeat = new SeatBean();
        // Index -1 builds the host seat first, so its view is added to the parent before any guest
        // view.
        for (int i = -1; i < VIDEO_LIVE_SEATS_NUMBER; i++) {
            View view = LayoutInflater.from(mParentView.getContext()).inflate(R.layout.view_live_seat, mParentView, false);
            RelativeLayout layoutParent = (RelativeLayout) view.findViewById(R.id.parent);
            ImageView imageViewAvater = (ImageView) view.findViewById(R.id.image_avatar);
            ImageView imageViewAction = (ImageView) view.findViewById(R.id.image_action);
            SeatBean seatBean = new SeatBean();
            seatBean.setLayoutParent(layoutParent);
            seatBean.setImageAvatar(imageViewAvater);
            seatBean.setImageAction(imageViewAction);
            initSeatImage(seatBean);
            mParentView.addView(view);
            RelativeLayout.LayoutParams mediaParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // The params are attached before their size and margins are set; the later assignments
            // change this same object.
            layoutParent.setLayoutParams(mediaParams);
            // The host seat gets no click listener and keeps default margins, which leaves it at
            // the top-left.
            if (i == -1) {
                mediaParams.width = width * 2 + marginS;
                mediaParams.height = width * 2 + marginS;
                seatBean.setSeartNum(i);
                mVideoHostSeat = seatBean;
            } else {
                if (mSeatListener != null) layoutParent.setOnClickListener(mSeatListener);
                seatBean.setSeartNum(i);
                mediaParams.width = width;
                mediaParams.height = width;
                mSeats.add(seatBean);
                // Guests 0 and 1 fill the right column, guest 2 the bottom-right corner, and
                // guests 3 and 4 the bottom row from the middle leftwards. With step 343 (333 +
                // 10), guest 1 sits at x 686, y 343, guest 3 at x 343, y 686, and guest 4 at x 0,
                // y 686.
                if (i == 2) {
                    mediaParams.setMargins((marginS + width) * 2, (marginS + width) * 2, 0, 0);
                } else if (i < 2) {
                    mediaParams.setMargins((marginS + width) * 2, (marginS + width) * i, 0, 0);
                } else {
                    mediaParams.setMargins((marginS + width) * (4 - i), (marginS + width) * 2, 0, 0);
                }
            }
        }
    }

    /**
     * Finds the seat by lid. It returns false when no seated user matches or the flag already has
     * this value, so the result tells whether anything changed.
     */
    public boolean userOffline(int uid, boolean offline) {
        SeatBean seatBean = getSeatUser(uid);
        if (seatBean == null || seatBean.getUser().isOffline() == offline) return false;
        seatBean.getUser().setOffline(offline);
        updateSeatStatus(seatBean);
        return true;
    }

    /**
     * Offline outranks mute. The mute icon is shown only in audio rooms; in other rooms a muted
     * user is marked only by hiding the video surface. When neither applies, the icon hides and
     * the surface shows again.
     */
    private void updateSeatStatus(SeatBean seatBean) {
        LiveUser user = seatBean.getUser();
        ImageView imageViewAction = seatBean.getImageAction();
        if (user.isOffline()) {
            imageViewAction.setVisibility(View.VISIBLE);
            imageViewAction.setImageResource(R.mipmap.ic_live_offline);
            if (seatBean.getSurfaceView() != null) seatBean.getSurfaceView().setVisibility(View.GONE);
        } else if (user.isHostMute() || user.isSelfMute()) {
            if (mLiveType == Room.LiveType.AUDIO_LIVE) {
                imageViewAction.setVisibility(View.VISIBLE);
                imageViewAction.setImageResource(R.mipmap.mute);
            }
            if (seatBean.getSurfaceView() != null) seatBean.getSurfaceView().setVisibility(View.GONE);
        } else {
            imageViewAction.setVisibility(View.GONE);
            if (seatBean.getSurfaceView() != null) seatBean.getSurfaceView().setVisibility(View.VISIBLE);
        }
    }

    /**
     * Resets each guest seat's user, tag and placeholder image and hides its icon; the host seat
     * is not touched.
     */
    public void clearSeat() {
        for (int i = 0; i < mSeats.size(); i++) {
            SeatBean seatBean = mSeats.get(i);
            seatBean.setUser(null);
            initSeatImage(seatBean);
            seatBean.getImageAction().setVisibility(View.GONE);
        }
    }

    public SeatBean joinSeat(LiveUser user) {
        SeatBean seatBean;
        // A null user, or one whose lid already holds a seat, gets null. Otherwise the first empty
        // seat in list order is taken, and the uid goes into the tag of the view that carries the
        // click listener. The result is null when all seats are full.
        if (user == null || getSeatUser(user.getLid()) != null) return null;
        for (int i = 0; i < mSeats.size(); i++) {
            seatBean = mSeats.get(i);
            if (seatBean.getUser() == null) {
                user.setSeatNum(i);
                seatBean.setUser(user);
                seatBean.getLayoutParent().setTag(user.getUid());
                ImageCreater.getImageBuilder(mContext, ImageCreater.SIZE_MIDDLE).displayImage(seatBean.getImageAvatar(), user.getAvatar());
                return seatBean;
            }
        }
        return null;
    }

    /**
     * Matches by uid string, clears the user and placeholder, and detaches and forgets the seat's
     * SurfaceView. It returns false when no seat holds that uid.
     */
    public boolean leaveSeat(String uid) {
        SeatBean seatBean = getSeatUser(uid);
        if (seatBean != null) {
            seatBean.setUser(null);
            initSeatImage(seatBean);
            seatBean.getImageAction().setVisibility(View.GONE);
            if (seatBean.getSurfaceView() != null) {
                seatBean.getLayoutParent().removeView(seatBean.getSurfaceView());
                seatBean.setSurfaceView(null);
            }
            return true;
        }
        return false;
    }

    public boolean hostMuteUser(String uid, boolean mute) {
        SeatBean seatBean = getSeatUser(uid);
        if (seatBean == null || seatBean.getUser().isHostMute() == mute) return false;
        seatBean.getUser().setHostMute(mute);
        updateSeatStatus(seatBean);
        return true;
    }

    public boolean userMute(String uid, boolean mute) {
        SeatBean seatBean = getSeatUser(uid);

        if (seatBean == null) {
            // The host seat is outside mSeats, so it is checked separately, and it matches only
            // once a user has been placed on it.
            if (mVideoHostSeat != null && mVideoHostSeat.getUser() != null && mVideoHostSeat.getUser().getUid().equals(uid)) {
                seatBean = mVideoHostSeat;
            }
        }

        if (seatBean == null || seatBean.getUser().isSelfMute() == mute) return false;
        seatBean.getUser().setSelfMute(mute);
        updateSeatStatus(seatBean);
        return true;
    }

    /**
     * Restores an empty seat's look: no tag, and the placeholder icon centred inside a rounded
     * white stroke.
     */
    private void initSeatImage(SeatBean seatBean) {
        seatBean.getLayoutParent().setTag(null);
        seatBean.getImageAvatar().setImageResource(R.mipmap.ic_live_seat);
        seatBean.getImageAvatar().setBackground(DrawableUtils.getRoundStrokeDrawable(mContext.getApplicationContext(), R.dimen.padding_4dp, 0, R.dimen.padding_1dp, R.color.white));
        seatBean.getImageAvatar().setScaleType(ImageView.ScaleType.CENTER_INSIDE);
    }

    /**
     * Numeric lookup by lid, used by joinSeat and userOffline. It scans guest seats only and
     * returns the first match or null.
     */
    public SeatBean getSeatUser(int lid) {
        if (mSeats != null && mSeats.size() > 0) {
            for (SeatBean bean : mSeats) {
                if (bean.getUser() != null && bean.getUser().getLid() == lid) return bean;
            }
        }
        return null;
    }

    /**
     * String lookup by uid, used by the leave and mute methods. uid must be non-null, because
     * equals is called on it.
     */
    public SeatBean getSeatUser(String uid) {
        if (mSeats != null && mSeats.size() > 0) {
            for (SeatBean bean : mSeats) {
                if (bean.getUser() != null && uid.equals(bean.getUser().getUid())) return bean;
            }
        }
        return null;
    }

    /**
     * Drops the seats, views and context. mLiveType is reset, so the next initSeatView rebuilds
     * for any type.
     */
    public void onDestory() {
        Log.i(TAG, "LiveSeatPresenter onDestory");
        mSeats.clear();
        mVideoHostSeat = null;
        mLiveType = null;
        if (mContext != null) mContext = null;
        if (mParentView != null) {
            mParentView.removeAllViews();
            mParentView = null;
        }
    }
}
