package com.quadara.elnolin.android.notification;

import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quadara.elnolin.android.R;
import com.quadara.elnolin.android.base.BaseLazyFragment;
import com.quadara.elnolin.android.chat.GroupChatActivity;
import com.quadara.elnolin.android.database.helper.PeopleDBHelper;
import com.quadara.elnolin.android.database.table.TableNotifycation;
import com.quadara.elnolin.android.groupcreate.GroupInfoActivity;
import com.quadara.elnolin.android.groupcreate.GroupMemberActivity;
import com.quadara.elnolin.android.post.PostDetailActivity;
import com.quadara.elnolin.android.profilev2.ui.ProfileMainActivity;
import com.quadara.elnolin.android.utils.UtilsFactory;
import com.quadara.elnolin.android.widget.CustomTextView;

/**
 * Lists the current user's notifications newest first. The list grows by one page each time the
 * user reaches the bottom, and a second query reports whether any unread row exists.
 */
public class NotificationFragment extends BaseLazyFragment implements LoaderManager.LoaderCallbacks<Cursor> {
    private final static int ID_LOAD_NOTIFICATION = 0;
    private final static int ID_LOAD_UNREAD_NOTIFICATION = 1;
    private NotificationAdapter mAdapter;
    private RecyclerView mRecyclerView;
    /**
     * Cleared when a reload returns no more rows than the previous one. Scrolling to the end then
     * stops requesting further pages.
     */
    private boolean canScroll = true;
    /**
     * Row count of the previous list load. It is compared with the next load to detect the end of
     * the data.
     */
    private int oldPosition = 0;
    private NewNotifyFragmentCallback mCallback;
    private LinearLayout mEmptyLinear;
    private LinearLayoutManager mLayoutManager;
    private int lastVisibleItem;

    /**
     * Row limit of the list query. It starts at step and grows by step per page, e.g. 40, then 80,
     * then 120.
     */
    private int maxItemSize;
    /**
     * Page size. Every reload starts again from row 0, so the second page fetches 80 rows in
     * total.
     */
    private int step = 40;
    private boolean hasShowFirst;


    public interface NewNotifyFragmentCallback {
        void notifyNew(boolean isNew);
    }

