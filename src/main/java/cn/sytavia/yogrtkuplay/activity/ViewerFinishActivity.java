/*
 * Shows a viewer's end screen for a live broadcast: the passed User's avatar and background image,
 * nickname, viewer count, a follow button and a go-back button. actives starts it with that User
 * serialized under the "clientvideo" extra. onCreate reads the User back along with the logged-in
 * user from Controller, then initView fills the views and sets the follow button from the app
 * callback's isFollow. Tapping follow updates the button at once and reports through the
 * callback's setFollow and an analytics event. focusState and focusCallback instead apply a focus
 * state returned by the server, treating states 1 and 4 as followed; mRequest and mContext are
 * inherited rather than declared here.
 */
package cn.sytavia.yogrtkuplay.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixsatro.Controller;
import com.ixsatro.R;
import com.ixsatro.SytaviaAPPManager;
import com.ixsatro.config.Constants;
import com.ixsatro.http.ResultCallback;
import com.ixsatro.http.rs.FocusStateResultList;
import com.ixsatro.model.User;
import com.ixsatro.tools.NetUtils;
import com.ixsatro.tools.StringUtils;
import com.ixsatro.tools.ToastUtil;
import com.ixsatro.ui.BaseActivity;

public class ViewerFinishActivity extends BaseActivity {
    /**
     * Extra key under which actives stores the User and onCreate reads it back.
     */
    private static final String EXTRA_CLIENT_VIDEO = "clientvideo";
    public static final String duration = "00:00:00";
    public static final int num = 0;
    private ImageView ivBg, ivAvatar;
    private TextView tvName, tvDurationNum, tvViewersNum, tvFollow, tvGoBack;
    private User mLiveVideo;
    private User loginUser;

    /**
     * Passes the User through the intent so onCreate can read it back; a null User leads initView
     * to disable the follow button.
     */
    public static void actives(Context context, User liveVideo) {
        Intent intent = new Intent(context, ViewerFinishActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        intent.putExtra(EXTRA_CLIENT_VIDEO, liveVideo);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.live_activity_endviewer);
        // Null when the extra is missing, which initView handles by disabling follow and skipping
        // the rest.
        mLiveVideo = (User) getIntent().getSerializableExtra(EXTRA_CLIENT_VIDEO);
        // onClick compares this user's uid with the passed User's uid to block following oneself.
        loginUser = Controller.getInstance(mContext).getUser();
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mRequest.cancel();
    }

    private void initView() {
        ivBg = (ImageView) findViewById(R.id.ivBg);
        ivAvatar = (ImageView) findViewById(R.id.ivAvatar);
        tvName = (TextView) findViewById(R.id.tvName);
        tvDurationNum = (TextView) findViewById(R.id.tvDurationNum);
        tvViewersNum = (TextView) findViewById(R.id.tvViewersNum);
        tvFollow = (TextView) findViewById(R.id.tvFollow);
        tvGoBack = (TextView) findViewById(R.id.tvGoBack);
        // Both views route to this class's onClick, which calls the BaseActivity handler first.
        tvFollow.setOnClickListener(this);
        tvGoBack.setOnClickListener(this);

        // Without a User, only the view lookups and listeners run; the follow button is disabled
        // and every other view keeps its layout content.
        if (mLiveVideo == null) {
            tvFollow.setEnabled(false);
            return;
        }
        // Sets the bundled default avatar first, then requests the User's head image for the same
        // view.
        SytaviaAPPManager.getInstance().displayImage((R.drawable.touxiang_3_45x45),ivAvatar, 2, 2);
        SytaviaAPPManager.getInstance().displayImage( mLiveVideo.getHead_image_url(),ivAvatar, 2, 2);
        SytaviaAPPManager.getInstance().displayImage( mLiveVideo.getHead_image_url(),ivBg);

        tvName.setText(mLiveVideo.getNick());
        // With an empty y_uid, neither branch runs, and the follow button keeps its layout text
        // and enabled state; a user who is already followed gets a disabled button so it cannot be
        // tapped again.
        if (mLiveVideo != null && !TextUtils.isEmpty(mLiveVideo.getY_uid())) {
            boolean isFollow = SytaviaAPPManager.getInstance().getCallback().isFollow(mLiveVideo.getY_uid());
            if (isFollow) {
                Drawable drawable = getResources().getDrawable(R.drawable.profile_followed);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                tvFollow.setCompoundDrawables(drawable, null, null, null);
                tvFollow.setText(getResources().getString(R.string.followed));
                tvFollow.setEnabled(false);
            } else {
                Drawable drawable = getResources().getDrawable(R.drawable.profile_follow);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                tvFollow.setCompoundDrawables(drawable, null, null, null);
                tvFollow.setText(getResources().getString(R.string.follow));
                tvFollow.setEnabled(true);
            }
        }
        tvViewersNum.setText(String.valueOf(Constants.look_number + 1));
        tvViewersNum.setText(mLiveVideo.getH_count());
    }

