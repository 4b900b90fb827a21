/*
 * Video player screen for one post, drawing the poster's avatar, name, time, like count and like
 * and follow buttons into postLayout. Post fields arrive as intent extras from
 * startPostVideoActivity, or from saved state after recreation, and onSaveInstanceState writes
 * them back under the same keys. A like is sent as a PostCoolRequest held in mRequests until it
 * succeeds, fails or the screen is destroyed. startPlay lets playback start only on Wi-Fi or after
 * the user has allowed mobile data.
 */
package com.quadara.elnolin.android.video;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.DialogFragment;

import co.elnolin.commons.enums.PostType;
import co.elnolin.commons.http.post.Post;

import com.quadara.elnolin.android.R;
import com.quadara.elnolin.android.base.BaseRequest;
import com.quadara.elnolin.android.database.helper.PeopleDBHelper;
import com.quadara.elnolin.android.db.SharedPref;
import com.quadara.elnolin.android.dialog.ConformDialogFragment;
import com.quadara.elnolin.android.dialog.DialogTools;
import com.quadara.elnolin.android.dialog.MessageDialogFragment;
import com.quadara.elnolin.android.dialog.NewMessageDialogFragment;
import com.quadara.elnolin.android.post.PostCoolListActivity;
import com.quadara.elnolin.android.post.PostDetailActivity;
import com.quadara.elnolin.android.profilev2.ui.ProfileMainActivity;
import com.quadara.elnolin.android.request.PostCoolRequest;
import com.quadara.elnolin.android.utils.UtilsFactory;
import com.quadara.elnolin.android.widget.AvatarImageView;
import com.quadara.elnolin.android.widget.CustomTextView;

import java.util.ArrayList;
import java.util.List;

public class PostVideoPlayActivity extends VideoPlayActivity {


    private long postId;
    private long postUid;
    private String avatar;
    private String name;
    private long postTime;
    private AvatarImageView mImageAvatar;

    private boolean isFollow;
    private boolean liked;
    private int likeCount;
    private CustomTextView mTxtLike;
    private CustomTextView mTxtName;
    private CustomTextView mTxtTime;
    private ImageView mImageFollow;
    private ImageView mImageLike;
    private int db_id;

    /**
     * Holds like requests that are still running; each one removes itself in its callback, and
     * onDestroy unregisters whatever is left.
     */
    private List<BaseRequest> mRequests = new ArrayList<>();