    @Override
    protected void init(View view) {
        mAdapter = new NotificationAdapter(getActivity(), null, new NotificationAdapter.OnItemClickListener() {
            @Override
            public void onItemProfileClick(NotificationAdapter.ItemViewHolder holder) {
                if (!PeopleDBHelper.getInstance(getActivity()).checkIsSystem(holder.uid) && holder.uid > 0) {
                    UtilsFactory.analyticsUtils().sendAnalytics(R.string.g_analytics_notification_user_profile);
                    ProfileMainActivity.start(getActivity(), String.valueOf(holder.uid));
                }
            }

            @Override
            public void onItemClick(NotificationAdapter.ItemViewHolder holder) {
                if (!PeopleDBHelper.getInstance(getActivity()).checkIsSystem(holder.uid) && holder.uid > 0) {
                    ProfileMainActivity.start(getActivity(), String.valueOf(holder.uid));
                }
            }

            @Override
            public void onPostItemClick(NotificationAdapter.ItemViewHolder holder) {
                PostDetailActivity.startPostDetail(getActivity(), holder.post_id, -1, false);

            }

            @Override
            public void onGroupMemberItemClick(NotificationAdapter.ItemViewHolder holder) {
                GroupMemberActivity.GroupMemberStartScreen(getActivity(), holder.group_id);
            }

            @Override
            public void onGroupInfoItemClick(NotificationAdapter.ItemViewHolder holder) {
                GroupInfoActivity.startGroupInfoScreen(getActivity(), holder.group_id);
            }

            @Override
            public void onCharmItemClick(NotificationAdapter.ItemViewHolder holder) {
            }

            @Override
            public void onMyCharmItemClick(NotificationAdapter.ItemViewHolder holder) {
            }

            @Override
            public void onGroupChatItemClick(NotificationAdapter.ItemViewHolder holder) {
                UtilsFactory.analyticsUtils().sendAnalytics(R.string.g_analytics_group_chat_screen);
                GroupChatActivity.startChat(getActivity(), holder.group_id);
            }
        });
        mEmptyLinear = (LinearLayout) view.findViewById(R.id.empty_notification);
        ((ImageView) view.findViewById(R.id.empty_icon)).setImageResource(getEmptyIcon());
        ((CustomTextView) view.findViewById(R.id.empty_opp)).setVisibility(showOpp() ? View.VISIBLE : View.GONE);
        ((CustomTextView) view.findViewById(R.id.empty_content)).setText(getEmptyContent());
        mRecyclerView = (RecyclerView) view.findViewById(R.id.notification_recycle);
        // Item changes do not resize the RecyclerView itself, so it skips re-measuring on adapter
        // updates.
        mRecyclerView.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (!canScroll) {
                    return;
                }
                // Fires only once scrolling has stopped with the last adapter item on screen.
                // lastVisibleItem is kept current by onScrolled below.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem + 1 == mAdapter.getItemCount()) {
                    // Footer stays visible until onLoadFinished hides it.
                    mAdapter.ShowFoot();
                    maxItemSize += step;
                    // restartLoader, not initLoader, so onCreateLoader runs again and picks up the
                    // larger maxItemSize.
                    getLoaderManager().restartLoader(ID_LOAD_NOTIFICATION, null, NotificationFragment.this);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Recorded on every scroll step because onScrollStateChanged gets no position.
                lastVisibleItem = mLayoutManager.findLastVisibleItemPosition();
            }
        });
        mAdapter.setMyUid(getMyUserIdNotNull());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be set before the loaders start so the first query already has "LIMIT 0,40".
        maxItemSize = step;
        getLoaderManager().initLoader(ID_LOAD_NOTIFICATION, null, this);
        getLoaderManager().initLoader(ID_LOAD_UNREAD_NOTIFICATION, null, this);
    }

    /**
     * Shared by both loaders, so subclasses must keep exactly one "?" matching
     * getLoaderSelectionArgs.
     */
    public String getLoaderSelection() {
        return "owner_uid = ? and " + TableNotifycation.getTimeLineSelect(getContext());
    }

    public String[] getLoaderSelectionArgs() {
        String uid = getMyUserIdNotNull();
        return new String[]{uid};
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        if (id == ID_LOAD_NOTIFICATION) {
            // The limit rides on the sort order, so it only works if the provider appends
            // sortOrder verbatim to the SQL ORDER BY clause.
            String limit = "LIMIT 0" + "," + maxItemSize;
            String sortOrder = "timestamp DESC " + limit;

            return new CursorLoader(getActivity(), TableNotifycation.CONTENT_URI, null, getLoaderSelection(), getLoaderSelectionArgs(), sortOrder);
        } else if (id == ID_LOAD_UNREAD_NOTIFICATION) {
            // No limit here; only the presence of one unread row is used.
            return new CursorLoader(getActivity(), TableNotifycation.CONTENT_URI, null, "read_state = '"
                    + Boolean.toString(false) + "'" + " AND " + getLoaderSelection(), getLoaderSelectionArgs(), null);
        }
        return null;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        if (loader.getId() == ID_LOAD_NOTIFICATION) {
            Log.i("notifycation", "onLoadFinished:" + cursor.getCount());
            // Results that arrive while mAdapter is still null are ignored.
            if (mAdapter != null) {
                if (cursor.getCount() < 1) {
                    mEmptyLinear.setVisibility(View.VISIBLE);
                    mRecyclerView.setVisibility(View.GONE);
                } else {
                    mEmptyLinear.setVisibility(View.GONE);
                    mRecyclerView.setVisibility(View.VISIBLE);
                }
                // A count that did not grow means no more rows exist. For example, 40 after 40
                // turns paging off. An empty first result (0 >= 0) also turns it off.
                if (oldPosition >= cursor.getCount()) {
                    canScroll = false;
                } else {
                    canScroll = true;
                }
                oldPosition = cursor.getCount();
                mAdapter.HideFoot();
                mAdapter.changeCursor(cursor);
            }
        } else if (loader.getId() == ID_LOAD_UNREAD_NOTIFICATION) {
            // moveToFirst is true only when the cursor has at least one unread row.
            if (mCallback != null && cursor != null) {
                mCallback.notifyNew(cursor.moveToFirst());
            }
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {

    }

    @Override
    public void onDestroy() {
        if (mRecyclerView != null) {
            // Drops the anonymous listener, which holds a reference to this fragment.
            mRecyclerView.clearOnScrollListeners();
        }
        super.onDestroy();
    }

    public void setCallback(NewNotifyFragmentCallback callback) {
        this.mCallback = callback;
    }

    /**
     * Empty-state hooks; subclasses override these to change the empty view.
     */
    public int getEmptyContent() {
        return R.string.no_notification_yet;
    }

    public int getEmptyIcon() {
        return R.mipmap.icon_nonotification;
    }

    public boolean showOpp() {
        return true;
    }

    @Override
    public int getLayout() {
        return R.layout.fragment_notification_timeline;
    }

    @Override
    protected void onInvisible() {
    }

    @Override
    protected void onVisible() {
    }
}
