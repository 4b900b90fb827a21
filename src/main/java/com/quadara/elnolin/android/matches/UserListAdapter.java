/*
 * Adapts one flat, mixed list into a contacts screen that has a group section and a friend
 * section, each under a counting header and each able to fall back to an empty placeholder row.
 * mLists holds four row kinds: group headers, friend headers, id rows marked as group or person,
 * and empty rows marked the same way. getItemViewType maps each row to a view type,
 * onCreateViewHolder builds the matching holder and onBindViewHolder fills it. The add, remove and
 * clear methods edit mLists in place and send fine-grained notifications, adjusting the header
 * counters as they pass over them. Person and group holders load names and avatars from
 * PeopleCache or GroupCache and keep a change callback registered only for the id they currently
 * show and while attached.
 */
package com.quadara.elnolin.android.matches;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import co.elnolin.commons.http.account.Profile;

import com.quadara.elnolin.android.R;
import com.quadara.elnolin.android.base.BaseCloseableAdapter;
import com.quadara.elnolin.android.base.IViewHoderInterface;
import com.quadara.elnolin.android.bean.group.GroupFullBean;
import com.quadara.elnolin.android.cache.BaseCache;
import com.quadara.elnolin.android.cache.FriendCache;
import com.quadara.elnolin.android.cache.GroupCache;
import com.quadara.elnolin.android.cache.MyGroupCache;
import com.quadara.elnolin.android.cache.PeopleCache;
import com.quadara.elnolin.android.chat.ChatActivity;
import com.quadara.elnolin.android.chat.GroupChatActivity;
import com.quadara.elnolin.android.groupcreate.GroupInfoActivity;
import com.quadara.elnolin.android.groupcreate.GroupLandingActivity;
import com.quadara.elnolin.android.mainscreen.MainScreenActivity;
import com.quadara.elnolin.android.profilev2.ui.ProfileMainActivity;
import com.quadara.elnolin.android.tools.ImageCreater;
import com.quadara.elnolin.android.utils.UtilsFactory;
import com.quadara.elnolin.android.widget.CustomButtonView;
import com.quadara.elnolin.android.widget.CustomTextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * Row kinds are plain marker objects in mLists, so callers build the screen by calling
 * addGroupHead and addFriendHead in turn, or by handing a ready list to setList.
 */
public class UserListAdapter extends BaseCloseableAdapter {

    /**
     * The empty-row type codes are public, while the other type codes are private or
     * package-level; TYPE_YOBBY is handled by onCreateViewHolder, but getItemViewType never
     * returns it.
     */
    public static final int TYPE_FRIEND_EMPTY = 7;
    public static final int TYPE_GROUP_EMPTY = 5;
    static final int TYPE_GROUP_HEAD = 1;
    private static final int TYPE_FRIEND_HEAD = 2;
    private static final int TYPE_PEOPLE = 3;
    private static final int TYPE_GROUP = 4;
    private static final int TYPE_YOBBY = 6;

    /**
     * Holds GroupHead, FriendHead, UserItem and EmptyItem objects; every edit below indexes into
     * it directly, so positions and notifications must stay in step.
     */
    private List<Object> mLists = new ArrayList<>();
    /**
     * Records which sort button is active so that rebinding the friend header restores the right
     * highlight; true means the recent order.
     */
    private boolean orderDefault = true;

    /**
     * Stores the caller's list reference itself rather than a copy, and refreshes all rows.
     */
    public void setList(List<Object> list) {
        mLists = list;
        notifyDataSetChanged();
    }

    /**
     * Scans from the top, bumping the friend header's count when it is passed, then stops at the
     * first friend placeholder or the first friend row whose id is not "1". The new uid fills that
     * slot, so it lands above existing friends but below a leading official row.
     */
    public void addUser(String uid) {
        if (mLists.size() > 0) {
            for (int i = 0; i < mLists.size(); i++) {
                Object item = mLists.get(i);
                if (item instanceof FriendHead) {
                    FriendHead head = (FriendHead) item;
                    head.totalFriends++;
                    notifyItemChanged(i);
                } else if (item instanceof EmptyItem && !((EmptyItem) item).isGroup) {
                    // The friend section was empty: the placeholder is replaced in place rather
                    // than removed, so only a change is notified.
                    UserItem user = new UserItem();
                    user.isGroup = false;
                    user.id = uid;
                    mLists.set(i, user);
                    notifyItemChanged(i);
                    break;
                } else if (item instanceof UserItem
                        && !((UserItem) item).isGroup
                        && !((UserItem) item).id.equals("1")) {
                    // Inserting at i pushes the found friend row down by one, putting the new uid
                    // first among the non-official friends.
                    UserItem user = new UserItem();
                    user.isGroup = false;
                    user.id = uid;
                    mLists.add(i, user);
                    notifyItemInserted(i);
                    break;
                }
            }
        } else {
            // With no rows at all there is no header to count, so the bare row is inserted at the
            // top.
            UserItem user = new UserItem();
            user.isGroup = false;
            user.id = uid;
            mLists.add(0, user);
            notifyItemInserted(0);
        }
    }

