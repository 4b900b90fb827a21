/*
 * Shows a live host's summary in a full-width dialog: name, candy count, session duration and
 * viewers, a background image, a row of top contributors, and follow, profile and report actions.
 * loadData drives it: after the user detail arrives, setData fills the views, then getFansiList
 * loads contributors and getElnolinInfo requests an ElnolinUser profile whose callback adds
 * handle, distance, followers, level, rank and follow state. That callback reaches the dialog only
 * through MyCallback, which dismiss and cancel clear, so late results are dropped. A follow tap
 * calls the subclass's onFocus, and isClient picks which controls appear.
 */
package cn.sytavia.yogrtkuplay.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sytavia.yogrtkuplay.R;
import cn.sytavia.yogrtkuplay.bean.ElnolinRelation;
import cn.sytavia.yogrtkuplay.bean.ElnolinUser;
import cn.sytavia.yogrtkuplay.util.ViewUtil;

import com.ixsatro.SytaviaAPPManager;
import com.ixsatro.http.Request;
import com.ixsatro.http.ResultCallback;
import com.ixsatro.http.rs.RankResultList;
import com.ixsatro.http.rs.UserResult;
import com.ixsatro.model.User;
import com.ixsatro.tools.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public abstract class HostOverDialog extends Dialog {
    private Context context;
    private LinearLayout llContent, llBottomInfo;
    private TextView tvCandy, tvLevel, tvName, tvSmallName, tvHostRankNum, tvInfo;
    private ImageView ivClose;
    private RecyclerView rcv;
    private RecyclerViewAdapter mAdapter;
    private MyCallback mElnolinCallback;
    /**
     * Backing list of the contributor row; getFansiList replaces its contents in place, so the
     * adapter keeps reading the same list object.
     */
    private List<User> fansDatas = new ArrayList<>();
    private ImageView ivLeftImg, ivBg;
    private TextView ivFollow, ivProfile;
    private String duration;//主播本场直播时长
    private String viewNum;//主播本场直播人数
    private View vTop;
    private View mLayoutFollow;
    private TextView tvFollowers, tvDurationNum, tvViewersNum;
    protected int focus_state;

    private Request mRequest;
    private boolean isClient = true; //是直播间用户端还是主播端（只有用户端才需要跳转主播页，关注，举报）

    /**
     * isClient must be assigned before init runs, because init reads it to decide which layouts
     * are visible.
     */
    public HostOverDialog(Context context, Request loader, boolean isClient) {
        super(context, R.style.ActionSheetDialogStyle);
        this.mRequest = loader;
        this.isClient = isClient;
        init(context);
    }

    public void init(Context context) {
        this.context = context;
        setContentView(R.layout.dialog_live_host_own);
        // Dismissing and cancelling both detach the profile callback, so a profile result that
        // arrives afterwards cannot write into this dialog's views.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (mElnolinCallback != null) {
                    mElnolinCallback.clear();
                    mElnolinCallback = null;
                }
            }
        });

        // Dialog.cancel also leads to a dismiss, so this usually clears first and the dismiss
        // listener then finds null; the null checks make either order work.
        setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (mElnolinCallback != null) {
                    mElnolinCallback.clear();
                    mElnolinCallback = null;
                }
            }
        });

        vTop = findViewById(R.id.vTop);
        llContent = (LinearLayout) findViewById(R.id.llContent);
        llBottomInfo = (LinearLayout) findViewById(R.id.llBottomInfo);
        tvCandy = (TextView) findViewById(R.id.tvCandy);
        tvLevel = (TextView) findViewById(R.id.tvLevel);
        tvName = (TextView) findViewById(R.id.tvName);
        tvSmallName = (TextView) findViewById(R.id.tvSmallName);
        tvHostRankNum = (TextView) findViewById(R.id.tvHostRankNum);
        tvInfo = (TextView) findViewById(R.id.tvInfo);
        ivClose = (ImageView) findViewById(R.id.ivClose);
        ivLeftImg = (ImageView) findViewById(R.id.ivLeftImg);
        ivFollow = (TextView) findViewById(R.id.ivFollow);
        ivProfile = (TextView) findViewById(R.id.ivProfile);
        mLayoutFollow = findViewById(R.id.layout_follow);
        ivBg = (ImageView) findViewById(R.id.ivBg);
        tvDurationNum = (TextView) findViewById(R.id.tvDurationNum);
        tvViewersNum = (TextView) findViewById(R.id.tvViewersNum);
        tvFollowers = (TextView) findViewById(R.id.tvFollowers);
        // Viewers get the follow layout and the report image; the host side gets the bottom info
        // row instead.
        if (isClient) {
            llBottomInfo.setVisibility(View.GONE);
            mLayoutFollow.setVisibility(View.VISIBLE);
            ivLeftImg.setVisibility(View.VISIBLE);
        } else {
            llBottomInfo.setVisibility(View.VISIBLE);
            mLayoutFollow.setVisibility(View.GONE);
            ivLeftImg.setVisibility(View.GONE);
        }

        rcv = (RecyclerView) findViewById(R.id.rcyTopFans);
        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rcv.setLayoutManager(manager);
        mAdapter = new RecyclerViewAdapter();
        rcv.setAdapter(mAdapter);

        ThisOnClickListener listener = new ThisOnClickListener();
        ivClose.setOnClickListener(listener);
        vTop.setOnClickListener(listener);
        ivFollow.setOnClickListener(listener);
        ivProfile.setOnClickListener(listener);
        ivLeftImg.setOnClickListener(listener);

        // The window is sized after setContentView: full width, and a height taken from ViewUtil
        // rather than from the layout.
        Window window = this.getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;
        wl.height = ViewUtil.getWindowHeight(context);
        window.setAttributes(wl);
        this.setCanceledOnTouchOutside(true);

        // Both stay blank until the profile callback succeeds, since only it writes the handle and
        // the distance.
        tvSmallName.setText("");
        tvInfo.setText("");
    }

    /**
     * duration and viewNum are only stored here; setData copies them into their views, so they
     * appear together with the detail data.
     */
    public void loadData(String uid, String duration, String viewNum) {
        this.duration = duration;
        this.viewNum = viewNum;
        // getFansiList and getElnolinInfo run only after setData, because both read mUser. On
        // failure mUser keeps its previous value and only a toast is shown.
        mRequest.loadDetailInfo(uid, new ResultCallback<UserResult>() {
            @Override
            public void onCallback(UserResult result) {
                if (result.isSuccess()) {
                    // A successful result must carry a user, because setData reads its nick
                    // straight away.
                    User user = result.getResult_data();
                    setData(user);
                    getFansiList();
                    getElnolinInfo(user);
                } else {
                    ToastUtil.showToast(context, result.getMsg(context), Toast.LENGTH_LONG);
                }
            }
        });
    }


    /**
     * Null until the first successful detail load; the follow, report and profile handlers check
     * it before use.
     */
    private User mUser;

    private void setData(User user) {
        this.mUser = user;
        tvName.setText(mUser.getNick());
        int coupon = 0;
        // Keeps the integer part before the last dot: "12.50" gives 12 and "30" gives 30. A null
        // coupon shows 0; ".5" has its dot at index 0, so it is not cut and Integer.valueOf throws
        // NumberFormatException, as it does for any non-numeric text.
        if (user.getCoupon() != null) {
            if (user.getCoupon().lastIndexOf(".") > 0)
                coupon = Integer.valueOf(user.getCoupon().substring(0, user.getCoupon().lastIndexOf(".")));
            else
                coupon = Integer.valueOf(user.getCoupon());
        }
        tvCandy.setText(coupon + "");
        tvDurationNum.setText(duration);
        tvViewersNum.setText(viewNum);
        // The background uses the detail head image; the profile callback later replaces mUser's
        // head_image_url but does not redraw this view.
        SytaviaAPPManager.getInstance().displayImage(mUser.getHead_image_url(), ivBg);
    }

    /**
     * The followed state disables the button so it cannot be tapped again; the other branch swaps
     * only icon and text and leaves the enabled flag as it was.
     */
    private void setFollow(boolean isFollow) {
        if (isFollow) {
            ivFollow.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(getContext(), com.ixsatro.R.drawable.profile_followed), null, null, null);
            ivFollow.setText(R.string.followed_);
            ivFollow.setEnabled(false);
        } else {
            ivFollow.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(getContext(), com.ixsatro.R.drawable.profile_follow), null, null, null);
            ivFollow.setText(R.string.follow);
        }
    }


    /**
     * Creates MyCallback once and reuses it on later calls; with a null user nothing is requested
     * and the previous profile data stays.
     */
    private void getElnolinInfo(User user) {
        if (user != null) {
            if (mElnolinCallback == null)
                mElnolinCallback = new MyCallback(this);
            ElnolinUser.getElnolinProfile(HostOverDialog.class.getSimpleName(), user.getY_uid(), mElnolinCallback);
        }
    }

    /**
     * Static and holding the dialog only through mDialog, so after clear() the dialog is no longer
     * referenced and any late profile result returns early.
     */
    private static class MyCallback implements ElnolinUser.onGetElnolinProfile {
        private HostOverDialog mDialog;

        public MyCallback(HostOverDialog dialog) {
            this.mDialog = dialog;
        }

        public void clear() {
            mDialog = null;
        }

        @Override
        public void onGetProfile(boolean isSuccess, ElnolinUser user) {
            if (mDialog == null)
                return;
            if (isSuccess && user != null) {
                // Depends on mUser having been set by setData, which always runs before
                // getElnolinInfo.
                mDialog.mUser.setElnolinUser(user);
                mDialog.mUser.setHead_image_url(user.getProfileImageURL());
                mDialog.tvSmallName.setText("@" + user.getNid());
                mDialog.tvInfo.setText(user.getDistance() + "Km");
                mDialog.tvFollowers.setText(user.getFollowerNum() + "");
                mDialog.tvLevel.setText(user.getLevel()+"");
                // Tracks isLiked alone, which getRelation treats as the current user liking the
                // host, whether or not the host likes back.
                mDialog.setFollow(user.isLiked());
                // Rank comes from the user returned by the detail load, not from the profile.
                mDialog.tvHostRankNum.setText(mDialog.mUser.getRank());
            }
        }
    }

    /**
     * Clears the callback before the window closes; super.dismiss then also fires the dismiss
     * listener, whose null check makes the second clear a no-op.
     */
    @Override
    public void dismiss() {
        if (mElnolinCallback != null) {
            mElnolinCallback.clear();
            mElnolinCallback = null;
        }
        super.dismiss();
    }

    /**
     * 加载主播贡献榜
     */
    private void getFansiList() {
        // Keys the request on getUid, whereas follow, report and profile use getY_uid. A
        // successful but empty result keeps the previous list, and a non-empty one replaces it
        // entirely.
        mRequest.GetHouseContributionList(mUser.getUid(), 0, 20, 0, new ResultCallback<RankResultList>() {
            @Override
            public void onCallback(RankResultList result) {
                if (result.isSuccess()) {
                    if (!result.isEmpty()) {
                        List<User> users = result.getResult_data();
                        fansDatas.clear();
                        fansDatas.addAll(users);
                        mAdapter.notifyDataSetChanged();
                    }
                } else {
                    ToastUtil.showToast(context, result.getMsg(context), Toast.LENGTH_LONG);
                }
            }
        });
    }

    private class ThisOnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.ivClose) {
                dismiss();
            } else if (v.getId() == R.id.vTop) {
                dismiss();
            } else if (v.getId() == R.id.ivFollow) {
                // Following always sends true and updates the button at once, without waiting for
                // a result. onFocus receives RELATION_ME_LIKED_TARGET, which is 1, not the
                // focus_state code "4" that setElnolinRelationToKuPlay uses for the same case.
                if (mUser != null) {
                    ElnolinRelation.setElnolinFollow(null,
                            true, mUser, null);
                    setFollow(true);
                    onFocus(ElnolinRelation.RELATION_ME_LIKED_TARGET);
                }

            } else if (v.getId() == R.id.ivLeftImg) {
                // Reporting needs the client side, a loaded user and a non-empty y_uid; the
                // analytics event is sent before the report dialog opens.
                if (isClient && mUser != null && !TextUtils.isEmpty(mUser.getY_uid())) {
                    SytaviaAPPManager.getInstance().sendAnalytics(R.string.g_analytics_report_host);
                    SytaviaAPPManager.getInstance().getCallback().showReportDialog(mUser.getY_uid());
                }
            } else if (v.getId() == R.id.ivProfile) {
                if (isClient && mUser != null && !TextUtils.isEmpty(mUser.getY_uid())) {
                    //跳转主播个人页
                    SytaviaAPPManager.getInstance().getCallback().startProfile(getContext(), mUser.getY_uid());
                    // The dialog is dismissed only when the profile was started, so taps that fail
                    // the check leave it open.
                    dismiss();
                }
            }
        }
    }

    /**
     * 是否关注,1为关注
     *
     * @param focus_state
     */
    protected abstract void onFocus(int focus_state);


    /**
     * Reads fansDatas directly, so any change to that list must be followed by a notify call, as
     * getFansiList does.
     */
    private class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewAdapter.MyViewHolder> {

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            MyViewHolder holder = new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.live_item_topfans, parent, false));
            return holder;
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {
            User data = fansDatas.get(position);
            if (position == 0) {
                int color = ContextCompat.getColor(holder.itemView.getContext(), R.color.marigold);

            } else if (position == 1) {
                int color = ContextCompat.getColor(holder.itemView.getContext(), R.color.pinkish_grey_two);

            } else if (position == 2) {
                int color = ContextCompat.getColor(holder.itemView.getContext(), R.color.light_peach);

            }
            // The holder keeps the bound user because its click listener is created once in the
            // constructor; reading use at click time opens the profile of whichever user is bound
            // after recycling.
            holder.use = data;
            SytaviaAPPManager.getInstance().getCallback().displayImage(holder.ivAvater, data.getHead_image_url(), 2, 2);
        }

        @Override
        public int getItemCount() {
            return fansDatas.size();
        }

        class MyViewHolder extends RecyclerView.ViewHolder {

            ImageView ivAvater;
            User use;

            public MyViewHolder(View itemView) {
                super(itemView);
                ivAvater = (ImageView) itemView.findViewById(R.id.ivAvater);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SytaviaAPPManager.getInstance().getCallback().startProfile(v.getContext(), use.getY_uid());
                    }
                });

            }
        }

    }

}
