/*
 * Feeds a RecyclerView with one flat list built from up to three Cursors: people, groups and, in a
 * chat mode, conversations. With chat mode off, the rows run in this order: an optional
 * system-account row, an optional group header, the group rows, a friend header and the friend
 * rows. getItemViewType and getItemCount compute these boundaries, and onBindContentHolder maps
 * each adapter position back to a cursor index. setPeopleData records where the system account
 * sits in the people cursor, so that account gets its own row and is skipped among friends. Clicks
 * on rows, avatars and header buttons go through one shared listener to OnItemClickListener, and
 * public no-op methods let subclasses switch to chat rows, adjust the count or wrap binding.
 */
package com.quadara.elnolin.android.choose;

import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.quadara.elnolin.android.R;
import com.quadara.elnolin.android.database.helper.PeopleDBHelper;
import com.quadara.elnolin.android.database.table.TableGroup;
import com.quadara.elnolin.android.database.table.TableMyGroup;
import com.quadara.elnolin.android.database.table.TablePeople;
import com.quadara.elnolin.android.tools.ImageCreater;
import com.quadara.elnolin.android.utils.UtilsFactory;
import com.quadara.elnolin.android.utils.entity.DrawableColorUtil;
import com.quadara.elnolin.android.widget.CustomButtonView;
import com.quadara.elnolin.android.widget.CustomTextView;

import java.util.ArrayList;
import java.util.List;

