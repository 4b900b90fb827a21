/*
 * Binds a Cursor of posts to RecyclerView rows, choosing a holder class from the view type stored
 * in column 14 of each row. While scrolling is enabled, one extra footer row follows the cursor
 * rows; getItemViewType reports it as -1 and it becomes a LoadingHolder. Each post holder created
 * here forwards hide, like, avatar, comment, item-click and report events to adapter methods,
 * which subclasses override; data binding and likes are left abstract. Hiding a post stores its
 * adapter position and runs a PostDeleteRequest, and the next changeCursor uses that position to
 * notify one removal instead of a full refresh.
 */
package com.quadara.elnolin.android.post.newpost;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import co.elnolin.commons.http.post.Post;

import com.quadara.elnolin.android.R;
import com.quadara.elnolin.android.request.PostDeleteRequest;
import com.quadara.elnolin.android.widget.VideoRecycleAdapter;

public abstract class PostListAdapter extends VideoRecycleAdapter {


    /**
     * Null until the first changeCursor; getItemCount returns 0 while it is null.
     */
    protected Cursor mCursor;
    /**
     * When true, getItemCount adds the footer row after the cursor rows.
     */
    private boolean canScroll = true;
    /**
     * Serves both as the "no pending removal" marker and as the footer's view type.
     */
    private final int REMOVE_NORMAL = -1;
    /**
     * Adapter position of the post last hidden, consumed and reset by the next changeCursor.
     */
    private int mRemoveId = REMOVE_NORMAL;
    /**
     * Kept so a footer that is created or rebound later still shows the last requested state.
     */
    private boolean showLoading = true;
    /**
     * The most recently created footer holder; null until the footer row is first created.
     */
    protected LoadingHolder footHolder;
    private String mUid;

    public void setCanScroll(boolean canScroll) {
        // A full refresh is needed because toggling the footer changes the item count by one.
        this.canScroll = canScroll;
        notifyDataSetChanged();
    }

    /**
     * Only uid is kept; it is passed to every post holder this adapter creates.
     */
    public PostListAdapter(Context context, Uri tableName, String uid) {
        mUid = uid;
    }

    /**
     * Sets the flag for later binds and updates the footer that is already on screen, if any.
     */
    public void hideFootLoading() {
        showLoading = false;
        if (footHolder != null) {
            footHolder.hide();
        }
    }

    public void showFootLoading() {
        showLoading = true;
        if (footHolder != null) {
            footHolder.show();
        }
    }

    public void changeCursor(Cursor data, RecyclerView.ItemAnimator itemAnimator) {
        // Running item animations are finished before the new data is swapped in and notified.
        if (itemAnimator != null && itemAnimator.isRunning()) {
            itemAnimator.endAnimations();
        }
        mCursor = data;
        // Example: hiding the post at position 3 sets mRemoveId to 3, so this call notifies the
        // removal of item 3 and resets the marker; otherwise the whole list refreshes.
        if (mRemoveId != REMOVE_NORMAL) {
            notifyItemRemoved(mRemoveId);
            mRemoveId = REMOVE_NORMAL;
        } else {
            notifyDataSetChanged();
        }

    }


    @Override
    public int getItemViewType(int position) {
        // The footer position lies past the last cursor row, so moveToPosition fails: with 10
        // rows, position 10 returns -1.
        if (!mCursor.moveToPosition(position))
            return REMOVE_NORMAL;
        else {
            // Column 14 holds the post type: 1 advert, 2 game, 3 quiz, 4 group, 5 video, 1000
            // group list, and any other value a normal post.
            return mCursor.getInt(14);
        }
    }

