/*
 * Shows the comment board for one charm, identified by the uid string from the intent or saved
 * state. Two cursor loaders read the local database: one loads that charm's comments, newest first
 * and excluding flag 2, and hands them to the adapter; the other reads the charm row to show its
 * comment count. Network requests fetch comment pages from an offset that grows by each page's
 * returned count, and they also add and delete comments. Setup runs in userExit, not onCreate.
 * When the screen is opened from a notification, onBackToMainScreen returns false and finishing
 * reopens NotificationActivity.
 */
package com.quadara.elnolin.android.charm;

import android.app.LoaderManager;
import android.content.Context;
import android.content.CursorLoader;
import android.content.Intent;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.quadara.elnolin.android.R;
import com.quadara.elnolin.android.base.BaseInputReplyActivity;
import com.quadara.elnolin.android.base.BaseReplyAdapter;
import com.quadara.elnolin.android.base.BaseRequest;
import com.quadara.elnolin.android.bean.CharmBean;
import com.quadara.elnolin.android.database.helper.CharmDbHelper;
import com.quadara.elnolin.android.database.table.TableCharm;
import com.quadara.elnolin.android.database.table.TableCharmComment;
import com.quadara.elnolin.android.database.table.TablePeople;
import com.quadara.elnolin.android.notification.NotificationActivity;
import com.quadara.elnolin.android.request.CharmCommentAddRequest;
import com.quadara.elnolin.android.request.CharmCommentDeleteRequest;
import com.quadara.elnolin.android.request.CharmCommentGetRequest;
import com.quadara.elnolin.android.utils.NumberUtils;
import com.quadara.elnolin.android.push.NotificationTools;
import com.quadara.elnolin.android.utils.UtilsFactory;
import com.quadara.elnolin.android.widget.CustomTextView;
import com.quadara.elnolin.commons.http.entity.charm.DeleteComment;
import com.quadara.elnolin.commons.http.entity.charm.GetCommentList;

public class CharmCommentActivity extends BaseInputReplyActivity implements LoaderManager.LoaderCallbacks<Cursor>, View.OnClickListener {

    private CharmCommentGetRequest mGetProfileCommentRequest;
    private String mUid;
    private View mEmptyView;
    private CustomTextView mTxtCommentNum;

    private static final int ID_LOAD_CHARM_COMMENT = 1;
    private static final int ID_LOAD_PEOPLE = 2;
    /**
     * Key under which isStartByNotify is saved and restored.
     */
    public static final String BUNDLE_NOTIFY = "START_BY_NOTIFY";

    /**
     * Offset for the next page: the number of comments fetched so far. It starts at 0 and grows
     * only when a page request succeeds.
     */
    private int mOffset = 0;
    private View mLoadingView;
    private boolean isStartByNotify = false;