public class UserListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View-type codes returned by getItemViewType; onCreateViewHolder inflates the people row
     * layout for SYSTEM, GROUP_HOLDER, FRIEND_HOLDER and MESSAGE_HOLDER, and the header layout for
     * the two HEAD types.
     */
    public static final int TYPE_SYSTEM = 0;
    public static final int TYPE_GROUP_HEAD = 1;
    public static final int TYPE_GROUP_HOLDER = 2;
    public static final int TYPE_FRIEND_HEAD = 3;
    public static final int TYPE_FRIEND_HOLDER = 4;
    public static final int TYPE_MESSAGE_HOLDER = 5;


    /**
     * Row counts of the group, people and chat cursors, each set to 0 when its cursor is null.
     */
    private int mGroupCount;
    private int mPeopleCount;
    private int mChatCount;
    /**
     * Index of the system account inside the people cursor, or -1 when it is absent or the scan
     * was skipped; the friend position mapping and the friend header count both depend on it.
     */
    private int mSystemPosition;
    private Cursor mMatchCursor, mGroupCursor, mChatCursor;

    private Context mContext;
    /**
     * Current sort mode, false meaning recent; flipped only by the header sort buttons and read
     * when the friend header is bound.
     */
    private boolean mSortByAZ;
    private OnItemClickListener mOnItemClickListener;
    private int maxGroupCount;
    /**
     * Backgrounds for the unselected and selected sort tab; normal stays null, so the unselected
     * tab gets no background.
     */
    private Drawable normal;
    private Drawable select;

    /**
     * Layout switches read by getItemViewType, getItemCount and the position arithmetic in
     * onBindContentHolder; all three must see the same values or positions and types disagree.
     */
    private boolean isShowPeopleTitle = true;
    private boolean isShowGroupTitle = true;
    private boolean isShowSystem = true;

    /**
     * Shared by every holder and dispatched on the clicked view's id. The sort cases fire their
     * callback only when the mode actually changes, so tapping the already active tab does
     * nothing.
     */
    private View.OnClickListener mListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.group_create_bg:
                    if (mOnItemClickListener != null)
                        mOnItemClickListener.createGroupOnclick(view);
                    break;
                case R.id.friend_sort_recent:
                    if (mSortByAZ) {
                        mSortByAZ = false;
                        if (mOnItemClickListener != null)
                            mOnItemClickListener.sortRecentOnclick(view);
                    }
                    break;
                case R.id.friend_sort_az:
                    if (!mSortByAZ) {
                        mSortByAZ = true;
                        if (mOnItemClickListener != null)
                            mOnItemClickListener.sortAZOnclick(view);
                    }
                    break;
                case R.id.layout_item:
                    if (mOnItemClickListener != null)
                        mOnItemClickListener.peopleItemOnclick(view);
                    break;
                case R.id.img_avatar:
                    if (mOnItemClickListener != null)
                        mOnItemClickListener.avatarItemOnclick(view);
                    break;
            }

        }
    };

    public UserListAdapter(Context context, OnItemClickListener onItemClickListener) {
        mContext = context;
        mSortByAZ = false;
        mOnItemClickListener = onItemClickListener;
        select = DrawableColorUtil.getHalfCircleDrawable(context, R.color.primary, R.dimen.padding_1dp, 0);
        normal = null;
        // Upper limit shown as the second number in the group header text.
        maxGroupCount = context.getResources().getInteger(R.integer.max_group);

        mMatchCursor = null;
        mGroupCursor = null;

    }

    /**
     * Scans the cursor from its first row for profile_uid "1" and stops at the first match; with
     * isShowSystem off, the scan is skipped and mSystemPosition stays -1. Example: uids 7, 1, 9
     * give mSystemPosition 1. The cursor is left wherever the scan stopped, which is harmless
     * because binding always moves it explicitly.
     */
    public void setPeopleData(Cursor cursor) {
        mPeopleCount = (cursor == null ? 0 : cursor.getCount());
        mSystemPosition = -1;
        if (isShowSystem && (mPeopleCount > 0)) {
            cursor.moveToFirst();
            int index = 0;
            do {
                // the system account has the user id "1"
                String userId = cursor.getString(cursor.getColumnIndex("profile_uid"));
                if ("1".equals(userId)) {
                    mSystemPosition = index;
                    break;
                }
                ++index;
            } while (cursor.moveToNext());
        }
        mMatchCursor = cursor;
        notifyDataSetChanged();
    }

    /**
     * Chat rows are laid out only when a subclass returns true from changeChatHolder, but a
     * non-zero mChatCount alone already makes getItemCount return it.
     */
    public void setChatData(Cursor cursor) {
        mChatCount = (cursor == null ? 0 : cursor.getCount());
        mChatCursor = cursor;
        notifyDataSetChanged();
    }


    public void setGroupData(Cursor cursor) {
        mGroupCount = (cursor == null ? 0 : cursor.getCount());
        mGroupCursor = cursor;
        notifyDataSetChanged();
    }


    /**
     * Derives section boundaries from the flags and counts, and a hidden section gets index -1 so
     * it never matches. Example with the system row and group title shown and 2 groups: system 0,
     * group header 1, groups 2–3, friend header max(0,1)+1+2 = 4, friends from 5. With the system
     * row hidden, groupTitle becomes 0.
     */
    @Override
    public int getItemViewType(int position) {
        if (changeChatHolder())
            return TYPE_MESSAGE_HOLDER;
        int type = TYPE_SYSTEM;
        int sysPosition = isShowSystem ? 0 : - 1;
        int groupTitle = isShowGroupTitle ? sysPosition + 1 : -1;
        int friendTitle = -1;
        // The friend header exists when it is enabled or there are people; otherwise friendTitle
        // stays -1 and every position after the group header falls through to TYPE_GROUP_HOLDER.
        if (isShowPeopleTitle || mPeopleCount > 0)
            friendTitle = Math.max(sysPosition, groupTitle) + 1 + mGroupCount;

        // The checks run from the top section down; the order matters because the later range
        // tests use > and would also match earlier rows.
        if (position == sysPosition)
            type = TYPE_SYSTEM;
        else if (position == groupTitle)
            type = TYPE_GROUP_HEAD;
        else if (position == friendTitle)
            type = TYPE_FRIEND_HEAD;
        else if (friendTitle != -1 && position > friendTitle)
            type = TYPE_FRIEND_HOLDER;
        else if (position > groupTitle)
            type = TYPE_GROUP_HOLDER;
        return type;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int itemType) {

        switch (itemType) {
            case TYPE_SYSTEM:
            case TYPE_FRIEND_HOLDER:
            case TYPE_MESSAGE_HOLDER:
            case TYPE_GROUP_HOLDER:
                View item = LayoutInflater.from(mContext).inflate(R.layout.adapter_friend_item_people, viewGroup, false);
                return new ContentHolder(item);
            case TYPE_GROUP_HEAD:
            case TYPE_FRIEND_HEAD:
                View header = LayoutInflater.from(mContext).inflate(R.layout.adapter_friend_item_heard, viewGroup, false);
                return new TitleHolder(header);
        }

        return null;
    }

    /**
     * Binding is bracketed by the two subclass hooks; returning false from
     * onChangeBeforeBindHolder skips both the default binding and onChangeAfterBindHolder.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        int type = getItemViewType(i);
        if (!onChangeBeforeBindHolder(viewHolder, type))
            return;
        switch (type) {
            case TYPE_SYSTEM:
                onBindContentHolder(type, (ContentHolder) viewHolder, i);
                break;
            case TYPE_GROUP_HEAD:
            case TYPE_FRIEND_HEAD:
                onBindTitleHolder(type, (TitleHolder) viewHolder, i);
                break;
            case TYPE_GROUP_HOLDER:
                onBindContentHolder(type, (ContentHolder) viewHolder, i);
                break;
            case TYPE_FRIEND_HOLDER:
                onBindContentHolder(type, (ContentHolder) viewHolder, i);
                break;
            case TYPE_MESSAGE_HOLDER:
                onBindContentHolder(type, (ContentHolder) viewHolder, i);
                break;
        }

        onChangeAfterBindHolder(viewHolder, type);

    }

    /**
     * Both header variants share one layout, so both parts are hidden first and then only the part
     * for this type is shown.
     */
    private void onBindTitleHolder(int type, TitleHolder holder, int position) {
        holder.friendHeardView.setVisibility(View.GONE);
        holder.groupHeardView.setVisibility(View.GONE);

        switch (type) {
            case TYPE_GROUP_HEAD:
                holder.groupHeardView.setVisibility(View.VISIBLE);
                holder.group_number.setText(mContext.getString(R.string.current_group_number, mGroupCount, maxGroupCount));
                break;
            case TYPE_FRIEND_HEAD:
                holder.friendHeardView.setVisibility(View.VISIBLE);
                // The system account is counted in mPeopleCount but shown as its own row, so it is
                // left out of the displayed friend count.
                int count = mPeopleCount;
                if(mSystemPosition != -1)
                    count = mPeopleCount -1;
                holder.friend_number.setText(mContext.getString(R.string.current_match_number, count));

                if (mSortByAZ) {
                    holder.friend_SortRecent.setBackground(normal);
                    holder.friend_SortAZ.setBackground(select);
                    holder.friend_SortRecent.setTextColor(ContextCompat.getColor(mContext, R.color.text_darkgrey));
                    holder.friend_SortAZ.setTextColor(ContextCompat.getColor(mContext, R.color.text_primary));
                } else {
                    holder.friend_SortRecent.setBackground(select);
                    holder.friend_SortAZ.setBackground(normal);
                    holder.friend_SortRecent.setTextColor(ContextCompat.getColor(mContext, R.color.text_primary));
                    holder.friend_SortAZ.setTextColor(ContextCompat.getColor(mContext, R.color.text_darkgrey));
                }
                // The tags let the shared listener reach this TitleHolder from the clicked sort
                // view.
                holder.friend_SortAZ.setTag(holder);
                holder.friend_SortRecent.setTag(holder);
                break;
        }


    }

    /**
     * Turns an adapter position into a cursor index for its section and fills the shared row
     * layout; type, id and, for groups, the admin list are stored on the holder for the click
     * callbacks.
     */
    private void onBindContentHolder(int type, ContentHolder holder, int position) {
        holder.type = type;
        switch (type) {
            case TYPE_SYSTEM:
                // When the system account was not found, headUrl and name keep these initial
                // values, the name falls back to R.string.elnolin_official, and getSystemProfile
                // supplies the avatar URL.
                String headUrl = "";
                String name = "";

                if (mSystemPosition != -1 && mMatchCursor != null && mMatchCursor.moveToPosition(mSystemPosition)) {
                    headUrl = mMatchCursor.getString(mMatchCursor.getColumnIndex(TablePeople.getQueryColumn("profile_img_url")));
                    name = mMatchCursor.getString(mMatchCursor.getColumnIndex(TablePeople.getQueryColumn("name")));
                }
                String url = PeopleDBHelper.getInstance(mContext).getSystemProfile(headUrl);
                ImageCreater.getImageBuilder(mContext, ImageCreater.SIZE_SMALL).displayCircleImage(holder.imageAvatar, url);
                if (TextUtils.isEmpty(name))
                    holder.txtName.setText(R.string.elnolin_official);
                else
                    holder.txtName.setText(name);
                // Uses the same id that setPeopleData searches for, whether or not the cursor
                // contained it.
                holder.id = "1";
                break;
            case TYPE_GROUP_HOLDER:
                // Subtracts the header and system rows above the groups. Example: with both shown,
                // position 2 gives group index 0.
                int groupPosition = position;
                if (isShowGroupTitle)
                    groupPosition = position - 1;
                if (isShowSystem)
                    groupPosition = groupPosition - 1;
                mGroupCursor.moveToPosition(groupPosition);
                ImageCreater.getImageBuilder(mContext, ImageCreater.SIZE_SMALL).displayCircleImage(holder.imageAvatar, mGroupCursor.getString(mGroupCursor.getColumnIndex(TableGroup.getQueryColumn("icon"))));
                holder.txtName.setText(mGroupCursor.getString(mGroupCursor.getColumnIndex(TableGroup.getQueryColumn("name"))));
                holder.id = mGroupCursor.getString(mGroupCursor.getColumnIndex(TableMyGroup.getQueryColumn("id")));
                holder.admin = new ArrayList<>();
                // The admin list holds the owner first, then the entries parsed from admin_json.
                String owener = mGroupCursor.getString(mGroupCursor.getColumnIndex(TableGroup.getQueryColumn("manager")));
                ArrayList<String> managers = UtilsFactory.elnolinMapsUtils().toList(mGroupCursor.getString(mGroupCursor.getColumnIndex(TableGroup.getQueryColumn("admin_json"))));
                holder.admin.add(owener);
                holder.admin.addAll(managers);
                break;
            case TYPE_FRIEND_HOLDER:
                // Peels off the rows above friends: the groups, the group header, the friend
                // header and the system row. It then steps over the system account's own cursor
                // row. Example with 2 groups, both headers and the system at cursor index 3:
                // position 5 maps to 0, and position 8 maps to 3, which is bumped to 4.
                int friendPosition = position;

                if (mGroupCount > 0)
                    friendPosition = position - mGroupCount;

                if (isShowGroupTitle)
                    friendPosition = friendPosition - 1;

                friendPosition = friendPosition - 1;
                if (isShowSystem) {
                    friendPosition = friendPosition - 1;
                    // skip the system account row inside the people cursor
                    if (mSystemPosition != -1 &&  friendPosition >= mSystemPosition) {
                        friendPosition = friendPosition + 1;
                    }
                }

                mMatchCursor.moveToPosition(friendPosition);
                // Clears the previous picture first, so a recycled holder does not keep the old
                // avatar.
                holder.imageAvatar.setImageBitmap(null);
                ImageCreater.getImageBuilder(mContext, ImageCreater.SIZE_SMALL).displayCircleImage(holder.imageAvatar, mMatchCursor.getString(mMatchCursor.getColumnIndex(TablePeople.getQueryColumn("profile_img_url"))));
                holder.txtName.setText(mMatchCursor.getString(mMatchCursor.getColumnIndex(TablePeople.getQueryColumn("name"))));
                holder.id = mMatchCursor.getString(mMatchCursor.getColumnIndex("profile_uid"));
                break;
            case TYPE_MESSAGE_HOLDER:
                // Chat rows map one-to-one to cursor positions, with no headers and no system row.
                mChatCursor.moveToPosition(position);
                holder.imageAvatar.setImageBitmap(null);
                ImageCreater.getImageBuilder(mContext, ImageCreater.SIZE_SMALL).displayCircleImage(holder.imageAvatar, mChatCursor.getString(mChatCursor.getColumnIndex("icon")));
                holder.txtName.setText(mChatCursor.getString(mChatCursor.getColumnIndex("name")));
                holder.id = mChatCursor.getString(mChatCursor.getColumnIndex("id"));
                // Boolean.valueOf yields true only for the text "true" in any letter case; any
                // other value, including null, gives false.
                holder.isGroup = Boolean.valueOf(mChatCursor.getString(mChatCursor.getColumnIndex("is_group")));
                if(holder.isGroup){
                    holder.admin = new ArrayList<>();
                    String manager = mChatCursor.getString(mChatCursor.getColumnIndex("group_manager"));
                    ArrayList<String> admins = UtilsFactory.elnolinMapsUtils().toList(mChatCursor.getString(mChatCursor.getColumnIndex("admin_json")));
                    holder.admin.add(manager);
                    holder.admin.addAll(admins);
                }
                break;
        }

        // Both clickable views carry the holder, so the listener's callbacks can read it back
        // through getTag.
        holder.item.setTag(holder);
        holder.imageAvatar.setTag(holder);

    }



    /**
     * Must agree with getItemViewType. Example: 2 groups, group title shown, 5 people including
     * the system account: 2 + 1 + 1 + 5 = 9. The system row is added separately only when
     * isShowSystem is on and the account was not found, because otherwise it is already one of the
     * people rows.
     */
    @Override
    public int getItemCount() {

        // Any chat data overrides the sectioned count, whatever changeChatHolder returns.
        if(mChatCount > 0)
            return mChatCount;
        int count = 0;
        if (mGroupCount > 0) {
            count += mGroupCount;
        }
        if (isShowGroupTitle) {
            count = count + 1;
        }
        if (mPeopleCount > 0) {
            count += 1 + mPeopleCount;
        } else if (isShowPeopleTitle) {
            count += 1;
        }
        if (isShowSystem && mSystemPosition == -1)
            count += 1;
        return onItemCount(count);
    }

    /**
     * These setters do not notify the RecyclerView, so the new layout takes effect on the next
     * data set or refresh.
     */
    public void showGroupTitle(boolean show) {
        isShowGroupTitle = show;
    }

    public void showPeopleTitle(boolean show) {
        isShowPeopleTitle = show;
    }

    public void showSystem(boolean show) {
        isShowSystem = show;
    }

    public int getGroupCount() {
        return mGroupCount;
    }

    public int getPeopleCount() {
        return mPeopleCount;
    }

    public int getSystemPosition(){
        return mSystemPosition;
    }

    /**
     * Subclass hook; returning true makes every position a TYPE_MESSAGE_HOLDER bound from the chat
     * cursor.
     */
    public boolean changeChatHolder(){
        return false;
    }

    /**
     * Subclass hook that adjusts the computed sectioned count; the chat count returned earlier
     * bypasses it.
     */
    public int onItemCount(int count)
    {
        return count;
    }

    public boolean onChangeBeforeBindHolder(RecyclerView.ViewHolder holder, int type){
        return true;
    }

    public void onChangeAfterBindHolder(RecyclerView.ViewHolder holder, int type){

    }

    /**
     * Each callback receives the clicked view; row and avatar views carry the ContentHolder as
     * their tag, and the sort buttons carry the TitleHolder.
     */
    public interface OnItemClickListener {

        void sortRecentOnclick(View view);

        void sortAZOnclick(View view);

        void createGroupOnclick(View view);

        void peopleItemOnclick(View view);

        void avatarItemOnclick(View view);
    }

    /**
     * Row holder shared by system, group, friend and chat rows; its constructor wires the row and
     * the avatar to the shared listener.
     */
    public class ContentHolder extends RecyclerView.ViewHolder {

        public int type;
        public ImageView imageAvatar;
        public CustomTextView txtName;
        public CustomTextView txtTag;
        public View item;
        public CheckBox imageChoose;
        public View emptyFriends;
        /**
         * Filled during binding: id is the user, group or chat id, and admin is assigned only for
         * group rows and group chats.
         */
        public String id;
        public List<String> admin;
        public boolean isGroup;
        public ContentHolder(View itemView) {
            super(itemView);
            item = itemView.findViewById(R.id.layout_item);
            imageAvatar = (ImageView) itemView.findViewById(R.id.img_avatar);
            txtName = (CustomTextView) itemView.findViewById(R.id.txt_name);
            txtTag = (CustomTextView) itemView.findViewById(R.id.txt_tag);
            imageChoose = (CheckBox) itemView.findViewById(R.id.imag_choose);
            emptyFriends = itemView.findViewById(R.id.empty_friends);
            item.setOnClickListener(mListener);
            imageAvatar.setOnClickListener(mListener);
            imageAvatar.setBackground(DrawableColorUtil.getCircleColorDrawable(itemView.getContext(), R.color.grey_d7));
        }
    }

    public class TitleHolder extends RecyclerView.ViewHolder {

        public TextView friend_SortAZ;
        public TextView friend_SortRecent;
        public TextView group_number;
        public TextView friend_number;
        public CustomButtonView group_create;
        public View friendHeardView;
        public View groupHeardView;

        public TitleHolder(View itemView) {
            super(itemView);
            friend_SortAZ = (TextView) itemView.findViewById(R.id.friend_sort_az);
            friend_SortRecent = (TextView) itemView.findViewById(R.id.friend_sort_recent);
            // The header layout has a single title TextView, so group_number and friend_number are
            // the same view, and the group create button doubles as the group header part.
            group_number = friend_number = (TextView) itemView.findViewById(R.id.txt_title);
            group_create = (CustomButtonView) itemView.findViewById(R.id.group_create_bg);
            friendHeardView = itemView.findViewById(R.id.friend_sort_layout);
            groupHeardView = group_create;
            friend_SortAZ.setOnClickListener(mListener);
            friend_SortRecent.setOnClickListener(mListener);
            group_create.setOnClickListener(mListener);
        }
    }
}