    @Override
    public BaseHolder onCreateViewHolder(final ViewGroup parent, int type) {
        Context context = parent.getContext();
        // The footer is created here and remembered so hide and show calls can reach it.
        if (type == REMOVE_NORMAL) {
            View view = LayoutInflater.from(context).inflate(R.layout.layout_foot, parent, false);
            footHolder = new LoadingHolder(view);
            return footHolder;
        } else if (type == 1) {
            return AdvHolder.create(context, parent);
        } else if (type == 3) {
            View view = LayoutInflater.from(context).inflate(R.layout.adapter_post, parent, false);
            // Each post holder is an anonymous subclass whose callbacks forward to the adapter, so
            // subclasses handle events without touching the holders.
            QuizPostHolder holder = new QuizPostHolder(view, parent, mUid) {
                @Override
                public void onPostHideClick(BasePostHolder holder) {
                    PostListAdapter.this.PostHide(holder);
                }

                @Override
                public void onLikeClick(View v) {
                    PostListAdapter.this.onPostLikeClick(v);
                }

                @Override
                public void onAvatarSendAnalytics() {
                    PostListAdapter.this.onPostAvatarAnalytics();
                }

                @Override
                public void onCommentClick(long dbId, int position) {
                    PostListAdapter.this.onPostCommentAnalytics(dbId, position);
                }

                @Override
                public void onHolderClick(long dbId, int position) {
                    PostListAdapter.this.onPostHolderAnalytics(dbId, position);
                }

                @Override
                public void onReport(long id, long dbId, int position, boolean isReport, int
                        reportType) {
                    PostListAdapter.this.onPostReport(id, dbId, position, isReport, reportType);
                }
            };
            return holder;
        } else if (type == 2) {
            View view = LayoutInflater.from(context).inflate(R.layout.adapter_post, parent, false);
            GamePostHolder holder = new GamePostHolder(view, parent, mUid) {
                @Override
                public void onPostHideClick(BasePostHolder holder) {
                    PostListAdapter.this.PostHide(holder);
                }

                @Override
                public void onLikeClick(View v) {
                    PostListAdapter.this.onPostLikeClick(v);
                }

                @Override
                public void onAvatarSendAnalytics() {
                    PostListAdapter.this.onPostAvatarAnalytics();
                }

                @Override
                public void onCommentClick(long dbId, int position) {
                    PostListAdapter.this.onPostCommentAnalytics(dbId, position);
                }

                @Override
                public void onHolderClick(long dbId, int position) {
                    PostListAdapter.this.onPostHolderAnalytics(dbId, position);
                }

                @Override
                public void onReport(long id, long dbId, int position, boolean isReport, int
                        reportType) {
                    PostListAdapter.this.onPostReport(id, dbId, position, isReport, reportType);
                }
            };
            return holder;

        } else if (type == 4) {
            View view = LayoutInflater.from(context).inflate(R.layout.adapter_post, parent, false);
            GroupPostHolder holder = new GroupPostHolder(view, parent, mUid) {
                @Override
                public void onPostHideClick(BasePostHolder holder) {
                    PostListAdapter.this.PostHide(holder);
                }

                @Override
                public void onLikeClick(View v) {
                    PostListAdapter.this.onPostLikeClick(v);
                }

                @Override
                public void onAvatarSendAnalytics() {
                    PostListAdapter.this.onPostAvatarAnalytics();
                }

                @Override
                public void onCommentClick(long dbId, int position) {
                    PostListAdapter.this.onPostCommentAnalytics(dbId, position);
                }

                @Override
                public void onHolderClick(long dbId, int position) {
                    PostListAdapter.this.onPostHolderAnalytics(dbId, position);
                }

                @Override
                public void onReport(long id, long dbId, int position, boolean isReport, int
                        reportType) {
                    PostListAdapter.this.onPostReport(id, dbId, position, isReport, reportType);
                }
            };
            return holder;

        } else if (type == 5) {
            View view = LayoutInflater.from(context).inflate(R.layout.adapter_post, parent, false);
            VideoPostHolder holder = new VideoPostHolder(view, parent, mUid) {
                @Override
                public void onPostHideClick(BasePostHolder holder) {
                    PostListAdapter.this.PostHide(holder);
                }

                @Override
                public void onLikeClick(View v) {
                    PostListAdapter.this.onPostLikeClick(v);
                }

                @Override
                public void onAvatarSendAnalytics() {
                    PostListAdapter.this.onPostAvatarAnalytics();
                }

                @Override
                public void onCommentClick(long dbId, int position) {
                    PostListAdapter.this.onPostCommentAnalytics(dbId, position);
                }

                @Override
                public void onHolderClick(long dbId, int position) {
                    PostListAdapter.this.onPostHolderAnalytics(dbId, position);
                }

                @Override
                public void onReport(long id, long dbId, int position, boolean isReport, int
                        reportType) {
                    PostListAdapter.this.onPostReport(id, dbId, position, isReport, reportType);
                }
            };
            return holder;

        } else if (type == 1000) {
            View view = LayoutInflater.from(context).inflate(R.layout.holder_group_list, parent,
                    false);

            // The group list holder forwards item taps to onGroupJoinClick.
            GroupListHolder holder = new GroupListHolder(view, context, new GroupListHolder
                    .IListener() {
                @Override
                public void onItemClick(GroupListHolder.GroupHolder gHolder) {
                    PostListAdapter.this.onGroupJoinClick(gHolder);
                }
            });
            return holder;
        } else {
            // Any type not matched above, 0 included, falls through to a normal image post.
            View view = LayoutInflater.from(context).inflate(R.layout.adapter_post, parent, false);
            NormalPostHolder holder = new NormalPostHolder(view, parent, mUid) {
                @Override
                public void onPostHideClick(BasePostHolder holder) {
                    PostListAdapter.this.PostHide(holder);
                }

                @Override
                public void onLikeClick(View v) {
                    PostListAdapter.this.onPostLikeClick(v);
                }

                @Override
                public void onAvatarSendAnalytics() {
                    PostListAdapter.this.onPostAvatarAnalytics();
                }

                @Override
                public void onCommentClick(long dbId, int position) {
                    PostListAdapter.this.onPostCommentAnalytics(dbId, position);
                }

                @Override
                public void onHolderClick(long dbId, int position) {
                    PostListAdapter.this.onPostHolderAnalytics(dbId, position);
                }

                @Override
                public void onReport(long id, long dbId, int position, boolean isReport, int
                        reportType) {
                    PostListAdapter.this.onPostReport(id, dbId, position, isReport, reportType);
                }
            };
            return holder;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Dispatches by holder class; a holder that matches none of the three is treated as the
        // footer.
        if (holder instanceof BasePostHolder)
            onBindViewHolder((BasePostHolder) holder, position);
        else if (holder instanceof AdvHolder) {
            onBindViewHolder((AdvHolder) holder, position);
        } else if (holder instanceof GroupListHolder) {
            onBindViewHolder((GroupListHolder) holder, position);
        } else {
            // The footer is shown or hidden on each bind to match showLoading.
            if (!showLoading) {
                ((LoadingHolder) holder).hide();
            } else {
                ((LoadingHolder) holder).show();
            }
        }
    }

    /**
     * Subclasses bind cursor data through these three overloads, one per holder family.
     */
    public abstract void onBindViewHolder(GroupListHolder holder, int position);

    public abstract void onBindViewHolder(BasePostHolder holder, final int position);

    public abstract void onBindViewHolder(AdvHolder holder, final int position);

    /**
     * This hook and the others below it have empty bodies, so subclasses override only the ones
     * they need.
     */
    public void onGroupJoinClick(GroupListHolder.GroupHolder gHolder) {

    }

    public void onPostReport(long id, long dbId, int position, boolean isReport, int reportType) {

    }

    public void onPostAvatarAnalytics() {

    }

    public void onPostCommentAnalytics(long dbId, int position) {

    }

    public void onPostHiderAnalytics() {

    }

    /**
     * Like handling has no default and must be supplied by each subclass.
     */
    public abstract void onPostLikeClick(View v);

    public void onPostHolderAnalytics(long dbId, int position) {

    }

    /**
     * Same as the holder variant, but takes the position and ids from a HideInfo instead of a live
     * holder.
     */
    public void PostHide(BasePostHolder.HideInfo info) {
        Post.DeleteReq req = new Post.DeleteReq();
        PostDeleteRequest request = new PostDeleteRequest();
        // Stored before the request runs, so the next changeCursor notifies a single removal at
        // this position.
        mRemoveId = info.position;
        req.setPid(info.post_id);
        request.setRequest(0, info.db_id, req, info.isReport);
        request.run();
        onPostHiderAnalytics();
    }

    public void PostHide(BasePostHolder holder) {
        Post.DeleteReq req = new Post.DeleteReq();
        PostDeleteRequest request = new PostDeleteRequest();
        // getAdapterPosition returns -1 when the holder has no position, which equals
        // REMOVE_NORMAL, so changeCursor then does a full refresh.
        mRemoveId = holder.getAdapterPosition();
        req.setPid(holder.post_id);
        request.setRequest(0, holder.db_id, req, holder.isReport);
        request.run();
        onPostHiderAnalytics();
    }

    @Override
    public int getItemCount() {
        if (mCursor == null)
            return 0;
        // Example: with 10 cursor rows this returns 11 while scrolling is enabled, and 10
        // otherwise.
        if (canScroll) {
            return mCursor.getCount() + 1;
        } else {
            return mCursor.getCount();
        }
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        // Adds nothing beyond the superclass behaviour.
        super.onViewAttachedToWindow(holder);
    }

    @Override
    public void destroy() {

    }
}