    /**
     * The extra keys written here are the ones onCreate reads back.
     */
    public static void startPostVideoActivity(Context context, String url, int playedDuration,
                                              String thumbnailUrl, String qulity_url,
                                              long id, long posterUid, int likeCount,
                                              String avatar, String name, long postTime, boolean liked, int db_id) {
        Intent postVideo = new Intent(context, PostVideoPlayActivity.class);
        postVideo.putExtra("videoUrl", url);
        postVideo.putExtra("time", playedDuration);
        postVideo.putExtra("imageUrl", thumbnailUrl);
        postVideo.putExtra("size", qulity_url);
        postVideo.putExtra("postId", id);
        postVideo.putExtra("postUid", posterUid);
        postVideo.putExtra("likeCount", likeCount);
        postVideo.putExtra("avatar", avatar);
        postVideo.putExtra("name", name);
        postVideo.putExtra("postTime", postTime);
        postVideo.putExtra("liked", liked);
        postVideo.putExtra("db_id", db_id);
        // If an instance already exists in the task it is brought to the front instead, so
        // onCreate does not run again; onNewIntent replaces it when these extras are another post's.
        postVideo.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        context.startActivity(postVideo);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Brought forward for another post, this screen still shows the old one (only onCreate
        // reads the extras): it closes and a new one opens for that post.
        if (!isFinishing() && intent.getLongExtra("postId", 0) != postId) {
            finish();
            // Clearing the flags stops the restart from reordering an existing instance, so the
            // other post gets a new one.
            startActivity(intent.setFlags(0));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        for (BaseRequest request : mRequests) {
            request.unregister(null);
        }
        mRequests.clear();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saved state comes first, so a like made on this screen (liked and the raised likeCount)
        // survives recreation. Missing extras default to 0, false or null.
        if (savedInstanceState != null) {
            postId = savedInstanceState.getLong("postId");
            postUid = savedInstanceState.getLong("postUid");
            likeCount = savedInstanceState.getInt("likeCount");
            avatar = savedInstanceState.getString("avatar");
            name = savedInstanceState.getString("name");
            postTime = savedInstanceState.getLong("postTime");
            liked = savedInstanceState.getBoolean("liked");
            db_id = savedInstanceState.getInt("db_id");
        } else {
            postId = getIntent().getLongExtra("postId", 0);
            postUid = getIntent().getLongExtra("postUid", 0);
            likeCount = getIntent().getIntExtra("likeCount", 0);
            avatar = getIntent().getStringExtra("avatar");
            name = getIntent().getStringExtra("name");
            postTime = getIntent().getLongExtra("postTime", 0);
            liked = getIntent().getBooleanExtra("liked", false);
            db_id = getIntent().getIntExtra("db_id", 0);
        }
        String myId = getMyUserIdNotNull();

        mTxtLike = ((CustomTextView) postLayout.findViewById(R.id.txt_like));
        mTxtName = ((CustomTextView) postLayout.findViewById(R.id.txt_name));
        mTxtTime = ((CustomTextView) postLayout.findViewById(R.id.txt_time));
        mImageFollow = ((ImageView) postLayout.findViewById(R.id.image_follow));
        mImageFollow.setOnClickListener(this);
        mImageLike = ((ImageView) postLayout.findViewById(R.id.image_like));
        mImageAvatar = (AvatarImageView) postLayout.findViewById(R.id.image_icon);


        // The like icon shows "on" for the user's own post or a post already liked. A click
        // listener is attached for an unliked post, and always for the user's own post, where a
        // tap opens the like list instead.
        if (myId.contentEquals("" + postUid) || liked) {
            mImageLike.setImageResource(R.mipmap.post_like_on);
        } else {
            mImageLike.setImageResource(R.mipmap.post_like_off);
            postLayout.findViewById(R.id.layout_like).setOnClickListener(this);
        }

        if (myId.contentEquals("" + postUid)) {
            postLayout.findViewById(R.id.layout_like).setOnClickListener(this);
        }

        // A post's uid is compared as text, so postUid 42 matches the id "42". For another user's
        // post, the follow icon comes from the local PeopleDBHelper record.
        if (myId.equals("" + postUid)) { // myPost
            mImageFollow.setVisibility(View.INVISIBLE);
        } else {
            PeopleDBHelper dbHelper = PeopleDBHelper.getInstance(this);
            if (dbHelper.checkLikedYou("" + postUid)) {
                isFollow = true;
                mImageFollow.setImageResource(R.mipmap.icon_video_follow);
            } else {
                isFollow = false;
                mImageFollow.setImageResource(R.mipmap.icon_video_unfollow);
            }
        }

        // The count is joined to a string because setText(int) would treat it as a resource id.
        mTxtLike.setText("" + likeCount);
        mTxtName.setText(name);
        String stringTime = UtilsFactory.timestampUtils().getNewRelativeDateTimeString(postTime);
        mTxtTime.setText(stringTime);
        mImageAvatar.setUrl(avatar);
        mImageAvatar.setOnClickListener(this);

        findViewById(R.id.layout_parent).setOnClickListener(this);

    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Same keys as the intent extras, so onCreate reads either source the same way.
        outState.putLong("postId", postId);
        outState.putLong("postUid", postUid);
        outState.putLong("postTime", postTime);
        outState.putString("avatar", avatar);
        outState.putString("name", name);
        outState.putBoolean("liked", liked);
        outState.putInt("likeCount", likeCount);
        outState.putInt("db_id", db_id);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.image_icon:
                UtilsFactory.analyticsUtils().sendAnalytics(R.string.g_analytics_videopage_profile);
                ProfileMainActivity.start(this, postUid+"");
                break;
            case R.id.image_follow:
                // Only this screen's isFollow flag and an analytics event change here.
                if (!isFollow) {
                    isFollow = true;
                    UtilsFactory.analyticsUtils().sendAnalytics(R.string.g_analytics_videopage_follow);
                } else {
                    // Confirming the dialog only dismisses it.
                    DialogTools.showConfirmDialog(PostVideoPlayActivity.this, R.string.unfollow_this_person, R.string.yes, R.mipmap.icon_group_warning, new ConformDialogFragment.IListener() {
                        @Override
                        public void onConfirm(ConformDialogFragment dialogFragment) {
                            dialogFragment.dismissAllowingStateLoss();
                        }
                    });
                }
                break;
            case R.id.layout_like: {

                // For the poster viewing their own post, tapping opens the like list when there is
                // at least one like and never sends a like.
                if (UtilsFactory.accountUtils().getUid().contentEquals(postUid + "")) {        // own post
                    if (likeCount > 0) {
                        PostCoolListActivity.startPostLikeListScreen(this, postId);
                    }
                    return;
                }

                UtilsFactory.analyticsUtils().sendAnalytics(R.string.g_analytics_videopage_like);
                Post.LikeReq likeReq = new Post.LikeReq();
                likeReq.setPid(postId);
                likeReq.setCid(postUid);
                likeReq.setImageUrl(mThumbnailUrl);
                likeReq.setType(PostType.VIDEO.getCode());
                PostCoolRequest mPostCoolRequest = new PostCoolRequest();
                // The request is given the count from before this like is added.
                mPostCoolRequest.setRequest(likeCount, likeReq);
                mPostCoolRequest.register(new BaseRequest.Callback() {
                    @Override
                    public void onSuccess() {
                        mPostCoolRequest.unregister(this);
                        mRequests.remove(mPostCoolRequest);
                    }

                    @Override
                    public void onFail() {
                        mPostCoolRequest.unregister(this);
                        mRequests.remove(mPostCoolRequest);
                    }
                });
                mPostCoolRequest.run();
                mRequests.add(mPostCoolRequest);
                // The like shows at once without waiting for the request. Removing the listener
                // stops a second like from this screen.
                mImageLike.setImageResource(R.mipmap.post_like_on);
                liked = true;
                postLayout.findViewById(R.id.layout_like).setOnClickListener(null);
                // For example, a count of 5 shows 6 right after the tap.
                likeCount++;
                mTxtLike.setText("" + likeCount);
            }
            break;
            case R.id.layout_parent:
                UtilsFactory.analyticsUtils().sendAnalytics(R.string.g_analytics_videopage_detail);
                PostDetailActivity.startPostDetail(this, postId, db_id, false);
                break;
        }
    }


    @Override
    protected boolean startPlay(final View v) {
        if (UtilsFactory.tools().isWifi() || SharedPref.isAllow3GPlayVideo(this)) {
            return true;
        } else {
            DialogTools.showMessageDialog(this, R.string.wifi_wrong, R.string.cancel, R.string.continue_big, new MessageDialogFragment.IListener() {
                @Override
                public void onClick(DialogFragment dialogFragment, boolean confirm) {
                    if (confirm) {
                        // Permission is stored before the click is replayed on the same view, so a
                        // new check here passes instead of showing this dialog again.
                        SharedPref.setAllow3GPlayVideo(PostVideoPlayActivity.this, true);
                        UtilsFactory.analyticsUtils().sendAnalytics(R.string.g_analytics_view_video_continue);
                        dialogFragment.dismissAllowingStateLoss();
                        PostVideoPlayActivity.this.onClick(v);
                    } else {
                        UtilsFactory.analyticsUtils().sendAnalytics(R.string.g_analytics_view_video_cancel);
                    }
                }
            }, R.mipmap.ic_clear_data_wrong, NewMessageDialogFragment.class);
        }
        return false;
    }

    @Override
    protected boolean isShowPost() {
        return true;
    }
}