    /**
     * A batch form of addUser: the header count grows by uids.size() and the ids keep their given
     * order. For example, with a placeholder at 5 and uids [a, b, c], a replaces row 5 and b and c
     * are inserted at 6 and 7. The placeholder path reads uids.get(0), so the list must not be
     * empty there.
     */
    public void addUser(List<String> uids) {
        for (int i = 0; i < mLists.size(); i++) {
            Object item = mLists.get(i);
            if (item instanceof FriendHead) {
                FriendHead head = (FriendHead) item;
                head.totalFriends += uids.size();
                notifyItemChanged(i);
            } else if (item instanceof EmptyItem && !((EmptyItem) item).isGroup) {
                UserItem user = new UserItem();
                user.isGroup = false;
                user.id = uids.get(0);
                mLists.set(i, user);
                notifyItemChanged(i);
                // i is advanced before each insert so that each id goes directly after the
                // previous one.
                for (int j = 1; j < uids.size(); j++) {
                    i++;
                    user = new UserItem();
                    user.isGroup = false;
                    user.id = uids.get(j);
                    mLists.add(i, user);
                    notifyItemInserted(i);
                }
                break;
            } else if (item instanceof UserItem
                    && !((UserItem) item).isGroup
                    && !((UserItem) item).id.equals("1")) {
                // Inserting at i and then advancing i keeps the batch in order ahead of the found
                // row: with a friend at 5 and [a, b], a goes to 5, b to 6, and the old row moves
                // to 7.
                for (int j = 0; j < uids.size(); j++) {
                    UserItem user = new UserItem();
                    user.isGroup = false;
                    user.id = uids.get(j);
                    mLists.add(i, user);
                    notifyItemInserted(i);
                    i++;
                }
                break;
            }
        }
    }

    /**
     * Decrements the friend header as it passes over it and remembers the new total, then handles
     * the first person row with a matching id.
     */
    public void removeUser(String uid) {

        int total = 0;
        for (int i = 0; i < mLists.size(); i++) {
            Object item = mLists.get(i);
            if (item instanceof FriendHead) {
                FriendHead head = (FriendHead) item;
                head.totalFriends--;
                total = head.totalFriends;
                notifyItemChanged(i);
            } else if (item instanceof UserItem) {
                UserItem user = (UserItem) item;
                if (!user.isGroup && user.id.equals(uid)) {
                    // If the count has dropped to zero or below (for example from 1 to 0), the row
                    // becomes a friend placeholder so that the section never ends up with no rows
                    // at all; otherwise the row is deleted.
                    if (total <= 0) {
                        EmptyItem empty = new EmptyItem();
                        empty.isGroup = false;
                        mLists.set(i, empty);
                        notifyItemChanged(i);
                    } else {
                        // Removes by object reference; UserItem does not override equals, so this
                        // finds the same instance that sits at index i.
                        mLists.remove(user);
                        notifyItemRemoved(i);
                    }
                    break;
                }
            }
        }
    }

    /**
     * Drops every person row except id "1" and zeroes the friend header.
     */
    public void clearUser() {
        boolean hasEmpty = false;
        for (int i = 0; i < mLists.size(); i++) {
            Object item = mLists.get(i);
            if (item instanceof FriendHead) {
                FriendHead head = (FriendHead) item;
                head.totalFriends = 0;
                notifyItemChanged(i);
            } else if (item instanceof UserItem) {
                UserItem user = (UserItem) item;
                if (!user.isGroup && !user.id.equals("1")) {
                    mLists.remove(user);
                    notifyItemRemoved(i);
                    // Steps back one so the row that shifted into slot i is checked on the next
                    // pass.
                    i--;
                    hasEmpty = true;
                }
            }
        }
        // The friend placeholder is appended at the very end of the list, not directly after the
        // friend header.
        if (hasEmpty) {
            EmptyItem empty = new EmptyItem();
            empty.isGroup = false;
            mLists.add(empty);
            notifyItemInserted(mLists.size() - 1);
        }
    }

    /**
     * Drops every group row, zeroes the group header and records the header's index in pos.
     */
    public void clearGroup() {
        boolean hasEmpty = false;
        int pos = 0;
        for (int i = 0; i < mLists.size(); i++) {
            Object item = mLists.get(i);
            if (item instanceof GroupHead) {
                GroupHead head = (GroupHead) item;
                head.totalGroup = 0;
                notifyItemChanged(i);
                // pos is where the placeholder goes afterwards; if no header is found it stays 0
                // and the placeholder is inserted at index 1.
                pos = i;
            } else if (item instanceof UserItem) {
                UserItem user = (UserItem) item;
                if (user.isGroup) {
                    mLists.remove(user);
                    notifyItemRemoved(i);
                    i--;
                    hasEmpty = true;
                }
            }
        }
        // The placeholder is added only if at least one group row was removed, directly below the
        // header.
        if (hasEmpty) {
            EmptyItem empty = new EmptyItem();
            empty.isGroup = true;
            mLists.add(pos + 1, empty);
            notifyItemInserted(pos + 1);
        }
    }

