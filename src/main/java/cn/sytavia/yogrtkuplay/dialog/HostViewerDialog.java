/*
 * Shows one live-room user as a bottom card. The card offers follow, open profile, and a left icon
 * that reports the user on the client side or toggles their mute on the host side. loadData must
 * run first: until it succeeds mUser stays null, and every action button ignores taps. On success
 * the detail result goes to setData and then to getElnolinInfo, whose MyCallback fills the
 * remaining fields. The dialog drops that callback on dismiss or cancel, so a reply that arrives
 * after the card is closed changes nothing.
 */
package cn.sytavia.yogrtkuplay.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sytavia.yogrtkuplay.R;
import cn.sytavia.yogrtkuplay.bean.ElnolinUser;
import cn.sytavia.yogrtkuplay.util.ViewUtil;

import com.ixsatro.SytaviaAPPManager;
import com.ixsatro.http.Request;
import com.ixsatro.http.ResultCallback;
import com.ixsatro.http.rs.UserResult;
import com.ixsatro.model.ChatItem;
import com.ixsatro.model.User;
import com.ixsatro.tools.StringUtils;
import com.ixsatro.tools.ToastUtil;
import com.ixsatro.tools.UIUtils;

import tigase.jaxmpp.core.client.xmpp.modules.muc.Affiliation;

/**
 * Abstract bottom card for one user in a live room. Subclasses implement onAnchorManager to carry
 * out mute and unmute. Profile fields fill in two passes: loadDetailInfo first, then the Elnolin
 * profile.
 */
public abstract class HostViewerDialog extends Dialog {

    private Context context;
    private View vTop;
    private LinearLayout llContent;
    private TextView tvCandy;
    private TextView tvLevel;
    private TextView tvFollowers;
    private TextView tvName;
    private TextView tvSmallName;
    private TextView tvInfo;
    private TextView tvFollow;
    private TextView tvProfile;
    private ImageView ivClose;
    private ImageView ivBg;
    private ImageView ivLeftImg;

    /**
     * Set only by setData; passed back to onAnchorManager when the host toggles mute.
     */
    private ChatItem item;
    /**
     * Null until loadDetailInfo succeeds; the follow, profile and left-icon handlers all check it
     * before acting.
     */
    private User mUser;
    private Affiliation myAffiliation;

    /**
     * True on the client side, where the left icon reports the user; false on the host side, where
     * it toggles mute.
     */
    private boolean isClient;

    private Request mRequest;

    /**
     * Affiliation.temp means the user is muted here; an unmute tap sets it back to null.
     */
    private Affiliation mSpecialAffiliations;
    protected int focus_state;//关注标记

    /**
     * Created lazily in getElnolinInfo and reused across loads until a dismiss or cancel clears
     * it.
     */
    private MyCallback mElnolinCallback;

    /**
     * init runs in the constructor, so all views exist before setSpecialAffiliations or loadData
     * is called.
     */
    public HostViewerDialog(Context context, Request appRequest, boolean isClient) {
        super(context, R.style.ActionSheetDialogStyle);
        this.mRequest = appRequest;
        this.isClient = isClient;
        init(context);
    }