    /**
     * Asks the server for the focus state of y_uid. Only a success that carries result data stores
     * the state in mLiveVideo, re-enables the button and picks the icon and text; any other reply
     * leaves the button as it was.
     */
    private void focusState(String y_uid) {
        mRequest.loadFocusState(y_uid, new ResultCallback<FocusStateResultList>() {
            @Override
            public void onCallback(FocusStateResultList focusStateResultList) {
                if (focusStateResultList.isSuccess() && focusStateResultList.getResult_data() != null) {
                    mLiveVideo.setFocus_state(focusStateResultList.getResult_data().getFocus_state());
                    tvFollow.setEnabled(true);
                    // For example, a state of "4" gives the followed icon and text, while "2"
                    // gives the follow icon and text.
                    int focusType = StringUtils.toInt(mLiveVideo.getFocus_state());
                    // states 1 and 4 count as followed
                    if (focusType != 1 && focusType != 4) {
                        Drawable drawable = getResources().getDrawable(R.drawable.profile_follow);
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        tvFollow.setCompoundDrawables(drawable, null, null, null);
                        tvFollow.setText(getResources().getString(R.string.follow));
                    } else {
                        Drawable drawable1 = getResources().getDrawable(R.drawable.profile_followed);
                        drawable1.setBounds(0, 0, drawable1.getMinimumWidth(), drawable1.getMinimumHeight());
                        tvFollow.setCompoundDrawables(drawable1, null, null, null);
                        tvFollow.setText(getResources().getString(R.string.followed));
                    }
                }
            }
        });
    }

    /**
     * The follow button is disabled at the start so repeat taps are ignored while a tap is
     * handled; each early exit turns it back on.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == tvGoBack) {
            finish();
        } else if (v == tvFollow) {
            tvFollow.setEnabled(false);
            if (!NetUtils.isNetworkConnected()) {
                Toast.makeText(this, "The network is not connected", Toast.LENGTH_SHORT).show();
                tvFollow.setEnabled(true);
                return;
            }
            StringUtils.toInt(mLiveVideo.getFocus_state());
            // When the uids differ, the button switches to the followed look and stays disabled,
            // and the follow is sent for y_uid rather than uid. Equal uids mean a self-follow, so
            // a toast shows and the button is re-enabled.
            if (!mLiveVideo.getUid().equals(loginUser.getUid())) {
                Drawable drawable = getResources().getDrawable(R.drawable.profile_followed);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                tvFollow.setCompoundDrawables(drawable, null, null, null);
                tvFollow.setText(getResources().getString(R.string.followed_));
                SytaviaAPPManager.getInstance().getCallback().setFollow(true,mLiveVideo.getY_uid());
                // Records an analytics event identified by a string resource.
                SytaviaAPPManager.getInstance().sendAnalytics(R.string.g_analytics_follow_button_live_end);
            } else {
                Toast.makeText(mContext, "Can not focus on themselves", Toast.LENGTH_LONG).show();
                tvFollow.setEnabled(true);
            }
        }
    }


    /**
     * Applies a server focus state to the follow button. Unlike focusState, it uses the followed_
     * string for the followed case, shows the server's message as a toast on failure, and
     * re-enables the button after either outcome.
     */
    ResultCallback<FocusStateResultList> focusCallback = new ResultCallback<FocusStateResultList>() {
        @Override
        public void onCallback(FocusStateResultList focusStateResultList) {
            if (focusStateResultList.isSuccess()) {
                String focusState = focusStateResultList.getResult_data().getFocus_state();
                mLiveVideo.setFocus_state(focusState);
                int focusType = StringUtils.toInt(focusState);
                // states 1 and 4 count as followed
                if (focusType != 1 && focusType != 4) {
                    Drawable drawable1 = getResources().getDrawable(R.drawable.profile_follow);
                    drawable1.setBounds(0, 0, drawable1.getMinimumWidth(), drawable1.getMinimumHeight());
                    tvFollow.setCompoundDrawables(drawable1, null, null, null);
                    tvFollow.setText(getResources().getString(R.string.follow));
                } else {
                    Drawable drawable = getResources().getDrawable(R.drawable.profile_followed);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    tvFollow.setCompoundDrawables(drawable, null, null, null);
                    tvFollow.setText(getResources().getString(R.string.followed_));
                }

            } else {
                ToastUtil.showToast(mContext, focusStateResultList.getMsg(mContext), Toast.LENGTH_LONG);
            }
            // Runs after both branches, so the button becomes tappable again whatever the reply.
            tvFollow.setEnabled(true);
        }
    };
}
