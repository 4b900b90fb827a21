/*
 * Shows one post as adapter row 0 (the head), its comments in the rows after it, and a loading
 * footer in the last row. setPostId reads the post from PostPresenter to get its type and author,
 * then registers this adapter with the PostCommentCache for that post id and takes the cache's
 * list as mList. The cache then calls add, remove, clear and onItemChange, and each of these
 * shifts a list index by one to get the adapter position. The head holder is saved in
 * mPostCallback when it is bound, so getSendImage and onDestroy can reach it. Nothing shows until
 * setPostId has set a positive id, because getItemCount returns 0 before then.
 */
package com.quadara.elnolin.android.post.viewcontrol;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.quadara.elnolin.android.R;
import com.quadara.elnolin.android.utils.NumberUtils;
import com.quadara.elnolin.android.base.BaseReplyAdapter;
import com.quadara.elnolin.android.cache.IListCallback;
import com.quadara.elnolin.android.cache.IPostComment;
import com.quadara.elnolin.android.cache.PostCommentCache;
import com.quadara.elnolin.android.framwork.post.PostBean;
import com.quadara.elnolin.android.framwork.post.PostPresenter;
import com.quadara.elnolin.android.post.PostDetailActivity;
import com.quadara.elnolin.android.post.newpost.BaseCommentHolder;
import com.quadara.elnolin.android.post.newpost.LoadingHolder;
import com.quadara.elnolin.android.utils.UtilsFactory;

import java.util.List;

