/*
 * Sets up a comment list with a reply box, where tapping another user's comment starts a reply to
 * that user. userExit installs the layout, a vertical RecyclerView with the subclass adapter,
 * comment tap and delete callbacks, and a scroll listener that calls LoadMore when the list comes
 * to rest on its last item. Reply mode lives in isReply plus the target name, uid and comment, and
 * the input then begins with a target_name prefix. onAfterTextChanged leaves reply mode once that
 * prefix is erased or edited, and onSend cuts the prefix off before passing the text to dbSend.
 * clearData and clearAndOpen reset the same reply state, and hideLoading clears the loading flags
 * that the scroll listener sets.
 */
package com.quadara.elnolin.android.base;

import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;
import android.text.Editable;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quadara.elnolin.android.R;
import com.quadara.elnolin.android.post.newpost.BaseCommentHolder;
import com.quadara.elnolin.android.utils.UtilsFactory;

public abstract class BaseInputReplyActivity extends BaseInputEmojiActivity {
    /**
     * Set only by a comment tap, and cleared by onAfterTextChanged, clearData and clearAndOpen,
     * which also null or zero the three target fields.
     */
    private boolean isReply = false;
    private long mTargetUid;
    private String mTargtName;
    private String mTargetComment;
    private boolean autoScroll;

    public abstract BaseReplyAdapter getAdapter();

    private LinearLayoutManager mLayoutManager;

    protected BaseReplyAdapter mAdapter;

    private RecyclerView mRecyclerView;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    protected void userExit(Bundle savedInstanceState) {
        super.userExit(savedInstanceState);
        setContentView(getLayout());
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        mRecyclerView = findViewById(R.id.recycler_data);
        mLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mAdapter = getAdapter();
        mAdapter.setCommentClick(new BaseCommentHolder.OnCommentClickListener() {
            @Override
            public void onCommentClick(long commentId, String comment, String targetName, long targetId) {
                // Taps on the user's own comments are ignored; the numeric id is turned into text
                // so it can be compared with the user id string.
                if (String.valueOf(targetId).equals(getMyUserIdNotNull())) {
                    return;
                }

                // A second tap on the same target leaves the input as it is; since every reset
                // sets mTargetUid to 0, that user can be picked again after reply mode ends.
                if (mTargetUid == targetId) {
                    return;
                }
                mTargtName = targetName;
                mTargetUid = targetId;
                mTargetComment = comment;
                isReply = true;
                mCommentInput.setText(getString(R.string.target_name, targetName));
                // The limit grows by the prefix length so the prefix does not use up the typing
                // room, e.g. an 8-character prefix allows COMMENT_MAX_EMS + 8.
                mCommentInput.setMaxEms(COMMENT_MAX_EMS
                        + mCommentInput.getText().length());
                try {
                    // Puts the cursor after the prefix so typing follows it; any exception here is
                    // ignored.
                    mCommentInput.setSelection(mCommentInput
                            .getText().length());
                } catch (Exception e) {
                }
                openInputMethod();
            }

            @Override
            public void onCommentDelete(long commentId, int position,
                                        long targetId) {
                doCommentDelete(commentId, position, targetId);
            }
        });
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Starting a drag closes both the keyboard and the emoticon panel.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    hideInputMethod();
                    cancelEmoticon();
                }
                super.onScrollStateChanged(recyclerView, newState);

