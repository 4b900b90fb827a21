/*
 * Displays one post and its comment thread, and sends new comments through the comment input
 * inherited from BaseInputReplyActivity. The post is identified by a server id, or else by a local
 * database id. userExit and onNewIntent fill those ids from saved state or the launch intent, then
 * call initPost. initPost fetches the post and the first page of comments. Paging keeps a
 * last-comment-id cursor that each comment response advances, and LoadMore reuses it. Teardown
 * runs in destroy_2, guarded so it runs once, either from onPause when finishing or from
 * onDestroy.
 */
package com.quadara.elnolin.android.post;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;

import co.elnolin.commons.http.post.Comment;

import com.quadara.elnolin.android.R;
import com.quadara.elnolin.android.base.BaseInputReplyActivity;
import com.quadara.elnolin.android.base.BaseReplyAdapter;
import com.quadara.elnolin.android.base.BaseRequest;
import com.quadara.elnolin.android.cache.IPostComment;
import com.quadara.elnolin.android.dialog.ChooseDialogFragment;
import com.quadara.elnolin.android.dialog.DialogTools;
import com.quadara.elnolin.android.dialog.ReportDialogFragment;
import com.quadara.elnolin.android.framwork.post.PostBean;
import com.quadara.elnolin.android.framwork.post.PostPresenter;
import com.quadara.elnolin.android.notification.NotificationActivity;
import com.quadara.elnolin.android.post.viewcontrol.PostCommentListNewAdapter;
import com.quadara.elnolin.android.post.viewcontrol.PostListNewAdapter;
import com.quadara.elnolin.android.request.GetPostByIdRequest;
import com.quadara.elnolin.android.request.PostCommentAddRequest;
import com.quadara.elnolin.android.request.PostCommentGetRequest;
import com.quadara.elnolin.android.request.PostSaveRequest;
import com.quadara.elnolin.android.utils.Logger;
import com.quadara.elnolin.android.utils.UtilsFactory;

import java.util.Timer;
import java.util.TimerTask;