    /**
     * The group counterpart of removeUser: the header is decremented as it is passed, and the
     * matching group row is either turned into a group placeholder when the total has reached zero
     * or less, or removed outright.
     */
    public void removeGroup(String gid) {
        int total = 0;
        for (int i = 0; i < mLists.size(); i++) {
            Object item = mLists.get(i);
            if (item instanceof GroupHead) {
                GroupHead head = (GroupHead) item;
                head.totalGroup--;
                total = head.totalGroup;
                notifyItemChanged(i);
            } else if (item instanceof UserItem) {
                UserItem user = (UserItem) item;
                if (user.isGroup && user.id.equals(gid)) {

                    if (total <= 0) {
                        EmptyItem empty = new EmptyItem();
                        empty.isGroup = true;
                        mLists.set(i, empty);
                        notifyItemChanged(i);
                    } else {
                        mLists.remove(user);
                        notifyItemRemoved(i);
                    }
                    break;
                }
            }
        }
    }

    /**
     * Appends a group header whose count is the list size, followed by one group row per id. When
     * there are no ids, a group placeholder is added only if needEmpty is set, otherwise the
     * header stands alone.
     */
    public void addGroupHead(int maxGroupCount, List<String> list, boolean needEmpty) {
        GroupHead head = new GroupHead();
        head.totalGroup = 0;
        head.maxGroup = maxGroupCount;
        if (list != null && list.size() > 0) {
            head.totalGroup = list.size();
        }

        mLists.add(head);
        // index is the size after the header was appended, so the header sits at index - 1 and
        // each group row is appended at index, which is then advanced.
        int index = mLists.size();
        notifyItemInserted(index - 1);
        UserItem userItem = null;
        if (list != null && list.size() > 0) {
            for (String id : list) {
                userItem = new UserItem();
                userItem.isGroup = true;
                userItem.id = id;
                mLists.add(userItem);
                notifyItemInserted(index);
                index++;
            }
        } else {
            if (needEmpty) {
                EmptyItem emptyItem = new EmptyItem();
                emptyItem.isGroup = true;
                mLists.add(emptyItem);
                notifyItemInserted(index);
            }

        }
    }

    /**
     * Same layout as addGroupHead but for friends, and here the placeholder is always added when
     * the list is null or empty.
     */
    public void addFriendHead(int maxFriend, List<String> list) {
        FriendHead head = new FriendHead();
        head.totalFriends = 0;
        head.maxFriends = maxFriend;
        if (list != null && list.size() > 0) {
            head.totalFriends = list.size();
        }

        mLists.add(head);
        int index = mLists.size();
        notifyItemInserted(index - 1);
        UserItem userItem = null;

        if (list != null && list.size() > 0) {
            for (String id : list) {
                userItem = new UserItem();
                userItem.isGroup = false;
                userItem.id = id;
                mLists.add(userItem);
                notifyItemInserted(index);
                index++;
            }
        } else {
            // The friend section unconditionally gets a placeholder, unlike groups, which depend
            // on needEmpty.
            EmptyItem emptyItem = new EmptyItem();
            emptyItem.isGroup = false;
            mLists.add(emptyItem);
            notifyItemInserted(index);
        }
    }

    /**
     * The group form of addUser: the header is incremented when passed, then the first group
     * placeholder is replaced or the new id is inserted above the first group row; no id is
     * excluded here.
     */
    public void addGroup(String gid) {

        for (int i = 0; i < mLists.size(); i++) {
            Object item = mLists.get(i);
            if (item instanceof GroupHead) {
                GroupHead head = (GroupHead) item;
                head.totalGroup++;
                notifyItemChanged(i);
            } else if (item instanceof EmptyItem && ((EmptyItem) item).isGroup) {
                UserItem user = new UserItem();
                user.isGroup = true;
                user.id = gid;
                mLists.set(i, user);
                notifyItemChanged(i);
                break;
            } else if (item instanceof UserItem && ((UserItem) item).isGroup) {
                UserItem user = new UserItem();
                user.isGroup = true;
                user.id = gid;
                mLists.add(i, user);
                notifyItemInserted(i);
                break;
            }
        }
    }

    /**
     * Only flips the flag on every group header and rebinds it; onBindViewHolder turns the flag
     * into the create button's visibility.
     */
    public void changeCreate(boolean hasCreate) {
        for (int i = 0; i < mLists.size(); i++) {
            Object item = mLists.get(i);
            if (item instanceof GroupHead) {
                GroupHead head = (GroupHead) item;
                head.showCreate = hasCreate;
                notifyItemChanged(i);
            }
        }
    }