    public void init(Context context) {
        this.context = context;
        setContentView(R.layout.dialog_live_host_viewer);
        // Cancel and dismiss each detach the profile callback, so whichever way the card closes, a
        // late profile reply is dropped.
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (mElnolinCallback != null) {
                    mElnolinCallback.clear();
                    mElnolinCallback = null;
                }
            }
        });
        setOnCancelListener(new DialogInterface.OnCancelListener() {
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
        tvCandy = (TextView) findViewById(R.id.tvCandy);
        tvLevel = (TextView) findViewById(R.id.tvLevel);
        tvFollowers = (TextView) findViewById(R.id.tvFollowers);

        tvName = (TextView) findViewById(R.id.tvName);
        tvSmallName = (TextView) findViewById(R.id.tvSmallName);

        tvInfo = (TextView) findViewById(R.id.tvInfo);

        tvFollow = (TextView) findViewById(R.id.tvFollow);
        tvProfile = (TextView) findViewById(R.id.tvProfile);

        ivClose = (ImageView) findViewById(R.id.ivClose);

        ivBg = (ImageView) findViewById(R.id.ivBg);

        ivLeftImg = (ImageView) findViewById(R.id.ivLeftImg);

        ThisOnClickListener onClickListener = new ThisOnClickListener();
        ivClose.setOnClickListener(onClickListener);
        vTop.setOnClickListener(onClickListener);
        tvFollow.setOnClickListener(onClickListener);
        tvProfile.setOnClickListener(onClickListener);
        ivLeftImg.setOnClickListener(onClickListener);

        // Full width, with a height taken from ViewUtil.getWindowHeight for this context.
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = ViewUtil.getWindowHeight(context);
        window.setAttributes(lp);
        setCanceledOnTouchOutside(true);

        // These stay blank until the Elnolin profile arrives; no other code path fills them.
        tvSmallName.setText("");
        tvInfo.setText("");
    }

    public void setSpecialAffiliations(Affiliation specialAffiliations) {
        this.mSpecialAffiliations = specialAffiliations;

        // The icon and mSpecialAffiliations must agree, because the ivLeftImg handler decides
        // between mute and unmute from the field alone.
        if (!isClient) {
            if (this.mSpecialAffiliations == Affiliation.temp) {
                ivLeftImg.setImageResource(R.drawable.live_chat_mute_on);
            } else {
                ivLeftImg.setImageResource(R.drawable.live_chat_mute_off);
            }
        } else {
            ivLeftImg.setImageResource(R.drawable.live_report);
        }
    }

    /**
     * The callback is cleared before super.dismiss, so a reply already queued finds mDialog null
     * and returns.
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
     * First pass, from the detail request. On success, the Elnolin profile later overwrites
     * followers and the background image.
     */
    private void setData(User user, ChatItem item, Affiliation myAffiliation) {
        this.item = item;

        this.mUser = user;
        this.myAffiliation = myAffiliation;

        tvName.setText(mUser.getNick());
        // A decimal value is cut at its last dot before parsing, so "12.50" gives lastIndexOf 2,
        // substring "12" and 12 candies; "30" has no dot and parses whole; a null coupon shows 0.
        int coupon = 0;
        if (mUser.getCoupon() != null) {
            int lastIndexOf = 0;
            if ((lastIndexOf = mUser.getCoupon().lastIndexOf(".")) > 0) {
                coupon = Integer.valueOf(mUser.getCoupon().substring(0, lastIndexOf));
            } else {
                coupon = Integer.valueOf(mUser.getCoupon());
            }
        }
        tvCandy.setText(coupon + "");
        // An empty or null follower count shows as "0"; the profile pass may replace it later.
        tvFollowers.setText(TextUtils.isEmpty(user.getF_count()) ? "0" : user.getF_count());

        SytaviaAPPManager.getInstance().displayImage(mUser.getHead_image_url(), ivBg);
    }

    public void loadData(String u_id, final ChatItem item, final Affiliation myAffiliation) {
        mRequest.loadDetailInfo(u_id, new ResultCallback<UserResult>() {
            @Override
            public void onCallback(UserResult result) {
                // On failure only a toast appears; the card stays open with whatever its fields
                // held before.
                if (result.isSuccess()) {
                    User data = result.getResult_data();
                    setData(data, item, myAffiliation);
                    getElnolinInfo(data);
                } else {
                    Context context = HostViewerDialog.this.context;
                    ToastUtil.showToast(context, result.getMsg(context), Toast.LENGTH_LONG);
                }
            }
        });
    }

    private void getElnolinInfo(User user) {
        if (user != null) {
            // After a dismiss the field is null, so reopening and loading again builds a fresh
            // callback.
            if (mElnolinCallback == null) {
                mElnolinCallback = new MyCallback(this);
            }
            ElnolinUser.getElnolinProfile(HostViewerDialog.class.getSimpleName(), user.getY_uid(), mElnolinCallback);
        }
    }

    /**
     * Static, so it holds the dialog only through mDialog, which clear() can cut; an inner class
     * would keep the dialog alive through its hidden outer reference.
     */
    private static class MyCallback implements ElnolinUser.onGetElnolinProfile {

        private HostViewerDialog mDialog;

        public MyCallback(HostViewerDialog dialog) {
            mDialog = dialog;
        }

        public void clear() {
            mDialog = null;
        }

        @Override
        public void onGetProfile(boolean success, ElnolinUser user) {
            // The dialog was dismissed or cancelled after the request went out, so the reply is
            // ignored.
            if (mDialog == null) {
                return;
            }
            // On failure the handle and distance stay blank and the first-pass followers and
            // background remain.
            if (success && user != null) {
                mDialog.tvSmallName.setText("@" + user.getNid());
                mDialog.tvInfo.setText(user.getDistance() + "Km");
                mDialog.tvLevel.setText(user.getLevel() + "");
                mDialog.tvFollowers.setText(user.getFollowerNum() + "");

                SytaviaAPPManager.getInstance().displayImage(user.getProfileImageURL(), mDialog.ivBg);
                Log.i("devlog", "" + (Looper.getMainLooper() == Looper.myLooper()));
                boolean liked = user.isLiked();
                mDialog.setFollow(liked);

            }
        }
    }

    /**
     * A followed state also disables the button, so this card never offers unfollow.
     */
    private void setFollow(boolean isfollow) {
        if (isfollow) {
            Drawable drawable = UIUtils.getResources().getDrawable(com.ixsatro.R.drawable.profile_followed);
            // setCompoundDrawables draws with the drawable's own bounds, so they are set to its
            // minimum size first.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tvFollow.setCompoundDrawables(drawable, null, null, null);
            tvFollow.setText(R.string.followed_);
            tvFollow.setEnabled(false);
        } else {
            Drawable drawable = UIUtils.getResources().getDrawable(com.ixsatro.R.drawable.profile_follow);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tvFollow.setCompoundDrawables(drawable, null, null, null);
            tvFollow.setText(R.string.follow);
            tvFollow.setEnabled(true);
        }
    }

    /**
     * Called only from the ivLeftImg handler on the host side, always with Affiliation.temp and an
     * action of "mute" or "Unmute".
     */
    public abstract void onAnchorManager(ChatItem user, Affiliation affiliation, String action);

    private class ThisOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // The close icon and the top strip above the card both close it.
            if (v.getId() == R.id.ivClose) {
                dismiss();
            } else if (v.getId() == R.id.vTop) {
                dismiss();
            } else if (v.getId() == R.id.tvFollow) {
                if (mUser != null) {
                    // The button switches to followed right away, without waiting for any result
                    // from setFollow.
                    SytaviaAPPManager.getInstance().getCallback().setFollow(true, mUser.getY_uid());
                    focus_state = StringUtils.toInt("1");
                    setFollow(true);
                }

            } else if (v.getId() == R.id.ivLeftImg) {
                // On the client side a report starts only when the user's uid is non-empty;
                // otherwise the tap does nothing.
                if (isClient && mUser != null && !TextUtils.isEmpty(mUser.getY_uid())) {
                    SytaviaAPPManager.getInstance().getCallback().showReportDialog(mUser.getY_uid());
                } else if (!isClient) {
                    if (mUser != null) {
                        // onAnchorManager runs first; the local state and icon flip without
                        // waiting on it, so a muted user's next tap sends "Unmute".
                        if (mSpecialAffiliations != Affiliation.temp) {
                            onAnchorManager(item, Affiliation.temp, "mute");
                            mSpecialAffiliations = Affiliation.temp;
                            ivLeftImg.setImageResource(R.drawable.live_chat_mute_on);
                        } else {
                            onAnchorManager(item, Affiliation.temp, "Unmute");
                            mSpecialAffiliations = null;
                            ivLeftImg.setImageResource(R.drawable.live_chat_mute_off);
                        }
                    }
                }

            } else if (v.getId() == R.id.tvProfile) {
                // Opens the profile for a non-empty uid, then closes the card.
                if (mUser != null && !TextUtils.isEmpty(mUser.getY_uid())) {
                    SytaviaAPPManager.getInstance().getCallback().startProfile(HostViewerDialog.this.getContext(), mUser.getY_uid());
                    dismiss();
                }
            }
        }
    }
}
