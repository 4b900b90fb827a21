/*
 * Shows an ordered list of post ids in a RecyclerView, with a footer row after the last id that
 * shows a spinner, a no-more-data text or nothing. setPresenter attaches a list presenter: it
 * copies the presenter's current ids and registers the adapter as its callback. The presenter then
 * drives add, remove, clear and id changes, and each one edits mList and sends the matching
 * RecyclerView notification. Row types come from looking up each id's post through the shared
 * PostPresenter. Bound post holders are tracked in mPostHolders so they can be unregistered when
 * recycled or when onDistory tears the adapter down.
 */
package com.quadara.elnolin.android.post.viewcontrol;

import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import co.elnolin.commons.http.post.Post;

import com.quadara.elnolin.android.R;
import com.quadara.elnolin.android.cache.IPostListCallback;
import com.quadara.elnolin.android.framwork.post.BaseListPresenter;
import com.quadara.elnolin.android.framwork.post.PostBean;
import com.quadara.elnolin.android.framwork.post.PostPresenter;
import com.quadara.elnolin.android.post.newpost.LoadingHolder;
import com.quadara.elnolin.android.request.PostDeleteRequest;

import java.util.ArrayList;
import java.util.List;

public abstract class PostListNewAdapter extends RecyclerView.Adapter implements IPostListCallback<Long> {
    /**
     * View type used for any position past the ids, or for an id whose post is not found;
     * onCreateViewHolder builds the footer for it.
     */
    private final int REMOVE_NORMAL = -1;
    /**
     * Read when the footer is bound: true shows the spinner, false lets setFootTextView choose
     * between the no-more-data text and hiding.
     */
    protected boolean showLoading = true;
    protected BasePostControlHolder.HolderCallback mCallback;
    protected String mUid;
    protected List<Long> mList;
    protected BaseListPresenter mPresenter;
    protected PostPresenter postPresenter;
    /**
     * Holders currently bound to an id, kept so onDistory can unregister each one.
     */
    protected List<BasePostHolder> mPostHolders;
    /**
     * When true and there is at least one id, getItemCount adds the footer row.
     */
    protected boolean canScroll = true;
    protected boolean isSearch;
    /**
     * Bound to the looper of the thread that builds the adapter; onDistory sets it to null, after
     * which countChange skips it.
     */
    private Handler mHandler = new Handler();

    /**
     * Latest footer holder built; the show and hide methods update it at once, and only set flags
     * while it is null.
     */
    protected LoadingHolder footHolder;

    public LoadingHolder getFootHolder()
    {
        return footHolder;
    }

    public PostListNewAdapter(Context context, String uid, BasePostControlHolder.HolderCallback callback) {
        super();
        mUid = uid;
        postPresenter = PostPresenter.getInstace(context.getApplicationContext());
        mCallback = callback;
        mList = new ArrayList<>();
        mPostHolders = new ArrayList<>();
    }

    public void setPresenter(BaseListPresenter presenter)
    {
        // Passing the same presenter again does nothing, so its ids are not appended twice.
        if (mPresenter != presenter)
        {
            // The old presenter is detached first (unRegister skips null) so it stops sending
            // changes to this adapter.
            unRegister(mPresenter);
            mPresenter = presenter;
            register(mPresenter);
            // The new presenter must not be null, since its list is read directly.
            List<Long> presenterList = mPresenter.getList();
            if (presenterList != null && presenterList.size() > 0)
            {
                // Ids already in mList are kept; the presenter's ids go after them.
                mList.addAll(presenterList);
            }
            notifyDataSetChanged();
            countChange(mList.size());
        }
    }

    public void register(BaseListPresenter presenter) {
        if (presenter != null) {
            presenter.registCallback(this);
        }
    }

    public void unRegister(BaseListPresenter presenter) {
        if (presenter != null) {
            presenter.unregistCallback(this);
        }

    }

    @Override
    public int getItemViewType(int position) {
        // A position equal to mList.size() is the footer row, so with 3 ids position 3 keeps type
        // -1.
        int type = REMOVE_NORMAL;
        if (mList.size() > position) {
            // The post's post_type picks the holder class in onCreateViewHolder.
            PostBean post = postPresenter.getPostById(mList.get(position), true);
            if (post != null) {
                type = post.getPost_type();
            }
        }
        return type;
    }