    /**
     * The batch form of addGroup, with the same ordering as addUser(List); the placeholder path
     * reads list.get(0), so the list must not be empty there.
     */
    public void addGroup(List<String> list) {
        for (int i = 0; i < mLists.size(); i++) {
            Object item = mLists.get(i);
            if (item instanceof GroupHead) {
                GroupHead head = (GroupHead) item;
                head.totalGroup += list.size();
                notifyItemChanged(i);
            } else if (item instanceof EmptyItem && ((EmptyItem) item).isGroup) {
                UserItem user = new UserItem();
                user.isGroup = true;
                user.id = list.get(0);
                mLists.set(i, user);
                notifyItemChanged(i);
                if (list.size() > 1) {
                    for (int j = 1; j < list.size(); j++) {
                        i++;
                        user = new UserItem();
                        user.isGroup = true;
                        user.id = list.get(j);
                        mLists.add(i, user);
                        notifyItemInserted(i);
                    }
                }
                break;
            } else if (item instanceof UserItem && ((UserItem) item).isGroup) {
                for (int j = 0; j < list.size(); j++) {
                    UserItem user = new UserItem();
                    user.isGroup = true;
                    user.id = list.get(j);
                    mLists.add(i, user);
                    notifyItemInserted(i);
                    i++;
                }
                break;
            }
        }
    }

    /**
     * Returns the backing list itself, so any change a caller makes skips the adapter's
     * notifications.
     */
    public List<Object> getLists() {
        return mLists;
    }


    /**
     * Friend rows and group rows share one row layout, both headers share one heading layout and
     * both empty types share one empty layout; each holder then shows or hides its own parts. An
     * unknown type yields null.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case TYPE_FRIEND_HEAD:
                return new FriendHeadHolder(
                        LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_friend_item_heard, parent, false));
            case TYPE_PEOPLE:
                return new PeopleHolder(
                        LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_friend_item_people, parent, false));
            case TYPE_GROUP:
                return new GroupHolder(
                        LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_friend_item_people, parent, false));
            case TYPE_GROUP_HEAD:
                return new GroupHeadHolder(
                        LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_friend_item_heard, parent, false));
            case TYPE_GROUP_EMPTY:
                return new GroupEmptyHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_friends_empty, parent, false));
            case TYPE_FRIEND_EMPTY:
                return new PeopleEmptyHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_friends_empty, parent, false));
            case TYPE_YOBBY:
                return new PeopleHolder(
                        LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_friend_item_people, parent, false)
                );
            default:
                return null;
        }
    }

    /**
     * GroupHolder is tested before PeopleHolder and GroupHeadHolder before FriendHeadHolder
     * because each extends the other, so swapping these tests would bind groups as people. Empty
     * holders need no binding, since their constructors already set their content.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        Object item = mLists.get(position);
        if (holder instanceof GroupHolder) {
            UserItem gruop = (UserItem) item;
            GroupHolder holder1 = (GroupHolder) holder;
            holder1.set(gruop.id);
        } else {
            if (holder instanceof GroupHeadHolder) {
                GroupHead head = (GroupHead) item;
                GroupHeadHolder holder1 = (GroupHeadHolder) holder;
                holder1.textView.setText(holder1.itemView.getContext().getString(R.string.group) + " " + head.totalGroup + "/" + head.maxGroup);
                // When showCreate is true the create button is made INVISIBLE, keeping its space,
                // and when it is false the button is VISIBLE.
                holder1.group_create.setVisibility(head.showCreate ? View.INVISIBLE : View.VISIBLE);

            } else if (holder instanceof PeopleHolder) {
                UserItem people = (UserItem) item;
                PeopleHolder holder1 = (PeopleHolder) holder;
                holder1.set(people.id);
                // id "1" is the official account and gets the official badge
                if (people.id.equals("1")) {
                    holder1.txtTag.setVisibility(View.VISIBLE);
                    holder1.txtTag.setCompoundDrawablesWithIntrinsicBounds(
                            ContextCompat.getDrawable(holder1.itemView.getContext(),
                                    R.mipmap.ic_official_icon), null, null, null);
                } else {
                    holder1.txtTag.setVisibility(View.GONE);
                }

            } else if (holder instanceof FriendHeadHolder) {
                FriendHead head = (FriendHead) item;
                FriendHeadHolder holder1 = (FriendHeadHolder) holder;
                holder1.textView.setText(holder1.itemView.getContext().getString(R.string.friends) + " " + head.totalFriends + "/" + head.maxFriends);
                // The header view may be recycled, so both sort buttons are restyled from
                // orderDefault on every bind rather than relying on the click handler's earlier
                // styling.
                if (orderDefault) {
                    holder1.friend_SortRecent.setBackgroundResource(R.drawable.select_bg_primary);
                    holder1.friend_SortAZ.setBackground(null);
                    holder1.friend_SortRecent.setTextColor(ContextCompat.getColor(holder1.itemView.getContext(), R.color.text_white));
                    holder1.friend_SortAZ.setTextColor(ContextCompat.getColor(holder1.itemView.getContext(), R.color.text_content_chat));
                } else {
                    holder1.friend_SortAZ.setBackgroundResource(R.drawable.select_bg_primary);
                    holder1.friend_SortRecent.setBackground(null);
                    holder1.friend_SortRecent.setTextColor(ContextCompat.getColor(holder1.itemView.getContext(), R.color.text_content_chat));
                    holder1.friend_SortAZ.setTextColor(ContextCompat.getColor(holder1.itemView.getContext(), R.color.text_white));
                }
            }

        }
    }

    /**
     * UserItem and EmptyItem each split on isGroup into a group type and a person type; anything
     * else falls through to 0, which onCreateViewHolder does not handle.
     */
    @Override
    public int getItemViewType(int pos) {
        Object item = mLists.get(pos);

        if (item instanceof UserItem) {
            if (((UserItem) item).isGroup) {
                return TYPE_GROUP;
            } else {
                return TYPE_PEOPLE;
            }
        } else if (item instanceof GroupHead) {
            return TYPE_GROUP_HEAD;
        } else if (item instanceof FriendHead) {
            return TYPE_FRIEND_HEAD;
        } else if (item instanceof EmptyItem) {
            if (((EmptyItem) item).isGroup) {
                return TYPE_GROUP_EMPTY;
            } else {
                return TYPE_FRIEND_EMPTY;
            }
        }

        return 0;
    }