public class PostDetailActivity extends BaseInputReplyActivity
        implements
        View.OnClickListener {


    public static final int ID_LOAD_POST = 0;
    public static final int ID_LOAD_COMMENT = 1;
    public static final int ID_LOAD_BLOCK = 2;

    public static final String SHOW_SOFT_KEYBOARD = "show_soft_keyboard";
    private final String TAG = this.getClass().getSimpleName();
    public static final String BUNDLE_NOTIFY = "START_BY_NOTIFY";
    public static final String EXTRA_POST_ID = "post_id";
    public static final String EXTRA_POST_UID = "post_uid";
    public static final String EXTRA_POST_DB_ID = "post_db_id";


    /**
     * Paging cursor sent as lastCid in every comment request; 0 asks for the first page and each
     * successful response replaces it.
     */
    private long mLastCommendId;
    private long mLastTimestemp;


    private String mName;
    private String mProfileImage;
    private long mPostUid;
    private long mPostID;
    /**
     * Local database id of the post; -1 means the post is identified by mPostID instead.
     */
    private int mPostDBID;
    private GetPostByIdRequest mRequestPost;
    private PostCommentGetRequest mGetCommentRequest;
    private PostBean mPost;
    private int postType;
    private int commentNumber;



    private View mLikeAnimationView;
    private int mState;

    private boolean isStartByNotify = false;

    private boolean canReportPost = true;

    private boolean mShowSoftKeyboard;

    public PostDetailActivity() {
        super();
    }

    public static void startPostDetail(final Context mContext, final long post_id,
                                       final int db_id, final boolean takePhoto){
        PostDetailActivity.startPostDetail(mContext,post_id,db_id,takePhoto,true, false);

    }

    public static void startPostDetail(final Context mContext, final long post_id,
            final int db_id, final boolean takePhoto, final boolean showSoftKeyboard) {
        PostDetailActivity.startPostDetail(mContext,post_id,db_id,takePhoto,true, showSoftKeyboard);
    }

    /**
     * A positive post_id wins over db_id; with post_id 0 and db_id -1 nothing is started and only
     * an error is logged. REORDER_TO_FRONT brings an existing instance forward, so its extras then
     * arrive through onNewIntent rather than onCreate.
     */
    public static void startPostDetail(final Context mContext, final long post_id,
            final int db_id, final boolean takePhoto, final boolean canReportPost, final boolean showSoftKeyboard) {

        Intent intent = new Intent();

        if (post_id > 0) {
            intent.putExtra(EXTRA_POST_ID, post_id);
        } else if (db_id >= 0) {
            intent.putExtra(EXTRA_POST_DB_ID, db_id);
        } else {
            Logger.e("post", new RuntimeException("profile Empty"));
            return;
        }
        intent.putExtra("canReportPost", canReportPost);
        intent.putExtra(SHOW_SOFT_KEYBOARD,showSoftKeyboard);
        intent.setClass(mContext, PostDetailActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        mContext.startActivity(intent);

    }

    /**
     * Shared by onNewIntent and the fresh-start path of userExit; report defaults to allowed and
     * the keyboard to hidden.
     */
    private void handlerIntent(Intent intent){
        canReportPost = intent.getBooleanExtra("canReportPost", true);
        mShowSoftKeyboard = intent.getBooleanExtra(SHOW_SOFT_KEYBOARD, false);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        long postId = intent.getLongExtra(EXTRA_POST_ID, 0);
        handlerIntent(intent);
        // A positive "mainscrennflag" extra names notification data to clear, as on first start.
        int post_id = intent.getIntExtra("mainscrennflag", -1);
        if(post_id > 0){
            UtilsFactory.notificationTools().cancelData(post_id);
        }

        // State is reset and reloaded only when the incoming id differs from the one shown, so
        // re-opening the same post keeps its loaded comments and cursor.
        if (postId > 0) {
            if (postId != mPostID) {
                mPostID = postId;
                mPostUid = 0;
                mPostDBID = -1;
                mLastCommendId = 0;
                mLastTimestemp = 0;
                hideSend();

                initPost(false);
            }
        } else {
            int db_id = intent.getIntExtra(EXTRA_POST_DB_ID, -1);
            if (db_id < 0) {
                // Unlike startPostDetail, an intent carrying neither id here is treated as fatal.
                throw new RuntimeException("db_id is null");
            }
            if (db_id != mPostDBID) {
                mPostDBID = db_id;
                mPostID = 0;
                mPostUid = 0;
                hideSend();

                initPost(false);
            }

        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle(R.string.post_detail);

        // The comment field gets focus at once, but the input method is asked to show the keyboard
        // 300 ms later from the Timer's thread.
        if(mShowSoftKeyboard){
            mCommentInput.requestFocus();
            Timer t = new Timer();
            t.schedule(new TimerTask() {
                @Override
                public void run() {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context
                            .INPUT_METHOD_SERVICE);
                    imm.showSoftInput(mCommentInput, 0);
                }
            }, 300);
        }

    }


    @Override
    protected void userExit(Bundle savedInstanceState) {
        super.userExit(savedInstanceState);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        initRecycleView();

        // onSaveInstanceState never writes SHOW_SOFT_KEYBOARD, so after a restore this reads false
        // and the keyboard is not reopened.
        if (savedInstanceState != null) {

            isStartByNotify = savedInstanceState.getBoolean(BUNDLE_NOTIFY);
            mPostID = savedInstanceState.getLong(EXTRA_POST_ID);
            mPostDBID = savedInstanceState.getInt(EXTRA_POST_DB_ID);
            mPostUid = savedInstanceState.getLong(EXTRA_POST_UID, 0);

            canReportPost = savedInstanceState.getBoolean("canReportPost");
            mShowSoftKeyboard = savedInstanceState.getBoolean(SHOW_SOFT_KEYBOARD, false);
        } else {
            handlerIntent(getIntent());
            mPostID = getIntent().getLongExtra(EXTRA_POST_ID, 0);
            mPostUid = getIntent().getLongExtra(EXTRA_POST_UID, 0);
            mPostDBID = getIntent().getIntExtra(EXTRA_POST_DB_ID, -1);
            // Any positive "notif_id" marks the screen as opened from a notification, which
            // changes back navigation and the teardown in destroy_2.
            if (getIntent().getIntExtra("notif_id", 0) > 0) {
                isStartByNotify = true;
            }
            int post_id = getIntent().getIntExtra("mainscrennflag", -1);
            if(post_id > 0){
                UtilsFactory.notificationTools().cancelData(post_id);
            }
        }

        initPost(true);
    }

    @Override
    public BaseReplyAdapter getAdapter() {
        // Returns a fresh adapter on every call; other methods cast mAdapter to this type, so the
        // two must stay in step.
        return new PostCommentListNewAdapter(this);
    }




    /**
     * Builds a one- or two-entry chooser whose three arrays stay index-aligned: index 0 is always
     * save and index 1, present only when canReportPost is true, is report.
     */
    public void onFragmentReport(final long post_id ,final long uid, final int db_id, final boolean hasSave, final int lockTime) {

        int mTexts[];
        int mIcons[];
        int mColors[];

        if(!canReportPost) {
            mTexts = new int[]{
                    hasSave ? R.string.post_saved :  R.string.save_the_post
            };
            mIcons = new int[]{
                    R.mipmap.icon_post_save
            };
            mColors = new int[]{
                    hasSave ?  R.color.text_primary : R.color.text_content
            };
        }else{
            mTexts = new int[]{
                    hasSave ? R.string.post_saved :  R.string.save_the_post,
                    R.string.report_the_post
            };
            mIcons = new int[]{
                    R.mipmap.icon_post_save,
                    R.mipmap.ic_post_report
            };
            mColors = new int[]{
                    hasSave ?  R.color.text_primary : R.color.text_content,
                    R.color.text_content
            };
        }

        DialogTools.showChooseDialog(this, 0, mTexts, mIcons, mColors,
                new ChooseDialogFragment.IListener() {
                    @Override
                    public void onChoose(ChooseDialogFragment f, int index) {

                        // Index 1 opens the report dialog, which receives the post id and db id
                        // and also the post id as text under the "uid" argument.
                        if(index == 1){

                            ReportDialogFragment fragment = new ReportDialogFragment();
                            final PostListNewAdapter.HideInfo info = new PostListNewAdapter.HideInfo();
                            info.db_id = db_id;
                            info.post_id = post_id;
                            fragment.setHideInfo(info);
                            fragment.isInDetail(true);
                            Bundle bundle = new Bundle();
                            bundle.putString("uid",post_id+"");
                            fragment.setArguments(bundle);
                            try {
                                fragment.show(getSupportFragmentManager(),null);
                            } catch (Exception e) {
                                ////ignore
                            }
                        }else{
                            // Saving is requested only when the post is not yet saved;
                            // createRequest may return null, in which case nothing runs. A repeat
                            // tap on an already saved post is only counted in analytics.
                            if (!hasSave) {
                                PostSaveRequest postSaveRequest = PostSaveRequest.createRequest(uid,post_id, true);
                                if(postSaveRequest != null){
                                    postSaveRequest.run();
                                }
                            } else {
                                UtilsFactory.analyticsUtils().sendAnalytics(R.string.g_analytics_save_post_click_again);
                            }



                        }
                        // Reached for either choice, so the chooser closes after every selection;
                        // the state-loss variant avoids a crash if state is already saved.
                        f.dismissAllowingStateLoss();
                    }

                    @Override
                    public void onCancel() {

                    }
                });

    }






    /**
     * h sets the left margin and w the top margin of the like animation. For h=100, w=500, yD=60,
     * with a 16 px margin and a 48 px sub bar: left = 116 and top = 500 - 30 - 48 = 422.
     */
    public void onLikeClick(int h, int w, int yD) {

        if (mLikeAnimationView != null) {
            RelativeLayout.MarginLayoutParams lp =
                    new ViewGroup.MarginLayoutParams(mLikeAnimationView.getLayoutParams());
            lp.setMargins(h + getResources().getDimensionPixelOffset(R.dimen.margin),
                    w - yD / 2 -
                            getResources().getDimensionPixelOffset(R.dimen.sub_bar_height), 0, 0);
            // The margins are copied into RelativeLayout params because the view sits inside a
            // RelativeLayout.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(lp);
            mLikeAnimationView.setLayoutParams(layoutParams);
            UtilsFactory.tools().showPostLikeAnimation(mLikeAnimationView);
        }

    }

    @Override
    public int getLayout() {
        return R.layout.activity_post_detail;
    }

    public void initRecycleView() {
        mLikeAnimationView = findViewById(R.id.txt_like_animation);
    }

    /**
     * Loads nothing unless mPostID is positive. The cached post from PostPresenter supplies
     * mPostUid straight away, before the network request finishes, so a comment sent early already
     * has the author uid.
     */
    public void initPost(boolean needNotifyChange) {
        if (mPostID > 0) {
            if (mAdapter != null) {
                ((PostCommentListNewAdapter) mAdapter).setPostId(mPostID);
            }
            mPost = PostPresenter.getInstace(PostDetailActivity.this.getApplicationContext())
                    .getPostById(mPostID, false);
            if (mPost != null) {
                mPostUid = mPost.getUid();
            }


            mRequestPost = new GetPostByIdRequest();
            mRequestPost.setRequest(mPostID);
            mRequestPost.register(mCallback);
            mRequestPost.run();
            // Comments are requested in parallel with the post, using the current cursor, which
            // callers reset to 0 for a new post.
            doGetComment();

        }
    }



    /**
     * After the post request completes, the post is reread from PostPresenter to refresh the
     * author uid. A view event is sent only when the viewer's id string differs from the author
     * uid as text.
     */
    private BaseRequest.Callback mCallback = new BaseRequest.Callback() {
        @Override
        public void onSuccess() {
            if (mRequestPost.isRemove()) {
                UtilsFactory.tools().showToast(R.string.post_have_remove);
            }
            mPost = PostPresenter.getInstace(PostDetailActivity.this.getApplicationContext())
                    .getPostById(mPostID, false);
            if (mPost != null) {
                mPostUid = mPost.getUid();
            }
            setFollowBtn();
            mRequestPost.unregister(null);

            if(mPost != null && !getMyUserIdNotNull().equals(mPost.getUid()+"")){
                UtilsFactory.PointUtils().sendPostDetail(mPostID);
            }


        }

        @Override
        public void onFail() {
            mRequestPost.unregister(null);

        }
    };

    public void setFollowBtn() {
    }


    @Override
    public void LoadMore() {
        int id = 0;
        long time = 0;
        // Only doGetComment's cursor drives paging; the id and time read from the adapter's last
        // comment are not passed on.
        IPostComment comment = ((PostCommentListNewAdapter) mAdapter).getLastComment();
        if (comment != null) {
            id = (int) comment.getId();
            time = comment.getCreateTime();

        }
        doGetComment();
    }

    public void doGetComment() {
        // Callbacks of any earlier request are detached so a late response cannot overwrite the
        // cursor for a newer one.
        if (mGetCommentRequest != null) {
            mGetCommentRequest.unregister(null);
        }
        mGetCommentRequest = new PostCommentGetRequest();
        Comment.ListReq commentListReq = new Comment.ListReq();
        commentListReq.setLimit(this.getResources().getInteger(R.integer
                .comment_list_query_amount));
        commentListReq.setPid(mPostID);
        commentListReq.setLastCid(mLastCommendId);
        mGetCommentRequest.setRequest(commentListReq);
        mGetCommentRequest.register(new BaseRequest.Callback() {
            @Override
            public void onSuccess() {
                mGetCommentRequest.unregister(this);
                // An empty page stops further scroll loading; the cursor and timestamp are still
                // replaced by the response values.
                if (mGetCommentRequest.getReturnNumber() == 0) {
                    closeScroll();
                }
                mLastCommendId = mGetCommentRequest.getReturnLastId();
                mLastTimestemp = mGetCommentRequest.getReturnLastTimestamp();
                hideLoading();
            }

            @Override
            public void onFail() {
                mGetCommentRequest.unregister(this);
                hideLoading();
            }
        });
        mGetCommentRequest.run();
    }

    @Override
    public void dbSend(String comment, final String dbMenSionId, long cid, String name) {
        // Comments that are blank after trimming are ignored and no request is sent.
        if (!TextUtils.isEmpty(comment.trim())) {
            PostCommentAddRequest request = new PostCommentAddRequest();
            String image = "";
            // The post type and attached image are refreshed only when both the post and the
            // adapter exist; otherwise postType keeps its previous value (0 by default) and the
            // image stays empty.
            if (mPost != null && mAdapter !=null) {
                 postType = mPost.getPost_type();
                 image = ((PostCommentListNewAdapter)mAdapter).getSendImage();
            }

            request.createComment(mPostID, mPostUid, comment, dbMenSionId, 0, commentNumber,
                    cid, name,image,postType);
            request.run();
            // The input is cleared right after the request is started, without waiting for its
            // result.
            clearData();
            if(mPost != null && !getMyUserIdNotNull().equals(mPost.getUid()+"")){
                UtilsFactory.PointUtils().sendPostComment(mPostID);
            }

        }

    }

    @Override
    public int getHeadLayout() {
        return R.layout.layout_follow_btn;
    }

    @Override
    public void doCommentDelete(long comment_id, int pid, long reply_cid) {

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Follow clicks are consumed here and do nothing; every other view goes to the base
            // handler.
            case R.id.btn_follow:
                break;
            default:
                super.onClick(v);
        }

    }

    public void changeFollow(final boolean isFollow) {
        setFollowBtn();
    }


    private boolean isDestroyed = false;

    /**
     * Idempotent through isDestroyed: when finishing, onPause runs it first and the later
     * onDestroy call returns at once. When the activity is destroyed without finishing, it runs
     * only from onDestroy.
     */
    private void destroy_2() {
        //做掉所有的评论刷新
        if(isDestroyed){
            return ;
        }
        Log.e("activity", "data_start");
        if (mRequestPost != null) {
            mRequestPost.unregister(mCallback);
        }
        Log.e("activity", "data_1");
        if (mGetCommentRequest != null) {
            mGetCommentRequest.unregister(null);
        }
        Log.e("activity", "data_2");
        if (mAdapter != null) {
            ((PostCommentListNewAdapter) mAdapter).onDestroy();
        }
        Log.e("activity", "data_3");

        // Drops every pending message and runnable on the shared handler so none runs against this
        // torn-down screen.
        mHandler.removeCallbacksAndMessages(null);

        // Only a screen opened from a notification and really finishing reopens the notification
        // list, so a configuration-change destroy does not launch it.
        if (isStartByNotify && isFinishing()) {
            Intent intent = new Intent();
            intent.setClass(this, NotificationActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            this.startActivity(intent);
        }

        Log.e("activity", "data_4");
        if (mLikeAnimationView != null) {
            mLikeAnimationView.clearAnimation();
        }


        this.isDestroyed = true;
        Log.e("activity", "data_end");

    }

    @Override
    protected void onPause() {
        Log.e("activity", "onPause_start");
        if(this.isFinishing()) {
            destroy_2();
        }
        super.onPause();
        Log.e("activity", "onPause_end");
    }

    @Override
    protected void onStop() {
        Log.e("activity", "onStop");
        super.onStop();
    }


    @Override
    public void finish(){
        Log.e("activity", "finish");
        super.finish();
    }


    @Override
    protected void onDestroy() {
        Log.e("activity", "onDestroy_start");
        destroy_2();
        super.onDestroy();
        Log.e("activity", "onDestroy_end");
    }

    //cancel back to main screen
    @Override
    public boolean onBackToMainScreen() {
        // Returns the opposite of isStartByNotify, so a notification-started screen opts out of
        // returning to the main screen.
        if (isStartByNotify) {
            return false;
        }
        return true;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Keys match the ones userExit reads back on restore.
        outState.putLong(EXTRA_POST_ID, mPostID);
        outState.putLong(EXTRA_POST_UID, mPostUid);
        outState.putInt(EXTRA_POST_DB_ID, mPostDBID);
        outState.putBoolean(BUNDLE_NOTIFY, isStartByNotify);
        outState.putBoolean("canReportPost", canReportPost);

        super.onSaveInstanceState(outState);
    }

    @Override
    protected boolean isNeedPermission() {
        return false;
    }


}