    @Override
    public boolean onFailedToRecycleView(RecyclerView.ViewHolder holder) {
        return super.onFailedToRecycleView(holder);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        Context context = viewGroup.getContext();
        RecyclerView.ViewHolder holder;
        // Type mapping: 1 AdvNewHolder, 2 game, 3 quiz, 4 group, 5 video, 7 live, 1000 group list,
        // and any other value an image post holder.
        if (type == REMOVE_NORMAL) {
            // Each new footer replaces footHolder, so the show and hide methods reach only the
            // latest one.
            footHolder = new LoadingHolder(LayoutInflater.from(context)
                    .inflate(R.layout.layout_foot, viewGroup, false));
            holder = footHolder;
        } else if (type == 1) {
            holder = AdvNewHolder.create(context, viewGroup);
        } else if (type == 3) {
            holder = new QuizPostNewHolder(LayoutInflater.from(context)
                    .inflate(R.layout.adapter_post, viewGroup, false), viewGroup, mUid, mCallback);
        } else if (type == 2) {
            holder = new GamePostNewHolder(LayoutInflater.from(context)
                    .inflate(R.layout.adapter_post, viewGroup, false), viewGroup, mUid, mCallback);
        } else if (type == 4) {
            holder = new GroupPostNewHolder(LayoutInflater.from(context)
                    .inflate(R.layout.adapter_post, viewGroup, false), viewGroup, mUid, mCallback);
        } else if (type == 5) {
            holder = new VideoPostNewHolder(LayoutInflater.from(context)
                    .inflate(R.layout.adapter_post, viewGroup, false), viewGroup, mUid, mCallback);
        } else if (type == 1000){
            // The group-list row forwards clicks to onGroupJoinClick, which is empty here for
            // subclasses to override.
            holder = new GroupListNewHolder(LayoutInflater.from(context)
                    .inflate(R.layout.holder_group_list, viewGroup, false), context, new GroupListNewHolder.IListener() {
                @Override
                public void onItemClick(GroupListNewHolder.GroupHolder data) {
                    onGroupJoinClick(data);
                }
            });
        } else if (type == 7) {
            holder = new LivePostHolder(LayoutInflater.from(context)
                    .inflate(R.layout.adapter_post, viewGroup, false), viewGroup, mUid, mCallback);
        } else {
            holder = new ImagePostHolder(LayoutInflater.from(context)
                    .inflate(R.layout.adapter_post, viewGroup, false), viewGroup, mUid, mCallback);
        }
        return holder;
    }