    /**
     * Guards against a null list, since setList stores whatever reference it is given.
     */
    @Override
    public int getItemCount() {
        return mLists != null ? mLists.size() : 0;
    }

    /**
     * Tapping a person row opens a chat with that id.
     */
    protected void onProfileClick(PeopleHolder holder) {
        ChatActivity.startChat(holder.itemView.getContext(), holder.getId());
    }

    /**
     * For id "1" the avatar opens the chat like a row tap would; for any other id it opens the
     * profile screen.
     */
    protected void onProfileImageClick(PeopleHolder holder) {
        if ("1".equals(holder.getId())) {
            onProfileClick(holder);
        } else {
            ProfileMainActivity.start(holder.itemView.getContext(), holder.getId());
        }
    }

    protected void onGroupClick(GroupHolder holder) {
        GroupChatActivity.startChat(holder.itemView.getContext(), holder.getId());
    }

    /**
     * Tapping a group avatar opens the group info screen, while tapping the row opens the group
     * chat.
     */
    protected void onGroupAvatarClick(GroupHolder holder) {

        GroupInfoActivity.startGroupInfoScreen(holder.itemView.getContext(), holder.getId());
    }

    /**
     * Re-sorts the friend section by pulling every non-official person row out of mLists, then
     * appending them again at the end of the list. The new order comes from the current account's
     * FriendCache list, either as stored (recent) or passed through orderBy. Ids in the cache list
     * with no pulled row are skipped, and pulled rows whose id is missing from the cache list are
     * not put back.
     */
    protected void onOrderClick(RecyclerView.ViewHolder holder, boolean recent) {
        if (mLists != null && mLists.size() > 0) {
            List<UserItem> userItems = new ArrayList<>();
            HashMap<String, UserItem> map = new HashMap<>();
            for (int i = 0; i < mLists.size(); ++i) {
                Object o = mLists.get(i);
                if (o instanceof UserItem) {
                    UserItem userItem = (UserItem) o;
                    // The official row stays where it is, so it keeps its place above the
                    // re-sorted friends.
                    if ("1".equals(userItem.id))
                        continue;
                    if (!userItem.isGroup) {
                        // Removes by index and steps i back, so the row that shifts into slot i is
                        // still examined.
                        mLists.remove(i);
                        notifyItemRemoved(i);
                        i--;
                        userItems.add(userItem);
                        map.put(userItem.id, userItem);
                    }
                }
            }
            if (userItems.size() > 0) {

                // The cache is looked up with the application context and the signed-in uid; the
                // returned list drives the new order.
                FriendCache friendCache = FriendCache.getCache(holder.itemView.getContext().getApplicationContext(), UtilsFactory.accountUtils().getUid());
                List<String> list = friendCache.getList();
                userItems.clear();
                // orderBy rewrites the given list in place with the sorted ids before it is
                // iterated below.
                if (!recent) {
                    orderBy(holder.itemView.getContext(), list);
                }
                for (String uid : list) {
                    UserItem userItem = map.get(uid);
                    if (userItem == null) {
                        continue;
                    }
                    mLists.add(userItem);
                    notifyItemInserted(mLists.size() - 1);
                }
            }
        }
    }

    /**
     * Opening the group landing screen is gated on MyGroupCache.canCreateGroup for the current
     * account; otherwise the tap does nothing.
     */
    protected void onCreateGroupClick(RecyclerView.ViewHolder holder) {
        if (!MyGroupCache.getCache(holder.itemView.getContext(),
                UtilsFactory.accountUtils().getUid()).canCreateGroup()) {
            return;
        }
        Intent intent = new Intent(holder.itemView.getContext(), GroupLandingActivity.class);
        holder.itemView.getContext().startActivity(intent);
    }