    /**
     * Only the uid extra is set here, so notif_id defaults to 0 and isStartByNotify stays false.
     */
    public static void startCharmComment(Context context, String uid) {
        Intent intent = new Intent(context, CharmCommentActivity.class);
        intent.putExtra("uid", uid);
        context.startActivity(intent);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The charm notification is cancelled each time the screen becomes visible, not only when
        // it is created.
        UtilsFactory.notificationTools().cancelData(NotificationTools.MSG_NOTIFYTION_CHARM);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.message_board_title);
    }

    @Override
    protected void userExit(Bundle savedInstanceState) {
        super.userExit(savedInstanceState);

        // On recreation both values come from the bundle, and the intent's notif_id and
        // mainscrennflag are not checked, so the notification cancel below runs only on a fresh
        // start.
        if (savedInstanceState != null) {
            mUid = savedInstanceState.getString("uid");
            isStartByNotify = savedInstanceState.getBoolean(BUNDLE_NOTIFY);
        } else {
            mUid = getIntent().getStringExtra("uid");
            int notify_id = getIntent().getIntExtra("notif_id", 0);
            // Only a positive notif_id counts; a missing extra gives 0 and leaves the flag false.
            if (notify_id > 0) {
                isStartByNotify = true;
            }
            int mainflag = getIntent().getIntExtra("mainscrennflag", -1);
            // The extra defaults to -1, so nothing is cancelled unless the launcher passed a
            // positive id.
            if (mainflag > 0) {
                UtilsFactory.notificationTools().cancelData(mainflag);
            }
        }

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        mEmptyView = findViewById(R.id.empty_comment_detail);
        mTxtCommentNum = (CustomTextView) findViewById(R.id.txt_content);
        mLoadingView = findViewById(R.id.loading_container);
        // The loading view stays visible until the comment loader delivers its first cursor.
        mLoadingView.setVisibility(View.VISIBLE);
        // Both loaders filter on mUid, so mUid must be set before either is started.
        getLoaderManager().initLoader(ID_LOAD_CHARM_COMMENT, null, this);
        getLoaderManager().initLoader(ID_LOAD_PEOPLE, null, this);
        // The first page starts at offset 0 directly; later pages come through LoadMore, which
        // uses mOffset.
        doGetComment(0);
    }

    @Override
    public BaseReplyAdapter getAdapter() {
        // The adapter's own bind method is empty, so this subclass sends each comment row to
        // onBindCommentHolder on this activity.
        return new CharmCommentAdapter(this) {
            @Override
            public void onBindCommentViewHolder(Cursor cursor, CharmCommentHolder holder, int position) {
                CharmCommentActivity.this.onBindCommentHolder(cursor, holder, position);
            }
        };
    }

    /**
     * Column indexes follow the projection order in onCreateLoader: 0 uid, 1 name, 2 avatar url, 3
     * comment id, 4 charm uid, 5 type, 6 content, 7 reply target name, 8 create time. Reordering
     * the projection means changing these reads as well.
     */
    public void onBindCommentHolder(Cursor cursor, CharmCommentHolder holder, int position) {
        if (cursor.moveToPosition(position)) {
            long uid = cursor.getLong(0);
            String username = cursor.getString(1);
            String avatar_url = cursor.getString(2);
            holder.setUserInfo(cursor.getLong(3), uid, username, avatar_url);
            String charmUid = cursor.getString(4);
            holder.setCharmUid(charmUid);
            int type = cursor.getInt(5);
            String content = cursor.getString(6);
            String rusername = cursor.getString(7);
            long createtime = cursor.getLong(8);
            holder.setContent(type, content, rusername, createtime);
            holder.setReplyVisible(false);
            // The more control appears when the current account owns the charm or wrote the
            // comment. For example, if the account uid is "42", a comment whose uid column is 42
            // shows it even on someone else's charm. The long uid is turned into a String before
            // the comparison.
            if (charmUid.equals(UtilsFactory.accountUtils().getUid())
                    || String.valueOf(uid).equals(UtilsFactory.accountUtils().getUid())) {
                holder.setMoreVisible(true);
            } else {
                holder.setMoreVisible(false);
            }
        }
    }

    @Override
    public void LoadMore() {
        doGetComment(mOffset);
    }

    public void doGetComment(int offset) {
        mGetProfileCommentRequest = new CharmCommentGetRequest();
        GetCommentList.Request profileCommentGetRequest = new GetCommentList.Request();
        // The page size comes from an integer resource, and the charm uid string is converted to a
        // long for the request.
        profileCommentGetRequest.setLimit(getResources().getInteger(R.integer.charm_comment_list_query_amount));
        profileCommentGetRequest.setOffset(offset);
        profileCommentGetRequest.setCharmUid(NumberUtils.getLong(mUid));
        mGetProfileCommentRequest.setRequest(profileCommentGetRequest);
        mGetProfileCommentRequest.register(new BaseRequest.Callback() {
            @Override
            public void onSuccess() {
                // The callback unregisters itself first, so it runs once per request.
                mGetProfileCommentRequest.unregister(this);
                // When the server reports no more rows, closeScroll is called before the offset is
                // advanced.
                if (!mGetProfileCommentRequest.getHasMore()) {
                    closeScroll();
                }
                // Example: with a page size of 20, a first page that returns 20 rows moves the
                // offset from 0 to 20, and the next LoadMore asks from 20.
                mOffset += mGetProfileCommentRequest.getReturnSum();
                hideLoading();
            }

            @Override
            public void onFail() {
                // On failure the offset is unchanged, so the next LoadMore asks for the same page
                // again.
                hideLoading();
                mGetProfileCommentRequest.unregister(this);
            }
        });
        mGetProfileCommentRequest.run();
    }

    @Override
    public boolean onBackToMainScreen() {
        return !isStartByNotify;
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        if (id == ID_LOAD_CHARM_COMMENT) {
            // This projection order is what onBindCommentHolder's numeric indexes depend on; uid,
            // name, profile_img_url and charm_id are qualified through getQueryColumn.
            String[] members_charm_comment = new String[]{TableCharmComment.getQueryColumn("uid"),
                    TablePeople.getQueryColumn("name"), TablePeople.getQueryColumn("profile_img_url"),
                    "charm_comment_id", "charm_uid", "type",
                    "content", "to_profile_name", "create_time",
                    TableCharmComment.getQueryColumn("charm_id")};

            // flag 2 marks comments pending deletion
            return new CursorLoader(this, TableCharmComment.CONTENT_URI, members_charm_comment,
                    "charm_uid = ? and  flag != 2", new String[]{mUid},
                    "create_time desc");
        } else if (id == ID_LOAD_PEOPLE) {
            // A null projection returns every column, which cursorToCharm reads from.
            return new CursorLoader(this, TableCharm.CONTENT_URI, null, "charm_uid = ?  ",
                    new String[]{mUid}, null);
        } else {
            return null;
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {

    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        // The loading view is hidden on every comment result, including an empty one.
        if (loader.getId() == ID_LOAD_CHARM_COMMENT) {
            mLoadingView.setVisibility(View.GONE);
            super.onLoadFinished(loader, data);
            // With no rows, the empty view is shown and the adapter takes the empty cursor too, as
            // the loader closes the previous one.
            if (data.getCount() > 0) {
                mEmptyView.setVisibility(View.GONE);
            } else {
                mEmptyView.setVisibility(View.VISIBLE);
            }
            if (mAdapter instanceof CharmCommentAdapter) {
                ((CharmCommentAdapter) mAdapter).changeCursor(data);
            }
        } else if (loader.getId() == ID_LOAD_PEOPLE) {
            // If there is no charm row for this uid, the count text is left as it was.
            if (data != null && data.moveToFirst()) {
                CharmDbHelper charmDbHelper = CharmDbHelper.getInstance(this);
                CharmBean charmBean = charmDbHelper.cursorToCharm(data);
                mTxtCommentNum.setText(UtilsFactory.tools().toSimplifiedCount(charmBean.getComment_num()));
            }
        }
    }

    @Override
    protected void onDestroy() {
        // This runs only for a launch from a notification, and only when the activity is really
        // finishing rather than being recreated. REORDER_TO_FRONT brings an existing
        // NotificationActivity forward instead of stacking a new one.
        if (isStartByNotify && isFinishing()) {
            Intent intent = new Intent();
            intent.setClass(this, NotificationActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            startActivity(intent);
        }
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saves the two values that userExit restores from the bundle.
        outState.putBoolean(BUNDLE_NOTIFY, isStartByNotify);
        outState.putString("uid", mUid);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void dbSend(String content, String at_string, long replay_comment_id, String replay_comment_name) {
        // Input made only of whitespace is ignored. The input is cleared only after a request has
        // been sent.
        if (!TextUtils.isEmpty(content.trim())) {
            CharmCommentAddRequest charmCommentAddRequest = new CharmCommentAddRequest();
            charmCommentAddRequest.createComment(mUid, content, at_string, 0, replay_comment_id, replay_comment_name);
            charmCommentAddRequest.run();
            UtilsFactory.analyticsUtils().sendAnalytics(R.string.g_analytics_charmpage_comment_send);
            clearData();
        }
    }

    @Override
    public int getHeadLayout() {
        return R.layout.layout_text;
    }

    @Override
    public int getLayout() {
        return R.layout.activity_charm_comment;
    }

    @Override
    protected boolean isNeedPermission() {
        return false;
    }

    @Override
    public boolean isAutoBottom() {
        return false;
    }

    @Override
    public void doCommentDelete(long comment_id, int db_id, long commentUid) {
        CharmCommentDeleteRequest mCommentDeleteRequest = new CharmCommentDeleteRequest();
        DeleteComment.Request commentDeleteRequest = new DeleteComment.Request();
        commentDeleteRequest.setId(comment_id);
        mCommentDeleteRequest.setRequest(mUid, db_id, commentDeleteRequest);
        mCommentDeleteRequest.run();
        UtilsFactory.analyticsUtils().sendAnalytics(R.string.g_analytics_charmpage_comment_remove);
    }
}