    public void onGroupJoinClick(GroupListNewHolder.GroupHolder data) {

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int index) {
        // Footer binding follows showLoading and setFootTextView; other rows get the search flag
        // and the id at this index.
        if (viewHolder instanceof LoadingHolder) {
            if (!showLoading) {
                if (setFootTextView()) {
                    ((LoadingHolder) viewHolder).showNoMoreData();
                } else {
                    ((LoadingHolder) viewHolder).hide();
                }
            } else {
                ((LoadingHolder) viewHolder).show();
            }
        } else {
            ((BasePostHolder) viewHolder).setSearch(isSearch);
            ((BasePostHolder) viewHolder).setPostId(mList.get(index));
            // A holder rebound to another id is still listed only once.
            if (!mPostHolders.contains(viewHolder)) {
                mPostHolders.add((BasePostHolder) viewHolder);
            }
        }
    }


    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        // A post holder leaving the screen is unregistered and dropped from tracking, so onDistory
        // does not unregister it again.
        if (holder instanceof BasePostHolder) {
            ((BasePostHolder) holder).unRegister();
            if (mPostHolders.contains(holder)) {
                mPostHolders.remove(holder);
            }
        }
        super.onViewRecycled(holder);
    }

    @Override
    public int getItemCount() {
        int count = 0;
        if (mList != null) {
            count = mList.size();
        }
        // && binds tighter than ||, so the footer is added when there are ids and either flag
        // holds: 3 ids give 4 rows if canScroll or setFootTextView is true, else 3; an empty list
        // always gives 0.
        if (canScroll && count > 0 || setFootTextView() && count > 0) {
            count++;
        }
        return count;
    }

    /**
     * Number of ids alone, without the footer row.
     */
    public int getDataCount() {
        int count = 0;
        if (mList != null) {
            count = mList.size();
        }
        return count;
    }

    @Override
    public void onItemChange(Long s) {

    }

    @Override
    public void add(List<Long> s, boolean toTop) {
        Log.e("tubing", "add: ");
        int position = 0;
        // Ids already in mList are not skipped here. With toTop, [7,8] into [1,2] gives [7,8,1,2],
        // because position advances and the batch keeps its order; without it the result is
        // [1,2,7,8].
        for (long post_id : s) {
            if (toTop) {
                mList.add(position, post_id);
                notifyItemInserted(position);
                position++;
            } else {
                mList.add(post_id);
                notifyItemInserted(mList.size() - 1);
            }
        }
        Log.e("tubing", "add:mList.size()== " + mList.size());
        countChange(mList.size());
    }

    @Override
    public void add(Long s, boolean toTop) {
        // A duplicate id is ignored, and a new id put on top is scrolled into view.
        if (!mList.contains(s)) {
            mList.add(toTop ? 0 : mList.size(), s);
            notifyItemInserted(toTop ? 0 : mList.size() - 1);
            Log.e("tubing", "add1:mList.size()== " + mList.size());
            countChange(mList.size());
            if (toTop) {
                scrollTo(0);
            }
        }
    }

    @Override
    public void remove(Long post_id) {
        if (mList.contains(post_id)) {
            // The index is read before removal because notifyItemRemoved needs the old position.
            int position = mList.indexOf(post_id);
            // post_id is a Long, so this removes by value, not by index.
            mList.remove(post_id);
            // Removing the last id also removes the footer row, since getItemCount drops to 0, so
            // a full refresh is sent instead of a single removal.
            if (mList.size() > 0) {
                notifyItemRemoved(position);
            } else {
                notifyDataSetChanged();
            }
            Log.e("tubing", "remove:mList.size()== " + mList.size());
            countChange(mList.size());
        }
    }

    @Override
    public void onItemMove(Long entity, int newPosition) {

    }


    @Override
    public void clear() {
        Log.e("tubing", "clear: ");
        mList.clear();
        notifyDataSetChanged();
        // countChange runs two seconds later; any countChange call before then clears the
        // handler's queue, this pending run included.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                countChange(mList.size());
            }
        }, 2000);
    }

    /**
     * add(Long, true) calls this with 0 so a new top item is shown.
     */
    public abstract void scrollTo(int position);

    public void setCanScroll(boolean load) {
        if (canScroll != load) {
            // The footer row sits at mList.size(); it only appears or goes when there are ids and
            // the end-of-list text is not shown.
            canScroll = load;
            if (mList.size() > 0 && !setFootTextView()) {
                if (canScroll) {
                    notifyItemInserted(mList.size());
                } else {
                    notifyItemRemoved(mList.size());
                }
            }
            Log.e("tubing", "setCanScroll:mList.size()== " + mList.size());
            countChange(mList.size());
        }
    }

    public void hideFootLoading() {
        // The flag also governs footers bound later; an existing footer changes right away.
        showLoading = false;
        if (footHolder != null) {
            footHolder.hide();
        }
    }

    public void showFootTextView() {
        // With showLoading false, a later bind shows the text only if setFootTextView returns true
        // and otherwise hides the footer.
        showLoading = false;
        if (footHolder != null) {
            footHolder.showNoMoreData();
        }
    }

    /**
     * Queried, not set: true keeps the footer row while canScroll is false and makes it show the
     * no-more-data text.
     */
    public abstract boolean setFootTextView();

    public void showFootLoading() {
        showLoading = true;
        if (footHolder != null) {
            footHolder.show();
        }
    }

    /**
     * Builds a delete request from the post id, db id and report flag and runs it; mList is not
     * changed here.
     */
    public void onPostHide(HideInfo info) {
        Post.DeleteReq value = new Post.DeleteReq();
        PostDeleteRequest deleteRequest = new PostDeleteRequest();
        value.setPid(info.post_id);
        deleteRequest.setRequest(0, info.db_id, value, info.isReport);
        deleteRequest.run();
    }

    /**
     * Same request as the HideInfo overload, with the values read from the holder's fields.
     */
    public void onPostHide(BasePostControlHolder holder) {
        Post.DeleteReq value = new Post.DeleteReq();
        PostDeleteRequest deleteRequest = new PostDeleteRequest();
        value.setPid(holder.postId);
        deleteRequest.setRequest(0, holder.db_id, value, holder.isReport);
        deleteRequest.run();
    }


    @Override
    public void onPostIdChange(long oldId, long newId) {
        // The new id takes the old one's index, so the row keeps its position and no notification
        // is sent.
        if (mList.contains(oldId)) {
            int index = mList.indexOf(oldId);
            // index is an int, so this removes by position.
            mList.remove(index);
            mList.add(index, newId);
        }
    }

    public void onDistory() {
        // After this the handler is gone too, so countChange does nothing.
        mCallback = null;
        if (mPresenter != null) {
            mPresenter.unregistCallback(this);
        }
        if (mPostHolders != null && mPostHolders.size() > 0) {
            for (BasePostHolder holder : mPostHolders) {
                if (holder != null) {
                    holder.unRegister();
                }
            }
        }
        if (mHandler != null) {
            // A null token removes every pending callback and message, clear's delayed countChange
            // included.
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        mPostHolders.clear();
    }

    public void setSearch(boolean search) {
        isSearch = search;
    }

    /**
     * Its only effect here is to cancel all pending tasks on mHandler, such as the delayed call
     * clear posts.
     */
    public void countChange(int i) {
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Values onPostHide(HideInfo) sends with its delete request; position is not read there.
     */
    public static class HideInfo {
        public int position;
        public long post_id;
        public int db_id;
        public boolean isReport;

    }
}