    /**
     * Replaces the contents of uids with the same ids in sorted order, by looking up each id's
     * profile from PeopleCache's database cache.
     */
    protected void orderBy(Context context, List<String> uids) {
        Profile.Extend[] friends = new Profile.Extend[uids.size()];
        PeopleCache cache = PeopleCache.getInstance(context);
        int index = 0;
        for (String uid : uids) {
            friends[index++] = cache.getFromDBCache(uid, false);
        }

        // Sorts by Profile.Extend's natural ordering, so the element type must implement
        // Comparable.
        Arrays.sort(friends);

        uids.clear();

        for (Profile.Extend friend : friends) {
            // Ids are rebuilt from each profile's getUid, turned into strings by concatenation
            // with an empty string.
            uids.add("" + friend.getUid());
        }
    }

    /**
     * The friend header row: the current count and the limit, shown as "total/max".
     */
    private static class FriendHead {
        public int totalFriends;
        public boolean order;
        public int maxFriends;
    }

    /**
     * The group header row: the count, the limit and the create-button flag set by changeCreate.
     */
    private static class GroupHead {
        public int totalGroup;
        public int maxGroup;
        public boolean showCreate;
    }

    /**
     * A placeholder shown when a section has no rows; isGroup chooses between the group and friend
     * empty views.
     */
    private static class EmptyItem {
        public boolean isGroup;
    }

    /**
     * A person or group row holding only the id; the holders fetch names and avatars from the
     * caches.
     */
    public static class UserItem {
        public boolean isGroup;
        public String id;
    }

    /**
     * Binds one person row to an id, listening to PeopleCache for profile updates and removals for
     * that id. Also serves as the base of GroupHolder, which reuses its views and click wiring.
     */
    public class PeopleHolder extends RecyclerView.ViewHolder implements View.OnClickListener,
            IViewHoderInterface<PeopleHolder> {
        public ImageView imageAvatar;
        public CustomTextView txtName;
        protected TextView txtTag;
        public String id;
        public View item;
        private CheckBox mCheckBox;
        private PeopleCache mPeopleCache;
        /**
         * Redraws the avatar and name when the cache reports new data for the bound id; null data
         * leaves the row unchanged.
         */
        private BaseCache.OnChange<Profile.Extend> mProfileCallback = new BaseCache.OnChange<Profile.Extend>() {
            @Override
            public void onChange(String key, Profile.Extend data) {
                if (data != null) {
                    ImageCreater.getImageBuilder(itemView.getContext(), ImageCreater.SIZE_SMALL).displayCircleImage(imageAvatar, data.getAvatar());
                    txtName.setText(data.getName());
                }
            }

            @Override
            public void onAciton(String key, int action, Object extra) {
                if (action == 0) {
                    UserListAdapter.this.removeUser(id);
                }
            }
        };

        /**
         * Both the row container and the avatar route clicks to this holder's onClick; the
         * checkbox starts in whatever state the layout gives it until setCheckEnable is called.
         */
        public PeopleHolder(View itemView) {
            super(itemView);
            txtTag = itemView.findViewById(R.id.txt_tag);
            item = itemView.findViewById(R.id.layout_item);
            imageAvatar = itemView.findViewById(R.id.img_avatar);
            txtName = itemView.findViewById(R.id.txt_name);
            item.setOnClickListener(this);
            imageAvatar.setOnClickListener(this);
            imageAvatar.setBackgroundResource(R.mipmap.user_default);
            mCheckBox = itemView.findViewById(R.id.imag_choose);
            mPeopleCache = PeopleCache.getInstance(itemView.getContext().getApplicationContext());

        }

        public String getId() {
            return id;
        }

        /**
         * Shows or hides the selection checkbox; GONE removes its space entirely.
         */
        public void setCheckEnable(boolean flag) {
            mCheckBox.setVisibility(flag ? View.VISIBLE : View.GONE);
        }

        public void setChecked(boolean bl) {
            mCheckBox.setChecked(bl);
        }

        /**
         * Dispatches on the clicked view, comparing it with itemView and imageAvatar, to the
         * adapter's overridable handlers; GroupHolder overrides this to use the group handlers.
         */
        @Override
        public void onClick(View v) {
            if (v == itemView) {
                if (id == null) {
                    Log.i("user", "id  is : " + id + "," + hashCode());
                }
                UserListAdapter.this.onProfileClick(this);
            } else if (v == imageAvatar) {
                UserListAdapter.this.onProfileImageClick(this);
            }
        }

        /**
         * Called on each bind, and because holders are recycled the callback for the previously
         * shown id is removed first, so updates for an old row cannot overwrite this one.
         */
        public void set(String uid) {
            if (id != null) {

                mPeopleCache.removeCallback(id, mProfileCallback);
            }
            id = uid;

            mPeopleCache.registerCallback(id, mProfileCallback);
            // Reads the profile synchronously on the main thread; when it is absent the avatar and
            // name are cleared so no stale content from a recycled row remains.
            Profile.Extend data = mPeopleCache.getInMainThread(uid, true);
            if (data != null) {
                ImageCreater.getImageBuilder(itemView.getContext(), ImageCreater.SIZE_SMALL).displayCircleImage(imageAvatar, data.getAvatar());
                txtName.setText(data.getName());
            } else {
                ImageCreater.getImageBuilder(itemView.getContext(), ImageCreater.SIZE_SMALL).displayCircleImage(imageAvatar, (String) null);
                txtName.setText("");
            }

        }


        /**
         * Attach and detach re-register and drop the callback, so only on-screen rows receive
         * cache updates; an empty or null id is skipped.
         */
        @Override
        public void onViewAttachedToWindow(PeopleHolder holder) {
            if (!TextUtils.isEmpty(id))
                PeopleCache.getInstance(itemView.getContext().getApplicationContext()).registerCallback(id, mProfileCallback);

        }

        @Override
        public void onViewDetachedFromWindow(PeopleHolder holder) {
            if (!TextUtils.isEmpty(id) && mProfileCallback != null)
                PeopleCache.getInstance(itemView.getContext().getApplicationContext()).removeCallback(id, mProfileCallback);
        }
    }