public class PostCommentListNewAdapter extends BaseReplyAdapter implements
        IListCallback<IPostComment> {
    /**
     * The head's view type is TYPE_HEAD - mType, so a type 5 post gives -5 and a type 0 post gives
     * 0. Posts of different types therefore get different view types, and RecyclerView does not
     * reuse a head holder of one type for another.
     */
    final private int TYPE_HEAD = 0;
    final private int TYPE_ITEM = 1;
    final private int TYPE_FOOT = 2;
    private Context mContext;
    private long mPostId;
    private List<IPostComment> mList;
    private BasePostControlHolder mPostCallback;
    /**
     * Post type read from PostBean, or 0 if the post was not found. It picks the head holder class
     * and the branch taken in getSendImage.
     */
    private int mType;
    /**
     * True when the logged-in uid matches the post author's uid. It lets the viewer open the more
     * menu on every comment.
     */
    private boolean isMySelf;
    private String mUid;

    public PostCommentListNewAdapter(Context context) {
        mContext = context;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return TYPE_HEAD - mType;
        } else if (mList != null && mList.size() >= position) {
            return TYPE_ITEM;
        } else {
            return TYPE_FOOT;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        BasePostControlHolder holder;
        // Every value at or below zero is a head type, so the different head types all go to the
        // TYPE_HEAD case.
        switch (viewType <= TYPE_HEAD ? TYPE_HEAD : viewType) {
            case TYPE_HEAD:{
                View view = LayoutInflater.from(mContext).inflate(R.layout.adapter_post,
                        parent,
                        false);

                // choose the post holder by post type
                switch (mType) {
                    // Types 4, 2, 7, 3 and 5 have their own holders. Type 0 and every unmatched
                    // type fall to the default case and get ImagePostHolder.
                    case 4:
                        holder = new GroupPostNewHolder(view, parent, mUid, mCallback);
                        break;
                    case 2:
                        holder = new GamePostNewHolder(view, parent, mUid, mCallback);
                        break;
                    case 7:
                        holder = new LivePostHolder(view, parent, mUid, mCallback);
                        break;
                    case 3:
                        holder = new QuizPostNewHolder(view, parent, mUid, mCallback);
                        break;
                    case 5:
                        holder = new VideoPostNewHolder(view, parent, mUid, mCallback);
                        break;
                    default:
                        holder = new ImagePostHolder(view, parent, mUid, mCallback);
                        break;
                }
                holder.setInDetail();
                holder.setHideLocation(true);
                RecyclerView.LayoutParams params =  (RecyclerView.LayoutParams) holder.itemView
                        .getLayoutParams();
                // Zeroes the margins from the shared post layout so the head fills the detail
                // screen edge to edge.
                params.setMargins(0,0,0,0);
                return holder;
            }

            case TYPE_ITEM:

                CommentNewHolder myHolder = new CommentNewHolder(
                        LayoutInflater.from(mContext).inflate(R.layout.adapter_item_comment,
                                parent,
                                false), isMySelf, mUid);
                myHolder.setListener(mCommentClickListener);
                return myHolder;
            case TYPE_FOOT:
                // Only the most recently created footer is kept here, so hideFootLoading and
                // showFootLoading act on that one.
                footHolder = new LoadingHolder(LayoutInflater.from(mContext)
                        .inflate(R.layout.layout_foot, parent, false));
                return footHolder;
            default:
                return null;
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof BasePostControlHolder) {
            BasePostControlHolder baseHolder = (BasePostControlHolder) holder;
            baseHolder.setPostId(mPostId);
            // Keeps the bound head holder so getSendImage can read its image and onDestroy can
            // unregister it.
            mPostCallback = (BasePostControlHolder) holder;
        } else if (holder instanceof CommentNewHolder) {

            CommentNewHolder myHolder = (CommentNewHolder) holder;
            // Checks that position - 1 is a valid index before reading the comment.
            if (mList.size() >= position) {
                IPostComment comment = mList.get(position - 1);
                if (comment != null) {
                    myHolder.setComment(comment);
                    long uid = comment.getUid();
                    String name = comment.getName();
                    String imgUrl = comment.getImageUrl();
                    myHolder.setUserInfo(comment.getId(), uid, name, imgUrl);
                    myHolder.setPostId(NumberUtils.getLong(comment.getPostId()));
                    myHolder.setContent(comment.getType(),
                            comment.getContent(),
                            comment.getToProfileName(),
                            comment.getCreateTime());
                    // The more menu shows when the viewer owns the post or wrote this comment.
                    if (isMySelf || String.valueOf(uid).equals(mUid)) {
                        myHolder.setMoreVisible(true);
                    } else {
                        myHolder.setMoreVisible(false);
                    }
                    // The viewer cannot reply to their own comment.
                    if (String.valueOf(uid).equals(mUid)) {
                        myHolder.setReplyVisible(false);
                    } else {
                        myHolder.setReplyVisible(true);
                    }
                }
            }

        } else {
            // When the footer is rebound, it follows the last canScall value set by
            // hideFootLoading or showFootLoading.
            if (!canScall) {
                if (footHolder != null) {
                    footHolder.hide();
                }
            } else {
                if (footHolder != null) {
                    footHolder.show();
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        if (mPostId <= 0) {
            return 0;
        }

        // Adds one row for the head and one for the footer. An empty list still gives 2 rows.
        if (mList.size() > 0) {
            return mList.size() + 2;
        } else {
            return 2;
        }
    }

    private boolean canScall = true;

    @Override
    public void onLoading(boolean scall) {
    }

    /**
     * Goes to PostDetailActivity only when that activity is the context; in any other context the
     * report is dropped.
     */
    public void onPostReport(long postId, long uid, int type, boolean isHolder, int position) {
        if (mContext instanceof PostDetailActivity) {
            ((PostDetailActivity) mContext).onFragmentReport(postId, uid, type, isHolder, position);
        }
    }

    public void setPostId(long postId) {
        // Calling this again with the same id does nothing. A new id first detaches the adapter
        // from the previous post's cache and head holder.
        if (mPostId != postId) {
            onDestroy();
            mPostId = postId;
            mType = 0;
            PostBean postBean = PostPresenter.getInstace(mContext).getPostById(postId, true);
            // mUid and isMySelf change only when the post is found; if it is not, mType stays 0.
            if (postBean != null) {
                mType = postBean.getPost_type();
                mUid = UtilsFactory.accountUtils().getUid();
                if (!TextUtils.isEmpty(mUid)) {
                    isMySelf = mUid.equals("" + postBean.getUid());
                }
            }
            // The cache is keyed by the post id as a string, and this adapter receives its list
            // callbacks.
            PostCommentCache cache = PostCommentCache.createPosstCommentCache(mContext,
                    postId + "");
            cache.registCallback(this);
            mList = cache.getList();
            notifyDataSetChanged();
        }
    }

    @Override
    public void add(List<IPostComment> t, boolean head) {
        int i = 0;
        // Position 0 is always the head, so new items start at adapter position 1.
        if (getItemViewType(0) <= TYPE_HEAD) {
            // i starts at 1, so inserts at the head are reported at position 1 and after.
            i++;
        }
        for (IPostComment item : t) {
            // Each head item goes in at index 0, so the batch ends up in reverse order in mList.
            if (head) {
                mList.add(0, item);
                notifyItemInserted(i);
                i++;
            } else {
                mList.add(item);
                // After the add, size equals the new index + 1, which is its adapter position. Two
                // comments plus one more at the tail gives position 3.
                notifyItemInserted(mList.size());
            }
        }
    }

    /**
     * Adds a single comment at the head or the tail of the list.
     */
    @Override
    public void add(IPostComment t, boolean head) {
        mList.add(head ? 0 : mList.size(), t);
        // At the head the item is at index 0, which is position 1. At the tail, size after the add
        // is the new index + 1.
        notifyItemInserted(head ? 1 : mList.size());
    }

    @Override
    public void remove(IPostComment t) {
        if (mList.contains(t)) {
            int index = mList.indexOf(t);
            mList.remove(index);
            // Adds 1 to skip the head row; index 0 is adapter position 1.
            notifyItemRemoved(index + 1);

        }
    }

    @Override
    public void clear() {
        mList.clear();
        notifyDataSetChanged();
    }

    @Override
    public void onItemChange(IPostComment t) {
        // Finds the item with equals, then puts the new object back at the same index so the other
        // rows do not move.
        if (mList.contains(t)) {
            int index = mList.indexOf(t);
            mList.remove(index);
            mList.add(index, t);
            // adapter position is shifted by the post head
            notifyItemChanged(index + 1);
        }
    }

    @Override
    public void onItemMove(IPostComment t, int position) {

    }


    public void onDestroy() {
        // Gets the cache for the current mPostId again so this adapter can be taken off its
        // callbacks.
        PostCommentCache.createPosstCommentCache(mContext, mPostId + "").unregistCallback(this);
        if (mPostCallback != null) {
            mPostCallback.unRegister();
            PostPresenter.getInstace(mContext).unregisterCallback(mPostId, mPostCallback);
        }
    }

    private LoadingHolder footHolder;

    @Override
    public void hideFootLoading() {
        // Saves the state so a footer bound later also stays hidden.
        canScall = false;
        if (footHolder != null) {
            footHolder.hide();
        }
    }

    @Override
    public void showFootLoading() {
        canScall = true;
        if (footHolder != null) {
            footHolder.show();
        }
    }

    @Override
    public void setCommentClick(BaseCommentHolder.OnCommentClickListener listener) {
        mCommentClickListener = listener;
    }

    private BaseCommentHolder.OnCommentClickListener mCommentClickListener;

    /**
     * Shared by every head holder. Like, delete, report, block and follow events are sent on to
     * PostDetailActivity; all other events are ignored.
     */
    private BasePostControlHolder.HolderCallback mCallback = new BasePostControlHolder.HolderCallback() {
        @Override
        public void onHolderClick(long postId, int flag) {

        }

        @Override
        public void onAvatarClick() {

        }

        @Override
        public void onLikeClick(View view) {
            if (mContext instanceof PostDetailActivity) {
                // Sends the screen coordinates and height of the liked view so the activity can
                // place its effect there.
                int[] location = new int[2];
                view.getLocationOnScreen(location);
                ((PostDetailActivity) mContext).onLikeClick(location[0], location[1], view
                        .getHeight());
            }
        }

        @Override
        public void onDeleteClick() {
            // Deleting the shown post closes the detail screen.
            if (mContext instanceof PostDetailActivity) {
                ((PostDetailActivity) mContext).finish();
            }
        }

        @Override
        public void onReport(long postId, long uid, int type, boolean isHolder, boolean extra,
                int position) {
            onPostReport(postId, uid, type, isHolder, position);
        }

        @Override
        public void onPostUserBlock(long bUid) {
            if (mContext != null && mContext instanceof PostDetailActivity) {
                ((PostDetailActivity) mContext).finish();
            }
        }

        @Override
        public void onCommentClick(long postId, int type) {

        }

        @Override
        public void onFlagChange(long postId, int flag) {

        }

        @Override
        public void onStateChange(long postId, int state) {

        }

        @Override
        public void onPostUserFollowChange(long uid, String name, boolean isFollow) {
            if (mContext instanceof PostDetailActivity) {
                ((PostDetailActivity) mContext).changeFollow(isFollow);
            }
        }
    };

    public IPostComment getLastComment() {
        if (mList == null) {
            return null;
        } else if (mList.size() > 0) {
            // Walks back from the end and returns the newest comment whose flag is 0. Returns null
            // if none has flag 0.
            for (int i = mList.size() - 1; i >= 0; i--) {
                if (mList.get(i).getFlag() == 0) {
                    return mList.get(i);
                }
            }
        }
        return null;
    }

    public String getSendImage() {
        // Returns an image only for a type 0 post with an image head or a type 5 post with a video
        // head, once the head has been bound. Every other case returns an empty string.
        switch (mType) {
            case 0:
                if (mPostCallback instanceof ImagePostHolder) {
                    return ((ImagePostHolder) mPostCallback).getFirstImage();
                }
                break;
            case 5:
                if (mPostCallback instanceof VideoPostNewHolder) {
                    return ((VideoPostNewHolder) mPostCallback).getFirstImage();
                }
                break;
        }
        return "";
    }
}