                // load more once the list comes to rest on its last item
                if (!isLoading && !isLoadingAll && canScroll && newState == RecyclerView.SCROLL_STATE_IDLE
                        && mLayoutManager.findLastVisibleItemPosition() == mAdapter.getItemCount() - 1) {
                    // Set before LoadMore so that later idle events start no second load until
                    // hideLoading clears it.
                    isLoading = true;
                    LoadMore();
                    mAdapter.showFootLoading();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    public abstract int getLayout();

    protected void onAfterTextChanged(Editable s) {
        // The text is trimmed, so trailing spaces never count toward passing the prefix.
        final String txt = s.toString().trim();
        if (isReply && mTargtName != null) {
            final String start = getString(R.string.target_name, mTargtName);
            // Deleting into the prefix clears the whole box and ends reply mode, e.g. with a
            // 6-character prefix, text cut down to 2 characters is wiped.
            if (txt.length() < start.length()) {
                s.clear();
                isReply = false;
                mTargtName = null;
                mTargetComment = null;
                mTargetUid = 0;
                mCommentInput.setMaxEms(COMMENT_MAX_EMS);
            } else {
                // If the prefix itself was edited, reply mode ends but the text stays, and the
                // send button depends only on whether any text is left.
                if (!txt.startsWith(start)) {
                    isReply = false;
                    mTargtName = null;
                    mTargetUid = 0;
                    mTargetComment = null;
                    mCommentInput.setMaxEms(COMMENT_MAX_EMS);
                    if (txt.length() > 0) {
                        openSend();
                    } else {
                        hideSend();
                    }
                    return;
                }
            }
            // In reply mode, send is shown only once something is typed past the prefix.
            if (txt.length() > start.length()) {
                openSend();
            } else {
                hideSend();
            }
        } else {
            if (txt.length() > 0) {
                openSend();
            } else {
                hideSend();
            }
        }
    }

    protected void onSend(String input) {
        if (isReply) {
            // strip the reply prefix from the typed text
            input = mCommentInput.getText().toString();
            // Cuts off as many characters as the prefix has, e.g. with a 6-character prefix, a
            // 10-character input keeps its last 4.
            int s = getString(R.string.target_name, mTargtName).length();
            input = input.substring(s);
        }
        // When not replying, the name and comment are null and the uid is 0.
        dbSend(input, mTargtName, mTargetUid, mTargetComment);
    }

    /**
     * Does nothing here; subclasses override it to store or post the comment.
     */
    public void dbSend(String input, String name, long uid, String oldcomment) {

    }

    public void clearData() {
        // A uid of 0 or less marks a plain comment, which picks the analytics event; this must run
        // before the reset below zeroes the uid.
        if (mTargetUid <= 0) {
            UtilsFactory.analyticsUtils().sendAnalytics(R.string.g_analytics_detail_sendcomment);
        } else {
            UtilsFactory.analyticsUtils().sendAnalytics(R.string.g_analytics_detail_replycomment);
        }

        mCommentInput.setText("");
        isReply = false;
        mTargtName = null;
        mTargetUid = 0;
        mTargetComment = null;
        // Makes the next onLoadFinished jump the list to its new end.
        autoScroll = true;
        mRecyclerView.getLayoutManager().scrollToPosition(
                mAdapter.getItemCount() - 1);
    }

    protected void onEmoji() {
        // The check skips the scroll to position -1 when the list is empty.
        if (mAdapter.getItemCount() > 0) {
            mRecyclerView.getLayoutManager().scrollToPosition(mAdapter.getItemCount() - 1);
        }
    }

    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        // Runs once; the flag is cleared so later loads do not move the list.
        if (autoScroll) {
            onAutoScroll(isAutoBottom());
            autoScroll = false;
        }
    }

    /**
     * Subclasses return false to make the one-shot scroll go to the top instead.
     */
    public boolean isAutoBottom() {
        return true;
    }

    private void onAutoScroll(boolean autoBottom) {
        if (autoBottom) {
            mRecyclerView.getLayoutManager().scrollToPosition(
                    mAdapter.getItemCount() - 1);
        } else {
            mRecyclerView.getLayoutManager().scrollToPosition(
                    0);
        }
    }

    public void hideLoading() {

        mAdapter.hideFootLoading();

        // Clearing both flags lets the scroll listener start another load.
        isLoading = false;
        isLoadingAll = false;
    }

    protected void onBaseSizeChange() {
    }

    public void closeScroll() {
        // Stops all further load-more; no code here sets canScroll back to true.
        canScroll = false;
    }

    /**
     * Resets reply state like clearData but sends no analytics, does not scroll, and opens the
     * keyboard.
     */
    public void clearAndOpen() {
        mTargtName = null;
        mTargetUid = 0;
        mTargetComment = null;
        mCommentInput.setText(null);
        mCommentInput.setSelection(0);
        openInputMethod();
        isReply = false;
        mCommentInput.setMaxEms(COMMENT_MAX_EMS);
    }

    public abstract void doCommentDelete(long commentId, int position,
                                         long targetId);

    private boolean isLoading;
    private boolean isLoadingAll;
    private boolean canScroll = true;

    public void LoadMore() {

    }

    @Override
    public void onBackPressed() {
        // When cancelEmoticon returns true, this back press is used up.
        if (cancelEmoticon()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
        super.onClick(v);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the listener and resets the flags so no load-more fires after destruction.
        if (mRecyclerView != null) {
            mRecyclerView.clearOnScrollListeners();
        }
        isLoading = false;
        isLoadingAll = false;
    }
}