    /**
     * Reuses the person row layout and views but binds to GroupCache and adds a role tag; it
     * replaces set, click and attach handling rather than extending them, so the profile callback
     * is not used for groups.
     */
    public class GroupHolder extends PeopleHolder {
        public int type;
        public List<String> admin;
        /**
         * The signed-in uid is captured when the holder is created and is used to decide the role
         * tag.
         */
        public String mUid = UtilsFactory.accountUtils().getUid();
        public boolean isGroup;
        private BaseCache.OnChange<GroupFullBean> mCallback = new BaseCache.OnChange<GroupFullBean>() {
            @Override
            public void onChange(String key, GroupFullBean data) {
                ImageCreater.getImageBuilder(GroupHolder.this.itemView.getContext(),
                        ImageCreater.SIZE_SMALL).displayCircleImage(GroupHolder.this.imageAvatar,
                        data.getImageurl(), R.mipmap.user_default);
                GroupHolder.this.txtName.setText(data.getName());
            }

            @Override
            public void onAciton(String key, int action, Object extra) {

            }
        };

        public GroupHolder(View itemView) {
            super(itemView);
        }

        /**
         * Swaps the GroupCache callback from the previous id to the new one, then fills the row
         * from the cached group if it is present.
         */
        @Override
        public void set(String uid) {
            if (!uid.equals(id)) {
                GroupCache.getInstance(itemView.getContext().getApplicationContext()).removeCallback(id, mCallback);
            }
            id = uid;
            GroupCache.getInstance(itemView.getContext().getApplicationContext()).registerCallback(id, mCallback);
            GroupFullBean groupFullBean = GroupCache.getInstance(itemView.getContext()).getInMainThread(uid, true);
            if (groupFullBean != null) {
                ImageCreater.getImageBuilder(itemView.getContext(),
                        ImageCreater.SIZE_SMALL).displayCircleImage(imageAvatar, groupFullBean.getImageurl());
                txtName.setText(groupFullBean.getName());
                // The creator check comes first, so a user who is both creator and manager gets
                // the creator tag; with neither role the tag is made INVISIBLE, keeping its space.
                if (groupFullBean.isAdmin(mUid)) {
                    txtTag.setBackgroundResource(R.drawable.round_blue);
                    txtTag.setVisibility(View.VISIBLE);
                    txtTag.setText(R.string.creator);
                } else if (groupFullBean.isManagegr(mUid)) {
                    txtTag.setBackgroundResource(R.drawable.circle_yellow);
                    txtTag.setVisibility(View.VISIBLE);
                    txtTag.setText(R.string.admin);
                } else {
                    txtTag.setVisibility(View.INVISIBLE);
                }
            } else {
                ImageCreater.getImageBuilder(itemView.getContext(),
                        ImageCreater.SIZE_SMALL).displayCircleImage(imageAvatar, (String) null);
                txtName.setText("");
            }

        }

        /**
         * Mirrors PeopleHolder's attach logic for GroupCache, so only attached group rows listen
         * for updates.
         */
        @Override
        public void onViewDetachedFromWindow(PeopleHolder holder) {
            if (!TextUtils.isEmpty(id))
                GroupCache.getInstance(itemView.getContext().getApplicationContext()).removeCallback(id, mCallback);
        }

        @Override
        public void onViewAttachedToWindow(PeopleHolder holder) {
            if (!TextUtils.isEmpty(id))
                GroupCache.getInstance(itemView.getContext().getApplicationContext()).registerCallback(id, mCallback);
        }

        /**
         * Routes a row tap to the group chat and an avatar tap to group info instead of the person
         * handlers.
         */
        @Override
        public void onClick(View v) {
            if (v == itemView) {
                UserListAdapter.this.onGroupClick(this);
            } else if (v == imageAvatar) {
                UserListAdapter.this.onGroupAvatarClick(this);
            }
        }
    }

    /**
     * A friend-section placeholder whose text and icon are set once in the constructor, so binding
     * never touches it.
     */
    public class PeopleEmptyHolder extends RecyclerView.ViewHolder {

        public PeopleEmptyHolder(View itemView) {
            super(itemView);
            txtTag = itemView.findViewById(R.id.empty_text);
            image = itemView.findViewById(R.id.empty_icon);
            txtTag.setText(R.string.no_friends_yet);
            image.setImageResource(R.mipmap.ic_empty_friends);
        }

        public TextView txtTag;
        public ImageView image;
    }

    /**
     * Shares the header layout with friends but hides both sort buttons and listens on the create
     * button.
     */
    public class GroupHeadHolder extends FriendHeadHolder {

        public CustomButtonView group_create;

        public GroupHeadHolder(View itemView) {
            super(itemView);
            group_create = itemView.findViewById(R.id.group_create_bg);
            friend_SortRecent.setVisibility(View.GONE);
            friend_SortAZ.setVisibility(View.GONE);
            group_create.setOnClickListener(this);
        }

        /**
         * Only the create button is handled here, and the analytics event is sent even when
         * onCreateGroupClick returns early without opening anything.
         */
        @Override
        public void onClick(View v) {
            if (v == group_create) {
                UserListAdapter.this.onCreateGroupClick(this);
                UtilsFactory.analyticsUtils().sendAnalytics(R.string.g_analytics_chat_contacts_create_group);
            }
        }
    }

    /**
     * The friend header with two sort buttons; the active one is highlighted and made unclickable,
     * so that tapping it again does not trigger another re-sort.
     */
    public class FriendHeadHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView textView;
        public TextView friend_SortRecent;
        public TextView friend_SortAZ;

        public FriendHeadHolder(final View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.txt_title);
            friend_SortRecent = itemView.findViewById(R.id.friend_sort_recent);
            friend_SortAZ = itemView.findViewById(R.id.friend_sort_az);
            friend_SortRecent.setVisibility(View.VISIBLE);
            friend_SortAZ.setVisibility(View.VISIBLE);
            friend_SortRecent.setOnClickListener(this);
            friend_SortRecent.setBackgroundResource(R.drawable.select_bg_primary);
            friend_SortAZ.setOnClickListener(this);
            friend_SortAZ.setBackground(null);
            // The starting state matches orderDefault being true: Recent is selected and locked,
            // and AZ is the one that can be tapped.
            friend_SortRecent.setClickable(false);

        }

        /**
         * Any click not on Recent is treated as AZ. The buttons are restyled at once, the list is
         * re-sorted, and orderDefault is updated so that later rebinds keep the same selection.
         */
        @Override
        public void onClick(View v) {
            if (v == friend_SortRecent) {
                friend_SortRecent.setBackgroundResource(R.drawable.select_bg_primary);
                friend_SortRecent.setTextColor(ContextCompat.getColor(v.getContext(), R.color.text_white));
                friend_SortRecent.setClickable(false);
                friend_SortAZ.setClickable(true);
                friend_SortAZ.setBackground(null);
                friend_SortAZ.setTextColor(ContextCompat.getColor(v.getContext(), R.color.text_content_chat));
                UserListAdapter.this.onOrderClick(this, true);
                orderDefault = true;
            } else {
                friend_SortAZ.setBackgroundResource(R.drawable.select_bg_primary);
                friend_SortAZ.setTextColor(ContextCompat.getColor(v.getContext(), R.color.text_white));
                friend_SortAZ.setClickable(false);
                friend_SortRecent.setClickable(true);
                friend_SortRecent.setBackground(null);
                friend_SortRecent.setTextColor(ContextCompat.getColor(v.getContext(), R.color.text_content_chat));
                UserListAdapter.this.onOrderClick(this, false);
                orderDefault = false;
            }
        }
    }

    /**
     * A group-section placeholder with a button that opens the nearby-group page and logs an
     * analytics event; its content is fixed in the constructor.
     */
    public class GroupEmptyHolder extends RecyclerView.ViewHolder {

        public GroupEmptyHolder(final View itemView) {
            super(itemView);
            txtTag = itemView.findViewById(R.id.empty_text);
            image = itemView.findViewById(R.id.empty_icon);
            mEmptyContainer = itemView.findViewById(R.id.empty_friends);
            txtTag.setText(R.string.no_group_yet);
            image.setImageResource(R.mipmap.ic_empty_group);
            itemView.findViewById(R.id.empty_button).setVisibility(View.VISIBLE);
            // The button is made visible here because it is in the shared empty layout, and the
            // friend placeholder never enables it.
            itemView.findViewById(R.id.empty_button).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MainScreenActivity.startNearbyGroup(itemView.getContext(), MainScreenActivity.PAGE_NEARBY_GROUP);
                    UtilsFactory.analyticsUtils().sendAnalytics(R.string.g_analytics_chat_contacts_browse_group);
                }
            });
        }

        public TextView txtTag;
        public ImageView image;
        public LinearLayout mEmptyContainer;
    }
}
